/*
 * Stand-in for the small-video recorder library (com.mabeijianxi.smallvideorecord2): the
 * recording settings the app builds.
 */
package com.mabeijianxi.smallvideorecord2.model;

/**
 * A chained builder collects eight recording settings, and build copies them into final fields;
 * any setting that is never set stays false or zero, because this stub applies no defaults and no
 * checks.
 */
public final class MediaRecorderConfig {
	public final boolean fullScreen;
	public final int smallVideoWidth;
	public final int smallVideoHeight;
	public final int recordTimeMax;
	public final int recordTimeMin;
	public final int maxFrameRate;
	public final int videoBitrate;
	public final int captureThumbnailsTime;

	private MediaRecorderConfig(Buidler b) {
		fullScreen = b.fullScreen;
		smallVideoWidth = b.smallVideoWidth;
		smallVideoHeight = b.smallVideoHeight;
		recordTimeMax = b.recordTimeMax;
		recordTimeMin = b.recordTimeMin;
		maxFrameRate = b.maxFrameRate;
		videoBitrate = b.videoBitrate;
		captureThumbnailsTime = b.captureThumbnailsTime;
	}

	/** The builder, spelt as the library spells it. */
	public static final class Buidler {
		private boolean fullScreen;
		private int smallVideoWidth;
		private int smallVideoHeight;
		private int recordTimeMax;
		private int recordTimeMin;
		private int maxFrameRate;
		private int videoBitrate;
		private int captureThumbnailsTime;

		public Buidler fullScreen(boolean value) {
			fullScreen = value;
			return this;
		}

		public Buidler smallVideoWidth(int value) {
			smallVideoWidth = value;
			return this;
		}

		public Buidler smallVideoHeight(int value) {
			smallVideoHeight = value;
			return this;
		}

		public Buidler recordTimeMax(int value) {
			recordTimeMax = value;
			return this;
		}

		public Buidler recordTimeMin(int value) {
			recordTimeMin = value;
			return this;
		}

		public Buidler maxFrameRate(int value) {
			maxFrameRate = value;
			return this;
		}

		public Buidler videoBitrate(int value) {
			videoBitrate = value;
			return this;
		}

		public Buidler captureThumbnailsTime(int value) {
			captureThumbnailsTime = value;
			return this;
		}

		public MediaRecorderConfig build() {
			return new MediaRecorderConfig(this);
		}
	}
}
