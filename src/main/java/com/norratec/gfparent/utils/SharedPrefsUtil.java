package com.norratec.gfparent.utils;

import android.content.Context;

/**
 * Writes single values to the app's preferences ("userInfo", which the screens read).
 */
public class SharedPrefsUtil {

	public static void putValue(Context context, String key, boolean value) {
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
