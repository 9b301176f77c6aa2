package com.norratec.gfparent.activity;

import android.os.Bundle;

import com.norratec.gfparent.base.BaseActivity;

/**
 * The live-course list of the full app; this part only reaches it through instance.
 */
public class VideoLiveCourseAct extends BaseActivity {
	public static VideoLiveCourseAct instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
