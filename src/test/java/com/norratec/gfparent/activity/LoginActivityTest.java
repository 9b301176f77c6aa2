/*
 * Drives the sign-in screen under Robolectric with no server involved. One test checks that the
 * privacy overlay disappears once agreed and stays hidden for a new instance of the screen. The
 * other enters phone and password pairs that the screen rejects and checks the toast for each.
 * setup() takes every activity through create, start and resume before any view is touched.
 */
package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.norratec.gfparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void privacyOverlayShownUntilAgreedAndRemembered() {
		// The first instance is kept as a controller so it can be destroyed before the second is
		// built. The overlay being gone on the second instance shows that the agreement outlives
		// the activity.
		ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = first.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_pro_rl).getVisibility());
		activity.findViewById(R.id.login_pro_bt2).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.login_pro_rl).getVisibility());
		first.pause().stop().destroy();

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.login_pro_rl).getVisibility());
	}

	@Test
	public void inputChecksShowTheirMessagesAndSendNothing() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Context ctx = RuntimeEnvironment.getApplication();
		// Each row holds a phone, a password and the expected toast. A 5-digit phone gets the
		// phone message even with a six-character password. Both a 5-character and a 21-character
		// password get the same pass_prompt message.
		String[][] cases = {
				{"", "123456", ctx.getString(R.string.input_username)},
				{"12345", "123456", ctx.getString(R.string.phone_wrongful)},
				{"13800000000", "", ctx.getString(R.string.input_password)},
				{"13800000000", "12345", ctx.getString(R.string.pass_prompt)},
				{"13800000000", "123456789012345678901", ctx.getString(R.string.pass_prompt)},
		};
		for (String[] c : cases) {
			((EditText) activity.findViewById(R.id.login_username)).setText(c[0]);
			((EditText) activity.findViewById(R.id.login_password)).setText(c[1]);
			activity.findViewById(R.id.login_denglu).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No dialog has appeared after any of the five clicks.
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}
}
