/*
 * Robolectric tests for the homework detail screen, which loads a lesson's homework, the teacher's
 * feedback and the parent's replies from a local TestServer, and lets the parent build and send
 * reply 1 or reply 2 from text, pictures, voice and video. Each test opens the activity with a
 * homework built from the WORK JSON, often edited by string replacement. It waits until the server
 * data has arrived, then drives clicks, popups and dialogs through the HomeworkTestSupport
 * helpers. Preferences, granted permissions and the fake media provider are set in setUp, and each
 * test's server is stopped in tearDown.
 */
package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norratec.gfparent.activity.HomeworkTestSupport.answer;
import static com.norratec.gfparent.activity.HomeworkTestSupport.backKeyAsksBeforeLeaving;
import static com.norratec.gfparent.activity.HomeworkTestSupport.click;
import static com.norratec.gfparent.activity.HomeworkTestSupport.confirm;
import static com.norratec.gfparent.activity.HomeworkTestSupport.count;
import static com.norratec.gfparent.activity.HomeworkTestSupport.field;
import static com.norratec.gfparent.activity.HomeworkTestSupport.file;
import static com.norratec.gfparent.activity.HomeworkTestSupport.idle;
import static com.norratec.gfparent.activity.HomeworkTestSupport.installZither;
import static com.norratec.gfparent.activity.HomeworkTestSupport.itemText;
import static com.norratec.gfparent.activity.HomeworkTestSupport.itemView;
import static com.norratec.gfparent.activity.HomeworkTestSupport.latestDialogMessage;
import static com.norratec.gfparent.activity.HomeworkTestSupport.longPress;
import static com.norratec.gfparent.activity.HomeworkTestSupport.reply;
import static com.norratec.gfparent.activity.HomeworkTestSupport.tapItem;
import static com.norratec.gfparent.activity.HomeworkTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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
import com.norratec.gfparent.utils.YzConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.io.File;

import appserver.AppServer;

/**
 * Robolectric runs each test on the JVM with a fresh application. The main looper is driven by
 * hand through idle and ShadowLooper, and TestServer.waitFor polls for replies from background
 * work.
 */
@RunWith(RobolectricTestRunner.class)
public class HisNewWorkDatumActivityTest {
	/**
	 * Base homework for every test. Tests derive variants with String.replace, so substrings such
	 * as "'homeworkId':501,'scheduleId':9001", "'courseName':'古筝'," and "child-0001" must keep
	 * their exact spelling and order. timeBegin and timeEnd are epoch seconds, which is how
	 * showsTheHomeworkWithStarsLessonAndComments formats them.
	 */
	static final String WORK = "{'homeworkId':501,'scheduleId':9001,'scheduleUuid':'sch-9001','studentUuid':'child-0001',"
			+ "'studentName':'王小明','teacherName':'陈老师','courseName':'古筝','orgid':'101','orgName':'星光艺术学校',"
			+ "'timeBegin':1765870200,'timeEnd':1765873800,'reviewId':0}";

	/**
	 * Local server the activity talks to, started fresh for each test and stopped in tearDown.
	 */
	AppServer server;
	/**
	 * Application context, used to build intents and to read and write the "userInfo" preferences
	 * that the activity and the video screens share.
	 */
	Context app;
	/** The last screen opened. */
	ActivityController<HisNewWorkDatumActivity> screen;

	/**
	 * Runs before each test, so every screen starts logged in as the same parent, with camera and
	 * microphone allowed, storage mounted and an empty media gallery.
	 */
	@Before
	public void setUp() throws Exception {
		// The server must be up before any screen opens, because loaded() waits for data that only
		// arrives from it.
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// userUuid identifies the parent, and its MD5 later becomes the userId extra sent to the
		// external zither app. videoLength is stored as 180; pickedVideoIsCheckedAndCompressed
		// rejects a 200 s clip and accepts a 60 s one. commit() writes synchronously, so the
		// values are in place before the activity reads them.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userUuid", "parent-0001")
				.putInt("videoLength", 180).commit();
		// Granting both permissions up front keeps the photo, voice and video flows from stopping
		// at a permission request.
		shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// With storage reported as mounted, the activity's file paths for recordings and pictures
		// are usable.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// rows is static and so outlives a single test; clearing it keeps the pictures and videos
		// added by one test out of the next test's picker.
		HomeworkTestSupport.MediaProvider.rows.clear();
		Robolectric.setupContentProvider(HomeworkTestSupport.MediaProvider.class, "media");
	}

