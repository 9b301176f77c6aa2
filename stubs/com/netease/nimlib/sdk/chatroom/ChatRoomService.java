/*
 * Stand-in for the NetEase IM SDK (see NIMClient): chat rooms. A room exists once its creator
 * (the teacher's side) has opened it with openRoom; entering an open room succeeds with its info,
 * entering any other fails with 404.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomService {
	public static final int CODE_NO_ROOM = 404;

	private final Map<String, ChatRoomInfo> rooms = new HashMap<String, ChatRoomInfo>();

	public void openRoom(String roomId, String creator) {
		rooms.put(roomId, new ChatRoomInfo(roomId, creator));
	}

	public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
		ChatRoomInfo info = rooms.get(data.getRoomId());
		return new AbortableFuture<EnterChatRoomResultData>(info == null ? null : new EnterChatRoomResultData(info),
				info == null ? CODE_NO_ROOM : 0);
	}
}
