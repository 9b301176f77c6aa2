/*
 * Carries the live-course orders reply: success flag, server message and purchase records, null
 * when the reply lacks data.
 */
package com.norratec.gfparent.entity;

import java.util.List;

/**
 * The live-course orders reply (read by Gson).
 */
public class ShoppingCourse {
	private boolean success;
	private String message;
	private List<PurchRecordBean> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<PurchRecordBean> getData() {
		return data;
	}
}
