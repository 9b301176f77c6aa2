/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): the camera that feeds the own video.
 * It counts the device's cameras and switches between them.
 */
package com.netease.nimlib.sdk.avchat.model;

import android.hardware.Camera;

public class AVChatCameraCapturer {
	private int cameraId;

	@SuppressWarnings("deprecation")
	public static boolean hasMultipleCameras() {
		return Camera.getNumberOfCameras() > 1;
	}

	/** Moves to the next camera and returns its id, or -1 when there is no other one. */
	@SuppressWarnings("deprecation")
	public int switchCamera() {
		if (!hasMultipleCameras()) {
			return -1;
		}
		cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		return cameraId;
	}
}
