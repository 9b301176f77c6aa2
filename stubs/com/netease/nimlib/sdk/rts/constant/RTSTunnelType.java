/*
 * Stand-in for the NetEase whiteboard channel SDK (see RTSManager2): the tunnels of a session.
 */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
	DATA, AUDIO
}
