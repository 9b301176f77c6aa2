package com.norratec.gfparent.entity;

/**
 * The account detail reply (read by Gson).
 */
public class BalanceReqEntity {
	private boolean success;
	private String message;
	private BalanceEntity data;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public BalanceEntity getData() {
		return data;
	}
}