	@After
	public void tearDown() {
		// Stops the server after every test. uploadFailureAndServerErrorCloseTheSendingDialog has
		// already stopped it once by this point.
		server.stop();
	}

	/**
	 * Builds the launch intent. Gson reads the single-quoted JSON into a HomeworkInfo for the
	 * "workInfo" extra, and ident goes in "work_ident"; "His_OneToOne" and "kaoqin_OneToOne" are
	 * the two values these tests use.
	 */
	Intent intent(String work, String ident) {
		return new Intent(app, HisNewWorkDatumActivity.class)
				.putExtra("workInfo", new Gson().fromJson(work, HomeworkInfo.class)).putExtra("work_ident", ident);
	}

	/**
	 * Creates, starts and resumes the activity in one call. The controller is kept in screen so a
	 * test can later pause and resume that exact instance around another activity.
	 */
	HisNewWorkDatumActivity open(String work, String ident) {
		// setup() returns once the lifecycle reaches resumed. The server reply may still be
		// pending, which is why callers needing data go through loaded() or waitFor.
		screen = Robolectric.buildActivity(HisNewWorkDatumActivity.class, intent(work, ident)).setup();
		return screen.get();
	}

	/**
	 * Opens the base homework and blocks until the remaining-lessons label becomes visible, which
	 * the tests use as the sign that the server data has been applied. Calling it again opens a
	 * second, independent screen for the same lesson, which is how tests check what was saved or
	 * sent.
	 */
	HisNewWorkDatumActivity loaded() throws Exception {
		final HisNewWorkDatumActivity activity = open(WORK, "His_OneToOne");
		TestServer.waitFor(() -> activity.findViewById(R.id.history_homework_courseNumTv).getVisibility() == View.VISIBLE);
		return activity;
	}

