/*
 * Stand-in for the NetEase whiteboard channel SDK (see RTSManager2): one packet on a session's data
 * tunnel: the session, the other side's account (the receiver when sent, the sender when
 * received; null when sent to everyone) and the bytes.
 */
package com.netease.nimlib.sdk.rts.model;

public class RTSTunData {
	private final String sessionName;
	private final String account;
	private final byte[] data;
	private final int length;

	public RTSTunData(String sessionName, String account, byte[] data, int length) {
		this.sessionName = sessionName;
		this.account = account;
		this.data = data;
		this.length = length;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getAccount() {
		return account;
	}

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}
}
