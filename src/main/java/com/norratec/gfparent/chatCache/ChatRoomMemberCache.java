package com.norratec.gfparent.chatCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Which account's video is in which slot (0 large, 1 small), per room. The map saved for a room is
 * the one handed back, so changes made through it are seen by every holder.
 */
public class ChatRoomMemberCache {
	private static final ChatRoomMemberCache INSTANCE = new ChatRoomMemberCache();

	private final Map<String, Map<Integer, String>> imageMaps = new HashMap<>();

	public static ChatRoomMemberCache getInstance() {
		return INSTANCE;
	}

	/** The map saved for the room, or null. */
	public Map<Integer, String> getImageMap(String roomName) {
		return imageMaps.get(roomName);
	}

	public void saveImageMap(String roomName, Map<Integer, String> imageMap) {
		imageMaps.put(roomName, imageMap);
	}

	/** Forgets every room. */
	public void clear() {
		imageMaps.clear();
	}
}
