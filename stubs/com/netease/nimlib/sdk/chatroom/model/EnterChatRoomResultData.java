/*
 * Stand-in for the NetEase IM SDK (see NIMClient): the chat room entered.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
	private final ChatRoomInfo roomInfo;

	public EnterChatRoomResultData(ChatRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public String getRoomId() {
		return roomInfo.getRoomId();
	}

	public ChatRoomInfo getRoomInfo() {
		return roomInfo;
	}
}
