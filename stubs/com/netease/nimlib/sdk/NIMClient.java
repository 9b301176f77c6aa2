/*
 * Stand-in for the NetEase IM SDK (not served by any registry): a plain local replacement of the
 * services the app calls. Calls answer through their callbacks on the main thread; observers are
 * kept per kind until they are unregistered.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
	private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

	static {
		SERVICES.put(AuthService.class, new AuthService());
		SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver());
		SERVICES.put(ChatRoomService.class, new ChatRoomService());
		SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
	}

	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> clazz) {
		return (T) SERVICES.get(clazz);
	}
}
