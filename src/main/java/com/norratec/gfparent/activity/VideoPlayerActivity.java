package com.norratec.gfparent.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.norratec.gfparent.base.BaseActivity;

/**
 * Opened by the video recorder when a recording ends: keeps the recorded file's path under the
 * pref `video_temp_parent`, where the homework screen picks it up when it comes back, and plays
 * the recording.
 */
public class VideoPlayerActivity extends BaseActivity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(MediaRecorderActivity.VIDEO_URI);
		getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("video_temp_parent", path).commit();
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(path);
		videoView.start();
	}
}
