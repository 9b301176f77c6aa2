package com.norratec.gfparent.doodle;

/**
 * Told by TransactionCenter when the other side of a whiteboard session goes off or on line.
 */
public interface OnlineStatusObserver {
	boolean onNetWorkChange(boolean isRemoteOnline);
}
