/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): passed to the app, which reads nothing from it.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
