package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * A lesson of a child's course, as the server sends it and screens hand it to each other.
 */
public class CourseInfo implements Serializable {
	private String scheduleUuid;
	private String teacherChatId;
	private int chatRoomId;
	private int reviewId;
	private int scheduleId;

	public String getScheduleUuid() {
		return scheduleUuid;
	}

	public String getTeacherChatId() {
		return teacherChatId;
	}

	public int getChatRoomId() {
		return chatRoomId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}
}
