/*
 * Stand-in for the NetEase IM SDK (see NIMClient): the account was put out of a chat room.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
	public enum ChatRoomKickOutReason {
		CHAT_ROOM_INVALID, KICK_OUT_BY_MANAGER, UNKNOWN
	}

	private final ChatRoomKickOutReason reason;

	public ChatRoomKickOutEvent(ChatRoomKickOutReason reason) {
		this.reason = reason;
	}

	public ChatRoomKickOutReason getReason() {
		return reason;
	}
}