	/**
	 * Checks every field shown after loading against the data the server returns for homework 501.
	 */
	@Test
	public void showsTheHomeworkWithStarsLessonAndComments() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_startContain).getVisibility());
		assertEquals(5f, ((RatingBar) activity.findViewById(R.id.history_homework_ratingbar_2)).getRating(), 0f);
		assertEquals("陈老师", text(activity, R.id.history_homework_teaNameTv));
		assertEquals("王小明", text(activity, R.id.history_homework_stuNameTv));
		assertEquals("古筝", text(activity, R.id.history_homework_courseNameTv));
		// The date line is built the same way the screen is expected to build it: the start time
		// with month, day and time, and the end time with hours and minutes only, joined by the
		// kaoq_item_time format.
		assertEquals(activity.getString(R.string.kaoq_item_time, DateUtil.formatTimeToDateString(1765870200, "MM月dd日HH:mm"),
				DateUtil.formatTimeToDateString(1765873800, "HH:mm")), text(activity, R.id.history_homework_dateTv));
		assertEquals("星光艺术学校", text(activity, R.id.class_address));
		assertEquals("剩余8节", text(activity, R.id.history_homework_courseNumTv));
		assertEquals("左手按音要到位，第二段慢练十遍。", text(activity, R.id.history_homework_message));
		assertEquals("这周练得不错，节奏稳多了。", text(activity, R.id.teacher_backEt));
		assertEquals("孩子每天练习半小时。", text(activity, R.id.parent_back_contentET));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_back_linear2).getVisibility());
		// teacher grid: video, voice and the two pictures; own reply grid: video, voice, one picture
		assertEquals(4, count(activity, R.id.history_homework_grid));
		// Reply grid counts follow the same rule: one slot for video, one for voice, then one per
		// picture, so 2 + 1 = 3 here.
		assertEquals(3, count(activity, R.id.parent_back_picGV));
	}

	@Test
	public void aLessonWithoutACourseNameLoads() throws Exception {
		final HisNewWorkDatumActivity activity = open(WORK.replace("'courseName':'古筝',", ""), "His_OneToOne");
		TestServer.waitFor(() -> activity.findViewById(R.id.history_homework_courseNumTv).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, ((View) field(activity, "record_text_popup")).getVisibility());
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

	/**
	 * Teacher media opens in order: grid item 0 plays the video in its own screen, item 1 toggles
	 * voice playback, and item 3 opens the picture pager.
	 */
	@Test
	public void teacherVideoVoiceAndPhotosOpen() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		tapItem(activity, R.id.history_homework_grid, 0);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayTeacherRecordActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("tea-501-video.mp4", video.getStringExtra("recordPath"));

		String voice = (String) field(activity, "voURL");
		// Registers a 3000 ms clip for the voice URL, so the shadow MediaPlayer can prepare it and
		// play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = tapItem(activity, R.id.history_homework_grid, 1);
		MediaPlayer player = (MediaPlayer) field(activity, "mPlayer");
		assertTrue(player.isPlaying());
		assertEquals("正在播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.history_homework_grid);
		// A second click on the playing voice row ends that player and resets the label. The third
		// click creates a new player, which is why mPlayer is read again afterwards.
		grid.performItemClick(row, 1, 1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals("点击播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());
		grid.performItemClick(row, 1, 1);
		MediaPlayer played = (MediaPlayer) field(activity, "mPlayer");
		// 3500 ms is longer than the 3000 ms clip, so playback completes and the player ends
		// without a further click.
		idle(3500); // played to the end
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());

		tapItem(activity, R.id.history_homework_grid, 3);
		Intent photos = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
		// Item 3 is the second teacher picture: 3 minus the video and voice slots gives position
		// 1, and the pager then shows "2/2".
		assertEquals(1, photos.getIntExtra("position", -1));
		assertTrue(photos.getStringArrayExtra("PhotoURLs")[1].endsWith("/files/tea-501-2.png"));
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
		// The helper checks that the back key asks for confirmation. A separate, untouched screen
		// is then used to show that its back button finishes immediately.
		backKeyAsksBeforeLeaving(loaded());
		HisNewWorkDatumActivity other = loaded();
		other.findViewById(R.id.backButton).performClick();
		assertTrue(other.isFinishing());
	}

	/**
	 * Covers the 9-picture limit. The reply starts with 2 pictures (the sent one plus the camera
	 * photo), so the picker takes 7 of the 8 gallery images and toasts on the 8th. The grid ends
	 * at 2 + 9 = 11 items.
	 */
	@Test
	public void picturesByCameraAndPickerUpToNineAndLongPressDelete() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		activity.findViewById(R.id.parent_back_picIV).performClick();
		click(activity, "pic_camera_popup");
		ShadowActivity.IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
		// 201 is the request code the camera path uses; the picker path below uses 101.
		assertEquals(201, toCamera.requestCode);
		CameraPicture camera = Robolectric.buildActivity(CameraPicture.class, toCamera.intent).setup().get();
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes the file that the capture intent would have produced at CameraPicture's
		// imagePath, before the capture result is delivered.
		file(camera.imagePath, 64);
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// CameraPicture's own result is passed back to the homework screen, and idling the looper
		// lets the grid update before it is counted.
		shadowOf(activity).receiveResult(toCamera.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(4, count(activity, R.id.parent_back_picGV)); // video, voice, the sent picture, the photo

		for (int i = 0; i < 8; i++) {
			// Each row holds a path, a MIME type and an id, matching the column order the fake
			// provider serves.
			HomeworkTestSupport.MediaProvider.rows.add(new String[] {file(app.getCacheDir() + "/dcim/p" + i + ".jpg", 32).getPath(), "image/jpeg", "" + i});
		}
		activity.findViewById(R.id.parent_back_picIV).performClick();
		click(activity, "pic_photo_popup");
		ShadowActivity.IntentForResult toPicker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(101, toPicker.requestCode);
		HomeworkSelectPictureActivity picker = Robolectric.buildActivity(HomeworkSelectPictureActivity.class, toPicker.intent).setup().get();
		for (int i = 0; i < 8; i++) {
			picker.grid.performItemClick(null, i, i);
		}
		assertEquals("一次最多只能上传9张图片", ShadowToast.getTextOfLatestToast());
		picker.doneButton.performClick();
		shadowOf(activity).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		// 11 is the video and voice slots plus the 9-picture maximum.
		assertEquals(11, count(activity, R.id.parent_back_picGV));
		activity.findViewById(R.id.parent_back_picIV).performClick();
		assertEquals("一次最多只能上传9张图片!长按图片删除后再添加", ShadowToast.getTextOfLatestToast());

		// Index 2 is the first picture, the one already sent. Deleting it records its key in
		// delKeys, so it can be removed from the store when the reply is sent.
		longPress(activity, R.id.parent_back_picGV, 2);
		assertEquals(activity.getString(R.string.isDelete_photo), latestDialogMessage());
		confirm();
		assertEquals(10, count(activity, R.id.parent_back_picGV));
		assertEquals("[par-501-1.png]", field(activity, "delKeys").toString());
	}

	@Test
	public void voiceRecordPlayRerecordCancelAndDelete() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		click(activity, "record_img_start");
		String path = (String) field(activity, "recordFilePath");
		assertTrue(path.startsWith(YzConstant.USER_SOUND_PATH));
		// After idling 1600 ms the popup timer is expected to read "00:02".
		idle(1600);
		assertEquals("00:02", ((TextView) field(activity, "record_text_popup")).getText().toString());
		click(activity, "record_img_stop");
		// The shadow recorder writes no file, so one is created at the recording path before
		// anything reads it.
		file(path, 256); // what the recorder wrote
		assertEquals(path, reply(activity, "parentBack").getVoiceURL());

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		click(activity, "record_img_play");
		assertTrue(((MediaPlayer) field(activity, "mPlayer")).isPlaying());
		click(activity, "record_img_play");
		assertEquals("已停止播放录音", ((TextView) field(activity, "record_text_popup")).getText().toString());

		click(activity, "recording_re_linear");
		// Confirming a new recording deletes the file recorded earlier and clears the reply's
		// voice URL.
		confirm();
		assertFalse(new File(path).exists());
		assertEquals("", reply(activity, "parentBack").getVoiceURL());

		click(activity, "record_img_start");
		click(activity, "record_cancel_popup");
		assertEquals("", field(activity, "recordFilePath"));
		assertFalse(((android.widget.PopupWindow) field(activity, "recordPop")).isShowing());

		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		click(activity, "record_img_start");
		String second = (String) field(activity, "recordFilePath");
		click(activity, "record_img_stop");
		file(second, 256);
		click(activity, "record_finish_popup");
		// Item 1 of the reply grid is the voice slot, and it shows its delete button once a
		// recording is attached.
		View voiceRow = itemView(activity, R.id.parent_back_picGV, 1);
		assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.delete_sound).getVisibility());
		voiceRow.findViewById(R.id.delete_sound).performClick();
		confirm();
		assertFalse(new File(second).exists());
		assertEquals("", reply(activity, "parentBack").getVoiceURL());
	}

	@Test
	@Config(shadows = HomeworkTestSupport.StopFails.class)
	public void voiceStoppedRightAfterStartReleasesTheRecorder() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		click(activity, "record_img_start");
		android.media.MediaRecorder recorder = (android.media.MediaRecorder) field(activity, "mRecorder");
		click(activity, "record_img_stop");
		assertNull(field(activity, "mRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
	}

	@Test
	public void recordedVideoComesBackStaysAsDraftAndIsDeleted() throws Exception {
		HisNewWorkDatumActivity activity = loaded();
		ActivityController<HisNewWorkDatumActivity> controller = screen;
		activity.findViewById(R.id.iv_record).performClick();
		click(activity, "video_popup1");
		Intent toPlayer = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
		controller.pause();
		Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
		String recorded = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("video_temp_parent", "");
		assertTrue(recorded.endsWith(".mp4"));
		controller.resume();
		assertEquals(recorded, field(activity, "mRecordPath"));
		// After resuming, the preference is emptied but not removed; reading it with a null
		// default returns "".
		assertEquals("", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("video_temp_parent", null));
		tapItem(activity, R.id.parent_back_picGV, 0);
		// Tapping the video slot of a local recording opens VideoPlayerActivity1 for playback.
		assertEquals(VideoPlayerActivity1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A fresh screen restores the unsent video path from the saved draft. Deleting it through
		// the video slot removes the local file and clears mRecordPath.
		HisNewWorkDatumActivity reopened = loaded(); // the unsent video is restored from its draft
		assertEquals(recorded, field(reopened, "mRecordPath"));
		File local = file(recorded, 700);
		itemView(reopened, R.id.parent_back_picGV, 0).findViewById(R.id.delete_video).performClick();
		confirm();
		assertFalse(local.exists());
		assertEquals("", field(reopened, "mRecordPath"));
	}

	@Test
	public void aNewLessonTakesAFirstReplyAndNoReply2DraftOfAnotherLesson() throws Exception {
		HisNewWorkDatumActivity lesson = loaded();
		ActivityController<HisNewWorkDatumActivity> controller = screen;
		lesson.findViewById(R.id.parent_back_videoIv2).performClick();
		click(lesson, "video_popup1");
		controller.pause();
		Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(lesson).getNextStartedActivity()).setup();
		controller.resume();
		String draft2 = (String) field(lesson, "mRecordPath2");
		assertTrue(draft2.endsWith(".mp4"));

		// The homework and schedule ids change together, so the server treats this as a different
		// lesson that has no replies yet.
		final String work = WORK.replace("'homeworkId':501,'scheduleId':9001", "'homeworkId':503,'scheduleId':9003");
		final HisNewWorkDatumActivity newLesson = open(work, "His_OneToOne");
		TestServer.waitFor(() -> newLesson.findViewById(R.id.history_homework_courseNumTv).getVisibility() == View.VISIBLE);
		assertEquals("", field(newLesson, "mRecordPath2"));
		assertFalse("no reply 2 before reply 1", newLesson.findViewById(R.id.parent_back_linear2).isShown());
		assertTrue(newLesson.findViewById(R.id.parent_back_contentET).isShown());
		assertTrue(newLesson.findViewById(R.id.parent_back_sendIV).isShown());
		((EditText) newLesson.findViewById(R.id.parent_back_contentET)).setText("第一次回复：已经练了三遍");
		newLesson.findViewById(R.id.parent_back_sendIV).performClick();
		confirm();
		TestServer.waitFor(() -> newLesson.getString(R.string.feedback_prompt1).equals(ShadowToast.getTextOfLatestToast()));
		final HisNewWorkDatumActivity held = open(work, "His_OneToOne");
		TestServer.waitFor(() -> "第一次回复：已经练了三遍".equals(text(held, R.id.parent_back_contentET)));
		assertEquals(draft2, field(loaded(), "mRecordPath2"));
	}

	@Test
	public void pickedVideoIsCheckedAndCompressed() throws Exception {
		final HisNewWorkDatumActivity activity = loaded();
		String longOne = file(app.getCacheDir() + "/dcim/long.mp4", 100).getPath();
		String shortOne = file(app.getCacheDir() + "/dcim/short.mp4", 100).getPath();
		HomeworkTestSupport.MediaProvider.rows.add(new String[] {longOne, "video/mp4", "1"});
		HomeworkTestSupport.MediaProvider.rows.add(new String[] {shortOne, "video/mp4", "2"});
		ShadowMediaMetadataRetriever.addMetadata(longOne, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
		ShadowMediaMetadataRetriever.addMetadata(shortOne, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
		activity.findViewById(R.id.iv_record).performClick();
		click(activity, "video_popup2");
		ShadowActivity.IntentForResult toGallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(30, toGallery.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());

		shadowOf(activity).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
		assertEquals("选择的视频不能超过3分钟", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/2")));
		TestServer.waitFor(() -> "压缩视频完成！".equals(ShadowToast.getTextOfLatestToast()));
		TestServer.settle();
		String compressed = (String) field(activity, "mRecordPath");
		assertTrue(compressed.startsWith(YzConstant.USER_SILICOMPRESSOR));
		assertEquals(100, new File(compressed).length());
	}

	/** Adds a photo to reply 1 or 2 as the camera screen returns it. */
	static String addPhoto(HisNewWorkDatumActivity activity, int addButton) throws Exception {
		activity.findViewById(addButton).performClick();
		click(activity, "pic_camera_popup");
		String photo = file(activity.getCacheDir() + "/photo" + System.nanoTime() + ".jpg", 300).getPath();
		answer(activity, new Intent().putExtra("imagePath", photo));
		return photo;
	}

	/**
	 * Fetches a URL through the app's own network helper. The tests take a null result to mean the
	 * object is not in the store.
	 */
	static String get(String url) throws Exception {
		return com.norratec.gfparent.utils.NetTool.send("GET", url, null, null);
	}

	@Test
	public void sendReply1UploadsEverythingThenRecordingAnewDeletesTheSentVideo() throws Exception {
		final HisNewWorkDatumActivity activity = loaded();
		ActivityController<HisNewWorkDatumActivity> controller = screen;
		String oldPicture = reply(activity, "parentBack").getPictureURLs().get(0);
		longPress(activity, R.id.parent_back_picGV, 2);
		confirm();
		addPhoto(activity, R.id.parent_back_picIV);
		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		click(activity, "record_img_start");
		file((String) field(activity, "recordFilePath"), 500);
		click(activity, "record_img_stop");
		click(activity, "record_finish_popup");
		activity.findViewById(R.id.iv_record).performClick();
		click(activity, "video_popup1");
		Intent toPlayer = shadowOf(activity).getNextStartedActivity();
		controller.pause();
		Robolectric.buildActivity(VideoPlayerActivity.class, toPlayer).setup();
		file(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("video_temp_parent", ""), 700);
		controller.resume();
		((EditText) activity.findViewById(R.id.parent_back_contentET)).setText("今天练了两遍");

		activity.findViewById(R.id.parent_back_sendIV).performClick();
		assertEquals(activity.getString(R.string.send_prompt1), latestDialogMessage());
		confirm();
		TestServer.waitFor(() -> activity.getString(R.string.feedback_prompt1).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		final String videoKey = reply(activity, "parentBack").getVideos().get(0);
		// The stored video key contains the scheduleId 9001 followed by a number.
		assertTrue(videoKey.matches("1-9001-\\d+\\.mp4"));
		TestServer.waitFor(() -> get(com.norratec.gfparent.utils.Utils.getBaiduVideoUrl(videoKey)) != null);
		assertNull(get(oldPicture)); // the removed picture was deleted from the store

		HisNewWorkDatumActivity reopened = loaded();
		assertEquals("今天练了两遍", text(reopened, R.id.parent_back_contentET));
		com.norratec.gfparent.entity.HomeworkTeaAttachment sent = reply(reopened, "parentBack");
		assertEquals(1, sent.getPictures().size());
		assertEquals(300, get(sent.getPictureURLs().get(0)).length());
		assertEquals(500, get(sent.getVoiceURL()).length());
		// Once sent, the video lives in mNetRecordPath as the key on the server, not as a local
		// path.
		assertEquals(videoKey, field(reopened, "mNetRecordPath"));

		// Recording a new video over a sent one first asks for confirmation. After confirming, the
		// key is cleared, the remote video is deleted and the recorder screen opens.
		reopened.findViewById(R.id.iv_record).performClick();
		click(reopened, "video_popup1");
		assertEquals(reopened.getString(R.string.video_prompt), latestDialogMessage());
		confirm();
		assertEquals("", field(reopened, "mNetRecordPath"));
		TestServer.waitFor(() -> get(com.norratec.gfparent.utils.Utils.getBaiduVideoUrl(videoKey)) == null);
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void zitherVoiceForReply2IsOfferedThenSentAndAnEmptyReply2Refused() throws Exception {
		final HisNewWorkDatumActivity activity = loaded();
		activity.findViewById(R.id.parent_back_sendIV2).performClick();
		assertEquals("请编辑回复内容！", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.parent_back_recIv2).performClick();
		click(activity, "record_img_start_gzbj");
		assertEquals(activity.getString(R.string.installation_prompt2), ShadowToast.getTextOfLatestToast());
		confirm();
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.zonyek.zither",
				shadowOf(activity).getNextStartedActivity().getDataString());

		installZither(activity);
		click(activity, "record_img_start_gzbj");
		confirm();
		ShadowActivity.IntentForResult toZither = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1122, toZither.requestCode);
		assertEquals("com.zonyek.zither.main.AcMain", toZither.intent.getComponent().getClassName());
		assertEquals(com.norratec.gfparent.utils.StringUtils.getMD5("parent-0001"), toZither.intent.getStringExtra("userId"));
		// The app returns its recording as a URL in the result data, which the screen stores as
		// reply 2's voice URL and marks with voiceState2 1.
		shadowOf(activity).receiveResult(toZither.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://zither.example/v/2.m4a")));
		ShadowLooper.idleMainLooper();
		assertEquals("http://zither.example/v/2.m4a", reply(activity, "parentBack2").getVoiceURL());
		assertEquals(1, field(activity, "voiceState2"));
		activity.findViewById(R.id.parent_back_sendIV2).performClick();
		confirm();
		TestServer.waitFor(() -> activity.getString(R.string.feedback_prompt1).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());

		HisNewWorkDatumActivity reopened = loaded();
		assertEquals("http://zither.example/v/2.m4a", field(reopened, "recordFilePath2"));
		assertEquals("孩子每天练习半小时。", text(reopened, R.id.parent_back_contentET)); // reply 1 untouched
	}

	@Test
	public void uploadFailureAndServerErrorCloseTheSendingDialog() throws Exception {
		final HisNewWorkDatumActivity activity = loaded();
		File files = new File((File) field(server, "storeDir"), "files");
		for (File f : files.listFiles()) {
			f.delete();
		}
		files.delete();
		// A 1-byte file is put where the files directory was, so the server cannot write uploads
		// there.
		file(files.getPath(), 1); // the store can no longer take files
		addPhoto(activity, R.id.parent_back_picIV);
		activity.findViewById(R.id.parent_back_sendIV).performClick();
		confirm();
		final android.app.ProgressDialog sending = (android.app.ProgressDialog) field(activity, "dialog");
		TestServer.waitFor(() -> activity.getString(R.string.uploadPhoto_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sending.isShowing());
		assertFalse(activity.isFinishing());

		// Both screens must be loaded before the server stops, because loading itself needs the
		// server.
		final HisNewWorkDatumActivity other = loaded();
		final HisNewWorkDatumActivity withPhoto = loaded();
		addPhoto(withPhoto, R.id.parent_back_picIV);
		server.stop();
		// The screen with no new pictures fails at the send request itself and shows
		// server_error1, while the screen with a photo fails at the upload step.
		other.findViewById(R.id.parent_back_sendIV).performClick();
		confirm();
		TestServer.waitFor(() -> other.getString(R.string.server_error1).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((android.app.ProgressDialog) field(other, "dialog")).isShowing());
		assertFalse(other.isFinishing());

		withPhoto.findViewById(R.id.parent_back_sendIV).performClick(); // the upload token's reply is blank
		confirm();
		TestServer.waitFor(() -> withPhoto.getString(R.string.uploadPhoto_serverError).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((android.app.ProgressDialog) field(withPhoto, "dialog")).isShowing());
	}
}
