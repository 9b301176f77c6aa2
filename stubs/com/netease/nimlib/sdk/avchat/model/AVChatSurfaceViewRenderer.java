/*
 * Stand-in for the NetEase AV call SDK (see NIMClient): the view a member's video is drawn in.
 * AVChatManager tags it with the account it shows.
 */
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
	public AVChatSurfaceViewRenderer(Context context) {
		super(context);
	}
}
