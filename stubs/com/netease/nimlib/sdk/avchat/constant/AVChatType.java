/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): the kind of call.
 */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
	AUDIO, VIDEO
}
