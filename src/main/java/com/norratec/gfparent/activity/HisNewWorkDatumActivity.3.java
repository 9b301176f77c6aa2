package com.norratec.gfparent.activity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyGridView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一对一作业资料
 */
public class HisNewWorkDatumActivity extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnPreparedListener{
	private TextView history_homework_teaname, history_homework_courseNameTv,
			history_homework_stuname, history_homework_dateTv,
			history_homework_courseNumTv, class_address;
	private ImageView history_homework_msg, mIv_record;
	private TextView teacher_backEt, titleText, parent_back_contentTV2,
			history_homework_message;
	private RatingBar history_homework_ratingbar_1,
			history_homework_ratingbar_2, history_homework_ratingbar_3,
			history_homework_ratingbar_4;
	private MyGridView history_homework_grid, teacher_backGv,
			parent_back_picGV2, parent_back_picGV;
	private EditText parent_back_contentET;
	private ImageView parent_back_picIV, parent_back_voiceIV;
	private ImageView parent_back_videoIv2, parent_back_sendIV2,
			parent_back_recIv2, titleRightIv, titleImage, titleShareImage;
	private ImageView parent_back_picIV2, parent_back_sendIV, titleRightButton;
	private LinearLayout teacher_backLL, parent_back_linear2;
	private ScrollView historyhomework_scroll;
	private RelativeLayout rl_share_pro;
	private LinearLayout rl_cover;
	private ImageView iv_share_img;
	private SharedPreferences sp;
	private String userUuid;
	/**
	 * Replaced by the intent's HomeworkInfo in findViews.
	 */
	private HomeworkInfo work = new HomeworkInfo();
	private Button backButton;
	
	private View pointView;
	private PopupWindow recordPop=null; // 声明一个弹出框
	private PopupWindow picPop=null; // 声明一个弹出框
	private View record_popup_select_view;
	private LinearLayout record_img_start_gzbj, recording_re_linear;
	private ImageView record_img_stop, record_img_start;
	private RelativeLayout record_relative_img_popup, picPopAllRL;
	private LinearLayout picPopLL;
	private RelativeLayout record_select_relative;
	private ImageView record_img_start_ydd;
	private ImageView record_img_play;
	private TextView record_text_popup;
	private Button record_cancel_popup, record_finish_popup;
	private RelativeLayout record_ll_popup, record_all_popup;
	private Button pic_camera_popup, pic_photo_popup, pic_cancel_popup;
	private boolean sdCardExit = false;
	
	private String LOCALRECORD = "localRecordPath_Parent";
	private String LOCALRECORD2 = "localRecordPath_Parent2";
	private String mRecordPath;
	private String mRecordPath2;
	private ParentBackPicAdapter parentBackAdapter;
	private ParentBackPicAdapter2 parentBackAdapter2;
	private DisplayImageOptions options;
	private ProgressDialog dialog;
	
	/**
	 * Zero or less means there is no homework. Only a positive id triggers the network request.
	 */
	private int homeworkId = 0;
	private NetAsynTask asynTask;
	private String work_ident = "";
	
	private LinearLayout ll_video_popup;
	private Button video_popup1, video_popup2, video_cancel_popup;
	
	private PopupWindow mVideoPop=null; // 声明一个弹出框
	private boolean isShowShareImg = false;
	
	private ImageView work_attendance_stateIv; 
	
	private long videoTime = 0;
	private long videoTime1 = 0;

	private RelativeLayout mLl_record;
	private ImageView mIv_close;
	private ImageView mIv_finish;
	private Button mShoot_button;
	private LinearLayout ll_startContain;
	private SurfaceView mSurfaceView;
	private ProgressBar mProgressBar;
	private TextView mTv_timer;
	private ImageView mFocusImage;
	private RelativeLayout mBottomLayout;
	private boolean mCreated;
	private int mVideoLength;
	/**
	 * Maximum recording time in milliseconds: 60000 ms is 60 seconds.
	 */
	public int RECORD_TIME_MAX = 60000;
	private boolean mHasStop = false;
	private boolean mHasStop2 = false;

