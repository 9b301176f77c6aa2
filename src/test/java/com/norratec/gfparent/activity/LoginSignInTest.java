/*
 * Signs in against a local AppServer, which TestServer starts for each test, and checks where each
 * account ends up. The outcomes are the main screen with its session stored, a toast for a wrong
 * password or an unknown phone, the child-binding screen, a message box followed by a prompt page,
 * a server-error toast, and the course table being cleared for a different account. Results are
 * polled with TestServer.waitFor because they do not exist yet right after the click. The static
 * respParentInfoPack is reset before each test so a value left by an earlier test cannot satisfy a
 * check.
 */
package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.norratec.gfparent.R;
import com.norratec.gfparent.TestServer;
import com.norratec.gfparent.db.DatabaseHelper;
import com.norratec.gfparent.utils.AuthPreferences;
import com.norratec.gfparent.utils.NetTool;
import com.norratec.gfparent.utils.YzConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSignInTest {
	private AppServer server;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		ctx = RuntimeEnvironment.getApplication();
		YzConstant.respParentInfoPack = null;
	}

	@After
	public void tearDown() {
		// blankServerReplyShowsTheServerError already stops the server itself, so stop() runs
		// twice in that test.
		server.stop();
	}

	/**
	 * Returns as soon as the sign-in button is clicked, so the caller must wait for the outcome of
	 * the request.
	 */
	private LoginActivity signIn(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_username)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_denglu).performClick();
		return activity;
	}

	/**
	 * Waits until the screen has started another activity, then consumes that intent and returns
	 * its class name, so a second call needs a second start.
	 */
	private static String started(LoginActivity activity) throws Exception {
		TestServer.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private SharedPreferences prefs() {
		// This preferences file is where the tests read the stored session after sign-in and where
		// they seed keys such as oldUser and showPro_gfp.
		return ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Test
	public void goodSignInStoresTheSessionAndReachesMain() throws Exception {
		// The stored values checked below must match what the test server answers for this phone:
		// uuid, IM token and id, a video length of 180, the parent's name and the feature flag.
		LoginActivity activity = signIn("13800138000", "123456");
		assertEquals(MainActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
		SharedPreferences sp = prefs();
		assertEquals("parent-0001", sp.getString("userUuid", ""));
		assertEquals("imtoken-0001", sp.getString("chatToken", ""));
		assertEquals("im_parent0001", sp.getString("chat_Id", ""));
		assertEquals(180, sp.getInt(YzConstant.VIDEOLENGTH, 0));
		assertTrue(sp.getBoolean(YzConstant.LOGIN_AUTO, false));
		assertEquals("王芳", sp.getString("parent_name", ""));
		assertTrue(sp.getBoolean("parent_features", false));
		assertEquals("parent-0001", YzConstant.userUuid);
		assertNotNull(YzConstant.respParentInfoPack);
		// The IM account is polled rather than asserted, since it may be saved after the switch to
		// the main screen.
		TestServer.waitFor(() -> "im_parent0001".equals(AuthPreferences.getUserAccount()));
	}

	@Test
	public void wrongPasswordAndUnknownPhoneStayWithTheirMessages() throws Exception {
		LoginActivity activity = signIn("13800138000", "000000");
		// The same screen is reused and only the phone field is changed, so the second attempt
		// still carries the wrong password and must get the unregistered-phone message.
		TestServer.waitFor(() -> ctx.getString(R.string.userORpass_error).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.login_username)).setText("13600000000");
		activity.findViewById(R.id.login_denglu).performClick();
		TestServer.waitFor(() -> ctx.getString(R.string.phone_NotRegistered).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void parentWithoutChildrenGoesToBindChild() throws Exception {
		LoginActivity activity = signIn("13900139000", "654321");
		TestServer.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(BindingChildActivity.class.getName(), intent.getComponent().getClassName());
		// The extra's default here is 0, so this check passes only if the screen actually put
		// activity_state 2 into the intent.
		assertEquals(2, intent.getIntExtra("activity_state", 0));
	}

	@Test
	public void messageBoxIsShownThenThePromptPage() throws Exception {
		LoginActivity activity = signIn("13700137000", "abcdef");
		String message = "本周六停课一天，请家长知悉。";
		// String.valueOf makes a dialog without a message fail the comparison instead of throwing
		// while polling.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The default of true means this passes only if the screen stored false for this account.
		assertFalse(prefs().getBoolean("parent_features", true));
		// The prompt screen starts only after the negative button is pressed, and it carries the
		// page address the server returned.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestServer.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginPromptAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1/notice.html", intent.getStringExtra("htmlPage"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void blankServerReplyShowsTheServerError() throws Exception {
		// The base URL is pointed at port 9 on localhost after the test server is stopped, so the
		// sign-in request gets no usable reply and the screen shows server_error1.
		server.stop();
		System.setProperty(NetTool.SERVER_PROPERTY, "http://127.0.0.1:9");
		signIn("13800138000", "123456");
		TestServer.waitFor(() -> ctx.getString(R.string.server_error1).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anotherAccountClearsTheCourseTableAndAutoSignInFollows() throws Exception {
		// An empty row is inserted so the check below can show the table being emptied.
		SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
		db.insert(YzConstant.TABLE_NAME, "courseName", new ContentValues());
		assertEquals(1, db.query(YzConstant.TABLE_NAME, null, null, null, null, null, null).getCount());
		// A previous phone different from the one signing in makes this sign-in count as another
		// account. Afterwards the table is empty and oldUser holds the new phone.
		prefs().edit().putString("oldUser", "13900139000").commit();
		started(signIn("13800138000", "123456"));
		assertEquals(0, db.query(YzConstant.TABLE_NAME, null, null, null, null, null, null).getCount());
		assertEquals("13800138000", prefs().getString("oldUser", ""));

		// With a row back in the table and the overlay flag set, a new screen signs in by itself
		// using the auto sign-in state the first sign-in stored. Because oldUser now matches the
		// phone, the row survives.
		db.insert(YzConstant.TABLE_NAME, "courseName", new ContentValues());
		prefs().edit().putBoolean("showPro_gfp", true).commit();
		LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), started(auto));
		assertEquals(1, db.query(YzConstant.TABLE_NAME, null, null, null, null, null, null).getCount());
	}
}
