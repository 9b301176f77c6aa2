/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): typed keys of the engine's settings.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatParameters {
	public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<Integer>("session_multi_mode_user_role");
	public static final Key<Integer> KEY_VIDEO_CAPTURE_ORIENTATION = new Key<Integer>("video_capture_orientation");
	public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<Boolean>("video_rotate_in_rending");

	public static final class Key<T> {
		final String name;

		Key(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
