/*
 * Keeps every stroke in one list, drawn in order over a letterboxed page bitmap, plus a
 * per-account index of the same Action objects so that undo and resync can remove one sender's
 * strokes. Local touches create actions through SupportActionType and send each step through
 * TransactionCenter, with coordinates divided by the view size. Incoming steps are scaled back by
 * this view's size and grow the sender's open stroke, which is kept in remoteDrawing. init must
 * run first, because it sets the session used by every send and registers the view for incoming
 * steps; end undoes the registration and drops all strokes.
 */
package com.norratec.gfparent.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norratec.gfparent.doodle.action.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared whiteboard of a session: a page picture under the strokes of everyone in the
 * session. While enabled, a finger draws free-hand strokes in the pen colour and size, and each
 * step is sent through TransactionCenter; steps from the others come back through onTransactions.
 */
public class DoodleView extends View {

	public enum Mode {
		BOTH
	}

	public interface FlipListener {
		void onFlipPage(Transaction trans);
	}

	/**
	 * Key for this board's own strokes in byAccount; incoming steps are filed under the sender's
	 * account.
	 */
	private static final String SELF = "";

	private String sessionId;
	private String toAccount;
	private Mode mode;
	private int bgColor;
	private int paintColor;
	private int paintSize = 1;
	/**
	 * Defaults to free-hand paths; if a type has no class registered in SupportActionType, touches
	 * draw nothing.
	 */
	private int paintType = ActionTypeEnum.Path.getValue();
	private FlipListener flipListener;
	private boolean enableView;
	private Bitmap image;
	/**
	 * The local stroke under the finger, or null between gestures.
	 */
	private Action drawing;
	/** All strokes in the order they were begun, and each sender's own (SELF: this board's). */
	private final List<Action> actions = new ArrayList<>();
	private final Map<String, List<Action>> byAccount = new HashMap<>();
	/**
	 * Each remote sender's stroke that is still in progress, between its START and its END.
	 */
	private final Map<String, Action> remoteDrawing = new HashMap<>();

	public DoodleView(Context context) {
		super(context);
	}

	public DoodleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** toAccount null: steps go to everyone in the session. */
	public void init(String sessionId, String toAccount, Mode mode, int bgColor, int paintColor, Context context,
			FlipListener flipListener) {
		this.sessionId = sessionId;
		this.toAccount = toAccount;
		this.mode = mode;
		this.bgColor = bgColor;
		this.paintColor = paintColor;
		this.flipListener = flipListener;
		// Replaces any view registered earlier for the same session.
		TransactionCenter.getInstance().registerDoodleView(sessionId, this);
	}

	public void setPaintSize(int size) {
		paintSize = size;
	}

	public void setPaintType(int type) {
		paintType = type;
	}

	public void setPaintColor(int color) {
		paintColor = color;
	}

	public void setEnableView(boolean enable) {
		enableView = enable;
	}

	/** The page picture under the strokes; null clears it. Safe from any thread. */
	public void setImageView(Bitmap bitmap) {
		// The lock pairs with the reads in onDraw and getImage.
		synchronized (this) {
			image = bitmap;
		}
		postInvalidate();
	}

	public void onResume() {
		invalidate();
	}

	public void end() {
		// TransactionCenter removes the entry only if it is still this view, so ending an old
		// board does not unhook a newer board of the same session.
		TransactionCenter.getInstance().unregisterDoodleView(sessionId, this);
		actions.clear();
		byAccount.clear();
		remoteDrawing.clear();
		drawing = null;
	}

	/** Undoes this board's last stroke, here and for the others. */
	public void paintBack() {
		List<Action> own = strokes(SELF);
		if (own.isEmpty()) {
			return;
		}
		// The removed object is the same instance held in actions, so it leaves the drawing too;
		// REVOKE makes each receiver drop the last stroke it holds for this sender.
		actions.remove(own.remove(own.size() - 1));
		send(toAccount, new Transaction(Transaction.REVOKE, 0, 0, 0, 0, 0));
		invalidate();
	}

	/** Tells the others that this board's strokes follow anew. */
	public void sendSyncPrepare() {
		send(toAccount, new Transaction(Transaction.SYNC_PREPARE, 0, 0, 0, 0, 0));
	}

