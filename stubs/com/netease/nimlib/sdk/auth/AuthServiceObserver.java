/*
 * Stand-in for the NetEase IM SDK (see NIMClient): keeps the online-status observers and tells
 * them of a status change.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
	private final List<Observer<StatusCode>> statusObservers = new ArrayList<Observer<StatusCode>>();

	public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
		statusObservers.remove(observer);
		if (register) {
			statusObservers.add(observer);
		}
	}

	/** Called by whatever changes the account's status (the SDK itself in the real one). */
	public void notifyStatus(StatusCode code) {
		for (Observer<StatusCode> observer : new ArrayList<Observer<StatusCode>>(statusObservers)) {
			observer.onEvent(code);
		}
	}
}
