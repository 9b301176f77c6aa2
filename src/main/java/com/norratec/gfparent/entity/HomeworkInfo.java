/*
 * Carries one lesson's homework between screens as a Serializable intent extra; Gson can fill its
 * private fields from JSON, while screens adjust grades, hours and the two attachments through
 * setters. Every field type must stay serializable for the extra to be written.
 */
package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * One lesson's homework as a screen is handed it: the lesson (teacher, pupil, course, times,
 * school), the teacher's marks and attachment, and the parent's feedback.
 */
public class HomeworkInfo implements Serializable {

	/**
	 * homeworkId, scheduleId and scheduleUuid tie it to its lesson; StartApp forms the uuid as
	 * sch- plus the scheduleId.
	 */
	private int homeworkId;
	private int scheduleId;
	private String scheduleUuid;
	private String studentUuid;
	private String studentName;
	private String teacherName;
	private String courseName;
	private String orgid;
	private String orgName;
	/** Lesson start and end, in seconds. */
	private long timeBegin;
	/**
	 * Example: begin 1765870200 and end 1765873800 differ by 3600, a one-hour lesson;
	 * DateUtil.formatTimeToDateString takes these second values directly.
	 */
	private long timeEnd;
	private int reviewId;
	/**
	 * multi and setTime can only be written, never read, through this class.
	 */
	private boolean multi;
	private long setTime;
	/**
	 * The four grades are plain ints, 0 when the JSON omits them.
	 */
	private int grade1;
	private int grade2;
	private int grade3;
	private int grade4;
	private int purchHours;
	private int passHours;
	/**
	 * Both are null when the JSON lacks them; HomeworkAttachment is serializable through
	 * HomeworkTeaAttachment, which the intent extra needs.
	 */
	private HomeworkAttachment attachment;
	private HomeworkAttachment feedback;

	public int getHomeworkId() {
		return homeworkId;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getScheduleUuid() {
		return scheduleUuid;
	}

	public String getStudentUuid() {
		return studentUuid;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getOrgid() {
		return orgid;
	}

	public String getOrgName() {
		return orgName;
	}

	public long getTimeBegin() {
		return timeBegin;
	}

	public long getTimeEnd() {
		return timeEnd;
	}

	public int getReviewId() {
		return reviewId;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public void setSetTime(long setTime) {
		this.setTime = setTime;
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

	public int getPurchHours() {
		return purchHours;
	}

	public void setPurchHours(int purchHours) {
		this.purchHours = purchHours;
	}

	public int getPassHours() {
		return passHours;
	}

	public void setPassHours(int passHours) {
		this.passHours = passHours;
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
