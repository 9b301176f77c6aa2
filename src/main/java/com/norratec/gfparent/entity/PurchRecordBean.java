/*
 * Describes one course purchase: the child, school and course, the cost, the hours bought this
 * time and in total, a time, a remark and the change history. It exposes only setters; Gson,
 * reading ShoppingCourse.data, writes the private fields without them.
 */
package com.norratec.gfparent.entity;

import java.util.List;

/**
 * A course purchase record of a child (also read by Gson as an element of ShoppingCourse.data).
 */
public class PurchRecordBean {
	private String student;
	private String org;
	private String course;
	private String capacity;
	private int cost;
	private int thisHours;
	private int totalHours;
	private int time;
	private String remark;
	/**
	 * Null when the reply has no history array.
	 */
	private List<PurchChangeHistory> history;

	public void setStudent(String student) {
		this.student = student;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setThisHours(int thisHours) {
		this.thisHours = thisHours;
	}

	public void setTotalHours(int totalHours) {
		this.totalHours = totalHours;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setHistory(List<PurchChangeHistory> history) {
		this.history = history;
	}
}
