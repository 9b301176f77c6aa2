/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): the answer to an AV call.
 */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
	void onSuccess(T t);

	void onFailed(int code);

	void onException(Throwable exception);
}
