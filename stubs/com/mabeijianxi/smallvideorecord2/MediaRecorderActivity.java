/*
 * Stand-in for the small-video recorder library (com.mabeijianxi.smallvideorecord2). There is no
 * camera here, so nothing is recorded: goSmallVideoRecorder picks the file the recording was to
 * go into (a new folder under the app's cache) and opens the screen the app names for a finished
 * recording with that path under VIDEO_URI, as the library does when a recording ends.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;

public final class MediaRecorderActivity {
	/** Extra of the over-screen's intent: the path of the recorded video. */
	public static final String VIDEO_URI = "video_uri";

	public static void goSmallVideoRecorder(Activity activity, String overGOActivityName, MediaRecorderConfig config) {
		String name = String.valueOf(System.currentTimeMillis());
		File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
				"smallvideo/" + name);
		dir.mkdirs();
		Intent intent = new Intent();
		intent.setClassName(activity, overGOActivityName);
		intent.putExtra(VIDEO_URI, new File(dir, name + ".mp4").getAbsolutePath());
		activity.startActivity(intent);
	}
}
