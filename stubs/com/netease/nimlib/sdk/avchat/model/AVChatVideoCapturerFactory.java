/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): makes the camera capturer.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoCapturerFactory {
	public static AVChatCameraCapturer createCameraCapturer() {
		return new AVChatCameraCapturer();
	}
}
