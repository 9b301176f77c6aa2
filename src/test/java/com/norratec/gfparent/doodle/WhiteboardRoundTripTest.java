package com.norratec.gfparent.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.norratec.gfparent.doodle.action.MyPath;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardRoundTripTest {

	@Test
	public void strokesDrawnOnOneBoardArriveAsTheSamePathsOnAnother() {
		SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
		DoodleView sender = board("board-a");
		DoodleView receiver = board("board-b");
		RTSManager2.getInstance().joinSession("board-a", false, null);
		ShadowLooper.idleMainLooper();
		List<RTSTunData> sent = RTSManager2.getInstance().getSent();
		int first = sent.size();

		sender.setEnableView(true);
		stroke(sender, 100, 100, 200, 300, 300, 200);
		sender.setPaintColor(0xFFD1021C);
		stroke(sender, 50, 350, 350, 50);
		sender.paintBack();
		stroke(sender, 200, 200, 250, 250);
		deliver(sent.subList(first, sent.size()), "board-b");
		String drawn = description(sender);
		assertEquals("Bitmap (400 x 400)draw color -1\n"
				+ "Path [Point(100.0,100.0,MOVE_TO), Point(200.0,300.0,LINE_TO), Point(300.0,200.0,LINE_TO)]\n"
				+ "Path [Point(200.0,200.0,MOVE_TO), Point(250.0,250.0,LINE_TO)]\n[" + 0xFF228BF7 + ", " + 0xFFD1021C + "]", drawn);
		assertEquals(drawn, description(receiver));

		// a board that joins late asks for the strokes and gets them
		DoodleView late = board("board-c");
		assertNotEquals(drawn, description(late));
		first = sent.size();
		TransactionCenter.getInstance().onReceive("board-a", "im_late",
				Transaction.pack(java.util.Collections.singletonList(new Transaction().makeSyncRequestTransaction())));
		assertEquals("im_late", sent.get(first).getAccount());
		deliver(sent.subList(first, sent.size()), "board-c");
		assertEquals(drawn, description(late));
	}

	private static void deliver(List<RTSTunData> packets, String session) {
		for (RTSTunData d : packets) {
			TransactionCenter.getInstance().onReceive(session, "im_teacher", new String(d.getData(), 0, d.getLength(), StandardCharsets.UTF_8));
		}
	}

	private static DoodleView board(String session) {
		Context ctx = RuntimeEnvironment.getApplication();
		DoodleView view = new DoodleView(ctx);
		view.init(session, null, DoodleView.Mode.BOTH, -1, 0xFF228BF7, ctx, null);
		view.setPaintSize(5);
		layout(view);
		return view;
	}

	/** Lays a board out at 400 x 400, as a frame would. */
	public static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);
	}

	/** Draws one stroke by touch: down at the first point, a move to each next one, up at the last. */
	public static void stroke(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	/** Draws the board onto a 400 x 400 canvas. */
	public static Canvas drawn(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	/** What the board draws: the canvas's description and the colour of each path. */
	private static String description(View view) {
		Canvas canvas = drawn(view);
		List<Integer> colors = new java.util.ArrayList<>();
		for (int i = 0; i < Shadows.shadowOf(canvas).getPathPaintHistoryCount(); i++) {
			colors.add(Shadows.shadowOf(canvas).getDrawnPathPaint(i).getColor());
		}
		return Shadows.shadowOf(canvas).getDescription() + "\n" + colors;
	}
}
