/*
 * Stand-in for the NetEase whiteboard channel SDK (multi-member sessions with a data tunnel), not
 * served by any registry. It keeps the sessions joined and the observers per session; calls answer
 * through their callbacks on the main thread, and a join is followed by onConnectResult(200).
 * Data sent on a joined session is kept in the order sent (getSent); what the other members send,
 * and their leaving, come in through notifyReceive / notifyUserLeave (the SDK's server in the real
 * one).
 */
package com.netease.nimlib.sdk.rts;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RTSManager2 {
	/** Leaving a session one is not in. */
	public static final int CODE_NOT_IN_SESSION = 417;

	private static final RTSManager2 INSTANCE = new RTSManager2();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Set<String> joined = new HashSet<String>();
	private final Map<String, List<RTSChannelStateObserver>> stateObservers = new HashMap<String, List<RTSChannelStateObserver>>();
	private final Map<String, List<Observer<RTSTunData>>> dataObservers = new HashMap<String, List<Observer<RTSTunData>>>();
	private final List<RTSTunData> sent = new ArrayList<RTSTunData>();

	public static RTSManager2 getInstance() {
		return INSTANCE;
	}

	public void joinSession(final String sessionName, boolean record, final RTSCallback<RTSData> callback) {
		joined.add(sessionName);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new RTSData());
				}
				for (RTSChannelStateObserver o : list(stateObservers, sessionName)) {
					o.onConnectResult(sessionName, RTSTunnelType.DATA, System.currentTimeMillis(), 200, null);
				}
			}
		});
	}

	public void leaveSession(final String sessionName, final RTSCallback<Void> callback) {
		final boolean in = joined.remove(sessionName);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (in) {
					callback.onSuccess(null);
				} else {
					callback.onFailed(CODE_NOT_IN_SESSION);
				}
			}
		});
	}

	public boolean isJoined(String sessionName) {
		return joined.contains(sessionName);
	}

	/** Sends on the session's data tunnel; false when the session is not joined. */
	public boolean sendData(RTSTunData data) {
		if (!joined.contains(data.getSessionName())) {
			return false;
		}
		sent.add(data);
		return true;
	}

	/** What was sent so far, oldest first. */
	public List<RTSTunData> getSent() {
		return sent;
	}

	public void observeChannelState(String sessionName, RTSChannelStateObserver observer, boolean register) {
		register(stateObservers, sessionName, observer, register);
	}

	public void observeReceiveData(String sessionName, Observer<RTSTunData> observer, boolean register) {
		register(dataObservers, sessionName, observer, register);
	}

	/** Another member sent data on the session. */
	public void notifyReceive(String sessionName, RTSTunData data) {
		if (joined.contains(sessionName)) {
			for (Observer<RTSTunData> o : list(dataObservers, sessionName)) {
				o.onEvent(data);
			}
		}
	}

	/** Another member left the session. */
	public void notifyUserLeave(String sessionName, String account) {
		for (RTSChannelStateObserver o : list(stateObservers, sessionName)) {
			o.onUserLeave(account, RTSTunnelType.DATA, sessionName, 0);
		}
	}

	private static <T> void register(Map<String, List<T>> map, String sessionName, T observer, boolean register) {
		List<T> list = map.get(sessionName);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(sessionName, list);
		}
		list.remove(observer);
		if (register) {
			list.add(observer);
		}
	}

	private static <T> List<T> list(Map<String, List<T>> map, String sessionName) {
		List<T> list = map.get(sessionName);
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}
}
