package com.norratec.gfparent.doodle;

/**
 * The kinds of drawing action on the whiteboard, by the number sent on the channel.
 */
public enum ActionTypeEnum {
	Path(1);

	private final int value;

	ActionTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
