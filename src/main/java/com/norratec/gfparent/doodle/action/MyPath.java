/*
 * Records one free-hand stroke: the constructor starts the path at the touch-down point with a
 * round-capped stroke paint in the given color and width, each onMove adds a straight segment, and
 * onDraw paints the whole path.
 */
package com.norratec.gfparent.doodle.action;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A free-hand stroke.
 */
public class MyPath extends Action {
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyPath(float x, float y, int color, int size) {
		super(x, y, color, size);
		path.moveTo(x, y);
		paint.setColor(color);
		paint.setStrokeWidth(size);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	@Override
	public void onMove(float x, float y) {
		super.onMove(x, y);
		path.lineTo(x, y);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
