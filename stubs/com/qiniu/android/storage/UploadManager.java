/*
 * Stand-in for the Qiniu cloud storage SDK (com.qiniu.android). The real SDK only reaches Qiniu's
 * own upload hosts; this one sends the file to the app server stand-in's store (through the
 * gfparent.server setting, see NetTool), which takes it only with an upload token it issued, and
 * answers the handler on the main thread like the SDK does.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.norratec.gfparent.utils.NetTool;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public final class UploadManager {
	/** Qiniu's upload host; the stand-in store answers on the same path. */
	static final String UPLOAD_URL = "https://upload.qiniup.example/qiniu/upload";

	/** Uploads the file under the key (null: the store picks one) with the token. */
	public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler,
			UploadOptions options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				try {
					String url = UPLOAD_URL + "?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")
							+ "&fname=" + URLEncoder.encode(new File(filePath).getName(), "UTF-8")
							+ (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8"));
					String reply = NetTool.send("POST", NetTool.resolve(url), "application/octet-stream", read(filePath));
					if (reply == null) {
						info = new ResponseInfo(401, "upload refused");
					} else {
						response = new JSONObject(reply);
						info = new ResponseInfo(200, null);
					}
				} catch (IOException | JSONException e) {
					info = new ResponseInfo(-1, String.valueOf(e));
				}
				final ResponseInfo result = info;
				final JSONObject body = response;
				final String answeredKey = body == null ? key : body.optString("key", key);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(answeredKey, result, body);
					}
				});
			}
		}).start();
	}

	private static byte[] read(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
