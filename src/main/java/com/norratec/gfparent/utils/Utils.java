package com.norratec.gfparent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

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
}
