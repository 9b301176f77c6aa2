package com.norratec.gfparent.doodle;

import java.util.ArrayList;
import java.util.List;

/**
 * One step on the shared whiteboard as sent on the channel: a stroke's start, move or end (with
 * the point as a fraction of the board's width and height), undo of the sender's last stroke,
 * a request for the others' strokes, the notice that the sender's strokes follow anew, or a page
 * flip. Packed as text: "step,type,x,y,color,size" per step, steps joined by ";".
 */
public class Transaction {
	static final int START = 1;
	static final int MOVE = 2;
	static final int END = 3;
	static final int REVOKE = 4;
	static final int SYNC_REQUEST = 5;
	static final int SYNC_PREPARE = 6;
	static final int FLIP = 7;

	int step;
	int type;
	float x;
	float y;
	int color;
	int size;

	public Transaction() {
	}

	Transaction(int step, int type, float x, float y, int color, int size) {
		this.step = step;
		this.type = type;
		this.x = x;
		this.y = y;
		this.color = color;
		this.size = size;
	}

	public Transaction makeSyncRequestTransaction() {
		step = SYNC_REQUEST;
		return this;
	}

	static String pack(List<Transaction> list) {
		StringBuilder sb = new StringBuilder();
		for (Transaction t : list) {
			sb.append(sb.length() == 0 ? "" : ";").append(t.step).append(',').append(t.type).append(',').append(t.x)
					.append(',').append(t.y).append(',').append(t.color).append(',').append(t.size);
		}
		return sb.toString();
	}

	/** The steps in the text; parts that are not a step are skipped. */
	static List<Transaction> unpack(String data) {
		List<Transaction> list = new ArrayList<>();
		for (String part : data.split(";")) {
			String[] f = part.split(",");
			if (f.length != 6) {
				continue;
			}
			try {
				list.add(new Transaction(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Float.parseFloat(f[2]),
						Float.parseFloat(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5])));
			} catch (NumberFormatException e) {
				// not a step
			}
		}
		return list;
	}
}
