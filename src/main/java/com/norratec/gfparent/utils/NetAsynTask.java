/*
 * Runs one network request off the UI thread: beforeTask fires first, doInBackground sends the
 * first parameter map by upload, GET or POST, and afterTask receives the response string.
 */
package com.norratec.gfparent.utils;

import android.os.AsyncTask;

import java.util.Map;

public class NetAsynTask extends AsyncTask<Map<String, Object>, Integer, String> {

	private NetTaskCallback callback;
	private String url;
	private String ident; // 网络请求标示
	private boolean isUpload = false;
	private boolean isRestful = false;

	public NetAsynTask(String ident, String url, NetTaskCallback callback) {
		this.ident = ident;
		this.callback = callback;
		this.url = url;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public void setRestful(boolean isRestful) {
		this.isRestful = isRestful;
	}

	@Override
	protected void onPreExecute() {
		callback.beforeTask();
	}

	@Override
	protected void onPostExecute(String result) {
		callback.afterTask(result);
	}

	@Override
	protected String doInBackground(Map<String, Object>... params) {
		String strResult = null;
		try {
			if (isUpload) {
				strResult = NetTool.upload(url, params[0]);
			} else {
				// Only the exact ident find_code_ident goes by GET; every other ident is passed to
				// POST.
				if (ident.equals("find_code_ident")) {
					strResult = NetTool.get(url, params[0]);
				} else {
					strResult = NetTool.post(ident, url, params[0]);
				}
			}
		} catch (Exception e) {
			// A thrown exception is swallowed here, so afterTask then receives null.
			e.printStackTrace();
		}
		return strResult;
	}

	public interface NetTaskCallback {

		public void beforeTask();

		public void afterTask(String retData);
	}

}
