/*
 * Sends blocking HTTP requests over HttpURLConnection: post, get and upload each build a JSON
 * body, query string or multipart body, pass the URL through resolve and hand it to send, which
 * writes the body, reads a 200 reply as UTF-8 and disconnects. resolve reads the property on every
 * call, so setting it at run time redirects later requests; on Android these calls must stay off
 * the main thread.
 */
package com.norratec.gfparent.utils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP for NetAsynTask. POST sends the params map as a JSON body. When the system property
 * gfparent.server (e.g. http://127.0.0.1:8080) is set, every request goes there, keeping the
 * URL's path and query; unset, it goes to the URL as written.
 */
public class NetTool {
	public static final String SERVER_PROPERTY = "gfparent.server";
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	public static String resolve(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (StringUtils.isBlank(server)) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		// The first slash after :// starts the kept path and query; trailing slashes of the server
		// are cut, so a server ending in / plus /api/list?p=1 joins with one slash, and a URL
		// without a path gets just /.
		return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
	}

	public static String post(String ident, String url, Map<String, Object> params) throws IOException {
		byte[] body = new Gson().toJson(params).getBytes("UTF-8");
		return send("POST", resolve(url), "application/json; charset=UTF-8", body);
	}

	public static String get(String url, Map<String, Object> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			// Form encoding: a=1 and b=x y give a=1&b=x+y, in the map's iteration order.
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		String target = resolve(url);
		// Appends with & when the resolved URL already has a query; an empty map leaves it
		// unchanged.
		return send("GET", query.length() == 0 ? target : target + (target.contains("?") ? "&" : "?") + query, null, null);
	}

	/** Multipart form: File values go as file parts, the others as fields. */
	public static String upload(String url, Map<String, Object> params) throws IOException {
		// Time-based boundary; the whole body, files included, is built in memory before sending.
		String boundary = "----gfparent" + System.currentTimeMillis();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (e.getValue() instanceof File) {
				File file = (File) e.getValue();
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				try (InputStream in = new FileInputStream(file)) {
					copy(in, out);
				}
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return send("POST", resolve(url), "multipart/form-data; boundary=" + boundary, out.toByteArray());
	}

	/** Sends one request; returns the reply body, or null when the server does not answer 200. */
	public static String send(String method, String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		try {
			// Without a body no output stream is opened and no Content-Type is set.
			if (body != null) {
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				try (OutputStream os = conn.getOutputStream()) {
					os.write(body);
				}
			}
			// Other statuses, 201 and 204 included, give null rather than an exception.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				copy(in, result);
				return result.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
