/*
 * Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), whose upload hosts can't be
 * reached here: the outcome of one upload as UploadManager reports it.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
	/** The HTTP status of the upload, or -1 when no answer came. */
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}

	@Override
	public String toString() {
		return "{status:" + statusCode + ", error:" + error + "}";
	}
}
