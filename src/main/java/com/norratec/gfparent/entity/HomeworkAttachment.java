package com.norratec.gfparent.entity;

import java.util.List;

/**
 * The teacher's attachment to a homework, or the parent's feedback: the fields of one comment
 * (note, voice, videos, pictures) and the numbered comments or replies (homeworks).
 */
public class HomeworkAttachment extends HomeworkTeaAttachment {

	private List<HomeworkTeaAttachment> homeworks;

	public List<HomeworkTeaAttachment> getHomeworks() {
		return homeworks;
	}

	public void setHomeworks(List<HomeworkTeaAttachment> homeworks) {
		this.homeworks = homeworks;
	}
}
