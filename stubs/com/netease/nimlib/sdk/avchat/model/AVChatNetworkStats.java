/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): the network figures of one member.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
	public int rtt;
	public int videoLostRate;
}
