package com.norratec.gfparent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Process;
import android.widget.Toast;

import com.norratec.gfparent.activity.PhotoPagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows the code itself, e.g. an error code of the IM service. */
	public static void toast(Context context, int code) {
		toast(context, String.valueOf(code));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static class Log {
		public static void d(String tag, String msg) {
			android.util.Log.d(tag, msg);
		}
	}

	public static String getStrings(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/** Whether the app already holds the permission. */
	public static boolean getPermissions1(Activity activity, String permission) {
		return activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	/** The file's size in bytes (the upload size limit the server is told). */
	public static int getFileSize(Context context, File file) throws IOException {
		if (!file.isFile()) {
			throw new IOException("no file " + file);
		}
		return (int) file.length();
	}

	/** The folder a file lies in (the recorder writes into a folder of its own). */
	public static String getSubPath(String path) {
		return new File(path).getParent();
	}

	/** The first frame of a local video, or null when it can't be read. */
	public static Drawable getPreViewBitmapDrawble(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			Bitmap frame = retriever.getFrameAtTime();
			return frame == null ? null : new BitmapDrawable(frame);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * The cloud store of the parents' videos (Baidu object storage); with the gfparent.server
	 * setting, NetTool sends its requests to the app server stand-in, which keeps the objects.
	 */
	public static final String BAIDU_VIDEO_STORE = "https://gfparent-video.bj.bcebos.example/videos";

	/** The address a stored video is played from. */
	public static String getBaiduVideoUrl(String objectKey) {
		try {
			return NetTool.resolve(BAIDU_VIDEO_STORE + "?key=" + URLEncoder.encode(objectKey, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stores the video file under the key, in the background. */
	public static void putObjectToBaiDu(final String path, final String objectKey) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] bytes = PhotoPagerActivity.readStream(new FileInputStream(path));
					NetTool.send("PUT", getBaiduVideoUrl(objectKey), "video/mp4", bytes);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** Deletes the stored video with this key, in the background. */
	public static void deleteBaiduVideos(final String objectKey) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetTool.send("DELETE", getBaiduVideoUrl(objectKey), null, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
