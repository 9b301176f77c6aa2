package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * A lesson as screens hand it to each other.
 */
public class CourseInfo implements Serializable {

	private int reviewId;
	private int scheduleId;

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}
}
