package com.norratec.gfparent.doodle;

import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries whiteboard steps between the DoodleView of a session and the session's data channel:
 * packs outgoing steps as UTF-8 text, unpacks incoming text onto the session's DoodleView, and
 * tells the session's OnlineStatusObserver when the other side goes off or on line.
 */
public class TransactionCenter {
	private static final TransactionCenter INSTANCE = new TransactionCenter();

	private final Map<String, DoodleView> doodleViews = new HashMap<>();
	private final Map<String, OnlineStatusObserver> onlineStatusObservers = new HashMap<>();

	public static TransactionCenter getInstance() {
		return INSTANCE;
	}

	void registerDoodleView(String sessionId, DoodleView view) {
		doodleViews.put(sessionId, view);
	}

	void unregisterDoodleView(String sessionId, DoodleView view) {
		if (doodleViews.get(sessionId) == view) {
			doodleViews.remove(sessionId);
		}
	}

	public void registerOnlineStatusObserver(String sessionId, OnlineStatusObserver observer) {
		onlineStatusObservers.put(sessionId, observer);
	}

	public void onNetWorkChange(String sessionId, boolean isRemoteOnline) {
		OnlineStatusObserver observer = onlineStatusObservers.get(sessionId);
		if (observer != null) {
			observer.onNetWorkChange(isRemoteOnline);
		}
	}

	/** Sends the steps to toAccount, or to everyone in the session when it is null. */
	public void sendToRemote(String sessionId, String toAccount, List<Transaction> transactions) {
		if (transactions == null || transactions.isEmpty()) {
			return;
		}
		byte[] data = Transaction.pack(transactions).getBytes(StandardCharsets.UTF_8);
		RTSManager2.getInstance().sendData(new RTSTunData(sessionId, toAccount, data, data.length));
	}

	/** Steps from account, as text off the channel, applied to the session's board. */
	public void onReceive(String sessionId, String account, String data) {
		DoodleView view = doodleViews.get(sessionId);
		if (view != null && data != null) {
			view.onTransactions(account, Transaction.unpack(data));
		}
	}
}
