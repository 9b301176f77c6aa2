/*
 * Stand-in for the NetEase IM SDK (see NIMClient): a message.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface IMMessage {
	MsgTypeEnum getMsgType();

	MsgAttachment getAttachment();
}
