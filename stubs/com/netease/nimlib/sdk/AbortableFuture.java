/*
 * Stand-in for the NetEase IM SDK (see NIMClient): a pending call. The answer is posted to the
 * main thread once a callback is set, unless the call was aborted first.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class AbortableFuture<T> {
	private final T result;
	private final int failCode;
	private boolean aborted;

	/** failCode 0 answers onSuccess(result), any other onFailed(failCode). */
	public AbortableFuture(T result, int failCode) {
		this.result = result;
		this.failCode = failCode;
	}

	public boolean abort() {
		aborted = true;
		return true;
	}

	public void setCallback(final RequestCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (aborted || callback == null) {
					return;
				}
				if (failCode == 0) {
					callback.onSuccess(result);
				} else {
					callback.onFailed(failCode);
				}
			}
		});
	}
}
