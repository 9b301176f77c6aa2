package com.norratec.gfparent.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.utils.Utils;

/**
 * Plays a homework video from the video store: `recordPath` is the video's key there (or a full
 * address).
 */
public class PlayTeacherRecordActivity extends BaseActivity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String recordPath = getIntent().getStringExtra("recordPath");
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(recordPath.startsWith("http") ? recordPath : Utils.getBaiduVideoUrl(recordPath)));
		videoView.start();
	}
}
