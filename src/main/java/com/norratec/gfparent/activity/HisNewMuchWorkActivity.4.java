package com.norratec.gfparent.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one lesson's homework, opened in one of two modes chosen by the "work_ident" extra.
 * Each mode may request the homework details over the network.
 */
public class HisNewMuchWorkActivity extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnPreparedListener {

	private TextView titleText;
	private Button backButton;
	private HomeworkInfo work = new HomeworkInfo();
	// ** 家庭作业内容 */
	private MyGridView history_homework_grid, all_homework_grid;
	private RatingBar history_homework_ratingbar_1, history_homework_ratingbar_2, history_homework_ratingbar_3, history_homework_ratingbar_4;
	private TextView history_homework_message, all_homework_message;
	private NetAsynTask asynTask;

	// ** 录音弹框 */
	private RelativeLayout record_ll_popup, record_all_popup;
	private Button record_cancel_popup, record_finish_popup;
	private ImageView record_img_start, record_img_stop, record_img_play;
	private PopupWindow recordPop = null;
	private String mRecordPath, mRecordPath2;
	private EditText parent_back_contentET;
	private SharedPreferences sp;
	private LinearLayout recording_re_linear, parent_back_linear2,
			allWork_LL, studentWork_LL, allWork_content_LL,
			studentWork_content_LL;
	private TextView record_text_popup;

	// ** 图片弹框 */
	private PopupWindow picPop = null;
	private RelativeLayout picPopAllRL;
	private LinearLayout picPopLL;
	private ImageView parent_back_picIV, parent_back_voiceIV,
			parent_back_picIV2, parent_back_recIv2, parent_back_videoIv2,
			parent_back_sendIV2, parent_back_sendIV, allWork_Iv,
			studentWork_Iv;
	private TextView teacher_backEt, parent_back_contentTV2, allWork_Tv,
			studentWork_Tv;
	private MyGridView parent_back_picGV, teacher_backGv, parent_back_picGV2;
	private String userUuid;
	private Button pic_camera_popup, pic_photo_popup, pic_cancel_popup;
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	// 本地存储录音的键值
	private String LOCALRECORD = "localRecordPath_Parent_much";
	private String LOCALRECORD2 = "localRecordPath_Parent_much2";
	private int homeworkId = 0;
	private String work_ident = "";
	private int work_type_ident = 1;
	private RelativeLayout record_select_relative, record_relative_img_popup;
	private ImageView record_img_start_ydd;
	private View record_popup_select_view;
	private LinearLayout record_img_start_gzbj, teacher_backLL;
	private ScrollView historyhomework_scroll;

	private ImageView mIv_record;
	private LinearLayout rl_cover;
	private LinearLayout ll_startContain;
	private TextView class_address;
	private RelativeLayout mLl_record;
	private TextView history_homework_dateTv, history_homework_courseNumTv,
			history_homework_courseNameTv, history_homework_teaname,
			history_homework_stuname;
	private TextView mTv_timer;
	private ProgressBar mProgressBar;
	private RelativeLayout mBottomLayout;// 录像容器
	private ImageView mIv_close, mIv_finish;// 等待界面关闭和完成录制
	private ImageView mFocusImage;// 手动聚焦镜头
	private boolean mCreated;
	private Button mShoot_button;
	private SurfaceView mSurfaceView;// 显示视频预览的容器
	private ImageView titleShareImage, history_homework_msg,
			iv_share_img, titleImage;
	private RelativeLayout rl_share_pro;
	private boolean isShowShareImg = false;
	private ImageView titleRightButton;
	private ImageView titleRightIv;
	private PopupWindow mVideoPop;
	private LinearLayout ll_video_popup;
	private Button video_popup1;
	private Button video_popup2;
	private Button video_cancel_popup;
	private int mVideoLength;
	private long videoTime,videoTime1;
	private ImageView work_attendance_stateIv;
	/**
	 * Shows the title only after the content has scrolled more than 70 pixels. It returns false,
	 * so the ScrollView still gets the event and scrolls as usual.
	 */
	class ScrollViewTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				// A ScrollView holds a single child, so child 0 gives the full measured height of
				// the content.
				int scrollViewMeasuredHeight = historyhomework_scroll
						.getChildAt(0).getMeasuredHeight();

