package com.norratec.gfparent.entity;

/**
 * One change in the history of a purchase record.
 */
public class PurchChangeHistory {
	private String message;
	private int createTime;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
}
