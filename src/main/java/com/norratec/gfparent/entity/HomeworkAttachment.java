package com.norratec.gfparent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The teacher's attachment to a homework, or the parent's feedback: a note, a voice clip, videos,
 * pictures (storage keys and URLs) and the numbered comments or replies (homeworks).
 */
public class HomeworkAttachment implements Serializable {

	private String note;
	private String voice;
	private String voiceURL;
	private List<String> videos;
	private List<String> pictures;
	private List<String> pictureURLs;
	private List<HomeworkTeaAttachment> homeworks;

	public void setNote(String note) {
		this.note = note;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoiceURL() {
		return voiceURL;
	}

	public void setVoiceURL(String voiceURL) {
		this.voiceURL = voiceURL;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<String> getPictureURLs() {
		return pictureURLs;
	}

	public void setPictureURLs(List<String> pictureURLs) {
		this.pictureURLs = pictureURLs;
	}

	public List<HomeworkTeaAttachment> getHomeworks() {
		return homeworks;
	}

	public void setHomeworks(List<HomeworkTeaAttachment> homeworks) {
		this.homeworks = homeworks;
	}

	public String getNote() {
		return note;
	}

	public List<String> getVideos() {
		return videos;
	}
}
