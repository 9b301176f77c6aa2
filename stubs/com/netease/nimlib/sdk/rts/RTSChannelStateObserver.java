/*
 * Stand-in for the NetEase whiteboard channel SDK (see RTSManager2): the events of a session's
 * channel.
 */
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

public interface RTSChannelStateObserver {
	void onConnectResult(String sessionId, RTSTunnelType type, long channelId, int code, String recordFile);

	void onChannelEstablished(String sessionId, RTSTunnelType type);

	void onUserJoin(String account, RTSTunnelType type, String sessionId);

	void onUserLeave(String account, RTSTunnelType type, String sessionId, int event);

	void onDisconnectServer(String sessionId, RTSTunnelType type);

	void onError(String sessionId, RTSTunnelType type, int code);

	void onNetworkStatusChange(String sessionId, RTSTunnelType type, int value);
}
