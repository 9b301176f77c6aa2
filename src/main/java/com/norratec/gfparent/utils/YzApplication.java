package com.norratec.gfparent.utils;

import android.app.Application;

/**
 * The app's Application; other classes reach the app context through it.
 */
public class YzApplication extends Application {

	private static YzApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static YzApplication getApplication() {
		return application;
	}
}