	/** Sends all of this board's strokes to account, or to everyone when it is null. */
	public void sendSyncData(String account) {
		List<Transaction> list = new ArrayList<>();
		for (Action a : strokes(SELF)) {
			for (int i = 0; i < a.points.size(); i++) {
				// Replays each stroke as a START for the first point, a MOVE for each further
				// point and an END repeating the last point; all of the steps go out in one
				// message.
				list.add(step(i == 0 ? Transaction.START : Transaction.MOVE, a, a.points.get(i)));
			}
			list.add(step(Transaction.END, a, a.points.get(a.points.size() - 1)));
		}
		TransactionCenter.getInstance().sendToRemote(sessionId, account, list);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableView) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// An unsupported paintType gives null; returning false on DOWN means this view
				// gets no more events of that gesture.
				drawing = SupportActionType.getInstance().newAction(paintType, x, y, paintColor, paintSize);
				if (drawing == null) {
					return false;
				}
				actions.add(drawing);
				strokes(SELF).add(drawing);
				// The first point is both stored in the new action and sent as START, so both
				// boards begin the stroke at the same spot.
				send(toAccount, step(Transaction.START, drawing, new PointF(x, y)));
				break;
			case MotionEvent.ACTION_MOVE:
				if (drawing == null) {
					return false;
				}
				drawing.onMove(x, y);
				send(toAccount, step(Transaction.MOVE, drawing, new PointF(x, y)));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (drawing == null) {
					return false;
				}
				// END carries the lift point but does not add it to the local stroke; receivers
				// also ignore its coordinates.
				send(toAccount, step(Transaction.END, drawing, new PointF(x, y)));
				drawing = null;
				break;
			default:
				// Other events, such as extra fingers, are consumed without drawing.
				return true;
		}
		invalidate();
		return true;
	}

	/** Steps that account sent on the session. */
	void onTransactions(String account, List<Transaction> list) {
		for (Transaction t : list) {
			switch (t.step) {
				case Transaction.START:
					// Fractions are scaled back by this view's size: x 0.5 from a 600-pixel sender
					// lands at 400 on an 800-pixel board.
					Action a = SupportActionType.getInstance().newAction(t.type, t.x * width(), t.y * height(), t.color, t.size);
					if (a != null) {
						actions.add(a);
						strokes(account).add(a);
						remoteDrawing.put(account, a);
					}
					break;
				case Transaction.MOVE:
					if (remoteDrawing.get(account) != null) {
						// A MOVE with no earlier START from that account is dropped.
						remoteDrawing.get(account).onMove(t.x * width(), t.y * height());
					}
					break;
				case Transaction.END:
					remoteDrawing.remove(account);
					break;
				case Transaction.REVOKE:
					List<Action> theirs = strokes(account);
					if (!theirs.isEmpty()) {
						// Removes only that sender's latest stroke; nothing happens if the sender
						// has none.
						actions.remove(theirs.remove(theirs.size() - 1));
					}
					break;
				case Transaction.SYNC_PREPARE:
					// Clears the sender's strokes before its resent ones arrive, so a resync does
					// not draw them twice.
					actions.removeAll(strokes(account));
					strokes(account).clear();
					remoteDrawing.remove(account);
					break;
				case Transaction.SYNC_REQUEST:
					// Answers a request by sending this board's own strokes to the requester only.
					sendSyncData(account);
					break;
				case Transaction.FLIP:
					if (flipListener != null) {
						flipListener.onFlipPage(t);
					}
					break;
				default:
					break;
			}
		}
		// postInvalidate is used because, unlike invalidate, it may be called from any thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		Bitmap page;
		synchronized (this) {
			page = image;
		}
		if (page != null && !page.isRecycled()) {
			// Fits the page inside the view, keeping its aspect ratio, and centres it: a 1000×500
			// page on a 600×600 view gives scale 0.6, a 600×300 rectangle, drawn at top 150.
			float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
			int w = Math.round(page.getWidth() * scale);
			int h = Math.round(page.getHeight() * scale);
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			canvas.drawBitmap(page, null, new Rect(left, top, left + w, top + h), null);
		}
		for (Action a : actions) {
			a.onDraw(canvas);
		}
	}

	/** The page picture now shown, or null. */
	public synchronized Bitmap getImage() {
		return image;
	}

	private List<Action> strokes(String account) {
		// A null account is filed under "?", so every step with no sender shares one list.
		String key = account == null ? "?" : account;
		List<Action> list = byAccount.get(key);
		if (list == null) {
			list = new ArrayList<>();
			byAccount.put(key, list);
		}
		return list;
	}

	private Transaction step(int step, Action a, PointF p) {
		// Coordinates are sent as fractions of this view's size: x 300 on a 600-pixel board
		// becomes 0.5.
		return new Transaction(step, a.type, p.x / width(), p.y / height(), a.color, a.size);
	}

	private void send(String account, Transaction t) {
		List<Transaction> list = new ArrayList<>(1);
		list.add(t);
		TransactionCenter.getInstance().sendToRemote(sessionId, account, list);
	}

	private float width() {
		// Clamped to 1 so that steps made before layout never divide by zero.
		return Math.max(getWidth(), 1);
	}

	private float height() {
		return Math.max(getHeight(), 1);
	}
}
