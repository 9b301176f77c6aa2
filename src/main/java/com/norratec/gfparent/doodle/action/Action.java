package com.norratec.gfparent.doodle.action;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawing action on the whiteboard: its type, pen colour and size and the points it went
 * through, in view pixels.
 */
public abstract class Action {
	public int type;
	public final int color;
	public final int size;
	public final List<PointF> points = new ArrayList<>();

	protected Action(float x, float y, int color, int size) {
		this.color = color;
		this.size = size;
		points.add(new PointF(x, y));
	}

	public void onMove(float x, float y) {
		points.add(new PointF(x, y));
	}

	public abstract void onDraw(Canvas canvas);
}
