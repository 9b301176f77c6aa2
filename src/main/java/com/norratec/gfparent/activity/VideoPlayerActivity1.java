package com.norratec.gfparent.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norratec.gfparent.base.BaseActivity;

/**
 * Plays a video file on the device (`recordPath`), e.g. a reply video not yet sent.
 */
public class VideoPlayerActivity1 extends BaseActivity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("recordPath"));
		videoView.start();
	}
}
