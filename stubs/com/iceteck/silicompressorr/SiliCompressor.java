/*
 * Stand-in for SiliCompressor (com.iceteck.silicompressorr), a video compressor that can't be had
 * here: compressVideo copies the video, unchanged, into the given folder and returns the copy's
 * path.
 */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public final class SiliCompressor {
	private final Context context;

	private SiliCompressor(Context context) {
		this.context = context;
	}

	public static SiliCompressor with(Context context) {
		return new SiliCompressor(context);
	}

	/** Returns the path of the compressed video in destDir, or null when it could not be written. */
	public String compressVideo(String videoFilePath, String destDir) throws URISyntaxException {
		if (videoFilePath == null) {
			throw new URISyntaxException("null", "no video path");
		}
		File dir = new File(destDir);
		dir.mkdirs();
		File out = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
		try (InputStream in = new FileInputStream(videoFilePath); OutputStream os = new FileOutputStream(out)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
		} catch (IOException e) {
			return null;
		}
		return out.getAbsolutePath();
	}
}
