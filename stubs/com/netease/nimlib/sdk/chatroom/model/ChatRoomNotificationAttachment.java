/*
 * Stand-in for the NetEase IM SDK (see NIMClient): a chat-room notification with the sender's
 * extension fields.
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

public class ChatRoomNotificationAttachment implements MsgAttachment {
	private final Map<String, Object> extension;

	public ChatRoomNotificationAttachment(Map<String, Object> extension) {
		this.extension = extension;
	}

	public Map<String, Object> getExtension() {
		return extension;
	}
}
