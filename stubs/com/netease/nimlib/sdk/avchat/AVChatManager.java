/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): the engine of a multi-member video room.
 * It keeps the engine's state (enabled, preview, mutes, settings), the room joined and the members
 * in it; calls answer through their callbacks on the main thread; state observers are kept until
 * unregistered. Other members come and go through notifyUserJoined / notifyUserLeave (the SDK's
 * own server in the real one). A video render can be set up for the own camera while video is
 * on, and for a member who is in the room.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVChatManager {
	/** The tag of a render that shows the own camera. */
	public static final String LOCAL = "local";
	/** Leaving a room one is not in. */
	public static final int CODE_NOT_IN_ROOM = 417;

	private static final AVChatManager INSTANCE = new AVChatManager();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<AVChatStateObserver> observers = new ArrayList<AVChatStateObserver>();
	private final Map<String, Object> parameters = new HashMap<String, Object>();
	private final Set<String> members = new HashSet<String>();
	private final Set<String> remoteAudioMuted = new HashSet<String>();
	private final Set<String> remoteVideoMuted = new HashSet<String>();
	private boolean rtc, video, preview, localAudioMuted, localVideoMuted;
	private AVChatCameraCapturer capturer;
	private String room;

	public static AVChatManager getInstance() {
		return INSTANCE;
	}

	/** Starts the engine afresh: no room, nothing muted. */
	public boolean enableRtc() {
		rtc = true;
		video = preview = localAudioMuted = localVideoMuted = false;
		room = null;
		members.clear();
		remoteAudioMuted.clear();
		remoteVideoMuted.clear();
		return true;
	}

	public boolean disableRtc() {
		rtc = video = preview = false;
		room = null;
		members.clear();
		return true;
	}

	public boolean enableVideo() {
		video = rtc;
		return video;
	}

	public boolean disableVideo() {
		video = false;
		return true;
	}

	public <T> void setParameter(AVChatParameters.Key<T> key, T value) {
		parameters.put(key.toString(), value);
	}

	public void setupVideoCapturer(AVChatCameraCapturer capturer) {
		this.capturer = capturer;
	}

	public boolean startVideoPreview() {
		preview = video && capturer != null;
		return preview;
	}

	public boolean stopVideoPreview() {
		preview = false;
		return true;
	}

	public void muteLocalAudio(boolean mute) {
		localAudioMuted = mute;
	}

	public boolean isLocalAudioMuted() {
		return localAudioMuted;
	}

	public void muteLocalVideo(boolean mute) {
		localVideoMuted = mute;
	}

	public void muteRemoteAudio(String account, boolean mute) {
		if (mute) {
			remoteAudioMuted.add(account);
		} else {
			remoteAudioMuted.remove(account);
		}
	}

	public boolean isRemoteAudioMuted(String account) {
		return remoteAudioMuted.contains(account);
	}

	public void muteRemoteVideo(String account, boolean mute) {
		if (mute) {
			remoteVideoMuted.add(account);
		} else {
			remoteVideoMuted.remove(account);
		}
	}

	/** Joins when the engine is on: the callback, then onJoinedChannel(200) and onCallEstablished. */
	public void joinRoom2(final String roomName, AVChatType type, final AVChatCallback<AVChatData> callback) {
		if (!rtc || roomName == null) {
			answer(callback, null, CODE_NOT_IN_ROOM);
			return;
		}
		room = roomName;
		answer(callback, new AVChatData(), 0);
		main.post(new Runnable() {
			@Override
			public void run() {
				for (AVChatStateObserver o : snapshot()) {
					o.onJoinedChannel(200, null, null, 0);
				}
				for (AVChatStateObserver o : snapshot()) {
					o.onCallEstablished();
				}
			}
		});
	}

	public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
		boolean in = roomName != null && roomName.equals(room);
		if (in) {
			room = null;
			members.clear();
		}
		answer(callback, null, in ? 0 : CODE_NOT_IN_ROOM);
	}

	/** The room joined, or null. */
	public String getRoom() {
		return room;
	}

	public void observeAVChatState(AVChatStateObserver observer, boolean register) {
		observers.remove(observer);
		if (register) {
			observers.add(observer);
		}
	}

	public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
		if (!video || render == null) {
			return false;
		}
		render.setTag(LOCAL);
		return true;
	}

	public boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
		if (room == null || account == null || !members.contains(account) || render == null) {
			return false;
		}
		render.setTag(account);
		return true;
	}

	/** A member enters the joined room. */
	public void notifyUserJoined(String account) {
		if (room != null) {
			members.add(account);
			for (AVChatStateObserver o : snapshot()) {
				o.onUserJoined(account);
			}
		}
	}

	/** A member leaves the joined room. */
	public void notifyUserLeave(String account) {
		if (members.remove(account)) {
			for (AVChatStateObserver o : snapshot()) {
				o.onUserLeave(account, 0);
			}
		}
	}

	private List<AVChatStateObserver> snapshot() {
		return new ArrayList<AVChatStateObserver>(observers);
	}

	private <T> void answer(final AVChatCallback<T> callback, final T result, final int failCode) {
		if (callback == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (failCode == 0) {
					callback.onSuccess(result);
				} else {
					callback.onFailed(failCode);
				}
			}
		});
	}
}
