package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norratec.gfparent.R;
import com.norratec.gfparent.TestServer;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HisNewMuchWorkActivityTest {
	static final String WORK = "{'homeworkId':601,'scheduleId':9101,'scheduleUuid':'sch-9101','studentUuid':'child-0001',"
			+ "'studentName':'王小明','teacherName':'陈老师','courseName':'古筝集体课','orgid':'101','orgName':'星光艺术学校',"
			+ "'timeBegin':1765956600,'timeEnd':1765960200,'reviewId':3}";

	AppServer server;
	Context app;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userUuid", "parent-0001")
				.putInt("videoLength", 180).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	HisNewMuchWorkActivity open(String work, String ident) {
		Intent intent = new Intent(app, HisNewMuchWorkActivity.class)
				.putExtra("workInfo", new Gson().fromJson(work, HomeworkInfo.class)).putExtra("work_ident", ident);
		return Robolectric.buildActivity(HisNewMuchWorkActivity.class, intent).setup().get();
	}

	HisNewMuchWorkActivity loaded() throws Exception {
		final HisNewMuchWorkActivity activity = open(WORK, "His_OneToMany");
		TestServer.waitFor(() -> text(activity, R.id.all_homework_message).length() > 0);
		return activity;
	}

	static String text(HisNewMuchWorkActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static float stars(HisNewMuchWorkActivity activity, int id) {
		return ((RatingBar) activity.findViewById(id)).getRating();
	}

	static int count(HisNewMuchWorkActivity activity, int gridId) {
		return ((AdapterView<?>) activity.findViewById(gridId)).getAdapter().getCount();
	}

	static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Taps grid item `position` the way the grid itself does. */
	static View tapItem(HisNewMuchWorkActivity activity, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, position);
		return item;
	}

	@Test
	public void showsTheClassTabThenTheStudentTab() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		assertEquals("陈老师", text(activity, R.id.history_homework_teaNameTv));
		assertEquals("王小明", text(activity, R.id.history_homework_stuNameTv));
		assertEquals("古筝集体课", text(activity, R.id.history_homework_courseNameTv));
		assertEquals(activity.getString(R.string.kaoq_item_time, DateUtil.formatTimeToDateString(1765956600, "MM月dd日HH:mm"),
				DateUtil.formatTimeToDateString(1765960200, "HH:mm")), text(activity, R.id.history_homework_dateTv));
		assertEquals("星光艺术学校", text(activity, R.id.class_address));
		// class tab: the class homework with the class stars; video, voice and two pictures
		assertEquals(View.VISIBLE, activity.findViewById(R.id.allWork_content_LL).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.studentWork_content_LL).getVisibility());
		assertEquals("全班：本周练习《渔舟唱晚》第一段，每天二十分钟。", text(activity, R.id.all_homework_message));
		assertEquals(4, count(activity, R.id.all_homework_grid));
		assertEquals(3f, stars(activity, R.id.history_homework_ratingbar_4), 0f);
		assertEquals(View.GONE, activity.findViewById(R.id.titleImage).getVisibility());

		activity.findViewById(R.id.studentWork_LL).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.allWork_content_LL).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.studentWork_content_LL).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleImage).getVisibility());
		assertEquals(5f, stars(activity, R.id.history_homework_ratingbar_4), 0f);
		assertEquals(0xFFF9CB00, ((TextView) activity.findViewById(R.id.studentWork_Tv)).getCurrentTextColor());
		assertEquals("王小明：摇指更均匀了，注意手腕放松。", text(activity, R.id.history_homework_message));
		assertEquals(3, count(activity, R.id.history_homework_grid));
		assertEquals("复课时节奏稳多了，继续保持。", text(activity, R.id.teacher_backEt));
		assertEquals("收到，会督促孩子每天练习。", text(activity, R.id.parent_back_contentET));
		assertEquals(3, count(activity, R.id.parent_back_picGV));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.teacher_backLL).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_back_linear2).getVisibility());

		activity.findViewById(R.id.allWork_LL).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.allWork_content_LL).getVisibility());
		assertEquals(4f, stars(activity, R.id.history_homework_ratingbar_1), 0f);
	}
}
