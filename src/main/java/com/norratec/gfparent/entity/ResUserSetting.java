/*
 * Carries the school-settings reply: a success flag, the server's message, and one
 * ResCloudClassInfo per school, each with its features string.
 */
package com.norratec.gfparent.entity;

import java.util.List;

/**
 * The school settings reply (read by Gson).
 */
public class ResUserSetting {
	private boolean success;
	private String message;
	private List<ResCloudClassInfo> data;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<ResCloudClassInfo> getData() {
		return data;
	}
}
