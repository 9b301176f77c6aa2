/*
 * Drives the live-lesson screen through the IM client's observers, AVChatManager and RTSManager2,
 * together with a local AppServer. It checks how the screen reacts to the teacher: which video
 * goes in the large and small slots, audio muting, the whiteboard session and its drawing
 * messages, page pictures downloaded from the server, a periodic lesson-validity check, and kicks
 * or lost connections. start() builds the screen for a course in chat room 9001, which setUp
 * opens, and the screen joins AV room ROOM. The teacher then acts through AV.notifyUserJoined,
 * notification messages built by teacherSends, and RTS calls. AV and RTS are singletons shared by
 * all tests.
 */
package com.norratec.gfparent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norratec.gfparent.doodle.WhiteboardRoundTripTest.drawn;
import static com.norratec.gfparent.doodle.WhiteboardRoundTripTest.layout;
import static com.norratec.gfparent.doodle.WhiteboardRoundTripTest.stroke;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.norratec.gfparent.doodle.DoodleView;
import com.norratec.gfparent.utils.YzConstant;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.norratec.gfparent.R;
import com.norratec.gfparent.TestServer;
import com.norratec.gfparent.chatCache.ChatRoomMemberCache;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.utils.AuthPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveActTest {
	/**
	 * Commands naming SELF count as addressed to this pupil, so SELF matches the chat_Id and
	 * account that setUp stores.
	 */
	static final String TEACHER = "im_teacher0001";
	static final String SELF = "im_parent0001";
	static final String ROOM = "room-live-0001";
	/**
	 * Being singletons, their state, including the list of sent packets, lasts across tests. Tests
	 * therefore take the size of the sent list just before an action and look only at the packets
	 * after it.
	 */
	static final AVChatManager AV = AVChatManager.getInstance();
	static final RTSManager2 RTS = RTSManager2.getInstance();

	private AppServer server;
	private ActivityController<VideoLiveAct> controller;
	private VideoLiveAct act;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		Context ctx = RuntimeEnvironment.getApplication();
		AuthPreferences.saveUserAccount(SELF);
		ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userUuid", "parent-0001")
				.putString("chatToken", "imtoken-0001").putString("chat_Id", SELF).commit();
		// The room is opened with TEACHER before any screen is built, and its id matches the
		// chatRoomId that start() puts in the course.
		NIMClient.getService(ChatRoomService.class).openRoom("9001", TEACHER);
		// The member cache is a singleton, so it is cleared to keep one test's members out of the
		// next.
		ChatRoomMemberCache.getInstance().clear();
	}

	@After
	public void tearDown() {
		// Tests that leave the screen have already destroyed it, so the lifecycle is only run when
		// it is still alive. act is set together with controller.
		if (controller != null && !act.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Runs work posted during teardown before the server goes away.
		ShadowLooper.idleMainLooper();
		server.stop();
	}

	private VideoLiveAct start(String scheduleUuid) {
		// Only scheduleUuid, the teacher's chat id and the room id are set. Different scheduleUuid
		// values get different answers from the test server, as the validity and picture tests
		// rely on.
		CourseInfo course = new Gson().fromJson("{\"scheduleUuid\":\"" + scheduleUuid + "\",\"teacherChatId\":\"" + TEACHER
				+ "\",\"chatRoomId\":9001}", CourseInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveAct.class).putExtra("course", course)
				.putExtra("item_chatroom", ROOM);
		controller = Robolectric.buildActivity(VideoLiveAct.class, intent).setup();
		act = controller.get();
		// setup() has already resumed the screen, and idling runs whatever it posted during
		// start-up.
		ShadowLooper.idleMainLooper();
		return act;
	}

	/**
	 * Asserts that the slot holds exactly one child and returns that child's tag, which is either
	 * an account id or AVChatManager.LOCAL.
	 */
	private Object shown(int slot) {
		ViewGroup layout = act.findViewById(slot);
		assertEquals(1, layout.getChildCount());
		return layout.getChildAt(0).getTag();
	}

	/**
	 * Arguments alternate key and value, so an odd count throws on keyValues[i + 1]. All pairs go
	 * into the extension of a single notification message, and the looper is idled so the screen's
	 * reaction can be checked.
	 */
	private static void teacherSends(Object... keyValues) {
		Map<String, Object> ext = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			ext.put((String) keyValues[i], keyValues[i + 1]);
		}
		NIMClient.getService(ChatRoomServiceObserver.class).notifyMessages(Collections.singletonList(
				new ChatRoomMessage(MsgTypeEnum.notification, new ChatRoomNotificationAttachment(ext))));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void joinsTheRoomAndShowsTeacherLargeAndSelfSmall() {
		start("sch-live-0001");
		assertEquals(ROOM, AV.getRoom());
		// The microphone starts muted. The small slot shows the local camera, and the large slot
		// stays empty until the teacher joins.
		assertTrue(AV.isLocalAudioMuted());
		assertEquals(AVChatManager.LOCAL, shown(R.id.first_video_layout));
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.master_video_layout)).getChildCount());

		AV.notifyUserJoined(TEACHER);
		// Another pupil joining is muted for this client, while the teacher is audible and takes
		// the large slot.
		AV.notifyUserJoined("im_parent0002");
		assertEquals(TEACHER, shown(R.id.master_video_layout));
		assertEquals(AVChatManager.LOCAL, shown(R.id.first_video_layout));
		assertEquals(View.VISIBLE, act.findViewById(R.id.chat_soundIv).getVisibility());
		assertTrue(AV.isRemoteAudioMuted("im_parent0002"));
		assertFalse(AV.isRemoteAudioMuted(TEACHER));
	}

	@Test
	public void tapOnTheSmallVideoSwapsTheTwo() {
		start("sch-live-0001");
		AV.notifyUserJoined(TEACHER);
		// Both taps are on the small slot: the first swaps the two videos and the second swaps
		// them back.
		act.findViewById(R.id.first_video_layout).performClick();
		assertEquals(AVChatManager.LOCAL, shown(R.id.master_video_layout));
		assertEquals(TEACHER, shown(R.id.first_video_layout));
		act.findViewById(R.id.first_video_layout).performClick();
		assertEquals(TEACHER, shown(R.id.master_video_layout));
		assertEquals(AVChatManager.LOCAL, shown(R.id.first_video_layout));
	}

	@Test
	public void teacherTurnsHisAudioOnAndOffForThisPupil() {
		start("sch-live-0001");
		AV.notifyUserJoined(TEACHER);
		// A command naming another pupil mutes the teacher for this one. The same extension sent
		// below on a text message changes nothing.
		teacherSends("student_chatId", "im_parent0002");
		assertTrue(AV.isRemoteAudioMuted(TEACHER));
		assertEquals(R.drawable.chat_audio_off, icon(R.id.chat_soundIv));
		Map<String, Object> ext = new HashMap<>();
		ext.put("student_chatId", SELF);
		NIMClient.getService(ChatRoomServiceObserver.class).notifyMessages(Collections.singletonList(
				new ChatRoomMessage(MsgTypeEnum.text, new ChatRoomNotificationAttachment(ext))));
		assertTrue("only notifications are commands", AV.isRemoteAudioMuted(TEACHER));
		// A command naming SELF makes the teacher audible again.
		teacherSends("student_chatId", SELF);
		assertFalse(AV.isRemoteAudioMuted(TEACHER));
		assertEquals(R.drawable.chat_audio_on, icon(R.id.chat_soundIv));
		// After these two commands, ending with an empty student_chatId, the teacher is still
		// audible.
		teacherSends("student_chatId", "im_parent0002");
		teacherSends("student_chatId", "");
		assertFalse(AV.isRemoteAudioMuted(TEACHER));
	}

	@Test
	public void teacherOpensAndClosesTheWhiteboard() {
		start("sch-live-0001");
		AV.notifyUserJoined(TEACHER);
		int first = RTS.getSent().size();
		// An invitation for another pupil leaves this client outside the channel and the board
		// hidden. Only the value "empty" below makes it join.
		teacherSends("is_enter_whiteboard", "true", "toChatId", "im_parent0002");
		assertFalse(RTS.isJoined(ROOM));
		assertEquals(View.GONE, act.findViewById(R.id.chat_whiteboardRl).getVisibility());

		teacherSends("is_enter_whiteboard", "true", "toChatId", "empty");
		assertTrue(RTS.isJoined(ROOM));
		assertEquals(View.VISIBLE, act.findViewById(R.id.chat_whiteboardRl).getVisibility());
		// While the board is open the large slot is emptied and the teacher moves to the small
		// slot.
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.master_video_layout)).getChildCount());
		assertEquals(TEACHER, shown(R.id.first_video_layout));
		// Joining sends exactly this one packet on the channel.
		assertEquals("5,0,0.0,0.0,0,0", sentSince(first));

		teacherSends("is_enter_whiteboard", "false");
		assertEquals(View.GONE, act.findViewById(R.id.chat_whiteboardRl).getVisibility());
		assertEquals(TEACHER, shown(R.id.master_video_layout));
		assertEquals(AVChatManager.LOCAL, shown(R.id.first_video_layout));
		// Leaving the channel is a separate event from the close command above, and after it this
		// client is no longer joined.
		RTS.notifyUserLeave(ROOM, TEACHER);
		ShadowLooper.idleMainLooper();
		assertFalse("the teacher leaving the board ends the session", RTS.isJoined(ROOM));
	}

	@Test
	public void drawsSendsReceivesUndoesAndPicksEachColour() {
		start("sch-live-0001");
		AV.notifyUserJoined(TEACHER);
		teacherSends("is_enter_whiteboard", "true", "toChatId", "empty");
		DoodleView board = act.findViewById(R.id.doodle_view);
		// layout() gives the board a size before any stroke is drawn on it.
		layout(board);

		int first = RTS.getSent().size();
		// One stroke from (100,100) to (200,200) yields three packets in the default pen colour,
		// which equals the blue entry in the colour table below.
		stroke(board, 100, 100, 200, 200);
		assertEquals("1,1,0.25,0.25," + 0xFF228BF7 + ",5;2,1,0.5,0.5," + 0xFF228BF7 + ",5;3,1,0.5,0.5," + 0xFF228BF7 + ",5",
				sentSince(first));

		// the teacher's stroke, drawn on the teacher's own board, comes in on the channel
		DoodleView teacherBoard = new DoodleView(act);
		// A second board with a black pen plays the teacher's board. Its packets are taken from
		// the sent list and fed back as received from TEACHER in ROOM, so the pupil's board draws
		// them.
		teacherBoard.init("teacher-board", null, DoodleView.Mode.BOTH, -1, 0xFF000000, act, null);
		layout(teacherBoard);
		teacherBoard.setEnableView(true);
		RTS.joinSession("teacher-board", false, null);
		ShadowLooper.idleMainLooper();
		first = RTS.getSent().size();
		stroke(teacherBoard, 40, 40, 360, 360);
		for (RTSTunData d : RTS.getSent().subList(first, RTS.getSent().size())) {
			RTS.notifyReceive(ROOM, new RTSTunData(ROOM, TEACHER, d.getData(), d.getLength()));
		}
		Canvas canvas = drawn(board);
		// Two paths are drawn: this client's stroke and the teacher's, the second one black.
		assertEquals(2, Shadows.shadowOf(canvas).getPathPaintHistoryCount());
		assertEquals(0xFF000000, Shadows.shadowOf(canvas).getDrawnPathPaint(1).getColor());

		first = RTS.getSent().size();
		// Undo sends its own packet and removes this client's stroke, leaving only the teacher's
		// black path.
		act.findViewById(R.id.play_back_btn).performClick();
		assertEquals("4,0,0.0,0.0,0,0", sentSince(first));
		canvas = drawn(board);
		assertEquals(1, Shadows.shadowOf(canvas).getPathPaintHistoryCount());
		assertEquals(0xFF000000, Shadows.shadowOf(canvas).getDrawnPathPaint(0).getColor());

		// Each row holds a palette button, the drawable the colour button should show after that
		// pick, and the colour expected in the next stroke's first packet.
		int[][] colours = {{R.id.black_color_image, R.drawable.choose_black_circle_shape, 0xFF000000},
				{R.id.red_color_image, R.drawable.choose_red_circle_shape, 0xFFD1021C},
				{R.id.yellow_color_image, R.drawable.choose_yellow_circle_shape, 0xFFFDDC01},
				{R.id.green_color_image, R.drawable.choose_green_circle_shape, 0xFF7DD21F},
				{R.id.blue_color_image, R.drawable.choose_blue_circle_shape, 0xFF228BF7},
				{R.id.purple_color_image, R.drawable.choose_purple_circle_shape, 0xFF9B0DF5}};
		View palette = act.findViewById(R.id.palette_layout);
		for (int[] c : colours) {
			// Each pass opens the palette with the colour button, picks a colour, and checks that
			// the palette closed. Only the first packet of the following stroke is compared.
			act.findViewById(R.id.choose_color_btn).performClick();
			assertEquals(View.VISIBLE, palette.getVisibility());
			act.findViewById(c[0]).performClick();
			assertEquals(View.GONE, palette.getVisibility());
			assertEquals(c[1], Shadows.shadowOf(act.findViewById(R.id.choose_color_btn).getBackground()).getCreatedFromResId());
			first = RTS.getSent().size();
			stroke(board, 100, 100, 200, 200);
			assertTrue(sentSince(first).startsWith("1,1,0.25,0.25," + c[2] + ",5;"));
		}
	}

	@Test
	public void pagePicturesComeFromTheServerAndTheTeacherPicksAndClearsThem() throws Exception {
		start("sch-live-0001");
		AV.notifyUserJoined(TEACHER);
		final DoodleView board = act.findViewById(R.id.doodle_view);
		// This command makes the screen download the page pictures from the test server into
		// pic_N.jpg files under CAMERA_PHOTO_PATH. The wait ends once the board shows a page.
		teacherSends("isSelectPic", "true");
		TestServer.waitFor(() -> board.getImage() != null);
		assertTrue(new File(YzConstant.CAMERA_PHOTO_PATH + "pic_0.jpg").length() > 0);
		assertTrue(new File(YzConstant.CAMERA_PHOTO_PATH + "pic_1.jpg").length() > 0);
		Bitmap page1 = board.getImage();

		// Turning to index 2 replaces the board's bitmap with a different one.
		teacherSends("isSelectPic", "false", "index", 2);
		assertNotSame(page1, board.getImage());
		assertNotNull(board.getImage());
		// isDelPhoto clears the board's picture.
		teacherSends("isDelPhoto", "true");
		assertNull(board.getImage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBrokenOrMissingPageIsSkippedAndATurnPastTheSavedPagesChangesNothing() throws Exception {
		start("sch-live-0004");
		AV.notifyUserJoined(TEACHER);
		final DoodleView board = act.findViewById(R.id.doodle_view);
		// The file is deleted first so the length check below can only see a file written during
		// this run.
		new File(YzConstant.CAMERA_PHOTO_PATH + "pic_2.jpg").delete();
		teacherSends("isSelectPic", "true");
		// Waits both for a page to be shown and for the error toast about the page that could not
		// be used.
		TestServer.waitFor(() -> board.getImage() != null && "图片错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("the page after the broken one is saved", new File(YzConstant.CAMERA_PHOTO_PATH + "pic_2.jpg").length() > 0);
		Bitmap page1 = board.getImage();

		// Index 3 is past the saved pages, so the board keeps the very same bitmap object, and it
		// still does after the screen is restarted.
		teacherSends("isSelectPic", "false", "index", 3);
		assertSame(page1, board.getImage());
		controller.pause().stop().restart().resume();
		assertSame("returning to page 3 changes nothing", page1, board.getImage());
		teacherSends("isSelectPic", "false", "index", 2);
		assertNotSame(page1, board.getImage());
		assertNotNull(board.getImage());

		// the server answers the middle page with 404
		server.route("/AppSvr/IMGetRoomData", (request, exchange) -> {
			// The URLs are built from the request's Host header so they point back at this server
			// whatever port it listens on.
			String base = "\"http://" + exchange.getRequestHeaders().getFirst("Host")
					+ "/AppSvr/RoomPicture?scheduleUuid=sch-live-0004&page=";
			return "{\"code\":1,\"valid\":true,\"teacherId\":\"" + TEACHER + "\",\"photos\":{\"pictureURLs\":[" + base + "0\"," + base
					+ "9\"," + base + "2\"]}}";
		});
		new File(YzConstant.CAMERA_PHOTO_PATH + "pic_2.jpg").delete();
		teacherSends("isSelectPic", "true");
		// The third page is still saved after the failed middle one.
		TestServer.waitFor(() -> new File(YzConstant.CAMERA_PHOTO_PATH + "pic_2.jpg").length() > 0 && board.getImage() != null);
	}

	@Test
	public void switchingCameraWithOneCameraSaysItFailed() {
		start("sch-live-0001");
		act.findViewById(R.id.switch_cameraIv).performClick();
		assertEquals("切换摄像头失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mutesSelfAndTeacherAndKeepsTheChoiceAfterReturning() {
		start("sch-live-0001");
		AV.notifyUserJoined(TEACHER);
		// Each microphone tap flips the mute state and the icon.
		act.findViewById(R.id.first_audioIv).performClick();
		assertFalse(AV.isLocalAudioMuted());
		assertEquals(R.drawable.chat_sound_on, icon(R.id.first_audioIv));
		act.findViewById(R.id.first_audioIv).performClick();
		assertTrue(AV.isLocalAudioMuted());
		assertEquals(R.drawable.chat_sound_off, icon(R.id.first_audioIv));

		// The teacher's audio can be switched from either chat_soundIv or chat_soundIv1, and each
		// button shows the new state in its own icon.
		act.findViewById(R.id.chat_soundIv).performClick();
		assertTrue(AV.isRemoteAudioMuted(TEACHER));
		assertEquals(R.drawable.chat_audio_off, icon(R.id.chat_soundIv));
		act.findViewById(R.id.chat_soundIv1).performClick();
		assertFalse(AV.isRemoteAudioMuted(TEACHER));
		assertEquals(R.drawable.chat_audio_on, icon(R.id.chat_soundIv1));

		// After pause, stop, restart and resume, both choices must be as the user left them and
		// not reset to defaults.
		controller.pause().stop().restart().resume();
		assertTrue("the microphone stays off as it was", AV.isLocalAudioMuted());
		assertFalse(AV.isRemoteAudioMuted(TEACHER));
	}

	@Test
	public void helpOverlayShowsTwoPagesThenCloses() {
		start("sch-live-0001");
		View help = act.findViewById(R.id.chat_helpIv);
		// Help opens on the second picture. The first tap shows the next picture and the second
		// tap hides the overlay.
		act.findViewById(R.id.chat_helpBt).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		assertEquals(R.drawable.video_pro2, icon(R.id.chat_helpIv));
		help.performClick();
		assertEquals(R.drawable.video_pro3, icon(R.id.chat_helpIv));
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());
	}

	@Test
	public void validityPollEndsTheCallAndTellsThePupilWhenTheRoomIsNoLongerValid() throws Exception {
		// The test server reports sch-live-0003 as no longer valid.
		start("sch-live-0003");
		teacherSends("is_enter_whiteboard", "true", "toChatId", "empty");
		assertTrue(RTS.isJoined(ROOM));
		// Moving the looper 10 seconds ahead lets the periodic check run. Its result arrives
		// later, so the room is polled.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		TestServer.waitFor(() -> AV.getRoom() == null);
		assertFalse(RTS.isJoined(ROOM));
		assertEquals(View.GONE, act.findViewById(R.id.chat_whiteboardRl).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("老师已经结束直播课程", Shadows.shadowOf(dialog).getMessage());
		// The screen stays open while the dialog is shown and finishes only on the positive
		// button.
		assertFalse(act.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
	}

	@Test
	public void validityPollShowsTheServersCodeForAnUnknownLesson() throws Exception {
		start("sch-unknown");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// For an unknown lesson the toast shows the server's code, here 4, and the AV room is
		// kept.
		TestServer.waitFor(() -> "4".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ROOM, AV.getRoom());
	}

	@Test
	public void teacherLeavingShowsTheEndBannerWhichExits() throws Exception {
		start("sch-live-0002");
		AV.notifyUserJoined(TEACHER);
		// The teacher leaving empties the large slot and hides the teacher-audio button. The end
		// banner appears later, so it is polled.
		AV.notifyUserLeave(TEACHER);
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.master_video_layout)).getChildCount());
		assertEquals(View.GONE, act.findViewById(R.id.chat_soundIv).getVisibility());
		TestServer.waitFor(() -> act.findViewById(R.id.exit_chatLL).getVisibility() == View.VISIBLE);
		act.findViewById(R.id.exit_chatTv).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
		assertNull(AV.getRoom());
	}

	@Test
	public void exitAsksFirstThenLeavesTheRoom() {
		start("sch-live-0001");
		// onKeyDown returns true, so the back key is consumed and the screen waits for the answer.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出直播吗？", Shadows.shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(act.isFinishing());

		// The back arrow brings up the same question. Answering yes leaves the AV room and removes
		// the room's entry from the member cache.
		act.findViewById(R.id.back_arrow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
		assertNull(AV.getRoom());
		assertNull(ChatRoomMemberCache.getInstance().getImageMap(ROOM));
	}

	@Test
	public void kickedOutGoesBackToLoginAndLostConnectionSignsInAgain() {
		// The main screen is built first so the test can show that an account kick finishes it
		// too.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		start("sch-live-0001");
		// A broken network only shows a warning toast. Each chat-room kick reason gets its own
		// toast.
		NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.NET_BROKEN);
		assertEquals("网络连接断开！正在重新连接。。", ShadowToast.getTextOfLatestToast());
		ChatRoomServiceObserver rooms = NIMClient.getService(ChatRoomServiceObserver.class);
		rooms.notifyKickOut(new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID));
		assertEquals("老师已经结束上课", ShadowToast.getTextOfLatestToast());
		rooms.notifyKickOut(new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
		assertEquals("你已经被老师请出课堂", ShadowToast.getTextOfLatestToast());

		// An account kick turns auto sign-in off, finishes both screens, leaves the AV room and
		// starts the sign-in screen.
		NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.KICKOUT);
		assertEquals("被踢出,请确保密码的安全！", ShadowToast.getTextOfLatestToast());
		assertFalse(act.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("login_auto", true));
		assertTrue(main.isFinishing());
		assertTrue(act.isFinishing());
		assertNull("the AV room is left", AV.getRoom());
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Joins the packets sent since index first, each decoded as UTF-8 over its stated length, with
	 * ';' between them. An empty result means nothing was sent.
	 */
	private static String sentSince(int first) {
		StringBuilder sb = new StringBuilder();
		for (RTSTunData d : RTS.getSent().subList(first, RTS.getSent().size())) {
			sb.append(sb.length() == 0 ? "" : ";").append(new String(d.getData(), 0, d.getLength(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/**
	 * Returns the resource id that the ImageView's drawable was created from, read through its
	 * Robolectric shadow.
	 */
	private int icon(int id) {
		return Shadows.shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
