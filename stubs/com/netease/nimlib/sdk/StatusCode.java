/*
 * Stand-in for the NetEase IM SDK (see NIMClient): the online status of the account.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
	UNLOGIN(1), NET_BROKEN(2), CONNECTING(3), LOGINING(4), LOGINED(6), KICKOUT(7), PWD_ERROR(9);

	private final int value;

	StatusCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** Kicked out or a wrong password: the SDK will not sign in again by itself. */
	public boolean wontAutoLogin() {
		return this == KICKOUT || this == PWD_ERROR;
	}

	public boolean shouldReLogin() {
		return this == UNLOGIN || this == NET_BROKEN;
	}
}