				// getScrollY is in raw pixels, so this 70 threshold does not scale with screen
				// density.
				if (scrollY <= 70) {
					titleText.setVisibility(View.GONE);
				} else {
					titleText.setVisibility(View.VISIBLE);
				}
				if (scrollY + height > scrollViewMeasuredHeight / 6 * 5) {
				}
				break;
			}
			return false;
		}
	}

	// 初始化控件
	private void findViews() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must pass extras with "workInfo" and "work_ident". A missing bundle or a
		// missing "work_ident" throws a NullPointerException here or at the mode check below.
		work = (HomeworkInfo) bundle.getSerializable("workInfo");
		work_ident = bundle.getString("work_ident");
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		mVideoLength = sp.getInt(YzConstant.VIDEOLENGTH, 0);
		isShowShareImg = sp.getBoolean("p_isShowShareImg", false);
		// The same list object is handed to all four setters. If they keep the reference, adding
		// to one attachment's videos shows up in the other three lists too.
		List<String> list = new ArrayList<String>();
		parentBack.setVideos(list);
		parentBack.setPictureURLs(list);
		parentBack2.setVideos(list);
		parentBack2.setPictureURLs(list);
		// Taken at the start of findViews; videoTime1 is taken at the end, so their difference is
		// this method's run time in milliseconds.
		videoTime = System.currentTimeMillis();
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (Button) findViewById(R.id.backButton);
		history_homework_teaname = (TextView) findViewById(R.id.history_homework_teaNameTv);
		history_homework_courseNameTv = (TextView) findViewById(R.id.history_homework_courseNameTv);
		history_homework_stuname = (TextView) findViewById(R.id.history_homework_stuNameTv);
		history_homework_dateTv = (TextView) findViewById(R.id.history_homework_dateTv);
		history_homework_msg = (ImageView) findViewById(R.id.history_homework_msg);
		work_attendance_stateIv = (ImageView) findViewById(R.id.work_attendance_stateIv);
		class_address = (TextView) findViewById(R.id.class_address);
		history_homework_courseNumTv = (TextView) findViewById(R.id.history_homework_courseNumTv);
		mIv_record = (ImageView) findViewById(R.id.iv_record);
		mLl_record = (RelativeLayout) findViewById(R.id.ll_record);
		mIv_close = (ImageView) findViewById(R.id.iv_close);
		mIv_finish = (ImageView) findViewById(R.id.iv_finish);
		mShoot_button = (Button) findViewById(R.id.shoot_button);
		ll_startContain = (LinearLayout) findViewById(R.id.ll_startContain);
		mSurfaceView = (SurfaceView) findViewById(R.id.movieRecorderView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mTv_timer = (TextView) findViewById(R.id.tv_timer);
		mFocusImage = (ImageView) findViewById(R.id.record_focusing);
		mBottomLayout = (RelativeLayout) findViewById(R.id.rl_movieControl);
		mCreated = true;
		titleRightIv = (ImageView) findViewById(R.id.titleRightIv);
		// Both fields refer to the same titleRightIv view.
		titleRightButton = (ImageView) findViewById(R.id.titleRightIv);
		// **课堂评价
		history_homework_message = (TextView) findViewById(R.id.history_homework_message);
		history_homework_ratingbar_1 = (RatingBar) findViewById(R.id.history_homework_ratingbar_1);
		history_homework_ratingbar_2 = (RatingBar) findViewById(R.id.history_homework_ratingbar_2);
		history_homework_ratingbar_3 = (RatingBar) findViewById(R.id.history_homework_ratingbar_3);
		history_homework_ratingbar_4 = (RatingBar) findViewById(R.id.history_homework_ratingbar_4);
		history_homework_grid = (MyGridView) findViewById(R.id.history_homework_grid);
		parent_back_contentET = (EditText) findViewById(R.id.parent_back_contentET);
		parent_back_picIV = (ImageView) findViewById(R.id.parent_back_picIV);
		parent_back_voiceIV = (ImageView) findViewById(R.id.parent_back_voiceIV);
		teacher_backLL = (LinearLayout) findViewById(R.id.teacher_backLL);
		teacher_backEt = (TextView) findViewById(R.id.teacher_backEt);
		teacher_backGv = (MyGridView) findViewById(R.id.teacher_backGv);
		parent_back_linear2 = (LinearLayout) findViewById(R.id.parent_back_linear2);
		parent_back_contentTV2 = (TextView) findViewById(R.id.parent_back_contentTV2);
		parent_back_picGV2 = (MyGridView) findViewById(R.id.parent_back_picGV2);
		parent_back_picIV2 = (ImageView) findViewById(R.id.parent_back_picIV2);
		parent_back_recIv2 = (ImageView) findViewById(R.id.parent_back_recIv2);
		parent_back_videoIv2 = (ImageView) findViewById(R.id.parent_back_videoIv2);
		parent_back_sendIV2 = (ImageView) findViewById(R.id.parent_back_sendIV2);
		rl_cover = (LinearLayout) findViewById(R.id.rl_cover);
		allWork_LL = (LinearLayout) findViewById(R.id.allWork_LL);
		studentWork_LL = (LinearLayout) findViewById(R.id.studentWork_LL);
		allWork_content_LL = (LinearLayout) findViewById(R.id.allWork_content_LL);
		studentWork_content_LL = (LinearLayout) findViewById(R.id.studentWork_content_LL);
		allWork_Iv = (ImageView) findViewById(R.id.allWork_Iv);
		studentWork_Iv = (ImageView) findViewById(R.id.studentWork_Iv);
		allWork_Tv = (TextView) findViewById(R.id.allWork_Tv);
		studentWork_Tv = (TextView) findViewById(R.id.studentWork_Tv);
		all_homework_message = (TextView) findViewById(R.id.all_homework_message);
		all_homework_grid = (MyGridView) findViewById(R.id.all_homework_grid);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleShareImage = (ImageView) findViewById(R.id.titleShareImage);
		rl_share_pro = (RelativeLayout) findViewById(R.id.rl_share_pro);
		iv_share_img = (ImageView) findViewById(R.id.iv_share_img);
		parent_back_sendIV = (ImageView) findViewById(R.id.parent_back_sendIV);
		parent_back_picGV = (MyGridView) findViewById(R.id.parent_back_picGV);
		historyhomework_scroll = (ScrollView) findViewById(R.id.historyhomework_scroll);
		// String concatenation turns a null course name into the text "null" rather than throwing.
		titleText.setText("" + work.getCourseName());
		backButton.setVisibility(View.VISIBLE);
		// Indicator mode makes the rating bars display-only, so the parent cannot change the
		// ratings.
		history_homework_ratingbar_1.setIsIndicator(true);
		history_homework_ratingbar_2.setIsIndicator(true);
		history_homework_ratingbar_3.setIsIndicator(true);
		history_homework_ratingbar_4.setIsIndicator(true);
		// This read uses the base key. LOCALRECORD gets the schedule id appended only further
		// down, so later reads and writes use a different key than this one.
		mRecordPath = sp.getString(LOCALRECORD, "");
		mRecordPath2 = sp.getString(LOCALRECORD2, "");
		// 视频弹框
		mVideoPop = new PopupWindow(this);
		View videoView = getLayoutInflater().inflate(
				R.layout.new_write_video_popup, null);
		mVideoPop.setWidth(LayoutParams.MATCH_PARENT);
		mVideoPop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup. The same is done for the other two popups.
		mVideoPop.setBackgroundDrawable(new BitmapDrawable());
		mVideoPop.setFocusable(true);
		mVideoPop.setOutsideTouchable(true);
		mVideoPop.setContentView(videoView);
		ll_video_popup = (LinearLayout) videoView
				.findViewById(R.id.ll_video_popup);
		video_popup1 = (Button) videoView.findViewById(R.id.video_popup1);
		video_popup2 = (Button) videoView.findViewById(R.id.video_popup2);
		video_cancel_popup = (Button) videoView
				.findViewById(R.id.video_cancel_popup);
		// 图片弹框
		picPop = new PopupWindow(this);
		View picPopView = getLayoutInflater().inflate(
				R.layout.new_write_cruces_popup, null);
		picPopAllRL = (RelativeLayout) picPopView
				.findViewById(R.id.parent_all_popup);
		picPopLL = (LinearLayout) picPopView.findViewById(R.id.ll_popup);
		pic_camera_popup = (Button) picPopView.findViewById(R.id.camera_popup);
		pic_photo_popup = (Button) picPopView.findViewById(R.id.photo_popup);
		pic_cancel_popup = (Button) picPopView.findViewById(R.id.cancel_popup);
		picPop.setWidth(LayoutParams.MATCH_PARENT);
		picPop.setHeight(LayoutParams.WRAP_CONTENT);
		picPop.setBackgroundDrawable(new BitmapDrawable());
		picPop.setFocusable(true);
		picPop.setOutsideTouchable(true);
		picPop.setContentView(picPopView);
		// 录音弹框
		recordPop = new PopupWindow(this);
		View recordPopView = getLayoutInflater().inflate(
				R.layout.new_write_record_popup, null);
		record_all_popup = (RelativeLayout) recordPopView
				.findViewById(R.id.record_all_popup);
		record_ll_popup = (RelativeLayout) recordPopView
				.findViewById(R.id.ll_record_popup);
		record_cancel_popup = (Button) recordPopView
				.findViewById(R.id.record_cancel_popup);
		record_finish_popup = (Button) recordPopView
				.findViewById(R.id.record_finish_popup);
		record_img_start = (ImageView) recordPopView
				.findViewById(R.id.record_img_start);
		record_img_stop = (ImageView) recordPopView
				.findViewById(R.id.record_img_stop);
		record_img_play = (ImageView) recordPopView
				.findViewById(R.id.record_img_play);
		recording_re_linear = (LinearLayout) recordPopView
				.findViewById(R.id.re_recording_linear);
		record_text_popup = (TextView) recordPopView
				.findViewById(R.id.record_text_popup);
		record_select_relative = (RelativeLayout) recordPopView
				.findViewById(R.id.record_select_relative);
		record_img_start_ydd = (ImageView) recordPopView
				.findViewById(R.id.record_img_start_ydd);
		record_popup_select_view = (View) recordPopView
				.findViewById(R.id.record_popup_select_view);
		record_img_start_gzbj = (LinearLayout) recordPopView
				.findViewById(R.id.record_img_start_gzbj);
		record_relative_img_popup = (RelativeLayout) recordPopView
				.findViewById(R.id.record_relative_img_popup);
		recordPop.setWidth(LayoutParams.MATCH_PARENT);
		recordPop.setHeight(LayoutParams.WRAP_CONTENT);
		recordPop.setBackgroundDrawable(new BitmapDrawable());
		recordPop.setFocusable(true);
		recordPop.setOutsideTouchable(true);
		recordPop.setContentView(recordPopView);
		// Makes the local recording key specific to each lesson. For example, schedule id 42 gives
		// "localRecordPath_Parent_much42". LOCALRECORD2 keeps its base value.
		LOCALRECORD = LOCALRECORD + work.getScheduleId();

		work_type_ident = 1;
		showWorkView(work_type_ident);
		// Only "His_OneToMany" and "kaoqin_OneToMany" are handled. Any other value leaves the
		// initial work view with no request and no scroll listener.
		if (work_ident.equals("His_OneToMany")) {
			historyhomework_scroll
					.setOnTouchListener(new ScrollViewTouch());
			homeworkId = work.getHomeworkId();
			// 课程作业
			if (homeworkId > 0) {
				titleShareImage.setVisibility(View.VISIBLE);
				// The share prompt overlay appears until the "p_isShowShareImg" preference is
				// true.
				if (!isShowShareImg) {
					rl_share_pro.setVisibility(View.VISIBLE);
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clientType", "1");
				map.put("userUuid", userUuid);
				map.put("uuid", work.getStudentUuid());
				map.put("orgnazation", work.getOrgid());
				map.put("homework_id", work.getHomeworkId());
				// The schedule UUID goes under "scheduleId"; the numeric schedule id is used only
				// for the recording key.
				map.put("scheduleId", work.getScheduleUuid());

				// asynTask is not assigned in this method, so initSeeWorkTask has to run before
				// execute.
				initSeeWorkTask();
				asynTask.execute(map);
			}

		} else if (work_ident.equals("kaoqin_OneToMany")) {
			homeworkId = work.getHomeworkId();
			// 课程作业
			if (homeworkId > 0) {
				titleShareImage.setVisibility(View.VISIBLE);
				if (!isShowShareImg) {
					rl_share_pro.setVisibility(View.VISIBLE);
				}
				// In this mode the title-hiding listener is attached only when there is homework.
				// The attendance branch installs a different one.
				historyhomework_scroll
						.setOnTouchListener(new ScrollViewTouch());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clientType", "1");
				map.put("userUuid", userUuid);
				map.put("uuid", work.getStudentUuid());
				map.put("orgnazation", work.getOrgid());
				map.put("homework_id", work.getHomeworkId());
				map.put("scheduleId", work.getScheduleUuid());
				initSeeWorkTask();
				asynTask.execute(map);
			} else {
				// 考勤
				rl_cover.setVisibility(View.VISIBLE);
				history_homework_teaname.setText("" + work.getTeacherName());
				history_homework_stuname.setText("" + work.getStudentName());
				history_homework_courseNameTv.setText("" + work.getCourseName());
				String textString = getResources().getString(
						R.string.kaoq_item_time);
				// The begin time includes month and day, while the end time carries only hours and
				// minutes. This assumes the lesson starts and ends on the same day.
				String begin = DateUtil.formatTimeToDateString(
						work.getTimeBegin(), "MM月dd日HH:mm");
				String end = DateUtil.formatTimeToDateString(work.getTimeEnd(),
						"HH:mm");
				// kaoq_item_time must hold two format placeholders, the first for begin and the
				// second for end.
				String showText = String.format(textString, begin, end);
				history_homework_dateTv.setText("" + showText);
				class_address.setText("" + work.getOrgName());
				// In attendance mode the title shows the organisation name and stays visible,
				// since no scroll listener here toggles it.
				titleText.setText("" + work.getOrgName());
				titleText.setVisibility(View.VISIBLE);
				// Returning true consumes every touch, so the ScrollView never scrolls in
				// attendance mode.
				historyhomework_scroll.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
		}
		videoTime1 = System.currentTimeMillis();
	}

}
