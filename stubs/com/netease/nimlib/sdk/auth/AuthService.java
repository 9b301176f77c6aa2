/*
 * Stand-in for the NetEase IM SDK (see NIMClient): sign-in. The app server issues the IM account
 * and token; a sign-in with both succeeds, one with a blank account or token is refused (302).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
	public static final int CODE_BAD_TOKEN = 302;

	public AbortableFuture<LoginInfo> login(LoginInfo info) {
		boolean ok = info != null && notBlank(info.getAccount()) && notBlank(info.getToken());
		return new AbortableFuture<LoginInfo>(info, ok ? 0 : CODE_BAD_TOKEN);
	}

	private static boolean notBlank(String s) {
		return s != null && s.trim().length() > 0;
	}
}
