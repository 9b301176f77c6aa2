/*
 * Stand-in for the NetEase whiteboard channel SDK (see RTSManager2): the joined session.
 */
package com.netease.nimlib.sdk.rts.model;

public class RTSData {
	private final String sessionName;

	public RTSData(String sessionName) {
		this.sessionName = sessionName;
	}

	public String getSessionName() {
		return sessionName;
	}
}
