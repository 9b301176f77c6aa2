/*
 * Exercises the homework history screen, HisNewMuchWorkActivity, for one lesson under Robolectric
 * against a local AppServer with a fresh store per test. Before any screen opens, setUp writes the
 * parent uuid and a video length into the "userInfo" preferences. open builds the screen from the
 * WORK text parsed into a HomeworkInfo plus a work_ident, and loaded waits until the class
 * homework text is filled. sent presses a send button, confirms, waits for the screen to finish,
 * then opens a new one, so a stored reply can be read back from the server. Tests cover the class
 * and pupil tabs, media playback, header actions, pictures, voices and videos for both replies,
 * and failing replies; private fields are read through the HomeworkTestSupport helpers.
 */
package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norratec.gfparent.activity.HomeworkTestSupport.answer;
import static com.norratec.gfparent.activity.HomeworkTestSupport.backKeyAsksBeforeLeaving;
import static com.norratec.gfparent.activity.HomeworkTestSupport.click;
import static com.norratec.gfparent.activity.HomeworkTestSupport.confirm;
import static com.norratec.gfparent.activity.HomeworkTestSupport.count;
import static com.norratec.gfparent.activity.HomeworkTestSupport.field;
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
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.google.gson.JsonObject;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.YzConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HisNewMuchWorkActivityTest {
	/**
	 * Tests derive variants with String.replace, such as homeworkId 602 or 603, another child
	 * uuid, or a dropped courseName, so each replaced piece must appear here exactly as written.
	 * The two times are one hour apart: 1765960200 − 1765956600 = 3600 seconds.
	 */
	static final String WORK = "{'homeworkId':601,'scheduleId':9101,'scheduleUuid':'sch-9101','studentUuid':'child-0001',"
			+ "'studentName':'王小明','teacherName':'陈老师','courseName':'古筝集体课','orgid':'101','orgName':'星光艺术学校',"
			+ "'timeBegin':1765956600,'timeEnd':1765960200,'reviewId':3}";

	/**
	 * Started before and stopped after each test; field(server, "storeDir") is where uploaded
	 * files and videos are looked for.
	 */
	AppServer server;
	Context app;
	/** The last screen opened. */
	ActivityController<HisNewMuchWorkActivity> screen;

	@Before
	public void setUp() throws Exception {
		// TestServer.start sets the server address property, so it must run before any screen is
		// built.
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the values are in place before the first screen reads
		// them.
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
		// setup runs the activity through resume, and the controller is kept in screen so a test
		// can later pause and resume that same screen.
		screen = Robolectric.buildActivity(HisNewMuchWorkActivity.class, intent).setup();
		return screen.get();
	}

	HisNewMuchWorkActivity loaded() throws Exception {
		final HisNewMuchWorkActivity activity = open(WORK, "His_OneToMany");
		// A non-empty class homework message shows that the lesson reply has been handled.
		TestServer.waitFor(() -> text(activity, R.id.all_homework_message).length() > 0);
		return activity;
	}

	static float stars(HisNewMuchWorkActivity activity, int id) {
		// Ratings are floats, so the assertions compare them with a zero delta.
		return ((RatingBar) activity.findViewById(id)).getRating();
	}

	/** A small local picture, as the camera or the picker would leave it. */
	String picture(String name) throws Exception {
		File file = new File(app.getFilesDir(), name);
		// A few fixed bytes are enough for a non-empty local file; the same helper also makes the
		// video files for the gallery test.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
		}
		return file.getAbsolutePath();
	}

	/** Sends reply 1 or 2 (confirmed), waits for the success message, and opens the homework again. */
	HisNewMuchWorkActivity sent(final HisNewMuchWorkActivity activity, int sendId) throws Exception {
		// The send button first asks for confirmation, which confirm accepts.
		activity.findViewById(sendId).performClick();
		confirm();
		// A successful send finishes the screen, so finishing is the signal that the server
		// answered.
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.feedback_prompt1), ShadowToast.getTextOfLatestToast());
		// The screen's own sending dialog must be closed again after success.
		assertFalse(((ProgressDialog) field(activity, "dialog")).isShowing());
		// A new screen is returned because the old one is finishing; its data comes fresh from the
		// server.
		return loaded();
	}

	@Test
	public void showsTheClassTabThenTheStudentTab() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		assertEquals("陈老师", text(activity, R.id.history_homework_teaNameTv));
		assertEquals("王小明", text(activity, R.id.history_homework_stuNameTv));
		assertEquals("古筝集体课", text(activity, R.id.history_homework_courseNameTv));
		// The expected date is built with the same DateUtil call and format, so the check holds in
		// any time zone.
		assertEquals(activity.getString(R.string.kaoq_item_time, DateUtil.formatTimeToDateString(1765956600, "MM月dd日HH:mm"),
				DateUtil.formatTimeToDateString(1765960200, "HH:mm")), text(activity, R.id.history_homework_dateTv));
		assertEquals("星光艺术学校", text(activity, R.id.class_address));
		// class tab: the class homework with the class stars; video, voice and two pictures
		assertEquals(View.VISIBLE, activity.findViewById(R.id.allWork_content_LL).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.studentWork_content_LL).getVisibility());
		assertEquals("全班：本周练习《渔舟唱晚》第一段，每天二十分钟。", text(activity, R.id.all_homework_message));
		// Four rows on the class tab: video, voice and two pictures.
		assertEquals(4, count(activity, R.id.all_homework_grid));
		// The same rating bar shows 3 on the class tab and 5 once the pupil tab is chosen.
		assertEquals(3f, stars(activity, R.id.history_homework_ratingbar_4), 0f);
		assertEquals(View.GONE, activity.findViewById(R.id.titleImage).getVisibility());

		activity.findViewById(R.id.studentWork_LL).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.allWork_content_LL).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.studentWork_content_LL).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.titleImage).getVisibility());
		assertEquals(5f, stars(activity, R.id.history_homework_ratingbar_4), 0f);
		// Opaque ARGB color of the selected tab label.
		assertEquals(0xFFF9CB00, ((TextView) activity.findViewById(R.id.studentWork_Tv)).getCurrentTextColor());
		assertEquals("王小明：摇指更均匀了，注意手腕放松。", text(activity, R.id.history_homework_message));
		assertEquals(3, count(activity, R.id.history_homework_grid));
		assertEquals("复课时节奏稳多了，继续保持。", text(activity, R.id.teacher_backEt));
		assertEquals("收到，会督促孩子每天练习。", text(activity, R.id.parent_back_contentET));
		// Three rows in the parent reply grid: video, voice and one picture.
		assertEquals(3, count(activity, R.id.parent_back_picGV));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.teacher_backLL).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.parent_back_linear2).getVisibility());
		// the pupil part keeps its own attachment: no pictures and no video, unlike the class homework
		SubHomeworkInfo pupil = (SubHomeworkInfo) field(activity, "subHomeworkInfo");
		assertTrue(pupil.getAttachment().getPictures().isEmpty());
		assertTrue(pupil.getAttachment().getVideos().isEmpty());

		activity.findViewById(R.id.allWork_LL).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.allWork_content_LL).getVisibility());
		// Back on the class tab, another rating bar shows 4.
		assertEquals(4f, stars(activity, R.id.history_homework_ratingbar_1), 0f);
	}

	@Test
	public void aLessonWithoutACourseNameLoads() throws Exception {
		// Dropping the course name from the lesson must not stop loading, and the record selector
		// stays visible.
		final HisNewMuchWorkActivity activity = open(WORK.replace("'courseName':'古筝集体课',", ""), "His_OneToMany");
		TestServer.waitFor(() -> text(activity, R.id.all_homework_message).length() > 0);
		assertEquals(View.VISIBLE, ((View) field(activity, "record_select_relative")).getVisibility());
	}

	@Test
	public void attendanceOnlyLessonShowsTheCover() throws Exception {
		// With homeworkId 0 the cover shows right after open, with no wait for the server, and
		// sharing is hidden.
		HisNewMuchWorkActivity noHomework = open(WORK.replace("'homeworkId':601", "'homeworkId':0"), "kaoqin_OneToMany");
		assertEquals(View.VISIBLE, noHomework.findViewById(R.id.rl_cover).getVisibility());
		assertEquals("星光艺术学校", text(noHomework, R.id.titleText));
		assertEquals("陈老师", text(noHomework, R.id.history_homework_teaNameTv));
		assertEquals(View.GONE, noHomework.findViewById(R.id.titleShareImage).getVisibility());

		final HisNewMuchWorkActivity attendance = open(WORK.replace("'homeworkId':601", "'homeworkId':602"), "kaoqin_OneToMany");
		// With a real homework id in attendance mode, the cover shows only after the reply
		// arrives.
		TestServer.waitFor(() -> attendance.findViewById(R.id.rl_cover).getVisibility() == View.VISIBLE);
	}

	@Test
	public void errorReplyShowsItsCode() throws Exception {
		// The other child's lesson gets a failing reply whose code, 3, is appended to the message.
		open(WORK.replace("child-0001", "child-0002"), "His_OneToMany");
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取点评内容失败，错误码(3)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void classHomeworkVideoVoiceAndPhotos() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		tapItem(activity, R.id.all_homework_grid, 0);
		// The first class row is the video; its extra carries the bare file name, not a URL.
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayTeacherRecordActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("cls-601-video.mp4", video.getStringExtra("recordPath"));

		String voice = (String) field(activity, "allVoURL");
		// The class voice, unlike the video, is held as a full URL ending in its file name.
		assertTrue(voice.endsWith("/cls-601-voice.m4a"));
		// Robolectric's media player shadow needs a MediaInfo for each data source it plays: 3000
		// ms long, no preparation delay. The pupil voice is registered too because it is played
		// later in this test.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) field(activity, "voURL")), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = tapItem(activity, R.id.all_homework_grid, 1);
		MediaPlayer player = (MediaPlayer) field(activity, "mPlayer");
		// The first tap on the voice row starts playback and relabels the row.
		assertTrue(player.isPlaying());
		assertEquals("正在播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());
		((AdapterView<?>) activity.findViewById(R.id.all_homework_grid)).performItemClick(row, 1, 1);
		// A second tap on the same row stops it and restores the label.
		assertFalse(player.isPlaying());
		assertEquals("点击播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());
		// the class voice has its own flag: the pupil's comment voice still starts on the first tap
		tapItem(activity, R.id.all_homework_grid, 1);
		// The class player is captured before the pupil voice replaces it, so its final state can
		// be checked.
		MediaPlayer classVoice = (MediaPlayer) field(activity, "mPlayer");
		// Row 1 of the pupil grid is the pupil's comment voice, which starts on this first tap.
		tapItem(activity, R.id.history_homework_grid, 1);
		assertTrue(((MediaPlayer) field(activity, "mPlayer")).isPlaying());
		// the class voice it replaces is released, not left playing
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(classVoice).getState());

		// Row 3 is the second picture; the video and voice take rows 0 and 1, so row 3 maps to
		// pager position 1 of 2, described as "2/2".
		tapItem(activity, R.id.all_homework_grid, 3);
		Intent photos = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getIntExtra("position", -1));
		assertEquals(2, photos.getStringArrayExtra("PhotoURLs").length);
		assertTrue(photos.getStringArrayExtra("PhotoURLs")[1].endsWith("/cls-601-2.png"));
		assertEquals("2/2", photos.getStringArrayExtra("descs")[1]);
	}

	@Test
	public void teacherCommentsPlayAndShowPhotos() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.studentWork_LL).performClick();
		// On the pupil tab the teacher comment grid opens its own video, named for the pupil
		// homework.
		tapItem(activity, R.id.history_homework_grid, 0);
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayTeacherRecordActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("sub-611-video.mp4", video.getStringExtra("recordPath"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) field(activity, "voURL")), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = tapItem(activity, R.id.history_homework_grid, 1);
		assertTrue(((MediaPlayer) field(activity, "mPlayer")).isPlaying());
		assertEquals("正在播放录音", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());

		tapItem(activity, R.id.history_homework_grid, 2);
		Intent photos = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
		assertTrue(photos.getStringArrayExtra("PhotoURLs")[0].endsWith("/sub-611-1.png"));
		// Alongside the URLs, the pager gets the bare file names as photoToken.
		assertEquals("sub-611-1.png", photos.getStringArrayExtra("photoToken")[0]);
		// Opening the pictures writes select_pic_ident: 11 for this first comment grid, and 22 for
		// the second one below.
		assertEquals(11, activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("select_pic_ident", 0));

		// the second comment: no video, no voice (the row says so), one picture
		tapItem(activity, R.id.teacher_backGv, 0);
		// The second comment has no video, so tapping row 0 starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Row 2 is that comment's only picture.
		tapItem(activity, R.id.teacher_backGv, 2);
		Intent photos2 = shadowOf(activity).getNextStartedActivity();
		assertTrue(photos2.getStringArrayExtra("PhotoURLs")[0].endsWith("/sub-611-2.png"));
		assertEquals(22, activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("select_pic_ident", 0));
	}

	@Test
	public void headerActionsOpenTheirScreens() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_share_pro).getVisibility());
		activity.findViewById(R.id.iv_share_img).performClick();
		// Tapping the share picture hides the share prompt and stores the flag as true.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_share_pro).getVisibility());
		assertTrue(activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("p_isShowShareImg", false));

		activity.findViewById(R.id.titleImage).performClick();
		Intent message = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewTeacherMessageActivity.class.getName(), message.getComponent().getClassName());
		// The message screen gets the pupil homework id 611, not the class id 601.
		assertEquals(611, message.getIntExtra("homeworkId", 0));
		assertEquals("child-0001", message.getStringExtra("studentUUid"));
		activity.findViewById(R.id.titleRightIv).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentTeacherAct.class.getName(), comment.getComponent().getClassName());
		assertTrue(comment.getSerializableExtra("course") instanceof CourseInfo);
		activity.findViewById(R.id.titleShareImage).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewHomeworkShareAct.class.getName(), share.getComponent().getClassName());
		// Sharing uses the class homework id 601 with the ident "two".
		assertEquals(601, share.getIntExtra("homeworkId", 0));
		assertEquals("two", share.getStringExtra("ident"));
	}

	@Test
	public void backAsksBeforeLeavingAnUnsentReply() throws Exception {
		// The helper checks the back key on a screen that holds an unsent reply; a second, fresh
		// screen then leaves at once by the back button.
		backKeyAsksBeforeLeaving(loaded());
		HisNewMuchWorkActivity other = loaded();
		other.findViewById(R.id.backButton).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void picturesByCameraAndPickerDeleteAndSendReply1() throws Exception {
		// The camera permission is granted first, so the camera choice opens the camera screen
		// directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.studentWork_LL).performClick();
		String taken = picture("camera.png");
		activity.findViewById(R.id.parent_back_picIV).performClick();
		click(activity, "pic_camera_popup");
		// answer returns the started intent and feeds it the result carrying the picture path; the
		// grid grows from 3 to 4 rows.
		Intent camera = answer(activity, new Intent().putExtra("imagePath", taken));
		assertEquals(CameraPicture.class.getName(), camera.getComponent().getClassName());
		assertEquals(4, count(activity, R.id.parent_back_picGV));

		activity.findViewById(R.id.parent_back_picIV).performClick();
		click(activity, "pic_photo_popup");
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(HomeworkSelectPictureActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker receives the pictures already in the reply, the sent one and the camera one,
		// and the test returns them plus a new one.
		ArrayList<String> chosen = new ArrayList<String>((List<String>) pick.intent.getSerializableExtra("intent_last_selected_picture"));
		assertEquals(2, chosen.size());
		String picked = picture("picked.png");
		chosen.add(picked);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", chosen));
		// The picked result is applied on the main looper, so it is idled before counting: 2 media
		// rows + 3 pictures = 5.
		ShadowLooper.idleMainLooper();
		assertEquals(5, count(activity, R.id.parent_back_picGV));

		// long press the camera picture (row 3): asked, then removed
		longPress(activity, R.id.parent_back_picGV, 3);
		assertEquals(activity.getString(R.string.isDelete_photo), latestDialogMessage());
		confirm();
		assertEquals(4, count(activity, R.id.parent_back_picGV));

		((EditText) activity.findViewById(R.id.parent_back_contentET)).setText("已经按老师说的练了三遍。");
		HisNewMuchWorkActivity again = sent(activity, R.id.parent_back_sendIV);
		assertEquals("已经按老师说的练了三遍。", text(again, R.id.parent_back_contentET));
		// After sending, the reply holds the kept sent picture first and the uploaded picked one
		// second, whose file is now in the store.
		List<String> pictures = reply(again, "parentBack").getPictures();
		assertEquals(2, pictures.size());
		assertEquals("par-611-1.png", pictures.get(0));
		assertTrue(new File((File) field(server, "storeDir"), "files/" + pictures.get(1)).isFile());
		assertEquals(4, count(again, R.id.parent_back_picGV));

		// a sent picture removed from the reply is deleted from the store when the reply goes
		final File sentPicture = new File((File) field(server, "storeDir"), "files/par-611-1.png");
		// Row 2 is that sent picture, now the first picture row.
		longPress(again, R.id.parent_back_picGV, 2);
		confirm();
		assertEquals(3, count(again, R.id.parent_back_picGV));
		HisNewMuchWorkActivity last = sent(again, R.id.parent_back_sendIV);
		// The server deletes the file after the reply is handled, so its removal is awaited.
		TestServer.waitFor(() -> !sentPicture.exists());
		assertEquals(1, reply(last, "parentBack").getPictures().size());
	}

	@Test
	public void withoutAPupilPartAnAddedPictureIsNoVideo() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Homework 603 has no pupil part; a camera picture still lands after the media rows,
		// making 3 rows, and row 0 stays a "no video" row.
		final HisNewMuchWorkActivity activity = open(WORK.replace("'homeworkId':601", "'homeworkId':603"), "His_OneToMany");
		TestServer.waitFor(() -> text(activity, R.id.all_homework_message).length() > 0);
		activity.findViewById(R.id.parent_back_picIV).performClick();
		click(activity, "pic_camera_popup");
		answer(activity, new Intent().putExtra("imagePath", picture("camera.png")));
		assertEquals(3, count(activity, R.id.parent_back_picGV));
		assertEquals("没有录制视频", itemText(activity, R.id.parent_back_picGV, 0, R.id.homework_videoStateTv));
	}

	@Test
	public void sendErrors() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		// an empty reply 2 is refused
		activity.findViewById(R.id.parent_back_sendIV2).performClick();
		assertEquals("请编辑回复内容！", ShadowToast.getTextOfLatestToast());
		// The latest alert dialog is still the progress dialog, so no confirmation was asked for
		// the empty reply.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		// the picture store refuses the upload: the message, and the sending dialog closes
		final CountDownLatch seen = new CountDownLatch(1);
		server.route("/qiniu/upload", (request, exchange) -> {
			try {
				seen.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// The wait runs on a server thread; an interrupt is rethrown as an IOException.
				throw new java.io.IOException(e);
			}
			return new File("");
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity.findViewById(R.id.parent_back_picIV).performClick();
		click(activity, "pic_camera_popup");
		answer(activity, new Intent().putExtra("imagePath", picture("camera.png")));
		activity.findViewById(R.id.parent_back_sendIV).performClick();
		confirm();
		final ProgressDialog sending = (ProgressDialog) field(activity, "dialog");
		// The sending dialog is read from the screen's field while the upload is held back.
		assertTrue(sending.isShowing());
		seen.countDown(); // the store refuses only once the sending dialog has been seen up
		TestServer.waitFor(() -> !sending.isShowing());
		assertEquals(activity.getString(R.string.uploadPhoto_error), ShadowToast.getTextOfLatestToast());
		// A failed picture upload shows its message and keeps the screen open.
		assertFalse(activity.isFinishing());

		// the server refuses the feedback: its code is shown
		server.route("/AppSvr/FeedbackHomework", (request, exchange) -> {
			// A reply with only code 7 makes the feedback fail, and the code is shown in brackets
			// after feedback_prompt2.
			JsonObject reply = new JsonObject();
			reply.addProperty("code", 7);
			return reply;
		});
		// A fresh screen is used, and its text alone is the content of the reply.
		HisNewMuchWorkActivity other = loaded();
		((EditText) other.findViewById(R.id.parent_back_contentET)).setText("再发一次");
		other.findViewById(R.id.parent_back_sendIV).performClick();
		confirm();
		TestServer.waitFor(() -> !((ProgressDialog) field(other, "dialog")).isShowing());
		assertEquals(other.getString(R.string.feedback_prompt2) + "（7）", ShadowToast.getTextOfLatestToast());
		assertFalse(other.isFinishing());

		// a refused permission is told
		other.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
		// The result is delivered directly, with request code 2 and the camera denied, and the
		// screen reports the refusal.
		assertEquals(other.getString(R.string.permissions_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordCancelRerecordSendAndDeleteAVoice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		// The voice button opens the recording popup held in recordPop.
		assertTrue(((PopupWindow) field(activity, "recordPop")).isShowing());
		TextView timer = (TextView) field(activity, "record_text_popup");
		click(activity, "record_img_start");
		idle(2600);
		// The timer ticks at 0.5 s and then each second, so after 2.6 s the ticks at 0.5, 1.5 and
		// 2.5 s give "00:03".
		assertEquals("00:03", timer.getText().toString());
		// the timer ticks at 0.5 s, then every second; cancel stops the recorder and its timer, and forgets the recording
		click(activity, "record_cancel_popup");
		idle(3000);
		assertEquals("00:03", timer.getText().toString());
		// Cancelling clears the recording path to an empty string.
		assertEquals("", field(activity, "recordFilePath"));

		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		click(activity, "record_img_start");
		// After 1.6 s the ticks at 0.5 and 1.5 s give "00:02", as checked for the second take.
		idle(1600);
		String first = (String) field(activity, "recordFilePath");
		click(activity, "recording_re_linear");
		// Asking to record again needs a confirmation; after it the timer shows the start prompt.
		assertEquals(activity.getString(R.string.record_prompt2), latestDialogMessage());
		confirm();
		idle(3000);
		assertEquals(activity.getString(R.string.chick_startRecord), timer.getText().toString());
		click(activity, "record_img_start");
		idle(1600);
		assertEquals("00:02", timer.getText().toString());
		click(activity, "record_img_stop");
		String voice = (String) field(activity, "recordFilePath");
		// The second take gets a new path.
		assertFalse(voice.equals(first));
		// The local path is stored straight into the reply's voice URL.
		assertEquals(voice, reply(activity, "parentBack").getVoiceURL());
		// The file is written by hand so the path exists for playback and upload.
		new File(voice).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write(new byte[] {0, 0, 0, 20, 'f', 't', 'y', 'p'});
		}
		// listen to it before keeping it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(activity, "record_img_play");
		assertEquals("正在播放录音", timer.getText().toString());
		assertTrue(((MediaPlayer) field(activity, "mPlayer")).isPlaying());
		// The 1000 ms voice has finished after 1100 ms, and the popup says so.
		idle(1100);
		assertEquals("播放完成", timer.getText().toString());
		click(activity, "record_finish_popup");
		ShadowLooper.idleMainLooper();
		// Finishing closes the popup; row 1 of the reply grid now holds a playable voice.
		assertEquals("点击播放录音", itemText(activity, R.id.parent_back_picGV, 1, R.id.homework_voiceStateTv));

		HisNewMuchWorkActivity again = sent(activity, R.id.parent_back_sendIV);
		HomeworkTeaAttachment reply = reply(again, "parentBack");
		// Sending uploaded the voice into the store, and its URL ends in the stored name.
		assertTrue(new File((File) field(server, "storeDir"), "files/" + reply.getVoice()).isFile());
		assertTrue(reply.getVoiceURL().endsWith("/" + reply.getVoice()));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reply.getVoiceURL()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		View row = tapItem(again, R.id.parent_back_picGV, 1);
		assertTrue(((MediaPlayer) field(again, "mPlayer")).isPlaying());
		// A sent parent voice is labelled "正在播放" while playing, unlike the teacher voices.
		assertEquals("正在播放", ((TextView) row.findViewById(R.id.homework_voiceStateTv)).getText().toString());

		// delete it from the reply
		itemView(again, R.id.parent_back_picGV, 1).findViewById(R.id.delete_sound).performClick();
		// Deleting asks first; after confirming, the same attachment object read before shows an
		// empty URL, so reply returns the object the screen changes.
		assertEquals("确定要删除录音？", latestDialogMessage());
		confirm();
		assertEquals("", reply.getVoiceURL());
		assertEquals("没有录音", itemText(again, R.id.parent_back_picGV, 1, R.id.homework_voiceStateTv));
	}

	@Test
	@Config(shadows = HomeworkTestSupport.StopFails.class)
	public void aRecordingStoppedAtOnceReleasesTheRecorder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.parent_back_voiceIV).performClick();
		click(activity, "record_img_start");
		MediaRecorder recorder = (MediaRecorder) field(activity, "mRecorder");
		click(activity, "record_img_stop");
		// Stopping right after start still leaves the recorder released and the field cleared.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
		assertNull(field(activity, "mRecorder"));
	}

	@Test
	public void zitherVoiceForReply2() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.parent_back_recIv2).performClick();
		click(activity, "record_img_start_gzbj");
		// Without the guided recording app, a toast and a dialog offer to install it; confirming
		// opens a market view for its package.
		assertEquals(activity.getString(R.string.installation_prompt2), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.installation_prompt1), latestDialogMessage());
		confirm();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().endsWith("pkgname=com.zonyek.zither"));

		// After installZither, starting asks record_prompt1 before launching.
		installZither(activity);
		click(activity, "record_img_start_gzbj");
		assertEquals(activity.getString(R.string.record_prompt1), latestDialogMessage());
		confirm();
		String url = "http://zither.example/records/abc.m4a";
		// The guided app is started with the identity "gfparent" and a 32-character user id; its
		// result URL becomes the reply 2 voice.
		Intent guided = answer(activity, new Intent().setData(Uri.parse(url)));
		assertEquals("com.zonyek.zither.main.AcMain", guided.getComponent().getClassName());
		assertEquals("gfparent", guided.getStringExtra("identity"));
		assertEquals(32, guided.getStringExtra("userId").length());
		// Receiving the guided result closes the recording popup.
		assertFalse(((PopupWindow) field(activity, "recordPop")).isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity.findViewById(R.id.parent_back_picIV2).performClick();
		click(activity, "pic_camera_popup");
		answer(activity, new Intent().putExtra("imagePath", picture("camera2.png")));

		HisNewMuchWorkActivity again = sent(activity, R.id.parent_back_sendIV2);
		HomeworkTeaAttachment reply2 = reply(again, "parentBack2");
		// The guided voice URL is sent as it is, next to one uploaded picture, giving 3 rows in
		// the reply 2 grid.
		assertEquals(url, reply2.getVoiceURL());
		assertEquals(1, reply2.getPictures().size());
		assertEquals(3, count(again, R.id.parent_back_picGV2));
		assertEquals("点击播放录音", itemText(again, R.id.parent_back_picGV2, 1, R.id.homework_voiceStateTv));
	}

	@Test
	public void recordAVideoKeepItSendItAndDeleteIt() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.iv_record).performClick();
		// The first video choice starts the recording screen.
		click(activity, "video_popup1");
		Intent over = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), over.getComponent().getClassName());
		// That screen is run once with the same intent; pausing and resuming this screen then
		// makes it pick up the recording, whose path equals the video_uri extra.
		Robolectric.buildActivity(VideoPlayerActivity.class, over).setup();
		screen.pause().resume();
		String video = (String) field(activity, "mRecordPath");
		assertEquals(over.getStringExtra("video_uri"), video);
		assertEquals("点击观看视频", itemText(activity, R.id.parent_back_picGV, 0, R.id.homework_videoStateTv));
		tapItem(activity, R.id.parent_back_picGV, 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity1.class.getName(), play.getComponent().getClassName());
		assertEquals(video, play.getStringExtra("recordPath"));

		// the recording is kept for this lesson, and is sent with the reply to the video store
		HisNewMuchWorkActivity reopened = loaded();
		assertEquals(video, field(reopened, "mRecordPath"));
		// Bytes are written so that an actual file exists to upload.
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[] {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
		}
		HisNewMuchWorkActivity again = sent(reopened, R.id.parent_back_sendIV);
		String key = (String) field(again, "mNetRecordPath");
		// The stored video key contains the schedule id 9101 and ends in .mp4.
		assertTrue(key, key.startsWith("1-9101-") && key.endsWith(".mp4"));
		final File stored = new File((File) field(server, "storeDir"), "videos/" + key);
		// The upload to the video store finishes after the screen reopens, so the file is awaited.
		TestServer.waitFor(() -> stored.isFile());
		tapItem(again, R.id.parent_back_picGV, 0);
		Intent sentVideo = shadowOf(again).getNextStartedActivity();
		assertEquals(PlayTeacherRecordActivity.class.getName(), sentVideo.getComponent().getClassName());
		// Once sent, row 0 plays the parent's stored video.
		assertEquals("video_parent", sentVideo.getStringExtra("video_ident"));

		// recording anew deletes the sent video first
		again.findViewById(R.id.iv_record).performClick();
		click(again, "video_popup1");
		// Recording again asks video_prompt; confirming deletes the stored video and clears
		// mNetRecordPath before the recorder opens.
		assertEquals(again.getString(R.string.video_prompt), latestDialogMessage());
		confirm();
		TestServer.waitFor(() -> !stored.exists());
		assertEquals("", field(again, "mNetRecordPath"));
		Intent overAgain = shadowOf(again).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), overAgain.getComponent().getClassName());

		// a local recording is deleted from its row
		Robolectric.buildActivity(VideoPlayerActivity.class, overAgain).setup();
		screen.pause().resume();
		// Deleting a local recording from its row asks video_prompt3; it then clears the path and
		// the lesson's preference entry.
		itemView(again, R.id.parent_back_picGV, 0).findViewById(R.id.delete_video).performClick();
		assertEquals(again.getString(R.string.video_prompt3), latestDialogMessage());
		confirm();
		assertEquals("", field(again, "mRecordPath"));
		assertEquals("没有录制视频", itemText(again, R.id.parent_back_picGV, 0, R.id.homework_videoStateTv));
		assertEquals("", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("localRecordPath_Parent_much9101", null));
	}

	@Test
	public void pickAVideoForReply2SendItAndDeleteItWhenRecordingAnew() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The media provider answers "media" URIs from a static row list, which is cleared because
		// it outlives each test.
		Robolectric.setupContentProvider(HomeworkTestSupport.MediaProvider.class, "media");
		HomeworkTestSupport.MediaProvider.rows.clear();
		String longOne = picture("long.mp4");
		String shortOne = picture("short.mp4");
		HomeworkTestSupport.MediaProvider.rows.add(new String[] {longOne, "video/mp4", "0"});
		HomeworkTestSupport.MediaProvider.rows.add(new String[] {shortOne, "video/mp4", "1"});
		// 200000 ms is 200 s, over three minutes, so the first pick is refused; 60000 ms is one
		// minute and is taken.
		ShadowMediaMetadataRetriever.addMetadata(longOne, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
		ShadowMediaMetadataRetriever.addMetadata(shortOne, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
		final HisNewMuchWorkActivity activity = loaded();
		activity.findViewById(R.id.parent_back_videoIv2).performClick();
		click(activity, "video_popup2");
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(30, gallery.requestCode);
		assertEquals("video/*", gallery.intent.getType());
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/0")));
		assertEquals("选择的视频不能超过3分钟", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
		// Compression runs in the background; settle then lets its remaining posts run before the
		// fields are read.
		TestServer.waitFor(() -> "压缩视频完成！".equals(ShadowToast.getTextOfLatestToast()));
		TestServer.settle();
		String compressed = (String) field(activity, "mRecordPath2");
		assertTrue(compressed.startsWith(YzConstant.USER_SILICOMPRESSOR));
		// The compressed copy sits under USER_SILICOMPRESSOR and has the same length as the source
		// file.
		assertEquals(new File(shortOne).length(), new File(compressed).length());
		// The draft for reply 2 is saved under a key made with the schedule id 9101.
		assertEquals(compressed, app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("localRecordPath_Parent_much29101", ""));
		assertEquals("点击观看视频", itemText(activity, R.id.parent_back_picGV2, 0, R.id.homework_videoStateTv));
		// Another lesson, schedule 9103, starts with no reply 2 video.
		assertEquals("the draft stays with its lesson", "", field(open(WORK.replace("'homeworkId':601,'scheduleId':9101",
				"'homeworkId':603,'scheduleId':9103"), "His_OneToMany"), "mRecordPath2"));

		// sent with reply 2 to the video store, then deleted from it when recording anew
		HisNewMuchWorkActivity again = sent(activity, R.id.parent_back_sendIV2);
		// Sending reply 2 gives it a stored video key, and the stored file is awaited.
		String key = (String) field(again, "mNetRecordPath2");
		final File stored = new File((File) field(server, "storeDir"), "videos/" + key);
		TestServer.waitFor(() -> stored.isFile());
		again.findViewById(R.id.parent_back_videoIv2).performClick();
		// The recording choice on a sent video deletes the stored one after confirmation, then
		// opens the recorder.
		click(again, "video_popup1");
		confirm();
		TestServer.waitFor(() -> !stored.exists());
		assertEquals("", field(again, "mNetRecordPath2"));
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void annotatedTeacherPictureJoinsReply2AndOwnPicturesOpen() throws Exception {
		HisNewMuchWorkActivity activity = loaded();
		String drawn = picture("graffiti.png");
		// what the photo pager leaves after the parent drew on a teacher picture of the second comment
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("is_editPic", true)
				.putString("graffiti_picPath", drawn).putInt("select_pic_ident", 22).commit();
		// The pause and resume make the screen read the drawing left in the preferences.
		screen.pause().resume();
		ShadowLooper.idleMainLooper();
		// Three rows in reply 2: video, voice and the drawn picture.
		assertEquals(3, count(activity, R.id.parent_back_picGV2));
		assertTrue(reply(activity, "parentBack2").getPictureURLs().contains(drawn));
		// The default here is true, so reading false shows the flag was reset after use.
		assertFalse(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("is_editPic", true));

		// the parent's own sent picture opens in the pager; no sent video: row 0 opens nothing
		tapItem(activity, R.id.parent_back_picGV, 2);
		// The parent's sent picture alone makes a pager of one, described as "1/1".
		Intent photos = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
		assertTrue(photos.getStringArrayExtra("PhotoURLs")[0].endsWith("/par-611-1.png"));
		assertEquals("1/1", photos.getStringArrayExtra("descs")[0]);
		tapItem(activity, R.id.parent_back_picGV, 0);
		// With no sent video, row 0 starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// nine pictures at most
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The picture button of reply 2 opens the same picture chooser.
		activity.findViewById(R.id.parent_back_picIV2).performClick();
		click(activity, "pic_photo_popup");
		ArrayList<String> nine = new ArrayList<String>();
		for (int i = 0; i < 9; i++) {
			nine.add(drawn);
		}
		answer(activity, new Intent().putExtra("intent_selected_picture", nine));
		// Eleven rows after picking: the two media rows and nine pictures.
		assertEquals(11, count(activity, R.id.parent_back_picGV2));
		activity.findViewById(R.id.parent_back_picIV2).performClick();
		// At nine pictures, the button refuses with a toast.
		assertEquals("一次最多只能上传9张图片!长按图片删除后再添加", ShadowToast.getTextOfLatestToast());
	}
}
