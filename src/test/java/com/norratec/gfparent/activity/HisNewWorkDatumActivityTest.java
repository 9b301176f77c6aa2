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
public class HisNewWorkDatumActivityTest {
	static final String WORK = "{'homeworkId':501,'scheduleId':9001,'scheduleUuid':'sch-9001','studentUuid':'child-0001',"
			+ "'studentName':'王小明','teacherName':'陈老师','courseName':'古筝','orgid':'101','orgName':'星光艺术学校',"
			+ "'timeBegin':1765870200,'timeEnd':1765873800,'reviewId':0}";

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

	HisNewWorkDatumActivity open(String work, String ident) {
		Intent intent = new Intent(app, HisNewWorkDatumActivity.class)
				.putExtra("workInfo", new Gson().fromJson(work, HomeworkInfo.class)).putExtra("work_ident", ident);
		return Robolectric.buildActivity(HisNewWorkDatumActivity.class, intent).setup().get();
	}

	HisNewWorkDatumActivity loaded() throws Exception {
		final HisNewWorkDatumActivity activity = open(WORK, "His_OneToOne");
		TestServer.waitFor(() -> activity.findViewById(R.id.history_homework_courseNumTv).getVisibility() == View.VISIBLE);
		return activity;
	}

	static String text(HisNewWorkDatumActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Taps grid item `position` the way the grid itself does. */
	static View tapItem(HisNewWorkDatumActivity activity, int gridId, int position) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, position);
		return item;
	}

	@Test
	public void showsTheHomeworkWithStarsLessonAndComments() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_startContain).getVisibility());
		assertEquals(5f, ((RatingBar) activity.findViewById(R.id.history_homework_ratingbar_2)).getRating(), 0f);
		assertEquals("陈老师", text(activity, R.id.history_homework_teaNameTv));
		assertEquals("王小明", text(activity, R.id.history_homework_stuNameTv));
		assertEquals("古筝", text(activity, R.id.history_homework_courseNameTv));
		assertEquals(activity.getString(R.string.kaoq_item_time, DateUtil.formatTimeToDateString(1765870200, "MM月dd日HH:mm"),
				DateUtil.formatTimeToDateString(1765873800, "HH:mm")), text(activity, R.id.history_homework_dateTv));
		assertEquals("星光艺术学校", text(activity, R.id.class_address));
		assertEquals("剩余8节", text(activity, R.id.history_homework_courseNumTv));
		assertEquals("左手按音要到位，第二段慢练十遍。", text(activity, R.id.history_homework_message));
		assertEquals("这周练得不错，节奏稳多了。", text(activity, R.id.teacher_backEt));
		assertEquals("孩子每天练习半小时。", text(activity, R.id.parent_back_contentET));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_back_linear2).getVisibility());
		// teacher grid: video, voice and the two pictures; own reply grid: video, voice, one picture
		assertEquals(4, ((AdapterView<?>) activity.findViewById(R.id.history_homework_grid)).getAdapter().getCount());
		assertEquals(3, ((AdapterView<?>) activity.findViewById(R.id.parent_back_picGV)).getAdapter().getCount());
	}

	@Test
	public void attendanceOnlyLessonShowsTheCover() throws Exception {
		HisNewWorkDatumActivity noHomework = open(WORK.replace("'homeworkId':501", "'homeworkId':0"), "kaoqin_OneToOne");
		assertEquals(View.VISIBLE, noHomework.findViewById(R.id.rl_cover).getVisibility());
		assertEquals("星光艺术学校", text(noHomework, R.id.titleText));
		assertEquals("陈老师", text(noHomework, R.id.history_homework_teaNameTv));

		final HisNewWorkDatumActivity attendance = open(WORK.replace("'homeworkId':501", "'homeworkId':502"), "kaoqin_OneToOne");
		TestServer.waitFor(() -> attendance.findViewById(R.id.rl_cover).getVisibility() == View.VISIBLE);
	}

	@Test
	public void errorReplyShowsItsCode() throws Exception {
		open(WORK.replace("child-0001", "child-0002"), "His_OneToOne");
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取点评内容失败，错误码(3)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teacherVideoVoiceAndPhotosOpen() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		tapItem(activity, R.id.history_homework_grid, 0);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayTeacherRecordActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("tea-501-video.mp4", video.getStringExtra("recordPath"));

		String voice = (String) field(activity, "voURL");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = tapItem(activity, R.id.history_homework_grid, 1);
		MediaPlayer player = (MediaPlayer) field(activity, "mPlayer");
		assertTrue(player.isPlaying());
		assertEquals("正在播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.history_homework_grid);
		grid.performItemClick(row, 1, 1);
		assertFalse(player.isPlaying());
		assertEquals("点击播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());

		tapItem(activity, R.id.history_homework_grid, 3);
		Intent photos = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getIntExtra("position", -1));
		assertTrue(photos.getStringArrayExtra("PhotoURLs")[1].endsWith("key=tea-501-2.png"));
		PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, photos).setup().get();
		assertEquals("2/2", pager.indexText.getText().toString());
	}

	@Test
	public void headerActionsOpenTheirScreens() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		activity.findViewById(R.id.titleImage).performClick();
		Intent message = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewTeacherMessageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(501, message.getIntExtra("homeworkId", 0));
		activity.findViewById(R.id.titleRightIv).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentTeacherAct.class.getName(), comment.getComponent().getClassName());
		assertTrue(comment.getSerializableExtra("course") instanceof CourseInfo);
		activity.findViewById(R.id.titleShareImage).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewHomeworkShareAct.class.getName(), share.getComponent().getClassName());
		assertEquals("sch-9001", share.getStringExtra("scheduleUuid"));
	}

	@Test
	public void backAsksBeforeLeavingAnUnsentReply() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.confirm_exit), shadowOf(ask).getMessage().toString());
		assertFalse(activity.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		HisNewWorkDatumActivity other = loaded();
		other.findViewById(R.id.backButton).performClick();
		assertTrue(other.isFinishing());
	}
}
