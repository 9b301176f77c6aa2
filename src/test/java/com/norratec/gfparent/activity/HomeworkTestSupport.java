package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norratec.gfparent.R;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the two homework screens share: the device's media store and the screen gestures. */
class HomeworkTestSupport {

	/** A device's recorder, whose stop() throws when it has captured nothing yet. */
	@Implements(android.media.MediaRecorder.class)
	public static class StopFails extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			throw new IllegalStateException("stop failed");
		}
	}

	/** The device's media store: one row per picture or video (path, mime type, row id). */
	public static class MediaProvider extends ContentProvider {
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE});
			for (String[] row : rows) {
				if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(row[2])) {
					cursor.addRow(new Object[] {row[0], row[1]});
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static File file(String path, int size) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Reply 1 or 2 of the screen (field parentBack or parentBack2). */
	static HomeworkTeaAttachment reply(Object activity, String name) throws Exception {
		return (HomeworkTeaAttachment) field(activity, name);
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void click(Object activity, String viewField) throws Exception {
		((View) field(activity, viewField)).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int count(Activity activity, int gridId) {
		return ((AdapterView<?>) activity.findViewById(gridId)).getAdapter().getCount();
	}

	/** The view of grid item `position`, as the grid's adapter makes it. */
	static View itemView(Activity activity, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
		return grid.getAdapter().getView(position, null, grid);
	}

	/** The text of view `textId` in grid item `position`. */
	static String itemText(Activity activity, int gridId, int position, int textId) {
		return ((TextView) itemView(activity, gridId, position).findViewById(textId)).getText().toString();
	}

	/** Taps grid item `position` the way the grid itself does. */
	static View tapItem(Activity activity, int gridId, int position) {
		View item = itemView(activity, gridId, position);
		((AdapterView<?>) activity.findViewById(gridId)).performItemClick(item, position, position);
		return item;
	}

	/** Long-presses grid item `position` the way the grid itself does. */
	static void longPress(Activity activity, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
	}

	/** The message of the dialog shown last. */
	static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Answers the screen's last request for a result as the started screen would. */
	static Intent answer(Activity activity, Intent data) {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		ShadowLooper.idleMainLooper();
		return request.intent;
	}

	/** The back key asks before leaving an unsent reply, and leaves on yes. */
	static void backKeyAsksBeforeLeaving(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.confirm_exit), shadowOf(ask).getMessage().toString());
		assertFalse(activity.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	/** Installs the external zither app on the device. */
	static void installZither(Context context) {
		PackageInfo zither = new PackageInfo();
		zither.packageName = "com.zonyek.zither";
		shadowOf(context.getPackageManager()).installPackage(zither);
	}
}
