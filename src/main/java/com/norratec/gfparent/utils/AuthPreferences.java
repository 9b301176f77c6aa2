/*
 * Stores the IM account and token in the private nim_auth preferences file, apart from userInfo;
 * the token can be saved but not read here.
 */
package com.norratec.gfparent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM account and token of the signed-in parent.
 */
public class AuthPreferences {
	private static final String KEY_USER_ACCOUNT = "account";
	private static final String KEY_USER_TOKEN = "token";

	public static void saveUserAccount(String account) {
		// commit writes synchronously; its success result is ignored.
		getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
	}

	public static String getUserAccount() {
		return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
	}

	public static void saveUserToken(String token) {
		getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
	}

	private static SharedPreferences getSharedPreferences() {
		// Relies on YzApplication.onCreate having run; before that getApplication returns null.
		return YzApplication.getApplication().getSharedPreferences("nim_auth", Context.MODE_PRIVATE);
	}
}