	/**
	 * Touch listener for the homework scroll view. It shows the title text only after the content
	 * has scrolled past 50 pixels, and it never consumes the event.
	 */
	class ScrollViewTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = historyhomework_scroll
						.getChildAt(0).getMeasuredHeight();
				// A ScrollView holds a single child, so child 0's measured height is the full
				// content height. With scrollY at 50 or less the title stays hidden; at 51 it
				// appears.
				if (scrollY <= 50) {
					titleText.setVisibility(View.GONE);
				} else {
					titleText.setVisibility(View.VISIBLE);
				}
				if (scrollY + height > scrollViewMeasuredHeight / 6 * 5) {
				}
				break;
			default:
				break;
			}
			// Returning false passes the touch on, so the ScrollView still scrolls normally.
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RGB_565 uses 2 bytes per pixel instead of 4. For example, a 1000×1000 image takes about
		// 2 MB instead of 4 MB, at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.homework_pic_error) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.homework_pic_error)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.homework_pic_error)  //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
				.build();
		pointView = View.inflate(this, R.layout.new_homework_toone, null);
		setContentView(pointView);
		// True only for MEDIA_MOUNTED; a read-only mount or a missing card gives false.
		sdCardExit = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sdcard是否存在
		// findViews must run before setListener, because the listeners are attached to the views
		// it looks up. findViews also starts the homework request.
		findViews();
		setListener();
		initDialog();
		getFile();
	}
	
	@Override
	public void initDialog() {
		// Creates the dialog only once; repeated calls keep the existing instance.
		if (dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setMessage(Utils.getStrings(this,
					R.string.sendFeedback_msg));
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	
	private void disDialog(){
		// Does nothing if the dialog was never created.
		if(dialog != null) dialog.dismiss();
	}
	
	/**
	 * 初始化一些公用文件夹
	 */
	private void getFile() {
		File f = new File(YzConstant.USER_SOUND_PATH);
		// mkdirs also creates missing parent folders; an existing folder is left unchanged.
		if(!f.exists()) f.mkdirs();
		
		File f1 = new File(YzConstant.USER_SILICOMPRESSOR);
		if(!f1.exists()) f1.mkdirs();
	}
	
	/**
	 * 视频评论Handle
	 */
	private Handler videoHandle = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				sp.edit().putString(LOCALRECORD, mRecordPath).commit();
				parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				break;
			case 2:
				sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
				parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
				parent_back_picGV2.setAdapter(parentBackAdapter2);
				break;
			}
		};
	};

	/**
	 * 录像预览点击对焦
	 */
	private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (checkCameraFocus(event)) {
				}
				break;
			default:
				break;
			}
			// Returning true consumes every touch on the preview, so only this listener handles
			// taps there.
			return true;
		}
	};

	/**
	 * 录像到时停止
	 */
	private Handler mHandlerRcorder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				stopRecordVideo();
				break;
			default:
				break;
			}
		}
	};

	private void findViews() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras with "workInfo" and "work_ident". Without them the casts
		// below or the equals call at the branch further down throw.
		work = (HomeworkInfo) bundle.getSerializable("workInfo");
		work_ident = bundle.getString("work_ident");
		sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		// Defaults to 0 when no video length has been stored.
		mVideoLength = sp.getInt(YzConstant.VIDEOLENGTH, 0);
		isShowShareImg = sp.getBoolean("p_isShowShareImg", false);
		// videoTime and videoTime1 are taken at the start and end of findViews. Their difference
		// is the milliseconds spent in between, e.g. 120 when the second reads 120 more than the
		// first.
		videoTime = System.currentTimeMillis();
		
		titleText = (TextView) findViewById(R.id.titleText);
		backButton = (Button) findViewById(R.id.backButton);
		history_homework_teaname = (TextView) findViewById(R.id.history_homework_teaNameTv);
		history_homework_courseNameTv = (TextView) findViewById(R.id.history_homework_courseNameTv);
		history_homework_stuname = (TextView) findViewById(R.id.history_homework_stuNameTv);
		history_homework_dateTv = (TextView) findViewById(R.id.history_homework_dateTv);
		history_homework_msg = (ImageView) findViewById(R.id.history_homework_msg);
		work_attendance_stateIv = (ImageView)findViewById(R.id.work_attendance_stateIv);
		
		class_address = (TextView) findViewById(R.id.class_address);
		history_homework_courseNumTv = (TextView) findViewById(R.id.history_homework_courseNumTv);
		
		mIv_record = (ImageView) findViewById(R.id.iv_record);
		
		mLl_record = (RelativeLayout) findViewById(R.id.ll_record);
		mIv_close = (ImageView) findViewById(R.id.iv_close);
		mIv_finish = (ImageView) findViewById(R.id.iv_finish);
		mShoot_button = (Button) findViewById(R.id.shoot_button);
		ll_startContain = (LinearLayout) findViewById(R.id.ll_startContain);
		mSurfaceView = (SurfaceView) findViewById(R.id.movieRecorderView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);// 录制进度条
		mTv_timer = (TextView) findViewById(R.id.tv_timer);
		mFocusImage = (ImageView) findViewById(R.id.record_focusing);
		mBottomLayout = (RelativeLayout) findViewById(R.id.rl_movieControl);
		initSurfaceView();
		loadIntent();
		// Set only after the surface view and intent data have been initialised.
		mCreated = true;

		titleRightButton = (ImageView) findViewById(R.id.titleRightIv);
		history_homework_message = (TextView) findViewById(R.id.history_homework_message);// 老师的留言和家长的反馈
		history_homework_ratingbar_1 = (RatingBar) findViewById(R.id.history_homework_ratingbar_1);
		history_homework_ratingbar_2 = (RatingBar) findViewById(R.id.history_homework_ratingbar_2);
		history_homework_ratingbar_3 = (RatingBar) findViewById(R.id.history_homework_ratingbar_3);
		history_homework_ratingbar_4 = (RatingBar) findViewById(R.id.history_homework_ratingbar_4);
		history_homework_grid = (MyGridView) findViewById(R.id.history_homework_grid);

		parent_back_contentET = (EditText) findViewById(R.id.parent_back_contentET);
		parent_back_picIV = (ImageView) findViewById(R.id.parent_back_picIV);
		parent_back_voiceIV = (ImageView) findViewById(R.id.parent_back_voiceIV);

		teacher_backLL = (LinearLayout) findViewById(R.id.teacher_backLL);
		teacher_backEt = (TextView) findViewById(R.id.teacher_backEt);// 老师反馈ET
		teacher_backGv = (MyGridView) findViewById(R.id.teacher_backGv);

		parent_back_linear2 = (LinearLayout) findViewById(R.id.parent_back_linear2);
		parent_back_contentTV2 = (TextView) findViewById(R.id.parent_back_contentTV2);
		parent_back_picGV2 = (MyGridView) findViewById(R.id.parent_back_picGV2);
		parent_back_picIV2 = (ImageView) findViewById(R.id.parent_back_picIV2);
		parent_back_recIv2 = (ImageView) findViewById(R.id.parent_back_recIv2);
		parent_back_videoIv2 = (ImageView) findViewById(R.id.parent_back_videoIv2);
		
		parent_back_sendIV2 = (ImageView) findViewById(R.id.parent_back_sendIV2);

		titleRightIv = (ImageView) findViewById(R.id.titleRightIv);
		rl_cover = (LinearLayout) findViewById(R.id.rl_cover);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleShareImage = (ImageView) findViewById(R.id.titleShareImage);
		rl_share_pro = (RelativeLayout) findViewById(R.id.rl_share_pro);
		iv_share_img = (ImageView) findViewById(R.id.iv_share_img);
		
		parent_back_sendIV = (ImageView) findViewById(R.id.parent_back_sendIV);
		parent_back_picGV = (MyGridView) findViewById(R.id.parent_back_picGV);
		historyhomework_scroll = (ScrollView) findViewById(R.id.historyhomework_scroll);

		// Concatenating with "" turns a null course name into the text "null" instead of throwing.
		titleText.setText("" + work.getCourseName());
		backButton.setVisibility(View.VISIBLE);

		// Indicator mode makes the rating bars display-only, so the user cannot change them.
		history_homework_ratingbar_1.setIsIndicator(true);
		history_homework_ratingbar_2.setIsIndicator(true);
		history_homework_ratingbar_3.setIsIndicator(true);
		history_homework_ratingbar_4.setIsIndicator(true);
		
		// Both recording paths default to "" when nothing has been stored yet.
		mRecordPath = sp.getString(LOCALRECORD, "");
		mRecordPath2 = sp.getString(LOCALRECORD2, "");
		
		mVideoPop = new PopupWindow(this);
		
		View videoView = getLayoutInflater().inflate(
				R.layout.new_write_video_popup, null);
		// 设置弹出框的宽度为FILL_PARENT
		mVideoPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出框的高度为WRAP_CONTENT
		mVideoPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置背景
		mVideoPop.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow可点击，如果不设置PopupWindow中的Button将不会有焦点
		mVideoPop.setFocusable(true);
		// 设置PopupWindow可触摸位置
		mVideoPop.setOutsideTouchable(true);
		mVideoPop.setContentView(videoView);
		ll_video_popup = (LinearLayout) videoView
				.findViewById(R.id.ll_video_popup);
		video_popup1 = (Button) videoView.findViewById(R.id.video_popup1);
		video_popup2 = (Button) videoView.findViewById(R.id.video_popup2);
		video_cancel_popup = (Button) videoView
				.findViewById(R.id.video_cancel_popup);

		// 初始化图片弹出框
		picPop = new PopupWindow(this);
		View picPopView = getLayoutInflater().inflate( R.layout.new_write_cruces_popup, null);
		picPopAllRL = (RelativeLayout) picPopView.findViewById(R.id.parent_all_popup);
		picPopLL = (LinearLayout) picPopView.findViewById(R.id.ll_popup);
		pic_camera_popup = (Button) picPopView.findViewById(R.id.camera_popup);
		pic_photo_popup = (Button) picPopView.findViewById(R.id.photo_popup);
		pic_cancel_popup = (Button) picPopView.findViewById(R.id.cancel_popup);
		// 设置弹出框的宽度为FILL_PARENT
		picPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出框的高度为WRAP_CONTENT
		picPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置背景
		picPop.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow可点击，如果不设置PopupWindow中的Button将不会有焦点
		picPop.setFocusable(true);
		// 设置PopupWindow可触摸位置
		picPop.setOutsideTouchable(true);
		picPop.setContentView(picPopView);
		

		// 初始化录音弹出框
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

		// 设置弹出框的宽度为FILL_PARENT
		recordPop.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出框的高度为WRAP_CONTENT
		recordPop.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置背景
		recordPop.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow可点击，如果不设置PopupWindow中的Button将不会有焦点
		recordPop.setFocusable(true);
		// 设置PopupWindow可触摸位置
		recordPop.setOutsideTouchable(true);
		recordPop.setContentView(recordPopView);

		// From here on LOCALRECORD carries the schedule id, so videoHandle case 1 stores its path
		// under a per-schedule key. LOCALRECORD2 gets no suffix and is shared across schedules.
		LOCALRECORD += work.getScheduleId();
		// Only the identifiers "His_OneToOne" and "kaoqin_OneToOne" load anything. With any other
		// value the page keeps its empty layout.
		if (work_ident.equals("His_OneToOne")) {
			historyhomework_scroll.setOnTouchListener(new ScrollViewTouch());
			homeworkId = work.getHomeworkId();
			if (homeworkId > 0) {
				titleImage.setVisibility(View.VISIBLE);
				titleShareImage.setVisibility(View.VISIBLE);
				// The share hint appears only while the stored flag "p_isShowShareImg" is still
				// false.
				if(!isShowShareImg)rl_share_pro.setVisibility(View.VISIBLE);
				// 作业资料
				Map<String, Object> map = new HashMap<String, Object>();
				// Request parameters for the homework data. The keys, including "orgnazation", are
				// sent exactly as spelled here.
				map.put("clientType", "1");
				map.put("userUuid", userUuid);
				map.put("uuid", work.getStudentUuid());
				map.put("orgnazation", work.getOrgid());
				map.put("homework_id", work.getHomeworkId());
				map.put("scheduleId", work.getScheduleUuid());
				// initSeeWorkTask must run first because it assigns asynTask, which execute is
				// called on next.
				initSeeWorkTask();
				asynTask.execute(new Map[] { map });
			}
		} else if (work_ident.equals("kaoqin_OneToOne")) {
			homeworkId = work.getHomeworkId();
			if (homeworkId > 0) {
				// In this branch the title-toggling listener is attached only when homework
				// exists. The no-homework path below installs a blocking listener instead.
				historyhomework_scroll.setOnTouchListener(new ScrollViewTouch());
				titleImage.setVisibility(View.VISIBLE);
				titleShareImage.setVisibility(View.VISIBLE);
				if(!isShowShareImg)rl_share_pro.setVisibility(View.VISIBLE);
				// 作业资料
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clientType", "1");
				map.put("userUuid", userUuid);
				map.put("uuid", work.getStudentUuid());
				map.put("orgnazation", work.getOrgid());
				map.put("homework_id", work.getHomeworkId());
				map.put("scheduleId", work.getScheduleUuid());
				initSeeWorkTask();
				asynTask.execute(new Map[] { map });
			} else {
				// No homework: show the cover and fill the basic class details straight from the
				// intent's HomeworkInfo.
				rl_cover.setVisibility(View.VISIBLE);
				history_homework_teaname.setText("" + work.getTeacherName());
				history_homework_stuname.setText("" + work.getStudentName());
				history_homework_courseNameTv.setText("" + work.getCourseName());
				
				String textString = getResources().getString(
						R.string.kaoq_item_time);
				// The start shows month, day, hour and minute, while the end shows only hour and
				// minute. Both are inserted into the kaoq_item_time format string.
				String begin = DateUtil.formatTimeToDateString(work.getTimeBegin(), "MM月dd日HH:mm");
				String end = DateUtil.formatTimeToDateString(work.getTimeEnd(), "HH:mm");
				String showText = String.format(textString, begin, end);
				history_homework_dateTv.setText("" + showText);
				class_address.setText("" + work.getOrgName());
				// With no scroll listener to toggle it, the title is made visible here and shows
				// the organisation name instead of the course name.
				titleText.setText("" + work.getOrgName());
				titleText.setVisibility(View.VISIBLE);
				// 无作业时屏蔽滚动
				historyhomework_scroll.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Consuming every touch stops the scroll view from scrolling when there is
						// no homework to show.
						return true;
					}
					
				});
			}
		}
		
		videoTime1 = System.currentTimeMillis();
	}
}
