/*
 * Stand-in for the NetEase IM SDK (see NIMClient): a message in a chat room.
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatRoomMessage implements IMMessage {
	private final MsgTypeEnum type;
	private final MsgAttachment attachment;

	public ChatRoomMessage(MsgTypeEnum type, MsgAttachment attachment) {
		this.type = type;
		this.attachment = attachment;
	}

	@Override
	public MsgTypeEnum getMsgType() {
		return type;
	}

	@Override
	public MsgAttachment getAttachment() {
		return attachment;
	}
}
