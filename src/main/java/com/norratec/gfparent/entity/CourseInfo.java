package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * A lesson of a child's course, as the server sends it.
 */
public class CourseInfo implements Serializable {
	private String scheduleUuid;
	private String teacherChatId;
	private int chatRoomId;

	public String getScheduleUuid() {
		return scheduleUuid;
	}

	public String getTeacherChatId() {
		return teacherChatId;
	}

	public int getChatRoomId() {
		return chatRoomId;
	}
}
