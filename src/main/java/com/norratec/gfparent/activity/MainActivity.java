package com.norratec.gfparent.activity;

import android.os.Bundle;

import com.norratec.gfparent.base.BaseActivity;

/**
 * The main screen of the full app; this part only starts it and reaches it through instance.
 */
public class MainActivity extends BaseActivity {
	public static MainActivity instance = null;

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
