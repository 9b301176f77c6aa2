package com.norratec.gfparent.doodle;

import com.norratec.gfparent.doodle.action.Action;

import java.util.HashMap;
import java.util.Map;

/**
 * The action class for each action type, so that strokes of any supported type can be made from
 * the pen or from what comes in on the channel.
 */
public class SupportActionType {
	private static final SupportActionType INSTANCE = new SupportActionType();

	private final Map<Integer, Class<? extends Action>> types = new HashMap<>();

	public static SupportActionType getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public void addSupportActionType(int type, Class<?> cls) {
		types.put(type, (Class<? extends Action>) cls);
	}

	/** A new action of the type starting at (x, y), or null for a type not supported. */
	Action newAction(int type, float x, float y, int color, int size) {
		Class<? extends Action> cls = types.get(type);
		if (cls == null) {
			return null;
		}
		try {
			Action action = cls.getConstructor(float.class, float.class, int.class, int.class).newInstance(x, y, color, size);
			action.type = type;
			return action;
		} catch (Exception e) {
			throw new IllegalStateException("cannot make " + cls, e);
		}
	}
}
