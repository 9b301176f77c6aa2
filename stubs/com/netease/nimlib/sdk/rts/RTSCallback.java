/*
 * Stand-in for the NetEase whiteboard channel SDK (see RTSManager2): the answer to a call.
 */
package com.netease.nimlib.sdk.rts;

public interface RTSCallback<T> {
	void onSuccess(T t);

	void onFailed(int code);

	void onException(Throwable exception);
}
