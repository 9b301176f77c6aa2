package com.norratec.gfparent.entity;

/**
 * The sign-in reply of the app server.
 */
public class RespLoginPack {
	private String userUuid;

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
}
