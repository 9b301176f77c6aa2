/*
 * Stand-in for the NetEase whiteboard channel SDK (see RTSManager2): the joined session; the app
 * reads nothing from it.
 */
package com.netease.nimlib.sdk.rts.model;

public class RTSData {
}
