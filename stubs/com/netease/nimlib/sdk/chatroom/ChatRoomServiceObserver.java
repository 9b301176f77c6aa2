/*
 * Stand-in for the NetEase IM SDK (see NIMClient): keeps the chat-room observers per kind and tells
 * them of incoming messages, kick-outs and status changes (notify*, the SDK itself in the real one).
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Each notify* call runs the observers at once on the calling thread, over a copy of the list so
 * an observer may unregister itself; the NetEase SDK instead calls chat-room observers on the main
 * thread.
 */
public class ChatRoomServiceObserver {
	private final List<Observer<List<ChatRoomMessage>>> messageObservers = new ArrayList<Observer<List<ChatRoomMessage>>>();
	private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<Observer<ChatRoomKickOutEvent>>();
	private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new ArrayList<Observer<ChatRoomStatusChangeData>>();

	public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
		keep(messageObservers, observer, register);
	}

	public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
		keep(kickOutObservers, observer, register);
	}

	public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
		keep(statusObservers, observer, register);
	}

	public void notifyMessages(List<ChatRoomMessage> messages) {
		tell(messageObservers, messages);
	}

	public void notifyKickOut(ChatRoomKickOutEvent event) {
		tell(kickOutObservers, event);
	}

	public void notifyOnlineStatus(ChatRoomStatusChangeData data) {
		tell(statusObservers, data);
	}

	private static <T> void keep(List<Observer<T>> list, Observer<T> observer, boolean register) {
		list.remove(observer);
		if (register) {
			list.add(observer);
		}
	}

	private static <T> void tell(List<Observer<T>> list, T event) {
		for (Observer<T> observer : new ArrayList<Observer<T>>(list)) {
			observer.onEvent(event);
		}
	}
}
