/*
 * Carries one pupil's share of a class homework between screens as a Serializable extra;
 * homeworkId, studentUuid and scheduleId tie it to the homework, pupil and lesson, matching
 * HomeworkInfo's fields of those names.
 */
package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * One pupil's part of a class homework: the teacher's comments on it (attachment, whose homeworks
 * are the numbered comments), the parent's replies (feedback) and the pupil's stars.
 */
public class SubHomeworkInfo implements Serializable {

	private int homeworkId;
	private String studentUuid;
	private int scheduleId;
	/**
	 * The four stars are ints, 0 until set or when the reply omits them.
	 */
	private int grade1;
	private int grade2;
	private int grade3;
	private int grade4;
	/**
	 * attachment.getHomeworks gives the teacher's numbered comments and feedback.getHomeworks the
	 * parent's replies; either object is null when absent, so check it before reading its list.
	 */
	private HomeworkAttachment attachment;
	private HomeworkAttachment feedback;

	public int getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getStudentUuid() {
		return studentUuid;
	}

	public void setStudentUuid(String studentUuid) {
		this.studentUuid = studentUuid;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public int getGrade1() {
		return grade1;
	}

	public void setGrade1(int grade1) {
		this.grade1 = grade1;
	}

	public int getGrade2() {
		return grade2;
	}

	public void setGrade2(int grade2) {
		this.grade2 = grade2;
	}

	public int getGrade3() {
		return grade3;
	}

	public void setGrade3(int grade3) {
		this.grade3 = grade3;
	}

	public int getGrade4() {
		return grade4;
	}

	public void setGrade4(int grade4) {
		this.grade4 = grade4;
	}

	public HomeworkAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(HomeworkAttachment attachment) {
		this.attachment = attachment;
	}

	public HomeworkAttachment getFeedback() {
		return feedback;
	}

	public void setFeedback(HomeworkAttachment feedback) {
		this.feedback = feedback;
	}
}
