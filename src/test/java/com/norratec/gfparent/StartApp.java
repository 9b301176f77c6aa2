/*
 * Runs the app end to end on the JVM: main runs Launch under JUnit, launch starts AppServer on the
 * data file and sets gfparent.server to its address so NetTool.resolve sends every request there,
 * then builds activities with Robolectric, and show prints each screen's texts and saves its
 * picture. screen and lessonOf take the chosen screen's extras from the same data file.
 */
package com.norratec.gfparent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.gfparent.activity.ExpenseAct;
import com.norratec.gfparent.activity.HisNewMuchWorkActivity;
import com.norratec.gfparent.activity.HisNewWorkDatumActivity;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.activity.LoginActivity;
import com.norratec.gfparent.activity.VideoLiveAct;
import com.norratec.gfparent.entity.CourseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.norratec.gfparent.entity.ChildrenInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServer;

/**
 * The README's start command: the app server stand-in on loopback with its data file, then the
 * launcher activity under Robolectric pointed at it. It prints the texts on screen and writes
 * target/screen-*.png. With -Dphone=... -Dpassword=..., it agrees to the privacy notice, types them
 * and signs in, then shows the screen it reaches. With -Dscreen=NAME it then starts, as the full
 * app's host screens do, one of the screens they open, with extras from the data file:
 * expense (-Dchild=child-0001); live (the lesson sch-live-0001, whose chat room the teacher has
 * opened; sign in first); homework (the one-to-one homework 501 or -Dhomework=ID, -Dident=His_OneToOne or
 * kaoqin_OneToOne); classwork (the one-to-many homework 601, -Dident=His_OneToMany or kaoqin_OneToMany).
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		// Set before JUnitCore starts, so Robolectric sees it when it loads the Android jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launch.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// Exit status 0 only when the test passed; System.exit also ends threads still running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * NATIVE graphics makes Canvas drawing give real pixels for the screenshots.
	 */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {
		@Test
		public void launch() throws Exception {
			AppServer server = new AppServer(TestServer.DATA, new File("target/appserver-store"));
			// -Dport, else 0, goes to start; the base address it returns becomes the property,
			// which must be set before any activity sends a request.
			System.setProperty("gfparent.server", server.start(Integer.getInteger("port", 0)));
			System.out.println("app server: " + System.getProperty("gfparent.server"));
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			show(login, "login");
			String phone = System.getProperty("phone");
			if (phone != null) {
				// Agrees to the privacy notice before the fields are filled and sign-in is
				// pressed.
				login.findViewById(R.id.login_pro_bt2).performClick();
				((EditText) login.findViewById(R.id.login_username)).setText(phone);
				((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
				login.findViewById(R.id.login_denglu).performClick();
				// Sign-in goes through a request, so settle runs before the started activity is
				// looked up.
				TestServer.settle();
				Intent next = Shadows.shadowOf(login).getNextStartedActivity();
				// No activity started means sign-in stayed on the login screen; the latest toast
				// and a second picture show what it displays.
				if (next == null) {
					System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
					show(login, "login-after");
				} else {
					System.out.println("started: " + next.getComponent().getClassName());
					// Built from the same intent, so the reached screen sees the extras put on it.
					Activity reached = Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
					show(reached, "reached");
				}
			}
			// Independent of the sign-in step; for live, also pass -Dphone and -Dpassword.
			String screen = System.getProperty("screen");
			if (screen != null) {
				Intent intent = new Intent();
				Class<? extends Activity> target = screen(screen, intent);
				intent.setClass(RuntimeEnvironment.getApplication(), target);
				Activity activity = Robolectric.buildActivity(target, intent).setup().get();
				// Lets the screen's startup requests answer before texts and picture are captured.
				TestServer.settle();
				show(activity, screen);
			}
			server.stop();
		}
	}

	/** The screen to start, with the extras it reads put on the intent. */
	static Class<? extends Activity> screen(String name, Intent intent) throws IOException {
		// Each case returns the activity and puts its extras on the intent; any other name throws.
		switch (name) {
		case "expense":
			ChildrenInfo child = new ChildrenInfo();
			// Only the uuid is set; every other child field stays null or 0.
			child.setUuid(System.getProperty("child", "child-0001"));
			intent.putExtra("child", child);
			return ExpenseAct.class;
		case "live":
			// Opens room 9001 for the teacher before the screen starts, matching chatRoomId and
			// teacherChatId below.
			NIMClient.getService(ChatRoomService.class).openRoom("9001", "im_teacher0001");
			intent.putExtra("course", new Gson().fromJson(
					"{\"scheduleUuid\":\"sch-live-0001\",\"teacherChatId\":\"im_teacher0001\",\"chatRoomId\":9001}",
					CourseInfo.class));
			intent.putExtra("item_chatroom", "room-live-0001");
			return VideoLiveAct.class;
		case "homework":
			String id = System.getProperty("homework", "501");
			// The lesson comes from the data file and also forms scheduleUuid, so lesson 42 would
			// give sch-42.
			String lesson = lessonOf(id);
			// Gson's fromJson reads leniently, so single quotes parse; id goes in unquoted into
			// the int homeworkId. The times differ by 3600 seconds, one hour.
			intent.putExtra("workInfo", new Gson().fromJson("{'homeworkId':" + id + ",'scheduleId':" + lesson + ",'scheduleUuid':'sch-"
					+ lesson + "','studentUuid':'child-0001','studentName':'王小明','teacherName':'陈老师','courseName':'古筝','orgid':'101',"
					+ "'orgName':'星光艺术学校','timeBegin':1765870200,'timeEnd':1765873800,'reviewId':0}", HomeworkInfo.class));
			intent.putExtra("work_ident", System.getProperty("ident", "His_OneToOne"));
			return HisNewWorkDatumActivity.class;
		case "classwork":
			// Fixed ids: lesson 9101 with reviewId 3, again one hour from timeBegin to timeEnd.
			intent.putExtra("workInfo", new Gson().fromJson("{'homeworkId':601,'scheduleId':9101,'scheduleUuid':'sch-9101',"
					+ "'studentUuid':'child-0001','studentName':'王小明','teacherName':'陈老师','courseName':'古筝集体课','orgid':'101',"
					+ "'orgName':'星光艺术学校','timeBegin':1765956600,'timeEnd':1765960200,'reviewId':3}", HomeworkInfo.class));
			intent.putExtra("work_ident", System.getProperty("ident", "His_OneToMany"));
			return HisNewMuchWorkActivity.class;
		default:
			throw new IllegalArgumentException("unknown screen " + name);
		}
	}

	/** The lesson (scheduleId) of a homework in the data file. */
	static String lessonOf(String homeworkId) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(TestServer.DATA), StandardCharsets.UTF_8)) {
			for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("homeworks")) {
				// Compared as strings, so 501 in the file, as number or string, matches
				// -Dhomework=501.
				if (e.getAsJsonObject().get("homework_id").getAsString().equals(homeworkId)) {
					return e.getAsJsonObject().get("scheduleId").getAsString();
				}
			}
		}
		// Reached when no element matched, including an empty array.
		throw new IllegalArgumentException("no homework " + homeworkId);
	}

	static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		printTexts(root);
		// createBitmap rejects a zero width or height, so an unmeasured view still gives a 1 by 1
		// picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	static void printTexts(View view) {
		// INVISIBLE and GONE views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Empty fields print their hint instead, so blank inputs still show what they ask for.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
