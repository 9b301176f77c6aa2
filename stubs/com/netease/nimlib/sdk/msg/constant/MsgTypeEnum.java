/*
 * Stand-in for the NetEase IM SDK (see NIMClient): the kinds of message.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
	text, notification
}
