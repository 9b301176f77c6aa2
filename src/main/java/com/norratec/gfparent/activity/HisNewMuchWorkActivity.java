/*
 * Shows one lesson's homework in two tabs: the class-wide assignment and the student's own
 * sub-homework. It also lets a parent send up to two feedback replies, parentBack and parentBack2,
 * each with a note, pictures, a voice clip and a video. findViews reads the extras, builds three
 * popups and may start the homework request, whose JSON fills work and subHomeworkInfo before
 * handler message 1 updates the views. Each control sets the ident_* fields to 1 or 2, and later
 * callbacks read them to pick a reply's fields. Sending uploads local pictures, then the voice
 * clip, then posts the feedback.
 */
package com.norratec.gfparent.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iceteck.silicompressorr.SiliCompressor;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.entity.HomeworkAttachment;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.SharedPrefsUtil;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a past homework sheet with the teacher's comments (text, voice, video,
 * pictures) and the parent's feedback.
 *
 * Screen for one lesson's homework, opened in one of two modes chosen by the "work_ident" extra.
 * Each mode may request the homework details over the network.
 *
 * Shows a multi-part homework with its teacher comments and hosts two separate parent feedback
 * slots. Each slot has its own picture list, attachment and recorded video path.
 *
 * Screen for one homework's history. The activity handles clicks for its own views and listens for
 * MediaPlayer preparation. Every grid here uses the same cell layout: position 0 is a recording or
 * video entry, position 1 is the voice recording cell, and pictures start at position 2.
 *
 * Handles two independent video slots plus a picture grid. Fields without a suffix belong to the
 * first slot and fields ending in 2 to the second. Each slot's local file path is also kept in
 * SharedPreferences under its own key.
 *
 * Screen for one homework record that holds two parent replies, item 1 and item 2, which share a
 * single set of picture, voice and video popups. Each item keeps its own parallel state: fields
 * ending in 2 belong to item 2, the rest to item 1.
 *
 * 新的任务反馈
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Picks the reply a video action targets, 1 or 2. It stays 0 until a video, picture, voice or
     * send control is tapped. mVideosHandle and the compression thread test ident_video <= 1, so
     * they treat 0 the same as 1.
     */
    private int ident_video = 0;

    private ImageView history_homework_msg, titleImage, titleRightIv,
            titleRightButton, titleShareImage;
    private TextView titleText;

    private Button backButton;
    /**
     * Gets ScrollViewTouch when homework is loaded. On the attendance-only screen it gets a
     * listener that returns true, which blocks scrolling.
     */
    private ScrollView historyhomework_scroll;
    // 布局
    private LinearLayout allWork_LL, studentWork_LL, allWork_content_LL,
            studentWork_content_LL;
    private ImageView allWork_Iv, studentWork_Iv;
    private TextView allWork_Tv, studentWork_Tv;

    // 作业
    private LinearLayout parent_back_linear2, teacher_backLL;
    private EditText parent_back_contentET;
    private MyGridView parent_back_picGV, parent_back_picGV2, teacher_backGv;
    private TextView history_homework_stuname, teacher_backEt,
            history_homework_teaname, history_homework_courseNameTv,
            history_homework_courseNumTv, history_homework_dateTv,
            parent_back_contentTV2, class_address;
    private RatingBar history_homework_ratingbar_1, history_homework_ratingbar_2,
            history_homework_ratingbar_3, history_homework_ratingbar_4;
    private ImageView parent_back_picIV, parent_back_sendIV, parent_back_picIV2,
            parent_back_voiceIV, parent_back_sendIV2, parent_back_recIv2,
            parent_back_videoIv2, work_attendance_stateIv;


    /**
     * Views inside the voice popup. One popup serves both replies, and ident_voice decides which
     * reply's path the start, stop, play and cancel buttons act on.
     */
    private ImageView record_img_start_ydd;
    private TextView record_text_popup;
    private Button record_cancel_popup, record_finish_popup;
    private RelativeLayout record_all_popup, record_select_relative,
            record_ll_popup;
    private View record_popup_select_view;
    private ImageView record_img_start, record_img_stop;
    private RelativeLayout record_relative_img_popup;
    private LinearLayout record_img_start_gzbj, recording_re_linear;
    private ImageView  record_img_play;

    /**
     * Views of the picture-source popup (camera, album, cancel); ident_pic decides which reply
     * receives the chosen pictures.
     */
    private RelativeLayout picPopAllRL;
    private LinearLayout picPopLL;
    private Button pic_camera_popup, pic_cancel_popup, pic_photo_popup;
    private View pointView;

    /**
     * Share hint overlay. Tapping iv_share_img dismisses it and stores p_isShowShareImg, so it
     * stays hidden on later visits.
     */
    private ImageView iv_share_img;
    private RelativeLayout rl_share_pro;
    /**
     * Full cover shown for attendance-only records and when the server answers with code 32.
     */
    private LinearLayout rl_cover;
    // 刷新消息
    private static final int HANDLE_INVALIDATE_PROGRESS = 0;
    // 停止录制
    private static final int HANDLE_STOP_RECORD = 1;
    // 隐藏录制聚焦图标
    private static final int HANDLE_HIDE_RECORD_FOCUS = 2;

    private static final int ALL_FIRST = 1;
    private static final int ALL_SECOND = 2;
    private static final int ALL_THREE = 3;
    private static final int PARENT_FIRST = 1;
    private static final int PARENT_SECOND = 2;
    private static final int PARENT_THREE = 3;
    private static final int PARENT_BACK_FIRST = 1;
    private static final int PARENT_BACK_SECOND = 2;
    private static final int PARENT_BACK_THREE = 3;
    private static final int TEACHER_FIRST = 1;
    private static final int TEACHER_SECOND = 2;
    private static final int TEACHER_THREE = 3;
    private static final int TEACHER_BACK_FIRST = 1;
    private static final int TEACHER_BACK_SECOND = 2;
    private static final int TEACHER_BACK_THREE = 3;

    // 录制时间最小限制
    public static final int RECORD_TIME_MIN = 5 * 1000;

    private SurfaceView mMovieRecorderView, mSurfaceView;
    private Button mShoot_button;
    // 容器
    private RelativeLayout mBottomLayout;
    private RelativeLayout mLl_record;
    private ImageView mIv_close, mIv_finish, mIv_record;
    /**
     * Set to true in findViews once the recording views have been looked up.
     */
    private boolean mCreated;
    // 聚焦的ImageView
    private ImageView mFocusImage;
    // 聚焦frame动画
    private Animation mFocusAnimation;
    // 聚焦图标宽度
    private int mFocusWidth;
    private Timer mTimer;
    private int mTimeCount;
    private int progressMax;
    /**
     * Maximum video length in seconds, read from SharedPreferences under YzConstant.VIDEOLENGTH
     * with default 0. startVideoRecord refuses values below 5 and multiplies the value by 1000 for
     * the recorder.
     */
    private int mVideoLength;
    /**
     * Text that mRecordHandler copies into the video timer label.
     */
    private String mTime;
    // 录制状态
    private volatile boolean mPressedStatus;
    /**
     * Reply 2 counterpart of mPressedStatus. startRecord(int, int) sets whichever flag matches
     * ident_video, and stopRecordVideo clears it.
     */
    private volatile boolean mPressedStatus2;
    // 录制释放
    private volatile boolean mReleased;
    private int mBackgroundColorPress;// 圆形按钮按下颜色
    private int mBackgroundColorNormal;// 圆形按钮默认颜色

    private ProgressBar  mProgressBar;
    private TextView mTv_timer;
    /**
     * Bound used by checkCameraFocus for both the left and the top offset of the focus image; the
     * image is kept within 0 to mWindowWidth minus mFocusWidth.
     */
    private int mWindowWidth;
    private TextView all_homework_message, history_homework_message;
    private MyGridView history_homework_grid, all_homework_grid;

    /**
     * Grid adapters are rebuilt and reassigned on each refresh instead of being notified, so each
     * rebuild reads the current reply fields afresh.
     */
    private SeeHomeworkAdapter adapter;
    private SeeHomeworkAdapter2 adapter2;
    private AllHomeworkAdapter allAdapter;
    private ParentBackPicAdapter parentBackAdapter;
    private ParentBackPicAdapter2 parentBackAdapter2;

    public static final String INTENT_CAMARE = "intent_camare";

    /**
     * Request codes for startActivityForResult; onActivityResult matches these and the literal
     * 1122 used for the external voice recorder. Permission requests pass the literal 2, the same
     * value as CAMERA_READ_REQUEST, and onRequestPermissionsResult handles only that code.
     */
    private static final int REQUEST_PICK = 101;
    private static final int CAMERA_READ_REQUEST = 2;
    private static final int REQUEST_CAMERA_PICK = 201;
    private static final int VIDEO_READ_REQUEST = 30;

    // 所选相册图片路径
    public static final String INTENT_LAST_SELECTED_PICTURE = "intent_last_selected_picture";
    /**
     * Universal image loader settings, built in onCreate. The same error drawable is shown while
     * loading, for empty URIs and on failure. Images are cached in memory and on disk, EXIF
     * orientation is honoured, and RGB_565 bitmaps use two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;

    /**
     * The userInfo preferences file. Besides user settings it carries hand-offs with other
     * screens: is_editPic, graffiti_picPath and select_pic_ident for edited pictures,
     * video_temp_parent for recorded videos, and the LOCALRECORD keys for saved local video paths.
     */
    private SharedPreferences sp;
    /**
     * One field holds the latest network task. Every init method and upload method assigns a new
     * NetAsynTask to it just before execute, so creating and executing a task must stay paired.
     */
    private NetAsynTask asynTask;
    /**
     * dialog covers sending feedback and is closed by disDialog; mProgressDialog covers video
     * compression and is closed by hideProgressVideo.
     */
    private ProgressDialog dialog;
    private ProgressDialog mProgressDialog;
    /**
     * Read from userInfo with an empty-string default and sent as userUuid in every request map.
     */
    private String userUuid;

    /**
     * Picture URLs and captions for PhotoPagerActivity. urls and deses come from the first teacher
     * comment, urls2 and deses2 from the second, and allurls and alldeses from the class
     * assignment. Each caption is position/total, so three pictures give 1/3, 2/3 and 3/3.
     */
    private String[] urls, urls2, deses, deses2, allurls, alldeses;
    /**
     * Built from the reply's picture list at tap time, so the pager sees pictures added or deleted
     * since loading.
     */
    private String[] parentBackUrls, parentBackUrls2, parentBackDeses,
            parentBackDeses2;
    /**
     * Picture keys aligned by index with urls and urls2, passed to the pager as the photoToken
     * extra.
     */
    private String[] photoToken1, photoToken2;

    /**
     * These flags are per-reply video state. The shoot button sets isRecording for reply 1 and
     * isRecording2 for reply 2. stopRecordVideo, giveUpVideos, reRecord and the delete dialogs
     * clear them.
     */
    private boolean isRecording; // 语音是否开始录音
    private boolean isRecording2; // 视频是否开始录音
    /**
     * Set to true when recording is started from the video popup while the reply has no video yet.
     */
    private boolean isInitCamera, isInitCamera2;
    /**
     * Set to true after an uploaded video has been deleted through one of the delete dialogs.
     */
    private boolean isSendBaiduYun, isSendBaiduYun2;
    private boolean mRebuild, mRebuild2;
    /**
     * Upload bookkeeping for one send. picAmount and voiceAmount count the local items to upload;
     * picCount and voiceCount count finished uploads. Both pairs are reset when a send starts, and
     * a stage ends when its count reaches its amount, for example at the third of three picture
     * uploads.
     */
    private int voiceAmount; // 录音数量
    private int voiceCount;
    private int picAmount; // 多图数量
    private int picCount;
    /**
     * recordFinish and recordFinish2 stop the shoot button from starting again. stopRecordVideo
     * sets them, and a delete, re-record or give-up clears them.
     */
    private boolean recordFinish; // 录音是否完成(录音完成意味着可以播放)
    private boolean recordFinish2; // 录像是否完成(录像完成意味着可以播放)
    /**
     * ll_startContain wraps the four rating bars and is hidden when the displayed grades add up to
     * 0 or less.
     */
    private LinearLayout ll_startContain, ll_video_popup;
    private Button video_popup1, video_popup2, video_cancel_popup;
    private volatile boolean mReleased2; // 录制释放

    /**
     * Local video path per reply, coming from the recorder, the compressor or SharedPreferences.
     * The Temp fields hold what onResume reads from video_temp_parent before it is adopted.
     */
    private String mRecordPath, mRecordPath2, mRecordPathTemp, mRecordPathTemp2;
    /**
     * First entry of each server reply's videos list. Grid taps play this in preference to the
     * local path, and the delete dialogs remove it remotely through Utils.deleteBaiduVideos.
     */
    private String mNetRecordPath, mNetRecordPath2;
    /**
     * First video of the first teacher comment, of the second teacher comment and of the class
     * assignment. Each is opened in PlayTeacherRecordActivity from position 0 of its grid.
     */
    private String mTeacherRecordPath, mTeacherRecordPath2, mTeacherAllRecordPath;

    /**
     * Replaced by the workInfo extra in findViews and then updated in place by the homework
     * response.
     */
    private HomeworkInfo work = new HomeworkInfo();
    private boolean isPlayer = false;
    /**
     * Teacher voice URLs for the first comment, the second comment and the class assignment. The
     * matching isPlayTea flag becomes true when the URL is non-blank.
     */
    private String voURL = "";
    private String voURL2 = "";
    private String allVoURL = "";
    private PopupWindow recordPop = null;
    private PopupWindow picPop = null;
    /**
     * Pictures shown in each reply's grid. After loading, and after each album or camera result,
     * the list is also set as the reply's pictureURLs. Both names then point at one list, so a
     * removal through parentBack is seen by the adapter.
     */
    private List<String> selectedPicture = new ArrayList<>();
    private List<String> selectedPicture2 = new ArrayList<>();
    /**
     * pictures is the empty list that uploadImage hands to a reply whose picture key list is null;
     * uploaded keys are then added to it.
     */
    private List<String> pictures = new ArrayList<>();
    private List<String> picturesURL = new ArrayList<>();
    /**
     * Set once in onCreate. startRecording shows a toast instead of recording when external
     * storage was not mounted at that time.
     */
    private boolean sdCardExists = false;
    /**
     * One player serves every voice playback on the screen. Each start method calls releasePlayer
     * first, so starting one clip ends any other.
     */
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    /**
     * Voice source per reply: a local .m4a path after recording, a server URL after loading, or
     * the data string returned by the external recorder. The voice cell reloads it from the reply
     * on each grid rebuild.
     */
    private String recordFilePath = null;
    private String recordFilePath2 = null;
    private String recordFileName = null;
    /**
     * Extension appended to new recording file names, giving names like parent_1000.m4a.
     */
    private String RECORD_TYPE = ".m4a";
    /**
     * Playback toggles (isPlay, isPlay2 and the isPlayTea flags). True means the next tap starts
     * playback and false means it stops. Each tap flips the flag, and the completion listeners set
     * it back to true.
     */
    private boolean isPlay = false;
    private boolean isPlay2 = false;
    private boolean isPlayTea = false;
    private boolean isPlayTea2 = false;
    private boolean isPlayTeaAll = false;

    /**
     * Schedules recordRunnable to drive the voice timer shown in the popup.
     */
    private Handler recordHandler = new Handler();
    /**
     * If giveUpVideos sets the flag to false before the delayed mVideosHandle message arrives,
     * that message leaves the close icon visible and sets the flag back to true.
     */
    private boolean isCloseGone = true;
    private boolean isCloseGone2 = true;

    /**
     * Receives the message the shoot button posts 5000 ms after a recording is marked as started.
     * It hides the close icon for the active reply unless giveUpVideos cleared that reply's flag
     * in the meantime.
     */
    private Handler mVideosHandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (ident_video <= 1) {
                if (isCloseGone) {
                    mIv_close.setVisibility(View.GONE);
                } else {
                    isCloseGone = true;
                }

            } else if (ident_video == 2) {
                if (isCloseGone2) {
                    mIv_close.setVisibility(View.GONE);
                } else {
                    isCloseGone2 = true;
                }

            }

        }
    };

    /**
     * Elapsed voice recording time shown in the popup; startRecording resets both to 0.
     */
    private int currentSec = 0; // 当前秒数
    /**
     * allDuration holds the last mm:ss text written by recordRunnable.
     */
    private String playDuration, allDuration, teacherPlayDuration,
            teacherAllDuration; // 总录音时间, 播放时间
    private int currentMin = 0; // 当前分钟
    private int outCurrentMin, outCurrentSec;
    private int teacherCurrentMin, teacherCurrentSec;
    /**
     * isShowRecord and isShowRecord2 are toggled when recording starts from the video popup, and
     * reset to true by the delete and give-up dialogs.
     */
    private boolean isShowRecord = true; // 是否显示录音的播放总时间
    private boolean isShowRecord2 = true; // 是否显示录音时间;

    /**
     * Advances the voice timer by one second and reschedules itself every 1000 ms until
     * removeCallbacks stops it. Minutes under 10 get a leading zero and seconds under 10 get ":0".
     * At 60 seconds the minute rolls over, so after 01:59 the next tick shows 02:00.
     */
    private Runnable recordRunnable = new Runnable() {

        @Override
        public void run() {
            currentSec++;
            if (currentSec < 10) {
                allDuration = (currentMin < 10 ? "0" : "") + currentMin + ":0" + currentSec;
                record_text_popup.setText(allDuration);
            } else if (currentSec >= 10 && currentSec < 60) {
                allDuration = (currentMin < 10 ? "0" : "") + currentMin + ":" + currentSec;
                record_text_popup.setText(allDuration);
            } else if (currentSec == 60) {
                currentMin++;
                currentSec = 0;
                allDuration = (currentMin < 10 ? "0" : "") + currentMin + ":0" + currentSec;
                record_text_popup.setText(allDuration);
            }
            // startRecording posts the first run after 500 ms, so 00:01 appears half a second
            // after recording begins.
            recordHandler.postDelayed(this, 1000);
        }
    };

    private HomeworkAttachment feedBackInfo = new HomeworkAttachment();
    private HomeworkAttachment mFromFeedBackInfo = new HomeworkAttachment();
    /**
     * backUpFeedBackInfo has its videos set to null whenever an uploaded video is deleted.
     */
    private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
    private HomeworkAttachment subFeedBack = new HomeworkAttachment();
    /**
     * File keys of server pictures removed by long press, one list per reply. Each key is sent to
     * ResDelete when that reply is sent.
     */
    private List<String> delKeys = new ArrayList<>();
    private List<String> delKeys2 = new ArrayList<>();
    /**
     * The replies being edited and sent as parent_feedback. findViews gives them empty lists, and
     * handler message 1 replaces them with the server's feedback entries.
     */
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
    private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	//家长反馈
	private SubHomeworkInfo subHomeworkInfo=new SubHomeworkInfo();

	/**
	 * Main-thread UI updates. 1 renders a loaded homework; 2 and 3 rebuild a reply grid when it
	 * has pictures; 4 and 5 rebuild it when it has a voice path; 6 and 7 rebuild unconditionally;
	 * 8 shows the cover.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				history_homework_teaname.setText(""+work.getTeacherName()); // 老师名称
				history_homework_stuname.setText(""+work.getStudentName());// 学生名称
				history_homework_courseNameTv.setText(""+work.getCourseName());
				
				// Fills the kaoq_item_time template with the begin time (month, day and time) and
				// the end time (time only).
				String kaoq_item_str = HisNewMuchWorkActivity.this.getResources()
						.getString(R.string.kaoq_item_time);
				String timeString = DateUtil.formatTimeToDateString(work.getTimeBegin(),"MM月dd日HH:mm");
				String timeEndString = DateUtil.formatTimeToDateString(work.getTimeEnd(),"HH:mm");
				timeString = String.format(kaoq_item_str, timeString,timeEndString);
				
				history_homework_dateTv.setText(timeString+""); // 上课时间
				
				class_address.setText(""+work.getOrgName());
				
				// Class-wide note, replaced by a fixed placeholder text when blank.
				String allMessage = work.getAttachment().getNote();
				if(StringUtils.isNotBlank(allMessage)){
					all_homework_message.setText(allMessage+"");
				}
				else {
					all_homework_message.setText("老师什么也没有留下！");
				}
				
				// Only the first class video is used.
				List<String> teaVideosURL=work.getAttachment().getVideos();
				if(teaVideosURL!=null&&teaVideosURL.size()>0){
					mTeacherAllRecordPath=teaVideosURL.get(0);
				}
				// 老师评价语音信息
				allVoURL = work.getAttachment().getVoiceURL();
				if(StringUtils.isNotBlank(allVoURL)){
					isPlayTeaAll=true;
				}
				// Builds pager arrays for the class pictures. For 3 URLs, allurls holds them in
				// order and alldeses holds 1/3, 2/3 and 3/3.
				List<String> allPicURLs = work.getAttachment().getPictureURLs();
				if (allPicURLs != null && allPicURLs.size() > 0) {
					int picLength = allPicURLs.size();
					if (picLength > 0) {
						allurls = new String[picLength];
						alldeses = new String[picLength];
						for (int i = 0; i < picLength; i++) {
							allurls[i] = allPicURLs.get(i);
							alldeses[i] = (i + 1) + "/" + picLength;
						}
					}
					// The adapter is set even with no pictures, so the video and voice cells at
					// positions 0 and 1 still appear.
					allAdapter = new AllHomeworkAdapter(allPicURLs);
					all_homework_grid.setAdapter(allAdapter);
				}
				else {
					allAdapter = new AllHomeworkAdapter(new ArrayList<String>());
					all_homework_grid.setAdapter(allAdapter);
				}
				// Stars are hidden when the four grades add up to 0 or less, for example when all
				// are zero; otherwise each bar shows its grade.
				if(work.getGrade1()+work.getGrade2()+work.getGrade3()+work.getGrade4()<=0){
					ll_startContain.setVisibility(View.GONE);
				}
				else{
					ll_startContain.setVisibility(View.VISIBLE);
				}
				history_homework_ratingbar_1.setRating(work.getGrade1());
				history_homework_ratingbar_2.setRating(work.getGrade2());
				history_homework_ratingbar_3.setRating(work.getGrade3());
				history_homework_ratingbar_4.setRating(work.getGrade4());
				
				// Parent replies from the server. When the response had no subHomeworks, the
				// parser stores one empty entry here, so this branch still runs and shows an empty
				// first reply.
				if(subHomeworkInfo.getFeedback().getHomeworks()!=null&&subHomeworkInfo.getFeedback().getHomeworks().size()>0){
					teacher_backLL.setVisibility(View.VISIBLE);
					// Replaces the empty reply created in findViews; from here on, the voice,
					// pictures, video and note come from the server.
					parentBack=subHomeworkInfo.getFeedback().getHomeworks().get(0);
					recordFilePath=parentBack.getVoiceURL();
					// selectedPicture now refers to the same list as parentBack's pictureURLs,
					// which the adapter counts and the long-press delete removes from.
					selectedPicture = parentBack.getPictureURLs();
					if(StringUtils.isNotBlank(recordFilePath)){
						isPlay=true;
					}
					List<String> videoList = parentBack.getVideos();
					if(videoList!=null&&videoList.size()>0){
						mNetRecordPath=videoList.get(0);
					}
					if(StringUtils.isNotBlank(parentBack.getNote())){
						parent_back_contentET.setText(""+parentBack.getNote());
					}
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
					
					// A second reply is filled in only if it has a note, voice, picture or video.
					if(subHomeworkInfo.getFeedback().getHomeworks().size()>1){
						parentBack2=subHomeworkInfo.getFeedback().getHomeworks().get(1);
						if(StringUtils.isNotBlank(parentBack2.getNote())||StringUtils.isNotBlank(parentBack2.getVoiceURL())||
								parentBack2.getPictureURLs().size()>0||parentBack2.getVideos().size()>0){
							if(StringUtils.isNotBlank(parentBack2.getNote())){
								parent_back_contentTV2.setText(""+parentBack2.getNote());
							}
							recordFilePath2=parentBack2.getVoiceURL();
							if(StringUtils.isNotBlank(recordFilePath2)){
								isPlay2=true;
							}
							selectedPicture2=parentBack2.getPictureURLs();
							List<String> videoList2 = parentBack2.getVideos();
							if(videoList2!=null&&videoList2.size()>0){
								mNetRecordPath2=videoList2.get(0);
							}
							parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
							parent_back_picGV2.setAdapter(parentBackAdapter2);
						}
					}
				}
				else{
					teacher_backLL.setVisibility(View.GONE);
				}
				
				// Teacher comments on the sub-homework. Entry 0 feeds history_homework_grid, and
				// entry 1 feeds teacher_backGv and decides whether the second reply area is
				// visible.
				if(subHomeworkInfo.getAttachment().getHomeworks()!=null&&subHomeworkInfo.getAttachment().getHomeworks().size()>0){
					HomeworkTeaAttachment homeworkTeaAttachment = subHomeworkInfo.getAttachment().getHomeworks().get(0);
					// 老师评价的图片信息
					List<String> teacherPicURLs = homeworkTeaAttachment.getPictureURLs();
					// Builds pager arrays for the first teacher comment. The pictures key list
					// must hold at least as many entries as pictureURLs, since key i is read for
					// URL i.
					int picLength = teacherPicURLs.size();
					if (picLength > 0) {
						urls = new String[picLength];
						deses = new String[picLength];
						photoToken1=new String[picLength];
						for (int i = 0; i < picLength; i++) {
							urls[i] = homeworkTeaAttachment.getPictureURLs().get(i);
							deses[i] = (i + 1) + "/" + picLength;
							photoToken1[i]=homeworkTeaAttachment.getPictures().get(i);
						}
					}
					// 老师评价视频信息
					List<String> teaVideosURL2=homeworkTeaAttachment.getVideos();
					Log.d("HisNewWorkDatumActivity", "teacherVideos:"+teaVideosURL2);
					if(teaVideosURL2!=null&&teaVideosURL2.size()>0){
						mTeacherRecordPath=teaVideosURL2.get(0);
					}
					// 老师评价的文字信息
					String message = homeworkTeaAttachment.getNote();
					if(StringUtils.isNotBlank(message)){
						history_homework_message.setText(message+"");
					}
					else {
						history_homework_message.setText("老师什么也没有留下！");
					}
					
					// 老师评价语音信息
					voURL = homeworkTeaAttachment.getVoiceURL();
					if(StringUtils.isNotBlank(voURL)){
						isPlayTea=true;
					}
					
					// 老师评价的布局信息。显示图片
					List<String> picURLs = homeworkTeaAttachment.getPictureURLs();
					if (picURLs != null && picURLs.size() > 0) {
						adapter = new SeeHomeworkAdapter(picURLs);
						history_homework_grid.setAdapter(adapter);
					}
					else {
						adapter = new SeeHomeworkAdapter(new ArrayList<String>());
						history_homework_grid.setAdapter(adapter);
					}
					// A second teacher comment fills teacher_backEt and teacher_backGv.
					// parent_back_linear2, which holds the second reply, is shown only when that
					// comment has a note, voice, picture or video.
					if(subHomeworkInfo.getAttachment().getHomeworks().size()>1){
						HomeworkTeaAttachment homeworkTeaAttachment2 = subHomeworkInfo.getAttachment().getHomeworks().get(1);// 老师二次评价
						String message2 = homeworkTeaAttachment2.getNote();
						if(StringUtils.isNotBlank(message2)){
							teacher_backEt.setText(message2+"");
						}
						else {
							teacher_backEt.setText("老师什么也没有留下！");
						}
						// 老师评价语音信息
						voURL2 = homeworkTeaAttachment2.getVoiceURL();
						if(StringUtils.isNotBlank(voURL2)){
							isPlayTea2=true;
						}
						List<String> teaVideosURLs2=homeworkTeaAttachment2.getVideos();
						if(teaVideosURLs2!=null&&teaVideosURLs2.size()>0){
							mTeacherRecordPath2=teaVideosURLs2.get(0);
						}
						List<String> teacherPicURLs2 = homeworkTeaAttachment2.getPictureURLs();
						if(teacherPicURLs2!=null&&teacherPicURLs2.size()>0){
							int picLength2 = teacherPicURLs2.size();
							if (picLength2 > 0) {
								urls2 = new String[picLength2];
								deses2 = new String[picLength2];
								photoToken2=new String[picLength2];
								for (int i = 0; i < picLength2; i++) {
									urls2[i] = teacherPicURLs2.get(i);
									deses2[i] = (i + 1) + "/" + picLength2;
									photoToken2[i]=homeworkTeaAttachment2.getPictures().get(i);
								}
							}
							adapter2 = new SeeHomeworkAdapter2(teacherPicURLs2);
							teacher_backGv.setAdapter(adapter2);
						}
						else {
							adapter2 = new SeeHomeworkAdapter2(new ArrayList<String>());
							teacher_backGv.setAdapter(adapter2);
						}
						if(StringUtils.isNotBlank(homeworkTeaAttachment2.getNote())||StringUtils.isNotBlank(homeworkTeaAttachment2.getVoiceURL())||
								homeworkTeaAttachment2.getPictureURLs().size()>0||homeworkTeaAttachment2.getVideos().size()>0){
							parent_back_linear2.setVisibility(View.VISIBLE);
						}
						else {
							parent_back_linear2.setVisibility(View.GONE);
						}
					}
				}
				
				// Both branches show record_relative_img_popup. Only the else branch shows
				// record_select_relative and record_text_popup. A missing course name takes the else
				// branch.
				if ("123123213古筝ABCD".equals(work.getCourseName())) {
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_text_popup.setVisibility(View.GONE);
				} 
				else {			
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_select_relative.setVisibility(View.VISIBLE);
					record_text_popup.setVisibility(View.VISIBLE);
				}
				
				// Review status picks the title icon: 0 shows back_white, a positive id shows
				// back_yellow, and a negative id leaves the icon as it was.
				int reviewId = work.getReviewId();// 家长的反馈信息;
				if(reviewId==0){
					titleRightButton.setImageResource(R.drawable.back_white);
					titleRightButton.setVisibility(View.VISIBLE);
				}
				else if(reviewId>0){
					titleRightButton.setImageResource(R.drawable.back_yellow);
					titleRightButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// Refreshes reply 1's grid after its picture list changed; nothing happens when
				// the list is empty.
				if(selectedPicture.size()>0){
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
				}
				break;
			case 3:
				if(selectedPicture2.size()>0){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
				}
				break;
			case 4:
				// Refreshes a grid after a voice result from the external recorder, but only when
				// the path is non-blank.
				if(StringUtils.isNotBlank(recordFilePath)){
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);	
				}
				break;
			case 5:
				if(StringUtils.isNotBlank(recordFilePath2)){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);	
				}
				break;
			case 6:
				// Unconditional rebuild used after deletes and after finishing a recording, so
				// empty states are redrawn too.
				parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				break;
			case 7:
				parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
				parent_back_picGV2.setAdapter(parentBackAdapter2);
				break;
			case 8:
				// Server code 32 covers the content.
				rl_cover.setVisibility(View.VISIBLE);
				break;
			}
		};
	};


    private Handler teacherHandler = new Handler();

    /**
     * Key prefixes for saved local video paths. findViews appends the schedule id, so each lesson
     * keeps its own entry.
     */
    private String LOCALRECORD = "localRecordPath_Parent_much";
    private String LOCALRECORD2 = "localRecordPath_Parent_much2";
    /**
     * Copies mTime into the video timer label.
     */
    private Handler mRecordHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mTv_timer.setText(mTime);
        }

    };

    /**
     * homeworkId comes from work, and a positive value enables loading and sharing. ident_homework
     * chooses which reply sendFeedback posts. ident_pic chooses the target of picture results and
     * uploads. ident_voice chooses the target of recording, playback and voice upload.
     */
    private int homeworkId = 0, ident_homework = 0, ident_pic = 0, ident_voice = 0;
    /**
     * Screen mode from the intent, His_OneToMany or kaoqin_OneToMany; any other value loads
     * nothing.
     */
    private String work_ident = "";
    /**
     * Selected tab: 1 for the class assignment, 2 for the student's work.
     */
    private int work_type_ident = 1;
    private PopupWindow mVideoPop = null;
    /**
     * Whether the share hint was dismissed before, read from p_isShowShareImg.
     */
    private boolean isShowShareImg = false;
    /**
     * Timestamps taken at the start and the end of findViews.
     */
    private long videoTime = 0;
    private long videoTime1 = 0;
    /**
     * Set to 1 when the external recorder returns a voice for that reply, and reset to 0 when the
     * guide entry is tapped. With 1, a voice URL starting with http still counts as needing a
     * send, and uploadVoice clears the stored key and posts.
     */
    private int voiceState = 0;
    private int voiceState2 = 0;

    // 1: save the first record path and refresh its grid; 2: the same for the second one
    private Handler videoHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Stores the new path under the lesson key and rebuilds the grid. The
                    // compression thread posts here so the grid is rebuilt on the main thread,
                    // where views may be changed.
                    sp.edit().putString(LOCALRECORD, mRecordPath).commit();
                    parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
                    parent_back_picGV.setAdapter(parentBackAdapter);
                    break;
                case 2:
                    sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
                    parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
                    parent_back_picGV2.setAdapter(parentBackAdapter2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * In milliseconds: 60000 is one minute.
     */
    public int RECORD_TIME_MAX = 60000;
    private boolean mHasStop = false;
    private boolean mHasStop2 = false;

    /**
     * Consumes every touch; on ACTION_DOWN it moves the focus indicator through checkCameraFocus
     * and ignores the result.
     */
    private View.OnTouchListener mOnSurfaceViewTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (checkCameraFocus(event))
                    {
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Only what == 5 is acted on, by stopping video recording; other messages reach the default
     * branch.
     */
    private Handler mHandlerRcorder = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 5:
                    stopRecordVideo();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters. The layout is set before findViews looks up views, listeners are attached
        // once the views exist, the send dialog is created before any send, and the sound and
        // compression folders exist before recording or compressing.
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.homework_pic_error).showImageForEmptyUri(R.drawable.homework_pic_error).showImageOnFail(R.drawable.homework_pic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        pointView = View.inflate(this, R.layout.new_homework_tomany, null);
        setContentView(pointView);
        sdCardExists = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        findViews();
        setListener();
        initDialog();
        createMediaDirs();
    }

    @Override
    public void initDialog()
    {
        // Created once and reused; later calls keep the existing dialog and its message.
        if (dialog == null)
        {
            dialog = new ProgressDialog(this);
            dialog.setMessage(Utils.getStrings(HisNewMuchWorkActivity.this, R.string.sendFeedback_msg));
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void disDialog()
    {
        // Does nothing when the dialog was never created.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    private void createMediaDirs()
    {
        // Creates the voice recording folder and the compression output folder when missing;
        // mkdirs also creates missing parent folders.
        File f = new File(YzConstant.USER_SOUND_PATH);
        if (!f.exists())
        {
            f.mkdirs();
        }
        File f1 = new File(YzConstant.USER_SILICOMPRESSOR);
        if (!f1.exists())
        {
            f1.mkdirs();
        }
    }


    /**
     * 判断当前界面显示那项view
     *
     * @param work_type 1 (all work) or 2 (student work)
     */
    private void showWorkView(int work_type)
    {
        // Tab 1 highlights the class assignment and shows work's grades. Tab 2 highlights the
        // student's work, shows titleImage and uses subHomeworkInfo's grades. Any other value
        // changes nothing.
        if (work_type == 1)
        {
            allWork_Iv.setVisibility(View.VISIBLE);
            allWork_Tv.setTextColor(Color.parseColor("#F9CB00"));
            studentWork_Iv.setVisibility(View.INVISIBLE);
            studentWork_Tv.setTextColor(Color.parseColor("#333333"));

            allWork_content_LL.setVisibility(View.VISIBLE);
            studentWork_content_LL.setVisibility(View.GONE);

            //星星评分
            titleImage.setVisibility(View.GONE);
            if (work.getGrade1() + work.getGrade2() + work.getGrade3() + work.getGrade4() <= 0)
            {
                ll_startContain.setVisibility(View.GONE);
            }
            else
            {
                ll_startContain.setVisibility(View.VISIBLE);
            }
            history_homework_ratingbar_1.setRating(work.getGrade1());
            history_homework_ratingbar_2.setRating(work.getGrade2());
            history_homework_ratingbar_3.setRating(work.getGrade3());
            history_homework_ratingbar_4.setRating(work.getGrade4());

        }
        else if (work_type == 2)
        {
            allWork_Iv.setVisibility(View.INVISIBLE);
            allWork_Tv.setTextColor(Color.parseColor("#333333"));
            studentWork_Iv.setVisibility(View.VISIBLE);
            studentWork_Tv.setTextColor(Color.parseColor("#F9CB00"));

            allWork_content_LL.setVisibility(View.GONE);
            studentWork_content_LL.setVisibility(View.VISIBLE);


            //星星评分
            titleImage.setVisibility(View.VISIBLE);
            if (subHomeworkInfo.getGrade1() + subHomeworkInfo.getGrade2() + subHomeworkInfo.getGrade3() + subHomeworkInfo.getGrade4() <= 0)
            {
                ll_startContain.setVisibility(View.GONE);
            }
            else
            {
                ll_startContain.setVisibility(View.VISIBLE);
            }
            history_homework_ratingbar_1.setRating(subHomeworkInfo.getGrade1());
            history_homework_ratingbar_2.setRating(subHomeworkInfo.getGrade2());
            history_homework_ratingbar_3.setRating(subHomeworkInfo.getGrade3());
            history_homework_ratingbar_4.setRating(subHomeworkInfo.getGrade4());
        }
    }
	/**
	 * Shows the title text once the scroll view has moved past the top area.
	 */
	class ScrollViewTouch implements View.OnTouchListener{

		/**
		 * Returns false, so the scroll view still scrolls; the listener only toggles the title.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
	        case MotionEvent.ACTION_MOVE:
	            int scrollY=view.getScrollY();
	            int height=view.getHeight();
	            int scrollViewMeasuredHeight=historyhomework_scroll.getChildAt(0).getMeasuredHeight();
	            // The title stays hidden while the content is scrolled 70 pixels or less from the
	            // top, for example at 50, and appears beyond that.
	            if(scrollY<=70){
	            	titleText.setVisibility(View.GONE);
	            }
	            else {
	            	titleText.setVisibility(View.VISIBLE);
				}
	           if(scrollY+height>scrollViewMeasuredHeight/6*5){
	            }
	            break;
	        }
			return false;
		}
	}

	// 初始化控件
	private void findViews() {
		// The extras must contain workInfo and work_ident; work_ident is later compared with
		// equals, so it must not be null.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		work = (HomeworkInfo) bundle.getSerializable("workInfo");
		work_ident = bundle.getString("work_ident");
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		// Maximum video length in seconds; see startVideoRecord.
		mVideoLength = sp.getInt(YzConstant.VIDEOLENGTH, 0);
		isShowShareImg = sp.getBoolean("p_isShowShareImg", false);
		// All four setters receive the same empty list, so both replies start empty until the
		// homework response replaces them.
		List<String> list = new ArrayList<String>();
		parentBack.setVideos(list);
		parentBack.setPictureURLs(list);
		parentBack2.setVideos(list);
		parentBack2.setPictureURLs(list);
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
		// Both fields refer to the titleRightIv view, so setListener registers this activity on it
		// twice, and clicks land in the titleRightIv case.
		titleRightIv = (ImageView) findViewById(R.id.titleRightIv);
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
		titleText.setText("" + work.getCourseName());
		backButton.setVisibility(View.VISIBLE);
		// Rating bars are display-only here.
		history_homework_ratingbar_1.setIsIndicator(true);
		history_homework_ratingbar_2.setIsIndicator(true);
		history_homework_ratingbar_3.setIsIndicator(true);
		history_homework_ratingbar_4.setIsIndicator(true);
		// Makes the local recording key specific to each lesson. For example, schedule id 42 gives
		// "localRecordPath_Parent_much42", and LOCALRECORD2 "localRecordPath_Parent_much242".
		LOCALRECORD = LOCALRECORD + work.getScheduleId();
		LOCALRECORD2 = LOCALRECORD2 + work.getScheduleId();
		// Restores a local video path saved for this lesson, or an empty string.
		mRecordPath = sp.getString(LOCALRECORD, "");
		mRecordPath2 = sp.getString(LOCALRECORD2, "");
		// 视频弹框
		mVideoPop = new PopupWindow(this);
		View videoView = getLayoutInflater().inflate(
				R.layout.new_write_video_popup, null);
		mVideoPop.setWidth(LayoutParams.MATCH_PARENT);
		mVideoPop.setHeight(LayoutParams.WRAP_CONTENT);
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
		record_popup_select_view = recordPopView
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

		// Opens on the class assignment tab.
		work_type_ident = 1;
		showWorkView(work_type_ident);
		// History mode: scroll tracking is attached in any case, and the homework is requested
		// only when the id is positive.
		if (work_ident.equals("His_OneToMany")) {
			historyhomework_scroll
					.setOnTouchListener(new ScrollViewTouch());
			homeworkId = work.getHomeworkId();
			// 课程作业
			if (homeworkId > 0) {
				titleShareImage.setVisibility(View.VISIBLE);
				// The share hint appears until it has been dismissed once.
				if (!isShowShareImg) {
					rl_share_pro.setVisibility(View.VISIBLE);
				}
				// Request parameters: student uuid, organisation, homework id and schedule uuid.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("clientType", "1");
				map.put("userUuid", userUuid);
				map.put("uuid", work.getStudentUuid());
				map.put("orgnazation", work.getOrgid());
				map.put("homework_id", work.getHomeworkId());
				map.put("scheduleId", work.getScheduleUuid());

				// initSeeWorkTask creates the task that is executed on the next line.
				initSeeWorkTask();
				asynTask.execute(map);
			}

		} else if (work_ident.equals("kaoqin_OneToMany")) {
			// Attendance mode: with a positive homework id it loads the same way as history mode.
			homeworkId = work.getHomeworkId();
			// 课程作业
			if (homeworkId > 0) {
				titleShareImage.setVisibility(View.VISIBLE);
				if (!isShowShareImg) {
					rl_share_pro.setVisibility(View.VISIBLE);
				}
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
				// No homework: the cover is shown, the header is filled from the intent data
				// alone, the title shows the organisation name, and a listener that returns true
				// blocks scrolling.
				history_homework_teaname.setText("" + work.getTeacherName());
				history_homework_stuname.setText("" + work.getStudentName());
				history_homework_courseNameTv.setText("" + work.getCourseName());
				String textString = getResources().getString(
						R.string.kaoq_item_time);
				String begin = DateUtil.formatTimeToDateString(
						work.getTimeBegin(), "MM月dd日HH:mm");
				String end = DateUtil.formatTimeToDateString(work.getTimeEnd(),
						"HH:mm");
				String showText = String.format(textString, begin, end);
				history_homework_dateTv.setText("" + showText);
				class_address.setText("" + work.getOrgName());
				titleText.setText("" + work.getOrgName());
				titleText.setVisibility(View.VISIBLE);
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
	
	//获取点评内容
		private void initSeeWorkTask(){
			 // Loads the homework and sub-homework. A blank reply only closes the dialog. Code 1
			 // is parsed into work and subHomeworkInfo and rendered through handler message 1.
			 // Code 32 shows the cover, and any other code shows a toast with the code. A missing
			 // key makes a JSON getter throw; the catch logs it, nothing is rendered, and finally
			 // closes the dialog.
			 asynTask = new NetAsynTask("is_see_work_ident","https://app-server.example:8902/AppSvr/GetStudentHomework/",
						new NetAsynTask.NetTaskCallback() {
						@Override
						public void beforeTask() {
							showDialog();
						}
						
						@Override
						public void afterTask(String text) {
							
							if (StringUtils.isBlank(text)) {
								dismissDialog();
								return;
							}
							
							try {
								// code decides the outcome; the other fields are read only when it
								// is 1.
								JSONObject dataJson = new JSONObject(text);
								int code = dataJson.getInt("code");
								if(code==1){
									int scheduleId = dataJson.getInt("scheduleId");
									boolean multi = dataJson.getBoolean("multi");
									long setTime = dataJson.getLong("setTime");
									int grade1 = dataJson.getInt("grade1");
									int grade2 = dataJson.getInt("grade2");
									int grade3 = dataJson.getInt("grade3");
									int grade4 = dataJson.getInt("grade4");
									
									int purchHours = dataJson.getInt("purchHours");
									int passHours = dataJson.getInt("passHours");
									
									
									// Copies the top-level fields into work, overwriting values
									// that came from the intent.
									work.setMulti(multi);
									work.setSetTime(setTime);
									work.setGrade1(grade1);
									work.setGrade2(grade2);
									work.setGrade3(grade3);
									work.setGrade4(grade4);
									work.setScheduleId(scheduleId);
									work.setPurchHours(purchHours);
									work.setPassHours(passHours);
									//布置作业对象----主对象
									JSONObject attachmentJSON = dataJson.getJSONObject("attachment");
									String note = attachmentJSON.getString("note");
									String voice = attachmentJSON.getString("voice");
									String voiceURL = attachmentJSON.getString("voiceURL");
									//附件属性
									HomeworkAttachment attachment = new HomeworkAttachment();
									//视频URL前缀
									JSONArray feedbackVideosJson = attachmentJSON.getJSONArray("videos");
									// Each JSON array is copied into a plain list; a missing array
									// makes getJSONArray throw and ends the parse.
									List<String> feedbackVideos = new ArrayList<String>();
											for(int t = 0;t<feedbackVideosJson.length();t++){
												String videoPref = feedbackVideosJson.getString(t);
												feedbackVideos.add(videoPref);
											}
									//布置作业图片URL前缀
									List<String> pictureURLs = new ArrayList<String>();
									JSONArray picArray = attachmentJSON.getJSONArray("pictureURLs");
									for(int k = 0;k<picArray.length();k++){
										String pictureURL = picArray.getString(k);
										pictureURLs.add(pictureURL);
									}
									
									// Removes later duplicates and keeps the first occurrence. j
									// runs from the end down to i + 1, so removing index j never
									// shifts an entry not yet checked. For [a, b, a, c, b], the
									// pass for a removes index 2 and the pass for b removes the
									// last b, leaving [a, b, c].
									for(int i = 0;i<pictureURLs.size();i++){
										for(int j = pictureURLs.size()-1;j>i;j--){
											if(i!=j){
												if(pictureURLs.get(i).equals(pictureURLs.get(j))){
													pictureURLs.remove(j);
												}
											}
										}
									}
									
									//布置作业图片名称
									List<String> pictureKeys = new ArrayList<String>();
									JSONArray picKeyArray = attachmentJSON.getJSONArray("pictures");
									for(int l = 0;l<picKeyArray.length();l++){
										String pictureKey = picKeyArray.getString(l);
										pictureKeys.add(pictureKey);
									}
									
									// Same first-occurrence dedupe, applied to the picture keys
									// separately from the URLs.
									for(int i = 0;i<pictureKeys.size();i++){
										for(int j = pictureKeys.size()-1;j>i;j--){
											if(i!=j){
												if(pictureKeys.get(i).equals(pictureKeys.get(j))){
													pictureKeys.remove(j);
												}
											}
										}
									}
									
									
									attachment.setNote(note);
									attachment.setVoice(voice);
									attachment.setVoiceURL(voiceURL);
									attachment.setPictures(pictureKeys);
									attachment.setPictureURLs(pictureURLs);
									attachment.setVideos(feedbackVideos);
									
									work.setAttachment(attachment);
									
									//反馈对象
									JSONArray subHomeworks = dataJson.getJSONArray("subHomeworks");
									// Only the first sub-homework is used.
									if(subHomeworks!=null&&subHomeworks.length()>0){
										JSONObject jsonObject = subHomeworks.getJSONObject(0);
										int subHomeworkId = jsonObject.getInt("homeworkId");
										String subStudentUuid = jsonObject.getString("studentUuid");
										int subScheduleId = jsonObject.getInt("scheduleId");
										int subGrade1 = jsonObject.getInt("grade1");
										int subGrade2 = jsonObject.getInt("grade2");
										int subGrade3 = jsonObject.getInt("grade3");
										int subGrade4 = jsonObject.getInt("grade4");
										
										// The sub-homework attachment holds the teacher comments
										// in homeworks, parsed into one HomeworkTeaAttachment per
										// entry.
										JSONObject subJSONAttachment = jsonObject.getJSONObject("attachment");
										String subNote = subJSONAttachment.getString("note");
										String subVoice = subJSONAttachment.getString("voice");
										String subVoiceURL = subJSONAttachment.getString("voiceURL");
										
										List<String>subPictureURLs = new ArrayList<String>();
										JSONArray subPicArray = subJSONAttachment.getJSONArray("pictureURLs");
										for(int k = 0;k<subPicArray.length();k++){
											String subPictureURL = subPicArray.getString(k);
											subPictureURLs.add(subPictureURL);
										}
										
										
										List<String>subPictureKeys = new ArrayList<String>();
										JSONArray subPicKeyArray = subJSONAttachment.getJSONArray("pictures");
										for(int l = 0;l<subPicKeyArray.length();l++){
											String subPictureKey = subPicKeyArray.getString(l);
											subPictureKeys.add(subPictureKey);
										}
										
										JSONArray subFeedbackVideosJson = subJSONAttachment.getJSONArray("videos");
										List<String> subFeedbackVideos = new ArrayList<String>();
												for(int t = 0;t<subFeedbackVideosJson.length();t++){
													String videoPref = subFeedbackVideosJson.getString(t);
													subFeedbackVideos.add(videoPref);
												}
										
										
												JSONArray subAttArray = subJSONAttachment.getJSONArray("homeworks");
												List<HomeworkTeaAttachment> subTeaHomeList = new ArrayList<HomeworkTeaAttachment>();
												for(int at = 0;at<subAttArray.length();at++){
													HomeworkTeaAttachment subTeaHome = new HomeworkTeaAttachment();
													JSONObject attObj = subAttArray.getJSONObject(at);
													String attNote = attObj.getString("note");
													String attVoice = attObj.getString("voice");
													String attVoiceURL = attObj.getString("voiceURL");
													
													List<String>attPictureKeys = new ArrayList<String>();
													JSONArray attPicKeyArray = attObj.getJSONArray("pictures");
													for(int l = 0;l<attPicKeyArray.length();l++){
														String attPictureKey = attPicKeyArray.getString(l);
														attPictureKeys.add(attPictureKey);
													}
													
													List<String>attPictureURLs = new ArrayList<String>();
													JSONArray attPicArray = attObj.getJSONArray("pictureURLs");
													for(int k = 0;k<attPicArray.length();k++){
														String attPictureURL = attPicArray.getString(k);
														attPictureURLs.add(attPictureURL);
													}
													JSONArray attVideosJson = attObj.getJSONArray("videos");
													List<String> attVideos = new ArrayList<String>();
															for(int t = 0;t<attVideosJson.length();t++){
																String videoPref = attVideosJson.getString(t);
																attVideos.add(videoPref);
															}
													
													subTeaHome.setNote(attNote);
													subTeaHome.setVoice(attVoice);
													subTeaHome.setVoiceURL(attVoiceURL);
													subTeaHome.setPictures(attPictureKeys);
													subTeaHome.setPictureURLs(attPictureURLs);
													subTeaHome.setVideos(attVideos);
													subTeaHomeList.add(subTeaHome);
												}
												
										
										
										HomeworkAttachment subAttachment = new HomeworkAttachment();
										subAttachment.setNote(subNote);
										subAttachment.setVoice(subVoice);
										subAttachment.setVoiceURL(subVoiceURL);
										subAttachment.setPictures(subPictureKeys);
										subAttachment.setPictureURLs(subPictureURLs);
										subAttachment.setVideos(subFeedbackVideos);
										subAttachment.setHomeworks(subTeaHomeList);
										
										
										
										// Grades, ids and teacher comments are stored now; the
										// parent replies follow from the feedback object.
										subHomeworkInfo.setScheduleId(subScheduleId);
										subHomeworkInfo.setHomeworkId(subHomeworkId);
										subHomeworkInfo.setStudentUuid(subStudentUuid);
										subHomeworkInfo.setGrade1(subGrade1);
										subHomeworkInfo.setGrade2(subGrade2);
										subHomeworkInfo.setGrade3(subGrade3);
										subHomeworkInfo.setGrade4(subGrade4);
										subHomeworkInfo.setAttachment(subAttachment);
										
										
										// The feedback object's homeworks array holds the parent
										// replies that handler message 1 loads into parentBack and
										// parentBack2.
										JSONObject subFeedbackJSON = jsonObject.getJSONObject("feedback");
										String subFeedbackNote = subFeedbackJSON.getString("note");
										String subFeedbackVoice = subFeedbackJSON.getString("voice");
										String subFeedbackVoiceURL = subFeedbackJSON.getString("voiceURL");
										JSONArray subFeedBackVideosJson = subFeedbackJSON.getJSONArray("videos");
										List<String> subFeedBackVideos = new ArrayList<String>();
												for(int t = 0;t<subFeedBackVideosJson.length();t++){
													String videoPref = subFeedBackVideosJson.getString(t);
													subFeedBackVideos.add(videoPref);
												}
										
										
										List<String>subFeedbackPictureURLs = new ArrayList<String>();
										JSONArray subFackPicArray = subFeedbackJSON.getJSONArray("pictureURLs");
										for(int k = 0;k<subFackPicArray.length();k++){
											String subFackPictureURL = subFackPicArray.getString(k);
											subFeedbackPictureURLs.add(subFackPictureURL);
										}
										
										List<String>subFeedbackPictureKeys = new ArrayList<String>();
										JSONArray subBackPicKeyArray = subFeedbackJSON.getJSONArray("pictures");
										for(int l = 0;l<subBackPicKeyArray.length();l++){
											String subFeedbackPictureKey = subBackPicKeyArray.getString(l);
											subFeedbackPictureKeys.add(subFeedbackPictureKey);
										}
										
										
										JSONArray subParentArray = subFeedbackJSON.getJSONArray("homeworks");
										List<HomeworkTeaAttachment> subParentHomeList = new ArrayList<HomeworkTeaAttachment>();
										// Each entry keeps its note, voice key and URL, picture
										// keys and URLs, and videos in server order. Index 0
										// becomes reply 1 and index 1 becomes reply 2.
										for(int pt = 0;pt<subParentArray.length();pt++){
											HomeworkTeaAttachment subParentHome = new HomeworkTeaAttachment();
											JSONObject attObj = subParentArray.getJSONObject(pt);
											String attNote = attObj.getString("note");
											String attVoice = attObj.getString("voice");
											String attVoiceURL = attObj.getString("voiceURL");
											
											List<String>attPictureKeys = new ArrayList<String>();
											JSONArray attPicKeyArray = attObj.getJSONArray("pictures");
											for(int l = 0;l<attPicKeyArray.length();l++){
												String attPictureKey = attPicKeyArray.getString(l);
												attPictureKeys.add(attPictureKey);
											}
											
											List<String>attPictureURLs = new ArrayList<String>();
											JSONArray attPicArray = attObj.getJSONArray("pictureURLs");
											for(int k = 0;k<attPicArray.length();k++){
												String attPictureURL = attPicArray.getString(k);
												attPictureURLs.add(attPictureURL);
											}
											
											JSONArray attVideosJson = attObj.getJSONArray("videos");
											List<String> attVideos = new ArrayList<String>();
													for(int t = 0;t<attVideosJson.length();t++){
														String videoPref = attVideosJson.getString(t);
														attVideos.add(videoPref);
													}
											
											subParentHome.setNote(attNote);
											subParentHome.setVoice(attVoice);
											subParentHome.setVoiceURL(attVoiceURL);
											subParentHome.setPictures(attPictureKeys);
											subParentHome.setPictureURLs(attPictureURLs);
											subParentHome.setVideos(attVideos);
											
											subParentHomeList.add(subParentHome);
										}
										
										
										HomeworkAttachment subFeedback = new HomeworkAttachment();
										subFeedback.setNote(subFeedbackNote);
										subFeedback.setVoice(subFeedbackVoice);
										subFeedback.setVoiceURL(subFeedbackVoiceURL);
										subFeedback.setPictures(subFeedbackPictureKeys);
										subFeedback.setPictureURLs(subFeedbackPictureURLs);
										subFeedback.setVideos(subFeedBackVideos);
										subFeedback.setHomeworks(subParentHomeList);
										
										subHomeworkInfo.setFeedback(subFeedback);
										
									}else{
										//反馈对象
										List<String> list = new ArrayList<String>();
										// No sub-homework: one feed object with a single empty
										// entry serves as both attachment and feedback. The
										// rendering code then finds one empty teacher comment and
										// one empty reply instead of missing lists. The same empty
										// list backs several fields.
										List<HomeworkTeaAttachment> teaList = new ArrayList<HomeworkTeaAttachment>();
										HomeworkTeaAttachment tea = new HomeworkTeaAttachment();
										tea.setPictureURLs(list);
										tea.setVideos(new ArrayList<String>());
										teaList.add(tea);
										HomeworkAttachment feed = new HomeworkAttachment();
										feed.setVideos(list);
										feed.setPictureURLs(list);
										feed.setHomeworks(teaList);
										subHomeworkInfo.setAttachment(feed);
										subHomeworkInfo.setFeedback(feed);
									}
									// Rendering is posted to handler, so the views are filled
									// after parsing completes.
									handler.sendEmptyMessage(1);
									
								}else if(code==32){
									handler.sendEmptyMessage(8);
								}
								else{
									showToast(HisNewMuchWorkActivity.this, "获取点评内容失败，错误码("+code+")");
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dismissDialog();
							}
							
					
						}
				});
			 
			}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//编辑反馈图片
		boolean is_editPic = sp.getBoolean("is_editPic", false);
		// Another screen leaves an edited picture path here with is_editPic set. select_pic_ident
		// 11 adds it to reply 1 and 22 adds it to reply 2; the teacher grids write these values
		// before opening the pager.
		if(is_editPic){
			String graffiti_picPath = sp.getString("graffiti_picPath", "");
			int select_pic = sp.getInt("select_pic_ident", 0);
			if(StringUtils.isNotBlank(graffiti_picPath)){
				if(select_pic==11){
					selectedPicture.add(graffiti_picPath);
					parentBack.setPictureURLs(selectedPicture);
					handler.sendEmptyMessage(2);
				}else if(select_pic==22){
					selectedPicture2.add(graffiti_picPath);
					parentBack2.setPictureURLs(selectedPicture2);
					handler.sendEmptyMessage(3);
				}
			}
			
			// The flag is cleared even when the path was blank, so each result is applied once.
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("is_editPic", false);
			editor.commit();
		}
		
		
			// A recorded video returned through video_temp_parent goes to the reply named by
			// ident_video. It is saved under that reply's lesson key, the grid is rebuilt, and the
			// temp value is emptied so it is not applied twice. With ident_video 0 it is left in
			// place.
			if(ident_video==1){
				//反馈视频
				mRecordPathTemp = sp.getString("video_temp_parent", "");
				if(StringUtils.isNotBlank(mRecordPathTemp)){
					mRecordPath = mRecordPathTemp;
					sp.edit().putString(LOCALRECORD, mRecordPath).commit();
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
					sp.edit().putString("video_temp_parent", "").commit();
				}
			}else if(ident_video==2){
				mRecordPathTemp2 = sp.getString("video_temp_parent", "");
				if(StringUtils.isNotBlank(mRecordPathTemp2)){
					mRecordPath2 = mRecordPathTemp2;
					sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
					sp.edit().putString("video_temp_parent", "").commit();
				}
			}
	}

	
	/**
	 * 各种监听的设置
	 */
	private void setListener() {
		//录音
		mIv_record.setOnClickListener(this);
		// Every click registered here goes to onClick, which switches on the view id.
		mIv_close.setOnClickListener(this);
		//拍照确定
		mIv_finish.setOnClickListener(this);
		mShoot_button.setOnClickListener(this);
		//分享
		titleShareImage.setOnClickListener(this);
		//分享
		iv_share_img.setOnClickListener(this);
		//分享进度
		rl_share_pro.setOnClickListener(this);
		//返回上一层
		backButton.setOnClickListener(this);
		//查看历史
		history_homework_msg.setOnClickListener(this);
		//家长添加图片
		parent_back_picIV.setOnClickListener(this);
		//家长添加录音
		parent_back_voiceIV.setOnClickListener(this);
		//家长添加照片返回
		pic_cancel_popup.setOnClickListener(this);
		//家长添加照片的从相机
		pic_camera_popup.setOnClickListener(this);
		//家长添加照片的从相册中
		pic_photo_popup.setOnClickListener(this);
		//重新回答
		record_cancel_popup.setOnClickListener(this);
		// Registers on the same view as titleRightIv.
		titleRightButton.setOnClickListener(this);
		//完成回答
		record_finish_popup.setOnClickListener(this);
		//开始录音
		record_img_start.setOnClickListener(this);
		//播放录音
		record_img_play.setOnClickListener(this);
		//停止录音
		record_img_stop.setOnClickListener(this);
		recording_re_linear.setOnClickListener(this);
		parent_back_sendIV.setOnClickListener(this);
		record_img_start_ydd.setOnClickListener(this);
		record_img_start_gzbj.setOnClickListener(this);
		//作业添加图片
		parent_back_picIV2.setOnClickListener(this);
		//作业添加录音
		parent_back_recIv2.setOnClickListener(this);
		//作业添加视频
		parent_back_videoIv2.setOnClickListener(this);
		parent_back_sendIV2.setOnClickListener(this);
		//跟换班级
		titleRightIv.setOnClickListener(this);
		//全部作业的显示
		allWork_LL.setOnClickListener(this);
		//学生作业的显示
		studentWork_LL.setOnClickListener(this);
		//直接返回上一层
		titleImage.setOnClickListener(this);
		video_cancel_popup.setOnClickListener(this);
		video_popup1.setOnClickListener(this);
		video_popup2.setOnClickListener(this);
		//点击作业GridView的点击事件播放录音
		all_homework_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// VdsAgent records the click before the grid action runs.
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Class grid cells: position 0 opens the class video when present, 1 toggles the
				// class voice clip, and 2 or later opens the pager at position - 2. The cell at
				// position 4 therefore opens the third picture.
				if(position == 0){
					if(StringUtils.isNotBlank(mTeacherAllRecordPath)){
						//点击播放老师的“留言”录音
						Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mTeacherAllRecordPath);
						intent.putExtra("video_ident","video_teacher");
						startActivity(intent);
					}
				}else if(position == 1){
					//点击播放录音
					AllHomeworkAdapter.ViewHolder02 viewHolder = (AllHomeworkAdapter.ViewHolder02) view.getTag();
					// When isPlayTeaAll is true, the next tap starts playback. The flag flips on
					// every tap, so taps alternate between start and stop.
					if(isPlayTeaAll){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						viewHolder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackAllRecord(viewHolder);
						isPlayTeaAll = false;
					}else if(!isPlayTeaAll){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						viewHolder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTeaAll = true;
					} 
				}else{
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", allurls);
					intent.putExtra("descs", alldeses);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		
		//点击学生作业点击事件播放录音
		history_homework_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position == 0){
					if(StringUtils.isNotBlank(mTeacherRecordPath)){
						//点击播放老师的“留言”录音
						Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mTeacherRecordPath);
						intent.putExtra("video_ident","video_teacher");
						startActivity(intent);
					}
				}else if(position == 1){
					//点击播放录音
					SeeHomeworkAdapter.ViewHolder2 viewHolder = (SeeHomeworkAdapter.ViewHolder2) view.getTag();
					// The flag flips on every tap: true starts playback of voURL, false stops the
					// shared player.
					if(isPlayTea){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						viewHolder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackRecord(viewHolder);
						isPlayTea = false;
					}else if(!isPlayTea){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						viewHolder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTea = true;
					} 
				}else{
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", urls);
					intent.putExtra("descs", deses);
					intent.putExtra("position", position-2);
					// select_pic_ident 11 is stored before opening the pager so that, if the
					// picture gets edited, onResume adds the result to reply 1.
					intent.putExtra("back_pic_ident", 22);
					intent.putExtra("photoToken",photoToken1);
					
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("select_pic_ident", 11);
					editor.commit();
					
					startActivity(intent);
				}
			}
		});
		
		   // Same cell layout for the second teacher comment; an edited picture from this grid
		   // goes to reply 2 through select_pic_ident 22.
		   teacher_backGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position == 0){
						if(StringUtils.isNotBlank(mTeacherRecordPath2)){
							//点击播放老师的“留言”录音
							Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
							intent.putExtra("recordPath", mTeacherRecordPath2);
							intent.putExtra("video_ident","video_teacher");
							startActivity(intent);
						}
					}else if(position == 1){
						//点击播放录音
						SeeHomeworkAdapter2.ViewHolder22 viewHolder = (SeeHomeworkAdapter2.ViewHolder22) view.getTag();
						if(isPlayTea2){
							viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							viewHolder.homework_voiceStateTv.setText("正在播放录音");
							startPlayBackRecord2(viewHolder);
							isPlayTea2 = false;
						}else if(!isPlayTea2){
							viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							viewHolder.homework_voiceStateTv.setText("点击播放录音");
							stopPlayRecord();
							isPlayTea2 = true;
						} 
					}else{
						//跳转到查看图片的Acitivity
						Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
						intent.putExtra("PhotoURLs", urls2);
						intent.putExtra("descs", deses2);
						intent.putExtra("position", position-2);
						intent.putExtra("back_pic_ident", 22);
						intent.putExtra("photoToken",photoToken2);
						
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("select_pic_ident", 22);
						editor.commit();
						
						startActivity(intent);
					}
				 
			}
		});
		

		//显示留言的GridView
		parent_back_picGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				
				// Position 0 plays the uploaded reply video in PlayTeacherRecordActivity, else the
				// local one in VideoPlayerActivity1, else does nothing. Position 1 toggles
				// playback only when reply 1 has a voice path. Later positions open the pager.
				if(position == 0){
 
					if(!TextUtils.isEmpty(mNetRecordPath)){
						//点击播放家长上传的视频
						Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mNetRecordPath);
						intent.putExtra("video_ident","video_parent");
						startActivity(intent);
					}else if(!TextUtils.isEmpty(mRecordPath)){
						Intent intent = new Intent(HisNewMuchWorkActivity.this, VideoPlayerActivity1.class);
						intent.putExtra("recordPath", mRecordPath);
					startActivity(intent);
				  }
					
				}else if(position == 1){
					//点击播放录音
					final ParentBackPicAdapter.ViewHolder5 viewHolder = (ParentBackPicAdapter.ViewHolder5) view.getTag();
					//判断是否有录音
					if(StringUtils.isNotBlank(recordFilePath)){
							//点击播放录音
							if(isPlay){
								viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
								viewHolder.homework_voiceStateTv.setText("正在播放");
								startPlayPageRecord(viewHolder);
								isPlay = false;
							}else if(!isPlay){
								viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
								viewHolder.homework_voiceStateTv.setText("点击播放录音");
								stopPlayRecord();
								isPlay = true;
							}
					}
				}else{
					
					//创建图片下标
					int pos = 0;
					//声明图片字符数组
					int size = parentBack.getPictureURLs().size(); 
					// Pager arrays come from parentBack's current list; for 2 pictures they hold
					// the two paths with captions 1/2 and 2/2.
					if(size > 0){
						parentBackUrls = new String[size];
						parentBackDeses = new String[size];
						for(int i = 0; i < size;i++){
							parentBackUrls[i] = parentBack.getPictureURLs().get(i);
							parentBackDeses[i] =(pos + 1) + "/" + size;
							pos++;
						}
					}
		 
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls);
					intent.putExtra("descs",parentBackDeses);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		
		//留言图片的删除点击事件
		parent_back_picGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				// Only picture cells, at position 2 and up, can be deleted; returning true keeps a
				// click from following the long press.
				if(position>=2){
					AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this); 
  					AlertDialog alertDialog = builder.setTitle(getResources().getString(R.string.prompt)).setMessage(
  							getResources().getString(R.string.isDelete_photo))
							.setPositiveButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Entries starting with http are server pictures. The
											// key is the text after the last slash, so .../a/b.jpg
											// gives b.jpg; it is queued in delKeys and removed
											// from the key list along with the URL. Local paths
											// are only removed from the URL list. Entries need at
											// least four characters for substring(0, 4).
											VdsAgent.onClick(this, dialog, which);
											//先判断是否为网络图片
											if("http".equals(selectedPicture.get(position-2).substring(0, 4))){
												//这里删除网络中的图片
												String url = selectedPicture.get(position-2);
												String[] keyLast = url.split("/");
												String key = keyLast[keyLast.length-1];
												delKeys.add(key);
												parentBack.getPictureURLs().remove(url);
												parentBack.getPictures().remove(key);
												// Message 6 rebuilds the grid, which counts the
												// shared list again.
												handler.sendEmptyMessage(6);
											}else if(!"http".equals(selectedPicture.get(position-2).substring(0, 4))){
												//删除本地集合中的图片
												String url = selectedPicture.get(position-2);
												parentBack.getPictureURLs().remove(url);
												handler.sendEmptyMessage(6);
											}
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.cancel), null)
							.create();
					// alertDialog is a non-null AlertDialog, so the test is false and
					// VdsAgent.showDialog shows it.
					if (!(alertDialog instanceof AlertDialog)) {
						alertDialog.show();
					} else {
						VdsAgent.showDialog(alertDialog);
					}
				}
				return true;
			}
		});
		
		
		//显示家长作业的GridView
		parent_back_picGV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			// Same cell handling as reply 1, reading mNetRecordPath2, mRecordPath2,
			// recordFilePath2 and parentBack2.
			if(position == 0){
			if(!TextUtils.isEmpty(mNetRecordPath2)){
				//点击播放家长上传的视频
				Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
				intent.putExtra("recordPath", mNetRecordPath2);
				intent.putExtra("video_ident","video_parent");
				startActivity(intent);
		}else if(!TextUtils.isEmpty(mRecordPath2)){
				Intent intent = new Intent(HisNewMuchWorkActivity.this, VideoPlayerActivity1.class);
				intent.putExtra("recordPath", mRecordPath2);
				startActivity(intent);
	   }
	}else if(position == 1){
			//点击播放录音
			final ParentBackPicAdapter2.ViewHolder55 viewHolder = (ParentBackPicAdapter2.ViewHolder55) view.getTag();
			//判断是否有录音
			if(StringUtils.isNotBlank(recordFilePath2)){
					//点击播放录音
					if(isPlay2){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						viewHolder.homework_voiceStateTv.setText("正在播放");
						startPlayPageRecord2(viewHolder);
						isPlay2 = false;
					}else if(!isPlay2){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						viewHolder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlay2 = true;
					}
				}
			}else{
					//创建图片下标
					int pos = 0;
					//声明图片字符数组
					int size = parentBack2.getPictureURLs().size(); 
					if(size > 0){
						parentBackUrls2 = new String[size];
						parentBackDeses2 = new String[size];
						for(int i = 0; i < size;i++){
							parentBackUrls2[i] = parentBack2.getPictureURLs().get(i);
							parentBackDeses2[i] =(pos + 1) + "/" + size;
							pos++;
						}
					}
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls2);
					intent.putExtra("descs",parentBackDeses2);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		

    	//家长作业图片的长按删除功能
		parent_back_picGV2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// Deletes a reply 2 picture the same way, queuing server keys in delKeys2 and
				// redrawing through message 7.
				if (position >= 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HisNewMuchWorkActivity.this);
					AlertDialog alertDialog = builder.setTitle(
							getResources().getString(R.string.prompt))
							.setMessage(
									getResources().getString(
											R.string.isDelete_photo))
							.setPositiveButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(
												DialogInterface dialog,
												int which) {
											VdsAgent.onClick(this, dialog, which);
											//先判断是否为网络图片
											if("http".equals(selectedPicture2.get(position-2).substring(0, 4))){
												//这里删除网络中的图片
												String url = selectedPicture2.get(position-2);
												String[] keyLast = url.split("/");
												String key = keyLast[keyLast.length-1];
												delKeys2.add(key);
												parentBack2.getPictureURLs().remove(url);
												parentBack2.getPictures().remove(key);
												handler.sendEmptyMessage(7);
											}else if(!"http".equals(selectedPicture2.get(position-2).substring(0, 4))){
												//删除本地集合中的图片
												String url = selectedPicture2.get(position-2);
												parentBack2.getPictureURLs().remove(url);
												handler.sendEmptyMessage(7);
											}
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.cancel), null)
							.create();
					if (!(alertDialog instanceof AlertDialog)) {
						alertDialog.show();
					} else {
						VdsAgent.showDialog(alertDialog);
					}
					}
				
				return true;
			}
		});
	}

    /**
     * 开始录制视频
     */
    private void startVideoRecord() {
        // mVideoLength is in seconds and the recorder wants milliseconds, so 10 becomes a 10000 ms
        // maximum. Only lengths of 5 or more open the recorder, and any recording must run at least
        // 1500 ms.
        if (mVideoLength >= 5) {
            // Recorder settings: 960 by 960 and not fullscreen, at most 20 frames per second,
            // 700000 bits per second, thumbnail taken at time 1. The recorder is given
            // VideoPlayerActivity as the next screen; onResume reads any path left under
            // video_temp_parent.
            MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                    .fullScreen(false)
                    .smallVideoWidth(960)
                    .smallVideoHeight(960)
                    .recordTimeMax(mVideoLength * 1000)
                    .recordTimeMin(1500)
                    .maxFrameRate(20)
                    .videoBitrate(700000)
                    .captureThumbnailsTime(1)
                    .build();
            MediaRecorderActivity.goSmallVideoRecorder(HisNewMuchWorkActivity.this,
                    VideoPlayerActivity.class.getName(), config);

        } else {
            Utils.toast(HisNewMuchWorkActivity.this, "视频录制时间最少设置5秒");
        }
    }



    /**
     * After confirmation, removes reply 1's video completely and records again. It clears the
     * saved key, deletes the local file, deletes the uploaded copy by URL, empties the reply's
     * videos, rebuilds the grid and calls startVideoRecord. It uses reply 1 fields whatever
     * ident_video holds.
     */
    private void deleteBaiduYunRecord(final String url) {
        // 删除上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putString(LOCALRECORD, "").commit();
                        // 删除本地文件
                        File file = new File(mRecordPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        mRecordPath = "";
                        Utils.deleteBaiduVideos(url);
                        mNetRecordPath = "";
                        backUpFeedBackInfo.setVideos(null);
                        List<String> videoss = new ArrayList<>();
                        parentBack.setVideos(videoss);
                        isSendBaiduYun = true;
                        isRecording = false;
                        parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
                        parent_back_picGV.setAdapter(parentBackAdapter);
                        startVideoRecord();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Reply 2 version of deleteBaiduYunRecord, clearing mRecordPath2, mNetRecordPath2 and
     * parentBack2's videos.
     */
    private void deleteBaiduYunRecord2(final String url) {
        // 删除上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sp.edit().putString(LOCALRECORD2, "").commit();
                        // 删除本地文件
                        File file = new File(mRecordPath2);
                        if (file.exists()) {
                            file.delete();
                        }
                        mRecordPath2 = "";
                        Utils.deleteBaiduVideos(url);
                        mNetRecordPath2 = "";
                        backUpFeedBackInfo.setVideos(null);
                        List<String> videoss = new ArrayList<>();
                        parentBack2.setVideos(videoss);
                        isSendBaiduYun2 = true;
                        isRecording2 = false;
                        parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
                        parent_back_picGV2.setAdapter(parentBackAdapter2);
                        startVideoRecord();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Used when only a local video exists. After confirmation it deletes the file of the reply
     * named by ident_video, resets that reply's flags, rebuilds its grid and calls
     * startVideoRecord. Confirming with ident_video 0 does nothing.
     */
    private void reRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ident_video==1){
                            sp.edit().putString(LOCALRECORD, "").commit();
                            File file = new File(mRecordPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            isRecording = false;
                            mRecordPath = "";
                            recordFinish = false;
                            parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
                            parent_back_picGV.setAdapter(parentBackAdapter);
                            startVideoRecord();
                        }else if (ident_video==2){
                            sp.edit().putString(LOCALRECORD2, "").commit();
                            File file = new File(mRecordPath2);
                            if (file.exists()) {
                                file.delete();
                            }
                            isRecording2 = false;
                            mRecordPath2 = "";
                            recordFinish2 = false;
                            parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
                            parent_back_picGV2.setAdapter(parentBackAdapter2);
                            startVideoRecord();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Removes both copies of reply 1's video without recording again: the uploaded one when
     * mNetRecordPath is set, and the local file when mRecordPath is set. It then resets the
     * recording flags and redraws through message 6.
     */
    private void deleteRecord() {
        // 删除未上传到百度云上的视频和已经上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt3));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putString(LOCALRECORD,"").commit();
                        if (!TextUtils.isEmpty(mNetRecordPath)) {
                            Utils.deleteBaiduVideos(mNetRecordPath);
                            backUpFeedBackInfo.setVideos(null);
                            List<String> videoss = new ArrayList<>();
                            parentBack.setVideos(videoss);
                            isSendBaiduYun = true;
                            mNetRecordPath = "";

                        }

                        if (!TextUtils.isEmpty(mRecordPath)) {
                            File file = new File(mRecordPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            mRecordPath = "";
                        }
                        List<String> videoss = new ArrayList<>();
                        parentBack.setVideos(videoss);
                        isRecording = false;
                        isShowRecord = true;
                        mRecordPath = "";
                        recordFinish = false;
                        handler.sendEmptyMessage(6);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Reply 2 version of deleteRecord with literal dialog texts; it redraws through message 7.
     */
    private void deleteRecord2() {
        // 删除未上传到百度云上的视频和已经上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除这段视频吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putString(LOCALRECORD2,"").commit();
                        if (!TextUtils.isEmpty(mNetRecordPath2)) {
                            Utils.deleteBaiduVideos(mNetRecordPath2);
                            backUpFeedBackInfo.setVideos(null);
                            List<String> videoss = new ArrayList<>();
                            parentBack2.setVideos(videoss);
                            isSendBaiduYun2 = true;
                            mNetRecordPath2 = "";

                        }

                        if (!TextUtils.isEmpty(mRecordPath2)) {
                            File file = new File(mRecordPath2);
                            if (file.exists()) {
                                file.delete();
                            }
                            mRecordPath2 = "";
                        }
                        List<String> videoss = new ArrayList<>();
                        parentBack2.setVideos(videoss);
                        isRecording2 = false;
                        isShowRecord2 = true;
                        recordFinish2 = false;
                        handler.sendEmptyMessage(7);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 选择图片
     */
    private void getPhoto() {
        // Opens the picker with reply 1's current selection.
        Intent in = new Intent(HisNewMuchWorkActivity.this, HomeworkSelectPictureActivity.class);
        in.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
        startActivityForResult(in, REQUEST_PICK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. When the first permission in the result was not granted
        // (non-zero), a toast reports it. Nothing is retried, so the user taps the control again
        // after granting.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] != 0) {
                    Utils.toast(HisNewMuchWorkActivity.this, getResources().getString(R.string.permissions_fail));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the final video file for the reply named by ident_video. When that reply is not
     * mid-recording, it saves the path under the lesson key, rebuilds the grid and hides the
     * record panel.
     */
    private void recordVideoFinish() {
        if (ident_video==1){
            String itemPath = Utils.getSubPath(mRecordPath);
            File file = new File(itemPath);
            Log.d("NewHomeworkEditAct","记录路径"+itemPath);
            if (file.exists() && file.isDirectory() ) {
                File[] videoFrames = file.listFiles();
                // The directory from Utils.getSubPath is scanned and its entries replace
                // mRecordPath. With exactly two entries, thumbnail and video, the ".mp4" one is
                // taken; with any other count the last one listed wins. An empty directory
                // leaves the path as it was.
                if (videoFrames.length == 2) {//若文件夹下有缩略图和视频两个
                    mRecordPath = videoFrames[videoFrames[0].getName().endsWith(".mp4") ? 0 : 1].getAbsolutePath();
                } else {
                    for (int i = 0; i < videoFrames.length; i++) {
                        mRecordPath = videoFrames[i].getAbsolutePath();
                    }
                }
            }
            // Saved and shown only when a path exists and recording has stopped.
            if ( !TextUtils.isEmpty(mRecordPath) &&!isRecording) {
                parentBackAdapter = new ParentBackPicAdapter((HisNewMuchWorkActivity.this));
                parent_back_picGV.setAdapter(parentBackAdapter);
                sp.edit().putString(LOCALRECORD, mRecordPath).commit();
                mLl_record.setVisibility(View.GONE);
            }
        }else if (ident_video==2){
            // Reply 2 path, resolved the same way as reply 1.
            String itemPath = Utils.getSubPath(mRecordPath2);
            File file = new File(itemPath);
            Log.d("NewHomeworkEditAct","记录路径"+itemPath);
            if (file.exists() && file.isDirectory() ) {
                File[] videoFrames = file.listFiles();
                if (videoFrames.length == 2) {//若文件夹下有缩略图和视频两个
                    mRecordPath2 = videoFrames[videoFrames[0].getName().endsWith(".mp4") ? 0 : 1].getAbsolutePath();
                } else {
                    for (int i = 0; i < videoFrames.length; i++) {
                        mRecordPath2 = videoFrames[i].getAbsolutePath();
                    }
                }
            }
            if ( !TextUtils.isEmpty(mRecordPath2) &&!isRecording2) {
                parentBackAdapter2 = new ParentBackPicAdapter2((HisNewMuchWorkActivity.this));
                parent_back_picGV2.setAdapter(parentBackAdapter2);
                sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
                mLl_record.setVisibility(View.GONE);

            }
        }

    }


    /**
     * After confirmation, discards the current recording of the reply named by ident_video: clears
     * the saved key, deletes the file, resets the record panel and flags. It also clears
     * isCloseGone, so the pending mVideosHandle message keeps the close icon visible.
     */
    private void giveUpVideos() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt1));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ident_video==1){
                            isCloseGone=false;
                            sp.edit().putString(LOCALRECORD, "").commit();
                            File file = new File(mRecordPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            mLl_record.setVisibility(View.GONE);
                            mIv_close.setVisibility(View.VISIBLE);
                            mShoot_button.setBackgroundResource(R.drawable.take_picture);
                            isShowRecord = true;
                            isRecording = false;
                            mRecordPath = "";
                            recordFinish = false;
                        }else if (ident_video==2){
                            isCloseGone2=false;
                            sp.edit().putString(LOCALRECORD2, "").commit();
                            File file = new File(mRecordPath2);
                            if (file.exists()) {
                                file.delete();
                            }
                            mLl_record.setVisibility(View.GONE);
                            mIv_close.setVisibility(View.VISIBLE);
                            mShoot_button.setBackgroundResource(R.drawable.take_picture);
                            isShowRecord2 = true;
                            isRecording2 = false;
                            mRecordPath2 = "";
                            recordFinish2 = false;
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Each control of the first reply sets all four ident fields to 1 before acting, so
            // later callbacks use reply 1's fields.
            case R.id.iv_record:// 录制
                ident_video = 1;//第一份作业
                ident_pic = 1;
                ident_voice = 1;
                ident_homework = 1;
                displayVideoPOP();
                break;

            case R.id.backButton:
                // isSeeWrok is stored as false before leaving.
                SharedPrefsUtil.putValue(this,"isSeeWrok",false);
                finishActivity();
                break;

            case R.id.parent_back_picIV://第一项的操作
                // At most nine pictures per reply: with nine selected, the toast is shown instead
                // of the popup.
                if (selectedPicture.size() < 9) {
                    ident_voice = 1;
                    ident_video = 1;
                    ident_pic = 1;
                    ident_homework = 1;
                    displayPicPOP();
                } else {
                    Utils.toast(this, "一次最多只能上传9张图片!长按图片删除后再添加");
                }
                break;

            case R.id.parent_back_voiceIV:
                ident_voice = 1;
                ident_video = 1;
                ident_pic = 1;
                ident_homework = 1;
                // Without the audio permission, it requests audio and storage with code 2 and does
                // nothing else.
                if (Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)) {
                    //已录制过语音时显示试听界面，否则显示录音界面
                    recordFilePath = parentBack.getVoiceURL();
                    // The popup opens in play mode when the reply already has a voice, with play,
                    // finish and re-record visible. Otherwise it opens in record mode, with the
                    // start and guide entries.
                    if(StringUtils.isNotBlank(recordFilePath)){
                        record_select_relative.setVisibility(View.GONE);
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.GONE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.VISIBLE);
                        record_img_play.setVisibility(View.VISIBLE);
                        recording_re_linear.setVisibility(View.VISIBLE);//重新录音
                        isPlay = true;
                        record_text_popup.setVisibility(View.VISIBLE);
                        record_text_popup.setText(getResources().getString(R.string.chick_playRecord));
                    }else{
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_popup_select_view.setVisibility(View.VISIBLE);
                        record_img_start_gzbj.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.VISIBLE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.GONE);
                        record_img_play.setVisibility(View.GONE);
                        recording_re_linear.setVisibility(View.GONE);
                        record_text_popup.setVisibility(View.GONE);
                        record_text_popup.setText(getResources().getString(R.string.chick_startRecord));
                    }

                    // Stops any playback before the popup opens.
                    if (mPlayer != null) {
                        stopPlayRecord();
                    }
                    displayRecordPOP();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                break;
            case R.id.parent_back_sendIV://添加家长作业回复  发送
                // Reply 1 send: targets and counters are reset. The reply must have a note, voice,
                // local or uploaded video, or a picture before the confirm dialog appears.
                ident_pic = 1;
                ident_video = 1;
                ident_voice = 1;
                ident_homework = 1;
                picAmount = 0;
                picCount = 0;
                voiceAmount = 0;
                voiceCount = 0;
                int picSize = 0;
                String voiceURL="";
                if (parentBack != null) {
                    picSize = parentBack.getPictureURLs().size();
                    voiceURL = parentBack.getVoiceURL();
                }
                String note = parent_back_contentET.getText().toString().trim();
                if (StringUtils.isNotBlank(note) || StringUtils.isNotBlank(voiceURL) || StringUtils.isNotBlank(mRecordPath) || StringUtils.isNotBlank(mNetRecordPath) || picSize > 0) {
                    // The note is stored before confirming, so it stays on parentBack even if the
                    // send is cancelled.
                    parentBack.setNote(note);
                    //弹出框
                    AlertDialog.Builder backBuilder = new AlertDialog.Builder(this);
                    backBuilder.setTitle(getResources().getString(R.string.send_prompt));
                    backBuilder.setMessage(getResources().getString(R.string.send_prompt1));
                    backBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The field dialog, not the dialog parameter, is the progress dialog;
                            // it stays up until an error handler or sendFeedbackTask closes it.
                            ProgressDialog progressDialog = HisNewMuchWorkActivity.this.dialog;
                            if (progressDialog instanceof ProgressDialog) {
                                VdsAgent.showDialog(progressDialog);
                            } else {
                                progressDialog.show();
                            }
                            //视频上传
                            if (!TextUtils.isEmpty(mRecordPath)) {
                                // A local video gets the key 1-<scheduleId>-<millis>.mp4; schedule
                                // 42 at millis 1000 gives 1-42-1000.mp4. The key goes into the
                                // reply, and the upload starts without waiting for its result.
                                List<String> videos = new ArrayList<>();
                                String objectKey = "1-" + subHomeworkInfo.getScheduleId() + "-"
                                        + System.currentTimeMillis() + ".mp4"; //返回一个视频的名字修改格式为成时间戳
                                Log.d("HisNewWorkDatumActivity", objectKey);
                                videos.add(objectKey);
                                parentBack.setVideos(videos);
                                Utils.putObjectToBaiDu(mRecordPath, objectKey);  //视频上传
                            }
                            // One ResDelete task per removed server picture; each iteration
                            // creates a new task before executing it.
                            if (delKeys.size() > 0) {
                                for (int i = 0; i < delKeys.size(); i++) {//添加多个key
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("clientType", "1");
                                    map.put("userUuid", userUuid);
                                    map.put("fileKey", delKeys.get(i));
                                    initDelURLTask();
                                    asynTask.execute(map);
                                }
                            }
                            //图片
                            if (parentBack.getPictureURLs() != null) {
                                // picAmount counts local pictures, meaning entries that do not
                                // start with http.
                                int picUrlCount = parentBack.getPictureURLs().size();
                                for (int i = 0; i < picUrlCount; i++) {
                                    if (!"http".equals(parentBack.getPictureURLs().get(i).substring(0, 4))) {
                                        picAmount++;//获取图片长度（不包含网络地址）
                                    }
                                }
                            }
                            //录音
                            if (StringUtils.isNotBlank(parentBack.getVoiceURL())) {
                                // A local voice always counts; an http voice counts only when
                                // voiceState is 1.
                                if (!"http".equals(parentBack.getVoiceURL().substring(0, 4))) {//如果是网络录音不希望上传
                                    voiceAmount++;
                                }else{
                                    if(voiceState == 1){
                                        voiceAmount++;
                                    }
                                }
                            }

                            // Stage order. With local pictures, each upload completion counts
                            // toward picAmount, and the last one moves on to the voice or the
                            // post. Without pictures, a counted voice is uploaded first. Otherwise
                            // the feedback is posted at once.
                            if (picAmount > 0) {//表示有图片要进行网路上传
                                for (int i = 0; i < parentBack.getPictureURLs().size(); i++) {
                                    String imgUrl = parentBack.getPictureURLs().get(i);
                                    // Blank entries and http entries are skipped, so only local
                                    // picture paths are passed to uploadImage.
                                    if (StringUtils.isNotBlank(imgUrl) && !"http".equals(imgUrl.substring(0, 4))) {
                                        if (parentBack.getPictureURLs() == null) {
                                            parentBack.setPictures(picturesURL);
                                        }
                                        uploadImage(imgUrl);
                                    }
                                }
                            } else if (voiceAmount > 0) {//图片为空的情况下判断录音长度
                                uploadVoice();
                            } else {
                                sendFeedback();
                            }
                            // Closes the confirm dialog only.
                            dialog.dismiss();//关闭弹框
                        }
                    });
                    backBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    AlertDialog dialog2 = backBuilder.create();
                    if (dialog2 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog2);
                    } else {
                        dialog2.show();
                    }
                } else {
                    Utils.toast(this, "请编辑回复内容！");
                }
                break;
                /** 视频录像 */
            case R.id.iv_close://关闭录制
                // Closing during a recording asks whether to discard it; otherwise the panel is
                // just hidden.
                if (ident_video == 1) {
                    if(isRecording){
                        giveUpVideos();//放弃视频录制
                    }else{
                        mLl_record.setVisibility(View.GONE);
                    }
                } else if (ident_video == 2) {
                    if(isRecording2){
                        giveUpVideos();//放弃视频录制
                    }else{
                        mLl_record.setVisibility(View.GONE);
                    }
                }

                break;
            // Marks the recording as started for the active reply and schedules mVideosHandle 5000
            // ms later. Nothing happens while a recording runs, or while a finished one has not
            // been deleted.
            case R.id.shoot_button://开始拍摄
                if (ident_video == 1) {
                    if (!recordFinish && !isRecording) {
                        mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
                        mVideosHandle.sendMessageDelayed(new Message(), 5000L);
                        isRecording = true;
                    }
                } else if (ident_video == 2) {
                    if (!recordFinish2 && !isRecording2) {
                        mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
                        mVideosHandle.sendMessageDelayed(new Message(), 5000L);
                        isRecording2 = true;
                    }
                }
                break;

            // Opens the teacher message screen for the sub-homework id and student uuid.
            case R.id.titleImage://跳转至教师信息
                Intent intent = new Intent(this, NewTeacherMessageActivity.class);
                Bundle hisBundle=new Bundle();
                hisBundle.putInt("homeworkId",subHomeworkInfo.getHomeworkId());
                hisBundle.putString("studentUUid",subHomeworkInfo.getStudentUuid());
                intent.putExtras(hisBundle);
                startActivity(intent);
                break;
            // Opens the course review screen with the review and schedule ids.
            case R.id.titleRightIv://过课点评
                CourseInfo course = new CourseInfo();
                course.setReviewId(work.getReviewId());
                course.setScheduleId(work.getScheduleId());
                Intent intent2 = new Intent(this, CommentTeacherAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("course", course);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            // Share opens only for a positive homework id and passes the homework, the schedule
            // uuid and the ident value two.
            case R.id.titleShareImage://分享
                if (homeworkId > 0) {
                    Intent intent4 = new Intent(this, NewHomeworkShareAct.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("homeworkId", homeworkId);
                    bundle3.putSerializable("teaHomework", work);
                    bundle3.putString("scheduleUuid", work.getScheduleUuid());
                    bundle3.putString("ident", "two");
                    intent4.putExtras(bundle3);
                    startActivity(intent4);
                }
                break;
            // Tab switches.
            case R.id.allWork_LL:
                work_type_ident=1;
                showWorkView(work_type_ident);
                break;
            case R.id.studentWork_LL:
                work_type_ident=2;
                showWorkView(work_type_ident);
                break;
            // Second reply controls set all ident fields to 2 and otherwise behave like the first
            // reply's.
            case R.id.parent_back_picIV2://第二项的操作
                if (selectedPicture2.size() < 9) {
                    ident_voice = 2;
                    ident_video = 2;
                    ident_pic = 2;
                    ident_homework = 2;
                    displayPicPOP();
                } else {
                    Utils.toast(this, "一次最多只能上传9张图片!长按图片删除后再添加");
                }
                break;

            case R.id.parent_back_recIv2://第二项的操作
                ident_voice = 2;
                ident_video = 2;
                ident_pic = 2;
                ident_homework = 2;
                if (Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)) {
                    recordFilePath2 = parentBack2.getVoiceURL();
                    if(StringUtils.isNotBlank(recordFilePath2)){
                        record_select_relative.setVisibility(View.GONE);
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.GONE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.VISIBLE);
                        record_img_play.setVisibility(View.VISIBLE);
                        recording_re_linear.setVisibility(View.VISIBLE);//重新录音
                        isPlay2 = true;
                        record_text_popup.setVisibility(View.VISIBLE);
                        record_text_popup.setText(getResources().getString(R.string.chick_playRecord));
                    }else{
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_popup_select_view.setVisibility(View.VISIBLE);
                        record_img_start_gzbj.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.VISIBLE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.GONE);
                        record_img_play.setVisibility(View.GONE);
                        recording_re_linear.setVisibility(View.GONE);
                        record_text_popup.setVisibility(View.GONE);
                        record_text_popup.setText(getResources().getString(R.string.chick_startRecord));
                    }
                    if (mPlayer != null) {
                        stopPlayRecord();
                    }
                    displayRecordPOP();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                break;

            case R.id.parent_back_videoIv2://第二项的视屏
                ident_video = 2;//第二份作业
                ident_pic = 2;
                ident_voice = 2;
                ident_homework = 2;
                displayVideoPOP();
                break;

            // Reply 2 send mirrors reply 1, using parentBack2, delKeys2 and voiceState2. The note
            // is read from parent_back_contentTV2, which handler message 1 fills from the second
            // server reply.
            case R.id.parent_back_sendIV2://添加家长作业回复 发送
                ident_pic = 2;
                ident_video = 2;
                ident_voice = 2;
                ident_homework = 2;
                picAmount = 0;
                picCount = 0;
                voiceAmount = 0;
                voiceCount = 0;
                int picSize2 = 0;
                String voiceURL2="";
                if (parentBack2 != null) {
                    picSize2 = parentBack2.getPictureURLs().size();
                    voiceURL2 = parentBack2.getVoiceURL();
                }
                String note2 = parent_back_contentTV2.getText().toString().trim();
                if (StringUtils.isNotBlank(note2) || StringUtils.isNotBlank(voiceURL2) || StringUtils.isNotBlank(mRecordPath2) || StringUtils.isNotBlank(mNetRecordPath2) || picSize2 > 0) {
                    parentBack2.setNote(note2);
                    //弹出框
                    AlertDialog.Builder backBuilder2 = new AlertDialog.Builder(this);
                    backBuilder2.setTitle(getResources().getString(R.string.send_prompt));
                    backBuilder2.setMessage(getResources().getString(R.string.send_prompt1));
                    backBuilder2.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            ProgressDialog progressDialog = HisNewMuchWorkActivity.this.dialog;
                            if (progressDialog instanceof ProgressDialog) {
                                VdsAgent.showDialog(progressDialog);
                            } else {
                                progressDialog.show();
                            }
                            //视频上传
                            if (!TextUtils.isEmpty(mRecordPath2)) {
                                List<String> videos = new ArrayList<>();
                                String objectKey = "1-" + subHomeworkInfo.getScheduleId()
                                        + "-" + System.currentTimeMillis() + ".mp4";
                                Log.d("HisNewWorkDatumActivity", objectKey);
                                videos.add(objectKey);
                                parentBack2.setVideos(videos);
                                Utils.putObjectToBaiDu(mRecordPath2, objectKey);
                            }
                            if (delKeys2.size() > 0) {
                                for (int i = 0; i < delKeys2.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("clientType", "1");
                                    map.put("userUuid", userUuid);
                                    map.put("fileKey", delKeys2.get(i));
                                    initDelURLTask();
                                    asynTask.execute(map);
                                }
                            }
                            //图片
                            if (parentBack2.getPictureURLs() != null) {
                                int picUrlCount = parentBack2.getPictureURLs().size();
                                for (int i = 0; i < picUrlCount; i++) {
                                    if (!"http".equals(parentBack2.getPictureURLs().get(i).substring(0, 4))) {
                                        picAmount++;
                                    }
                                }
                            }
                            //录音
                            if (StringUtils.isNotBlank(parentBack2.getVoiceURL())) {
                                if (!"http".equals(parentBack2.getVoiceURL().substring(0, 4))) {//如果是网络录音不希望上传
                                    voiceAmount++;
                                }else{
                                    if(voiceState2 == 1){
                                        voiceAmount++;
                                    }
                                }
                            }

                            if (picAmount > 0) {
                                for (int i = 0; i < parentBack2.getPictureURLs().size(); i++) {
                                    String imgUrl = parentBack2.getPictureURLs().get(i);
                                    if (StringUtils.isNotBlank(imgUrl) && !"http".equals(imgUrl.substring(0, 4))) {
                                        if (parentBack2.getPictureURLs() == null) {
                                            parentBack2.setPictures(picturesURL);
                                        }
                                        uploadImage(imgUrl);
                                    }
                                }
                            } else if (voiceAmount > 0) {
                                uploadVoice();
                            } else {
                                sendFeedback();
                            }
                            dialog.dismiss();
                        }
                    });
                    backBuilder2.setNegativeButton(getResources().getString(R.string.cancel), null);
                    AlertDialog dialog2 = backBuilder2.create();
                    if (dialog2 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog2);
                    } else {
                        dialog2.show();
                    }
                } else {
                    Utils.toast(this, "请编辑回复内容！");
                }
                break;
            /** 点击消除红色边框提示效果 */
            case R.id.iv_share_img:
                // Dismissing the hint is stored, so it does not show again.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("p_isShowShareImg", true);
                editor.commit();
                rl_share_pro.setVisibility(View.GONE);
                break;
            case R.id.camera_popup:
                // Camera capture needs the CAMERA permission; the result returns under
                // REQUEST_CAMERA_PICK with an imagePath extra.
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    Intent intent1 = new Intent(this, CameraPicture.class);
                    startActivityForResult(intent1, REQUEST_CAMERA_PICK);
                    clearPicPop();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
                break;
            case R.id.photo_popup:
                // The album picker is also gated on CAMERA. It receives the current selection of
                // the reply named by ident_pic; with ident_pic 0 no selection is passed.
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    Intent intent1 = new Intent(this, HomeworkSelectPictureActivity.class);
                    if (ident_pic == 1) {

                        intent1.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
                    } else if (ident_pic == 2) {

                        intent1.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture2);
                    }

                    startActivityForResult(intent1, REQUEST_PICK);
                    clearPicPop();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
                break;
            case R.id.cancel_popup:
                clearPicPop();
                break;
            /** 首先结束录制，再关闭界面并清空录音路径 */
            case R.id.record_cancel_popup:
                // Cancel stops the timer and recorder, stops playback, closes the popup and clears
                // the reply's path variable. The reply's stored voice URL changes only through the
                // stop button, so it is left as it was.
                recordHandler.removeCallbacks(recordRunnable);
                stopRecord();
                if (mPlayer != null) {
                    stopPlayRecord();
                }
                clearRecordPop();
                if (ident_voice == 1) {
                    recordFilePath = "";// 重新录音
                } else if (ident_voice == 2) {
                    recordFilePath2 = "";// 重新录音
                }
                break;
            case R.id.record_finish_popup:
                // Finish redraws the reply's grid so its voice cell reflects the new path, and
                // arms playback.
                if (mPlayer != null) {
                    stopPlayRecord();
                }
                if (ident_voice == 1) {
                    handler.sendEmptyMessage(6);
                    isPlay = true;
                } else if (ident_voice ==2) {
                    handler.sendEmptyMessage(7);
                    isPlay2 = true;
                }
                clearRecordPop();
                break;
            case R.id.record_img_start_ydd://原点动画
                //小圆点动画
                AlphaAnimation aAnima = new AlphaAnimation(1.0f, 0.0f);
                // Guide animation: the dot slides 180 pixels right over 1500 ms. When the slide
                // starts, the guide fades out over 1000 ms and is then hidden; when the slide
                // ends, the record controls show.
                aAnima.setDuration(1000);
                aAnima.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        record_img_start_gzbj.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                //圆点背景动画
                TranslateAnimation tanim = new TranslateAnimation(0f, 180f, 0f, 0f);
                tanim.setDuration(1500);
                tanim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        record_popup_select_view.setVisibility(View.GONE);
                        record_img_start_gzbj.startAnimation(aAnima);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        record_select_relative.setVisibility(View.GONE);
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_text_popup.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


                record_img_start_ydd.startAnimation(tanim);
                break;
            /** 跳转引导录音界面 */
            case R.id.record_img_start_gzbj:
                // Resets both voice states. If the external recorder app is installed, it is
                // launched with request code 1122, StringUtils.getMD5 of the user uuid and an
                // identity extra. Otherwise a dialog offers to open its download page and a toast
                // is shown.
                voiceState = 0;
                voiceState2 = 0;

                boolean appInstall = StringUtils.isAvilible(this, "com.zonyek.zither");//判断是否安装
                //有古筝引导
                if (appInstall) {
                    //弹出框
                    AlertDialog.Builder gzyBuilder = new AlertDialog.Builder(this);
                    gzyBuilder.setTitle(getResources().getString(R.string.record_prompt));
                    gzyBuilder.setMessage(getResources().getString(R.string.record_prompt1));
                    gzyBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            ComponentName com = new ComponentName("com.zonyek.zither",    // 要启动APK的包名
                                    "com.zonyek.zither.main.AcMain");// 要启动APK的包名+Activity
                            Intent intent = new Intent();
                            intent.putExtra("userId", StringUtils.getMD5(userUuid));
                            intent.putExtra("identity", "gfparent");
                            intent.setComponent(com);
                            startActivityForResult(intent, 1122);
                        }
                    });
                    gzyBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    AlertDialog dialog1 = gzyBuilder.create();
                    if (dialog1 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog1);
                    } else {
                        dialog1.show();
                    }
                }  else {
                    //弹出框
                    AlertDialog.Builder azggBuilder = new AlertDialog.Builder(this);
                    azggBuilder.setTitle(getResources().getString(R.string.installation_prompt));
                    azggBuilder.setMessage(getResources().getString(R.string.installation_prompt1));
                    azggBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zonyek.zither");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    });
                    azggBuilder.setNegativeButton(getResources().getString(R.string.no), null);
                    AlertDialog dialog1 = azggBuilder.create();
                    if (dialog1 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog1);
                    } else {
                        dialog1.show();
                    }

                    showToast(HisNewMuchWorkActivity.this, getResources().getString(R.string.installation_prompt2));
                }
                break;

            /** 开始录音 */
            case R.id.record_img_start:
                // Recording starts only with the audio permission; otherwise audio and storage are
                // requested.
                if (Utils.getPermissions1(HisNewMuchWorkActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    startRecording();
                } else {
                    ActivityCompat.requestPermissions(HisNewMuchWorkActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                break;

            /** 停止录音 显示播放 可试听 */
            case R.id.record_img_stop:
                // Stop hides start and stop, shows play and finish, stops the timer and the
                // recorder, and only then stores the recorded path as the reply's voice URL with
                // playback armed.
                record_img_start.setVisibility(View.GONE);
                record_img_stop.setVisibility(View.GONE);
                record_img_play.setVisibility(View.VISIBLE);
                record_finish_popup.setVisibility(View.VISIBLE);
                recordHandler.removeCallbacks(recordRunnable);
                record_text_popup.setText(R.string.record_finish);

                stopRecord();
                if (ident_voice == 1) {
                    isPlay = true;
                    parentBack.setVoiceURL(recordFilePath);
                } else if (ident_voice == 2) {
                    isPlay2 = true;
                    parentBack2.setVoiceURL(recordFilePath2);
                }
                break;
            /** 播放或停止播放录音 */
            case R.id.record_img_play:
                // Plays or stops the reply's recording in the popup; that reply's completion
                // listener restores the play icon and flag.
                if (ident_voice == 1) {
                    if (isPlay) {
                        record_img_play.setImageResource(R.drawable.record_stop_pop_img);
                        record_text_popup.setText("正在播放录音");
                        startPlayRecord();
                        isPlay = false;
                    } else if (!isPlay) {
                        record_img_play.setImageResource(R.drawable.record_paly_pop_img);
                        record_text_popup.setText("已停止播放录音");
                        stopPlayRecord();
                        isPlay = true;
                    }
                } else if (ident_voice == 2) {
                    if (isPlay2) {
                        record_img_play.setImageResource(R.drawable.record_stop_pop_img);
                        record_text_popup.setText("正在播放录音");
                        startPlayRecord();
                        isPlay2 = false;
                    } else if (!isPlay2) {
                        record_img_play.setImageResource(R.drawable.record_paly_pop_img);
                        record_text_popup.setText("已停止播放录音");
                        stopPlayRecord();
                        isPlay2 = true;
                    }
                }
                break;
            /** 方便重新录制音频 */
            case R.id.re_recording_linear:
                // Re-record asks for confirmation and then calls refreshRecord.
                AlertDialog.Builder reBuilder = new AlertDialog.Builder(this);
                reBuilder.setTitle(getResources().getString(R.string.record_prompt));
                reBuilder.setMessage(getResources().getString(R.string.record_prompt2));
                reBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        refreshRecord();
                    }
                });
                reBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                AlertDialog dialog2 = reBuilder.create();
                if (dialog2 instanceof AlertDialog) {
                    VdsAgent.showDialog(dialog2);
                } else {
                    dialog2.show();
                }
                break;
            /** 视频popup */
            case R.id.video_popup1:
                // CAMERA is checked first; without it, camera, audio and storage are requested. An
                // uploaded video is offered for deletion and re-recording, a local video for
                // re-recording, and with no video the recorder opens at once.
                clearVideoPop();
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    if (ident_video == 1) {
                        if (!TextUtils.isEmpty(mNetRecordPath)) {
                            deleteBaiduYunRecord(mNetRecordPath);
                        } else if (!TextUtils.isEmpty(mRecordPath)) {
                            reRecord();
                        } else {
                            isShowRecord = !isShowRecord;
                            isInitCamera = true;
                            startVideoRecord();
                        }
                    } else if (ident_video == 2) {
                        if (!TextUtils.isEmpty(mNetRecordPath2)) {
                            deleteBaiduYunRecord2(mNetRecordPath2);
                        } else if (!TextUtils.isEmpty(mRecordPath2)) {
                            reRecord();
                        } else {
                            isShowRecord2 = !isShowRecord2;
                            isInitCamera2 = true;
                            startVideoRecord();
                        }
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                break;
            case R.id.video_popup2:
                // Opens a video picker; the chosen video is checked and compressed in
                // onActivityResult under VIDEO_READ_REQUEST.
                clearVideoPop();
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    getAlbum.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(getAlbum, VIDEO_READ_REQUEST);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }

                break;
            case R.id.video_cancel_popup:
                clearVideoPop();
                break;
        }
    }

	/***
	 * 发送家长反馈
	 */
	private void sendFeedback() {
		// Posts the reply named by ident_homework as parent_feedback, with homeworks set to 1 or
		// 2, plus the sub-homework id and student uuid. With ident_homework 0 neither entry is
		// added.
		Map<String, Object> backMap = new HashMap<String, Object>();
		backMap.put("clientType", "1");
		backMap.put("userUuid", userUuid);
		backMap.put("uuid", subHomeworkInfo.getStudentUuid());
		backMap.put("homework_id", subHomeworkInfo.getHomeworkId());
		if (ident_homework == 1) {
			backMap.put("parent_feedback", parentBack);
			backMap.put("homeworks", 1);
		} else if (ident_homework == 2) {
			backMap.put("parent_feedback", parentBack2);
			backMap.put("homeworks", 2);
		}
		// sendFeedbackTask must create the task before it is executed.
		sendFeedbackTask();
		asynTask.execute(backMap);
	}

	// 发送家长反馈
	private void sendFeedbackTask() {
		// Code 1 shows a success toast and finishes the activity. Other codes show a toast with
		// the code, and a blank result or bad JSON shows a server error. finally closes the
		// progress dialog on every path, including the early return.
		asynTask = new NetAsynTask("parent_feedback_ident", "https://app.example:8902/AppSvr/FeedbackHomework/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String result) {
						try {
							if (StringUtils.isBlank(result)) {
								showToast(HisNewMuchWorkActivity.this, getResources()
										.getString(R.string.server_error1));
								return;
							}
							JSONObject dataJson = new JSONObject(result);
							int code = dataJson.getInt("code");
							if (code == 1) {
								showToast(HisNewMuchWorkActivity.this, getResources()
										.getString(R.string.feedback_prompt1));
								if (!isSendBaiduYun) {
									isSendBaiduYun = false;
								}
								finishActivity();

							} else {
								showToast(HisNewMuchWorkActivity.this, getResources()
										.getString(R.string.feedback_prompt2) + "（" + code + "）");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast(HisNewMuchWorkActivity.this, getResources()
									.getString(R.string.server_error1));
						} finally {
							disDialog();
						}
					}
				});
	}

	/***
	 * 先上传图片到七牛，发送成功后，再上传录音
	 */
	private void uploadImage(final String path) {
		// Uploads one local picture in two steps. ResUpToken returns a token for the file's size
		// limit, then Qiniu's UploadManager puts the file with no key. The key in the response is
		// added to the reply named by ident_pic. Errors show a toast and close the dialog;
		// exceptions are logged.
		File f = new File(path);
		Map<String, Object> imgMap = new HashMap<String, Object>();
		try {
			// The value from Utils.getFileSize is sent as sizeLimit with the token request.
			int sizeLimit = Utils.getFileSize(this, f);
			imgMap.put("clientType", "1");
			imgMap.put("userUuid", userUuid);
			imgMap.put("fileKey", "");
			imgMap.put("sizeLimit", "" + sizeLimit);

			asynTask = new NetAsynTask("modify_user_head", "https://app.example:8902/AppSvr/ResUpToken/",
					new NetAsynTask.NetTaskCallback() {
						@Override
						public void beforeTask() {
						}

						@Override
						public void afterTask(String result) {
							try {
								if (StringUtils.isBlank(result)) {
									showToast(HisNewMuchWorkActivity.this, getResources()
											.getString(R.string.uploadPhoto_serverError));
									disDialog();
								} else {
									JSONObject dataJson = new JSONObject(result);
									int code = dataJson.getInt("code");
									if (code == 1) {
										String token = dataJson.getString("token");
										UploadManager uploadManager = new UploadManager();
										uploadManager.put(path, null, token,
												new UpCompletionHandler() {
													@Override
													public void complete(String key,
															ResponseInfo info, JSONObject response) {
														try {
															if (info.isOK()) { // 成功
																if (ident_pic == 1) {
																	// A reply without a key list gets the pictures field
																	// as its list before the key is added.
																	if (parentBack.getPictures() == null) {
																		parentBack.setPictures(pictures);
																		parentBack.getPictures().add(
																				response.getString("key"));
																	} else {
																		parentBack.getPictures().add(
																				response.getString("key"));
																	}
																	// Completions may arrive in any order; only the
																	// count matters. With picAmount 3, the third success
																	// posts the feedback, or uploads the voice first
																	// when voiceAmount is non-zero.
																	picCount++;
																	if (picAmount != 0
																			&& picAmount == picCount) {
																		if (voiceAmount == 0) {
																			sendFeedback();
																		} else {
																			uploadVoice();
																		}
																	}
																} else if (ident_pic == 2) {
																	if (parentBack2.getPictures() == null) {
																		parentBack2.setPictures(pictures);
																		parentBack2
																				.getPictures()
																				.add(response
																						.getString("key"));
																	} else {
																		parentBack2
																				.getPictures()
																				.add(response
																						.getString("key"));
																	}
																	picCount++;
																	if (picAmount != 0
																			&& picAmount == picCount) {
																		if (voiceAmount == 0) {
																			sendFeedback();
																		} else {
																			uploadVoice();
																		}
																	}
																}
															} else {
																// A failed upload shows a toast and closes the
																// dialog, and no further stage starts from this
																// picture.
																showToast(
																		HisNewMuchWorkActivity.this,
																		getResources()
																				.getString(
																						R.string.uploadPhoto_error));
																disDialog();
															}
														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												}, null);
									} else {
										showToast(HisNewMuchWorkActivity.this, getResources()
												.getString(R.string.uploadPhoto_error1)
												+ "(" + code + ")");
										disDialog();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			asynTask.execute(imgMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 上传 录音
	 */
	private void uploadVoice() {
		// Acts on the reply named by ident_pic. A local voice file replaces any earlier key,
		// deleted through delVoice, and is uploaded. An http voice with voiceState 1 has its key
		// deleted and cleared before posting. Sending counts an http voice only when voiceState is
		// 1, which is the case that posts.
		if (ident_pic == 1) { // 第一次拍照录音
			String voiceUrl = parentBack.getVoiceURL(); // 获取录音文件路径，判断是不是空
			if (StringUtils.isNotBlank(voiceUrl)) {
				if (!"http".equals(voiceUrl.substring(0, 4))) { // 判断是否是网络链接
					if (StringUtils.isNotBlank(parentBack.getVoice())) {
						delVoice(); // 如果有录音（上一传到七牛）删除
					}
					uploadVoiceFile(voiceUrl); // 录音上传七牛
				} else { // 如果录音文件是一个网络链接(之前已经上传过录音文件)
					if (voiceState == 1) {
						if (StringUtils.isNotBlank(parentBack.getVoice())) {
							delVoice(); // 如果有录音（上一传到七牛）删除
						}
						parentBack.setVoice("");
						sendFeedback(); // 上传反馈
					}
				}
			}
		} else if (ident_pic == 2) { // 第2次拍照录音
			String voiceUrl = parentBack2.getVoiceURL(); // 获取录音文件路径，判断是不是空
			if (StringUtils.isNotBlank(voiceUrl)) {
				if (!"http".equals(voiceUrl.substring(0, 4))) { // 判断是否是网络链接
					if (StringUtils.isNotBlank(parentBack2.getVoice())) {
						delVoice(); // 如果有录音（上一传到七牛）删除
					}
					uploadVoiceFile(voiceUrl); // 录音上传七牛
				} else { // 如果录音文件是一个网络链接(之前已经上传过录音文件)
					if (voiceState2 == 1) {
						if (StringUtils.isNotBlank(parentBack2.getVoice())) {
							delVoice(); // 如果有录音（上一传到七牛）删除
						}
						parentBack2.setVoice("");
						sendFeedback(); // 上传反馈
					}
				}
			}
		}
	}

	/***
	 * 删除七牛云上的录音
	 */
	private void delVoice() {
		// Asks ResDelete to remove the reply's stored voice key, which is sent under userIconKey.
		Map<String, Object> map = new java.util.HashMap<String, Object>();
		map.put("clientType", "1");
		map.put("userUuid", userUuid);
		if (ident_pic == 1) {
			map.put("userIconKey", parentBack.getVoice());
		} else if (ident_pic == 2) {
			map.put("userIconKey", parentBack2.getVoice());
		}
		// initDelVoiceTask replaces asynTask, and the task is executed at once, before uploadVoiceFile
		// replaces it again.
		initDelVoiceTask();
		asynTask.execute(map);
	}

	/***
	 * 删除七牛云上的图片
	 */
	private void initDelURLTask() {
		// Results only report failures through a toast; the progress dialog is left as it is.
		asynTask = new NetAsynTask("del_head_ident", "https://app.example:8902/AppSvr/ResDelete/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							showToast(HisNewMuchWorkActivity.this,
									getResources().getString(R.string.deleteServer_photoError));
						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code != 1) {
									showToast(HisNewMuchWorkActivity.this, getResources().getString(
											R.string.deleteServer_photoError1)
											+ "（" + code + "）");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 录音上传七牛云
	 */
	private void uploadVoiceFile(final String path) {
		// Same token-then-put steps as uploadImage for one voice file; the key from the response
		// becomes the voice of the reply named by ident_voice. voiceAmount is at most 1, so the
		// first success posts the feedback.
		File f = new File(path);
		Map<String, Object> voMap = new HashMap<String, Object>();
		try {
			int sizeLimit = Utils.getFileSize(this, f);
			voMap.put("clientType", "1");
			voMap.put("userUuid", userUuid);
			voMap.put("fileKey", "");
			voMap.put("sizeLimit", "" + sizeLimit);

			asynTask = new NetAsynTask("modify_user_head", "https://app.example:8902/AppSvr/ResUpToken/",
					new NetAsynTask.NetTaskCallback() {
						@Override
						public void beforeTask() {
						}

						@Override
						public void afterTask(String result) {
							try {
								if (StringUtils.isBlank(result)) {
									showToast(HisNewMuchWorkActivity.this, getResources()
											.getString(R.string.uploadRecord_serverError));
									disDialog();
								} else {
									JSONObject dataJson = new JSONObject(result);
									int code = dataJson.getInt("code");
									if (code == 1) {
										String token = dataJson.getString("token");
										UploadManager uploadManager = new UploadManager();
										uploadManager.put(path, null, token,
												new UpCompletionHandler() {
													@Override
													public void complete(String key, ResponseInfo info,
															JSONObject response) {
														try {
															if (info.isOK()) {
																// ident_voice picks the reply that stores the new
																// key.
																if (ident_voice == 1) {
																	parentBack.setVoice(response
																			.getString("key"));
																	voiceCount++;
																	if (voiceAmount != 0
																			&& voiceAmount == voiceCount) {
																		sendFeedback();
																	}
																} else if (ident_voice == 2) {
																	parentBack2.setVoice(response
																			.getString("key"));
																	voiceCount++;
																	if (voiceAmount != 0
																			&& voiceAmount == voiceCount) {
																		sendFeedback();
																	}
																}
															} else {
																showToast(HisNewMuchWorkActivity.this,
																		getResources()
																				.getString(
																						R.string.uploadRecord_error));
																disDialog();
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}, null);
									} else {
										showToast(HisNewMuchWorkActivity.this, getResources()
												.getString(R.string.uploadRecord_error1)
												+ "(" + code + ")");
										disDialog();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			asynTask.execute(voMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除七牛服务器录音
	private void initDelVoiceTask() {
		// A blank result closes the dialog and shows a toast; a successful delete is only logged.
		asynTask = new NetAsynTask("del_head_ident", "https://app.example:8902/AppSvr/ResDelete/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							disDialog();
							showToast(HisNewMuchWorkActivity.this,
									getResources().getString(R.string.deleteServer_recordError));
						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code == 1) {
									System.out.println("删除七牛录音成功");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		// Needs external storage mounted at onCreate. Resets the timer, switches the popup to
		// recording mode and names the file parent_<millis>.m4a in USER_SOUND_PATH for the reply
		// named by ident_voice; millis 1000 gives parent_1000.m4a.
		if (!sdCardExists) {
			showToast(HisNewMuchWorkActivity.this, getResources().getString(R.string.please_SD));
		} else {
			currentSec = 0;
			currentMin = 0;
			record_img_start.setVisibility(View.GONE);
			record_img_stop.setVisibility(View.VISIBLE);
			record_img_play.setVisibility(View.GONE);
			recording_re_linear.setVisibility(View.VISIBLE);
			recordFileName = "parent_" + System.currentTimeMillis() + RECORD_TYPE;
			if(ident_voice == 1){
				recordFilePath = YzConstant.USER_SOUND_PATH + recordFileName;
			}else if(ident_voice == 2){
				recordFilePath2 = YzConstant.USER_SOUND_PATH + recordFileName;
			}
			recordHandler.postDelayed(recordRunnable, 500);
			startRecord();
		}
	}

	private void startRecord() {
		// MediaRecorder needs this order: source, output format, encoder and its settings, output
		// file, prepare, start. Audio is AAC at 48 kbps, 44.1 kHz, mono. An exception is logged
		// and leaves mRecorder for stopRecord to release.
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setAudioEncodingBitRate(48000);
			mRecorder.setAudioSamplingRate(44100);
			mRecorder.setAudioChannels(1);
			if(ident_voice == 1){
				mRecorder.setOutputFile(recordFilePath);
			}else if(ident_voice == 2){
				mRecorder.setOutputFile(recordFilePath2);
			}
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRecord() {
		try {
			if (mRecorder != null) {
				// stop() can throw when the recorder has captured no data; the catch keeps that
				// from ending the activity, and the finally releases the recorder all the same.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the recorder when stop threw, so it is freed either way.
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * 重新 录音
	 */
	private void refreshRecord() {
		// Stops recording and playback, deletes the reply's local file and clears its voice URL,
		// then resets the popup to record mode. A voice starting with http is neither deleted nor
		// cleared.
		recordHandler.removeCallbacks(recordRunnable);
		stopRecord();
		if (mPlayer != null) {
			stopPlayRecord();
		}
		if(ident_voice == 1){
			if (StringUtils.isNotBlank(recordFilePath)
					&& !"http".equals(recordFilePath.substring(0, 4))) {
				File file = new File(recordFilePath);
				if (file.exists()) {
					file.delete();
				}
				recordFilePath = "";
				parentBack.setVoiceURL(recordFilePath);
			}
		}else if(ident_voice == 2){
			if (StringUtils.isNotBlank(recordFilePath2)
					&& !"http".equals(recordFilePath2.substring(0, 4))) {
				File file = new File(recordFilePath2);
				if (file.exists()) {
					file.delete();
				}
				recordFilePath2 = "";
				parentBack2.setVoiceURL(recordFilePath2);
			}
		}
		record_relative_img_popup.setVisibility(View.VISIBLE);
		record_popup_select_view.setVisibility(View.VISIBLE);
		record_img_start_gzbj.setVisibility(View.VISIBLE);
		recording_re_linear.setVisibility(View.GONE);
		record_img_play.setVisibility(View.GONE);
		record_text_popup.setVisibility(View.GONE);
		record_text_popup.setText(R.string.chick_startRecord);
		record_img_start.setVisibility(View.VISIBLE);
	}


	/**录音播放完成的监听*/
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener{
		/**
		 * Completion listener for reply 1's popup playback: restores the play icon, releases the
		 * player and arms the next play.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay = true;
		}
    }
	/**
	 * Reply 2 version of MyMediaPlayerListener, arming isPlay2.
	 */
	class MyMediaPlayerListener2 implements MediaPlayer.OnCompletionListener{
		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay2= true;
		}
	}

	/**开启播放*/
	private void startPlayRecord(){
		// releasePlayer runs first, so any earlier player is gone before this one is made. A new
		// player is not playing, so the prepare-and-start branch runs; prepare is synchronous and
		// loads the source before returning. The completion listener is attached after start.
		releasePlayer();
		mPlayer  = new MediaPlayer();
		try {
			mPlayer.reset();
			if (ident_voice == 1) {
				mPlayer.setDataSource(recordFilePath);
			}else if (ident_voice ==2) {
				mPlayer.setDataSource(recordFilePath2);
			}
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				if (ident_voice == 1) {
					mPlayer.setOnCompletionListener(new MyMediaPlayerListener());
				}else if (ident_voice == 2) {
					mPlayer.setOnCompletionListener(new MyMediaPlayerListener2());
				}
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void stopPlayRecord() {
		// Stops the player if playing and releases it; the field keeps the released object until
		// releasePlayer sets it to null. Any exception is logged.
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void displayPicPOP() {
		// Slides the picture popup's panel in and shows the popup at the bottom of the root view
		// through VdsAgent.
		picPopLL.startAnimation(AnimationUtils.loadAnimation(
				HisNewMuchWorkActivity.this, R.anim.activity_translate_in));
		VdsAgent.showAtLocation(picPop,pointView,Gravity.BOTTOM, 0, 0);
	}

	private void clearPicPop() {
		// Dismisses the popup, then starts and at once clears the slide-out animation.
		picPop.dismiss();
		picPopLL.startAnimation(AnimationUtils.loadAnimation(
                HisNewMuchWorkActivity.this, R.anim.activity_translate_out));
		picPopLL.clearAnimation();
	}
	
	private void displayRecordPOP() {
		record_ll_popup.startAnimation(AnimationUtils.loadAnimation(
				HisNewMuchWorkActivity.this, R.anim.activity_translate_in));
		VdsAgent.showAtLocation(recordPop,pointView,Gravity.BOTTOM, 0, 0);
	}
	
	private void clearRecordPop() {
		recordPop.dismiss();
		record_ll_popup.startAnimation(AnimationUtils.loadAnimation(
                HisNewMuchWorkActivity.this, R.anim.activity_translate_out));
		record_ll_popup.clearAnimation();
	}
	
	private void displayVideoPOP() {
		ll_video_popup.startAnimation(AnimationUtils.loadAnimation(
				HisNewMuchWorkActivity.this, R.anim.activity_translate_in));
		VdsAgent.showAtLocation(mVideoPop, pointView,Gravity.BOTTOM, 0, 0);
	}

    private void clearVideoPop() {
        // Dismisses the video popup and clears its panel animation.
        mVideoPop.dismiss();
        ll_video_popup.clearAnimation();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled pickers leave everything unchanged.
		if(resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK) {
                if (ident_pic == 1) {
                    // The picker's list replaces the reply's selection and also becomes its
                    // pictureURLs, so both refer to one list; message 2 or 3 redraws the grid.
                    selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                    parent_back_picGV.setVisibility(View.VISIBLE);
					parentBack.setPictureURLs(selectedPicture);
                    handler.sendEmptyMessage(2);
                }else if (ident_pic == 2) {
                    selectedPicture2 = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                    parent_back_picGV2.setVisibility(View.VISIBLE);
					parentBack2.setPictureURLs(selectedPicture2);
                    handler.sendEmptyMessage(3);
                }
			}else if (requestCode == REQUEST_CAMERA_PICK) {//拍照
                if (ident_pic == 1) {
                    // The camera adds one path to the reply's selection.
                    String imgPath = data.getStringExtra("imagePath");
                    selectedPicture.add(imgPath);
					parentBack.setPictureURLs(selectedPicture);
                    parent_back_picGV.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(2);
                }else if (ident_pic == 2) {
                    String imgPath = data.getStringExtra("imagePath");
                    selectedPicture2.add(imgPath);
					parentBack2.setPictureURLs(selectedPicture2);
                    parent_back_picGV2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(3);
                }
			}else if (requestCode == 1122) {
                if (ident_voice == 1) {
                    // External recorder result: voiceState becomes 1 even without a path. A
                    // non-blank data string becomes the reply's voice URL and message 4 or 5
                    // redraws. The popup closes in either case.
                    voiceState = 1;
                    String url = data.getDataString();
                    if(StringUtils.isNotBlank(url)){
                        recordFilePath = data.getDataString();
						parentBack.setVoiceURL(recordFilePath);
                        handler.sendEmptyMessage(4);
                    }
                    clearRecordPop();
                }else if (ident_voice == 2){
                    voiceState2 = 1;
                    String url = data.getDataString();
                    if(StringUtils.isNotBlank(url)){
                        recordFilePath2 = data.getDataString();
						parentBack2.setVoiceURL(recordFilePath2);
                        handler.sendEmptyMessage(5);
                    }
                    clearRecordPop();
                }
			}else if (requestCode == VIDEO_READ_REQUEST) {//视频选择结果
				 System.out.println("选择视频结果");
				 // Queries the chosen video for its MIME type and file path; both must be present
				 // and the type must contain video.
				 Uri uri = data.getData();
					 Cursor cursor = null;
					try {
						cursor = getContentResolver().query(uri, null, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								int mime_type_num = cursor
										  .getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);
								String mime_type = cursor.getString(mime_type_num);
								String videoPath = cursor.getString(cursor
												   .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

								if (StringUtils.isNotBlank(mime_type)&&mime_type.contains("video")&&StringUtils.isNotBlank(videoPath)) {
									int duration = getLocalVideoDuration(videoPath);
									// Duration is in milliseconds and divided as an int: 180999 ms
									// gives 180 and passes, while 181000 gives 181 and is
									// rejected. getLocalVideoDuration returns 0 on failure, which
									// passes.
									if (duration/1000>180) {
                                        Utils.toast(HisNewMuchWorkActivity.this, "选择的视频不能超过3分钟");
										return;
									}
									if (StringUtils.isNotBlank(videoPath)) {
										final String finalVideoPath = videoPath;
										// 在子线程中压缩视频，完成后通知 videoHandle
										new Thread(new Runnable() {
											@Override
											public void run() {
                                                // Compression runs on a new thread. The progress
                                                // dialog and toasts go through runOnUiThread, and
                                                // the result reaches the views through videoHandle.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showProgressVideo("", "压缩中,可能需要几分钟时间。请不要关闭\n" +
                                                                "请稍等。。。", -1);
                                                    }
                                                });
												String comPath = null;
												try {
													// A URISyntaxException leaves comPath null, which is
													// handled as a failed compression.
													comPath = SiliCompressor.with(HisNewMuchWorkActivity.this).compressVideo(finalVideoPath, YzConstant.USER_SILICOMPRESSOR);
												} catch (URISyntaxException e) {
													e.printStackTrace();
												}
												if (StringUtils.isNotBlank(comPath)) {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
                                                            Utils.toast(HisNewMuchWorkActivity.this, "压缩视频完成！");
														}
													});
													System.out.println("压缩视频成功");
                                                    // ident_video 0 also goes to reply 1.
                                                    if (ident_video <= 1) {
                                                        mRecordPath = comPath;
                                                        videoHandle.sendEmptyMessage(1);
                                                    }else if (ident_video == 2) {
                                                        mRecordPath2 = comPath;
                                                        videoHandle.sendEmptyMessage(2);
                                                    }

												}else {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
                                                            Utils.toast(HisNewMuchWorkActivity.this, "压缩视频失败！");
														}
													});
													
												}
												System.out.println("视频压缩后路径："+comPath);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// The progress dialog closes after success and after
														// failure.
														hideProgressVideo();
													}
												});
											}
										}).start();
										
									}

									
								}else {
                                    Utils.toast(HisNewMuchWorkActivity.this, "选择的不是视频或者视频地址为空！");
								}
								
							}
						}
					} catch (java.lang.IllegalArgumentException e) {
						e.printStackTrace();
                        Utils.toast(HisNewMuchWorkActivity.this, "选择的不是视频或者视频地址为空！");
					} finally {
						// The cursor is closed on every path, including the early return for
						// videos over three minutes.
						if (cursor != null) {
							cursor.close();
						}
					}
			}
		}
	}
	private static int getLocalVideoDuration(String videoPath) {
		// Returns the duration in milliseconds from the file's metadata, or 0 when reading or
		// parsing fails; the retriever is released in finally.
		int duration = 0;
		MediaMetadataRetriever mmr = null;
		try{
			mmr=new MediaMetadataRetriever();
			mmr.setDataSource(videoPath);
			duration=Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duration;
	}
	
	public void showProgressVideo(String title,String message,int theme) {
		// Created on the first call: a positive theme id is used, otherwise the default theme,
		// with no title bar and no way to cancel. Later calls reuse it and only replace the
		// message and, when given, the title.
		if (mProgressDialog == null) {
			if (theme > 0) {
				mProgressDialog = new ProgressDialog(this, theme);
			} else {
				mProgressDialog = new ProgressDialog(this);
			}
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
		}
		if (!StringUtils.isEmpty(title)) {
			mProgressDialog.setTitle(title);
		}
		mProgressDialog.setMessage(message);
		VdsAgent.showDialog(mProgressDialog);
	}
	public void hideProgressVideo() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	// 教师反馈播放标签监听器  AllHomeworkAdapter
	class  TeacherAllBackPlayerListener implements MediaPlayer.OnCompletionListener {
	    /**
	     * Voice cell of the class grid, reset when playback ends.
	     */
	    private AllHomeworkAdapter.ViewHolder02 holder02;
	    public TeacherAllBackPlayerListener(AllHomeworkAdapter.ViewHolder02 holder02) {
	    	this.holder02 = holder02;
	    }
		/**
		 * Restores the class voice cell, releases the player and arms the next play.
		 */
		public void onCompletion(MediaPlayer mp) {
			holder02.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder02.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTeaAll = true;
		}
	}

	private void startPlayBackAllRecord(AllHomeworkAdapter.ViewHolder02 holder02){
		// Plays the class voice URL in a fresh player; when it finishes,
		// TeacherAllBackPlayerListener resets the tapped cell.
		releasePlayer();
		mPlayer  = new MediaPlayer();
		try {
			mPlayer.reset();
			mPlayer.setDataSource(allVoURL);
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				mPlayer.setOnCompletionListener(new HisNewMuchWorkActivity.TeacherAllBackPlayerListener(holder02));
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**回放（老师点评的）语音*/
	class TeacherBackPlayerListener implements MediaPlayer.OnCompletionListener{
        /**
         * Voice cell of the first teacher comment's grid.
         */
        private SeeHomeworkAdapter.ViewHolder2 holder2;
        public TeacherBackPlayerListener(SeeHomeworkAdapter.ViewHolder2 holder2){
            this.holder2 = holder2;
        }
		@Override
		public void onCompletion(MediaPlayer mp) {
			holder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder2.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea = true;
		}
    }
	
	// 教师反馈播放标签监听器  单个 SeeHomeworkAdapter2
	class  TeacherBackPlayerListener2 implements MediaPlayer.OnCompletionListener {
	    private SeeHomeworkAdapter2.ViewHolder22 holder22;
	    public TeacherBackPlayerListener2(SeeHomeworkAdapter2.ViewHolder22 holder22) {
	    	this.holder22 = holder22;
	    }
		public void onCompletion(MediaPlayer mp) {
			holder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder22.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea2 = true;
		}
	}

	/**回放老师点评的语音*/
	private void startPlayBackRecord(SeeHomeworkAdapter.ViewHolder2 holder2){
		// Plays voURL; TeacherBackPlayerListener resets the tapped cell on completion.
		releasePlayer();
		mPlayer  = new MediaPlayer();
		try {
			mPlayer.reset();
			mPlayer.setDataSource(voURL);
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				mPlayer.setOnCompletionListener(new TeacherBackPlayerListener(holder2));
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**回放老师点评的语音2*/
	private void startPlayBackRecord2(SeeHomeworkAdapter2.ViewHolder22 holder22){
		// Plays voURL2 for the second teacher comment.
		releasePlayer();
		mPlayer  = new MediaPlayer();
		try {
			mPlayer.reset();
			mPlayer.setDataSource(voURL2);
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				mPlayer.setOnCompletionListener(new HisNewMuchWorkActivity.TeacherBackPlayerListener2(holder22));
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**播放图上面的录音*/
	private void startPlayPageRecord(ParentBackPicAdapter.ViewHolder5 holder5){
		// Plays reply 1's voice from its grid cell; recordFilePath may be a local file or a server
		// URL.
		releasePlayer();
		mPlayer  = new MediaPlayer();
		try {
			mPlayer.reset();
			mPlayer.setDataSource(recordFilePath);
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				mPlayer.setOnCompletionListener(new ParentBackPlayerListener(holder5));
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void startPlayPageRecord2(ParentBackPicAdapter2.ViewHolder55 holder55){
		// Reply 2 version, reading recordFilePath2.
		releasePlayer();
		mPlayer  = new MediaPlayer();
		try {
			mPlayer.reset();
			mPlayer.setDataSource(recordFilePath2);
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				mPlayer.setOnCompletionListener(new ParentBackPlayerListener2(holder55));
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void finActivity() {
		// Leaving asks for confirmation when reply 1 has a note, voice or picture; a video alone,
		// or reply 2 content, does not trigger it. Both paths release the player before finishing.
		String content = parent_back_contentET.getText().toString().trim();//内容
		String vURL = parentBack.getVoiceURL();
		List<String> pURL = parentBack.getPictureURLs();
		/**验证数据是否有发生改变，限时退出没有改变就往下走没有就关闭activity  改变了就提示退出**/
		if(StringUtils.isNotBlank(content) || StringUtils.isNotBlank(vURL) || (pURL != null && pURL.size() > 0)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.prompt));
			builder.setMessage(getResources().getString(R.string.confirm_exit));
			builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					releasePlayer();
					finishActivity();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), null);
			AlertDialog alert = builder.create();
			if (!(alert instanceof AlertDialog)) {
				alert.show();
			} else {
				VdsAgent.showDialog(alert);
			}
		}else{
			releasePlayer();
			finishActivity();
		}
	}

	/**关闭activity做的操作。。。**/
	private void releasePlayer() {
		try {
			// The player is stopped only while playing and released in any case; mPlayer is null
			// afterwards, so later playback needs a new player.
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			if (mPlayer != null) {
				mPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mPlayer = null;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) stores isSeeWrok as false and goes through
		// finActivity; returning true consumes it. Held-key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			SharedPrefsUtil.putValue(HisNewMuchWorkActivity.this, "isSeeWrok", false);
			finActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	 public void onPause() {
		 super.onPause();
	 }
	 /**对焦**/
	 @SuppressLint("NewApi")
	@TargetApi(14)
	private boolean checkCameraFocus(MotionEvent event){
			// Builds a rectangle from the touch ellipse's axes around the point, clamps right and
			// bottom to at most 1000 and left and right to at least 0, and rejects an empty
			// rectangle. A touch at (990, 100) with axes 40 and 20 gives (970, 90, 1010, 110), and
			// right becomes 1000.
			mFocusImage.setVisibility(View.GONE);
			float x=event.getX();
			float y=event.getY();
			float touchMajor=event.getTouchMajor();
			float touchMinor=event.getTouchMinor();
			Rect touchRect=new Rect((int)(x-touchMajor/2), (int)(y-touchMinor/2),(int)(x+touchMajor/2),(int)(y+touchMinor/2));
            if(touchRect.right>1000){
                 touchRect.right=1000;
            }
            if(touchRect.bottom>1000){
                  touchRect.bottom=1000;
            }
            if(touchRect.left<0){
                   touchRect.left=0;
            }
            if(touchRect.right<0){
                   touchRect.right=0;
            }
            if(touchRect.left>=touchRect.right||touchRect.top>=touchRect.bottom){
                   return false;
            }
            // Camera.Area takes a rectangle and a weight; 1000 is the largest weight the camera
            // API accepts.
            ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();   
            focusAreas.add(new Camera.Area(touchRect, 1000));  
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
			// Places the image so its center sits on the rectangle's top-left corner, then keeps
			// it inside 0 to mWindowWidth minus mFocusWidth. A message follows after 500 * 7 =
			// 3500 ms.
			int left=touchRect.left-mFocusWidth/2;
			int top=touchRect.top-mFocusWidth/2;
			if(left<0){
				left=0;
			}else if(left+mFocusWidth>mWindowWidth){
				left=mWindowWidth-mFocusWidth;
			}
			// Top is floored at 0 and bounded by the window width, not its height.
			if(top<0){
				top=0;
			}else if(top+mFocusWidth>mWindowWidth){
				top=mWindowWidth-mFocusWidth;
			}
			params.leftMargin=left;
			params.topMargin=top;
			mFocusImage.setLayoutParams(params);
			mFocusImage.setVisibility(View.VISIBLE);
			mFocusImage.startAnimation(mFocusAnimation);
			mHandlerRcorder.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 500*7);
		    return true;
	}
	 /**开始录制**/
	private void startRecord(int mMaxTime,int msg) {
		// Resets the tick count, creates a Timer, marks the active reply as pressed, colors the
		// bottom bar and sends a progress message while dropping any pending stop message.
		mTimeCount=0;
		mTimer = new Timer();
		if (ident_video == 1) {
			mRebuild = true;
			this.mPressedStatus=true;	
		}else if (ident_video == 2) {
			mRebuild2 = true;
			this.mPressedStatus2=true;
		}
		mBottomLayout.setBackgroundColor(mBackgroundColorPress);
		if(mHandlerRcorder!=null){
			mHandlerRcorder.removeMessages(HANDLE_INVALIDATE_PROGRESS);
			mHandlerRcorder.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
			mHandlerRcorder.removeMessages(HANDLE_STOP_RECORD);
		}
	}
	 @Override
	public void onBackPressed() {
		// Finishes directly, without the confirmation in finActivity.
		finish();
	}
	 /**停止录像**/
	private void stopRecordVideo() {
		// Ends video recording for the active reply: restores the buttons and bar color, marks the
		// recording finished, cancels the timer, and resets the timer text and progress.
		if (ident_video == 1) {
			mHasStop = true;
			this.mPressedStatus=false;
			mBottomLayout.setBackgroundColor(mBackgroundColorNormal);
			checkStatus();	
			mIv_close.setImageResource(R.drawable.close_gray);
			mShoot_button.setBackgroundResource(R.drawable.take_picture);
			isRecording = false;
			recordFinish = true;
			// 停止timer
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTv_timer.setText("00:00");
			mProgressBar.setProgress(0);
		}else if (ident_video == 2) {
			mHasStop2 = true;
			this.mPressedStatus2=false;
			mBottomLayout.setBackgroundColor(mBackgroundColorNormal);
			checkStatus();	
			mIv_close.setImageResource(R.drawable.close_gray);
			mShoot_button.setBackgroundResource(R.drawable.take_picture);
			isRecording2 = false;
			recordFinish2 = true;
			// 停止timer
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTv_timer.setText("00:00");
			mProgressBar.setProgress(0);
		}
	}

	 /**检查状态**/
	private int checkStatus(){
		int result=0;
		
		return result;
		
	}
	// 此家长播放标签监听器
	class  ParentBackPlayerListener implements MediaPlayer.OnCompletionListener {
	    /**
	     * Voice cell of reply 1's grid, reset when playback ends.
	     */
	    private ParentBackPicAdapter.ViewHolder5 holder5;
	    public ParentBackPlayerListener(ParentBackPicAdapter.ViewHolder5 holder5) {
	    	this.holder5 = holder5;
	    }
		/**
		 * Restores the voice cell, releases the player and arms the next play.
		 */
		public void onCompletion(MediaPlayer mp) {
			holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder5.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlay = true;
		}
	}		
	// 此家长播放标签监听器  单个  ParentBackPicAdapter2
	class  ParentBackPlayerListener2 implements MediaPlayer.OnCompletionListener {
	    private ParentBackPicAdapter2.ViewHolder55 holder55;
	    public ParentBackPlayerListener2(ParentBackPicAdapter2.ViewHolder55 holder55) {
	    	this.holder55 = holder55;
	    }
		public void onCompletion(MediaPlayer mp) {
			holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder55.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlay2 = true;
		}
	}

	/**
	 * Grid adapter for reply 1: position 0 is the video cell, 1 the voice cell, and each entry of
	 * selectedPicture follows from position 2. It reads the activity's fields at draw time.
	 */
	class ParentBackPicAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;
		
		public ParentBackPicAdapter(Context context){
			this.context = context;
			 this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Two fixed cells plus one per picture: 3 pictures give 5 cells, and none gives 2.
			return selectedPicture.size()==0?2:2+selectedPicture.size();
		}


		// 函数表示索引为position的项的视图类型，即item的种类的下标

		@Override
		public int getItemViewType(int position) {
			// Maps position 0 to the video type 1, position 1 to the voice type 2, and every later
			// position to the picture type 3.
			if(position==0){

				return 1;

			}else if(position==1){

				return 2;

			}else{

				return 3;

			}

		}

		// 函数表示支持多少种item

		@Override

		public int getViewTypeCount() {

			return  selectedPicture.size()>0?4:3;

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new view is inflated with its holder stored as the tag, and a recycled view
			// returns its holder from the tag. The list reuses views by type, so the tag matches
			// the type.
			ViewHolder4 holder4 = null ;

			ViewHolder5 holder5 = null ;

			ViewHolder6 holder6 = null ;

			int type = getItemViewType(position);
			
			 // 1、convertView为null，则初始化convertView并进行ViewHolder初始化 

			if (convertView == null) {
				
				//获取布局文件

				switch (type) {

					case 1:
						
						convertView = inflater.inflate(R.layout.homework_item1, parent, // 加载布局

								false);

						holder4 = new ViewHolder4();
						
						holder4.homework_videoBg = (ImageView)convertView.findViewById(R.id.homework_videoBg);

						holder4.homework_videoBg2 = (ImageView)convertView.findViewById(R.id.homework_videoBg2);

						holder4.homework_videoStateTv = (TextView)convertView.findViewById(R.id.homework_videoStateTv);

						holder4.delete_video = (ImageView)convertView.findViewById(R.id.delete_video);

						convertView.setTag(holder4); // 绑定ViewHolder对象

						break ;

					case 2:

						convertView = inflater.inflate(R.layout.homework_item2, parent, // 加载布局

								false);

						holder5 = new ViewHolder5();

						holder5.homework_voiceStateIv = (ImageView)convertView.findViewById(R.id.homework_voiceStateIv);

						holder5.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);

						holder5.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);

						convertView.setTag(holder5); // 绑定ViewHolder对象

						break ;

					case 3:

						holder6 = new ViewHolder6();

						convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, // 加载布局
								
								false);

						holder6.new_write_cruces_item_img = (ImageView)convertView.findViewById(R.id.new_write_cruces_item_img);

						convertView.setTag(holder6); // 绑定ViewHolder对象

						break;
				}

			} else {

				switch (type) {

				case 1:

					holder4 = (ViewHolder4) convertView.getTag();

					break;

				case 2:

					holder5 = (ViewHolder5) convertView.getTag();

					break;

				case 3:

					holder6 = (ViewHolder6) convertView.getTag();

					break;
				}

			}

			/**
			 * 3.设置数据
			 */
			switch (type) {
			
				case 1:

			    	List<String>    videos = new ArrayList<>();

					// Video cell: when a local path exists or the reply's videos list is
					// non-empty, it shows a play label and the delete button, plus a preview for a
					// local file. Otherwise it shows an empty state.
					if(parentBack!=null){

						 videos=parentBack.getVideos();

					}

					int   videoCount=videos==null?0:videos.size();

					if (TextUtils.isEmpty(mRecordPath)&&videoCount<=0) {

						holder4.delete_video.setVisibility(View.GONE);

						holder4.homework_videoBg2.setImageResource(R.drawable.no_video);

						holder4.homework_videoStateTv.setText("没有录制视频");

					}else{

						holder4.homework_videoBg2.setImageResource(R.drawable.video_img2);

						holder4.homework_videoStateTv.setText("点击观看视频");

						holder4.delete_video.setVisibility(View.VISIBLE);

						if(!TextUtils.isEmpty(mRecordPath)){

							holder4.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));

						}

						// A new listener is set on each draw, replacing the previous one.
						holder4.delete_video.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);

								deleteRecord();

							}

						});

					}

					break;

				case 2:

					if(parentBack!=null){

						// Reloads recordFilePath from the reply on every draw and arms isPlay when
						// there is a voice.
						recordFilePath = parentBack.getVoiceURL();

					}

					 if (!TextUtils.isEmpty(recordFilePath)) {

						 isPlay = true;

						 holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);

						 holder5.delete_sound.setVisibility(View.VISIBLE);

						 holder5.homework_voiceStateTv.setText("点击播放录音");

							holder5.delete_sound.setOnClickListener(new OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);

									AlertDialog.Builder delBulider = new AlertDialog.Builder(HisNewMuchWorkActivity.this);

									delBulider.setTitle("录音提示");
									delBulider.setMessage("确定要删除录音？");
									delBulider.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(DialogInterface dialog, int which) {
											// Deleting stops playback and removes a local file;
											// server voices stay in place. It then clears both the
											// reply's voice URL and key and redraws through
											// message 6.
											VdsAgent.onClick(this, dialog, which);

											//mPlayer不为空，证明正在播放音频，删除录音应该停止播放音频
											if (mPlayer != null) {
												stopPlayRecord();
											}
											//先将对应的文件删除
											if (StringUtils.isNotBlank(recordFilePath)&&!"http".equals(recordFilePath.substring(0,4))) {
												File file = new File(recordFilePath);
												if(file.exists()){
													file.delete();
												}
											}

											recordFilePath="";
											parentBack.setVoiceURL(recordFilePath);
							  				parentBack.setVoice(recordFilePath);

											handler.sendEmptyMessage(6);
											dialog.dismiss();

										}

									});

									delBulider.setNegativeButton("取消",null);

									VdsAgent.showAlertDialogBuilder(delBulider);

								}
							});

					 }else{

						isPlay = false;

						holder5.homework_voiceStateIv.setImageResource(R.drawable.no_record);

						holder5.delete_sound.setVisibility(View.GONE);

						holder5.homework_voiceStateTv.setText("没有录音");

					 }

					break;

				case 3:

					if(selectedPicture.size() > 0){

		    			if (!selectedPicture.get(position - 2).substring(0,4).equals("http")) {
		    				imageLoader.displayImage("file://" + selectedPicture.get(position - 2), holder6.new_write_cruces_item_img, options);
			        	} else {
			        		imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture.get(position - 2)), holder6.new_write_cruces_item_img, options);
			        	}

					}

					break;

			}

			return convertView;

		}

		class ViewHolder4 {

			ImageView homework_videoBg;

			ImageView homework_videoBg2;

			TextView homework_videoStateTv;

			ImageView delete_video;

		}

		class ViewHolder5 {

			ImageView homework_voiceStateIv;

			TextView homework_voiceStateTv;

			ImageView delete_sound;

		}

		class ViewHolder6 {

			ImageView new_write_cruces_item_img;

		}

	}

	/**
	 * Reply 2 grid with the same layout as ParentBackPicAdapter, reading selectedPicture2,
	 * parentBack2, mRecordPath2 and recordFilePath2.
	 */
	class ParentBackPicAdapter2 extends BaseAdapter{
		
		private Context context;

		private LayoutInflater inflater;

		public ParentBackPicAdapter2(Context context){

			this.context = context;

			 this.inflater = LayoutInflater.from(context);

		}
		
		@Override

		public int getCount() {

			// Two fixed cells plus one per picture of reply 2.
			return selectedPicture2.size()==0?2:2+selectedPicture2.size();

		}


        // 函数表示索引为position的项的视图类型，即item的种类的下标

		@Override

		public int getItemViewType(int position) {

			if(position==0){

				return 1;

			}else if(position==1){

				return 2;

			}else{

				return 3;

			}

		 }


		// 函数表示支持多少种item

		@Override

		public int getViewTypeCount() {

			return  selectedPicture2.size()>0?4:3;
			
		}

		@Override
		public Object getItem(int position) {
			
			return null;
			
		}

		@Override
		public long getItemId(int position) {
			
			return position;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder44 holder44 = null ;

			ViewHolder55 holder55 = null ;

			ViewHolder66 holder66 = null ;

			int type = getItemViewType(position);
			
		   //1、convertView为null，则初始化convertView并进行ViewHolder初始化 

			if (convertView == null) {

				//获取布局文件

				switch (type) {

					case 1:

						convertView = inflater.inflate(R.layout.homework_item1, parent, // 加载布局

								false);

						holder44 = new ViewHolder44();

						holder44.homework_videoBg = (ImageView)convertView.findViewById(R.id.homework_videoBg);

						holder44.homework_videoBg2 = (ImageView)convertView.findViewById(R.id.homework_videoBg2);

						holder44.homework_videoStateTv = (TextView)convertView.findViewById(R.id.homework_videoStateTv);

						holder44.delete_video = (ImageView)convertView.findViewById(R.id.delete_video);

						convertView.setTag(holder44); // 绑定ViewHolder对象

						break ;

					case 2:

						convertView = inflater.inflate(R.layout.homework_item2, parent, // 加载布局

								false);

						holder55 = new ViewHolder55();

						holder55.homework_voiceStateIv = (ImageView)convertView.findViewById(R.id.homework_voiceStateIv);

						holder55.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);

						holder55.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);

						convertView.setTag(holder55); // 绑定ViewHolder对象

						break ;

					case 3:

						holder66 = new ViewHolder66();

						convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, // 加载布局

								false);

						holder66.new_write_cruces_item_img = (ImageView)convertView.findViewById(R.id.new_write_cruces_item_img);

						convertView.setTag(holder66); // 绑定ViewHolder对象

						break;

				}

			} else {

				switch (type) {

				case 1:

					holder44 = (ViewHolder44) convertView.getTag();

					break;

				case 2:

					holder55 = (ViewHolder55) convertView.getTag();

					break;

				case 3:

					holder66 = (ViewHolder66) convertView.getTag();

					break;

				}

			}

			/**
			 * 3.设置数据
			 */
			switch (type) {

				case 1:
					
					 List<String>  videos = new ArrayList<>();

					if(parentBack2!=null){

						 videos=parentBack2.getVideos();
					}

					 int   videoCount=videos==null?0:videos.size();

					// Video cell for reply 2; its delete button goes to deleteRecord2.
					if (TextUtils.isEmpty(mRecordPath2)&&videoCount<=0) {

						holder44.homework_videoBg2.setImageResource(R.drawable.no_video);

						holder44.delete_video.setVisibility(View.GONE);

						holder44.homework_videoStateTv.setText("没有录制视频");

					}else{

						holder44.homework_videoBg2.setImageResource(R.drawable.video_img2);

						holder44.homework_videoStateTv.setText("点击观看视频");

						holder44.delete_video.setVisibility(View.VISIBLE);

						if(!TextUtils.isEmpty(mRecordPath2)){

							holder44.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath2));

						}

						holder44.delete_video.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);

								//删除录制的视频文件
								deleteRecord2();

							}});

					}


					break;

				case 2:

					if(parentBack2!=null){

						// Reloads recordFilePath2 from the reply and arms isPlay2 when a voice
						// exists.
						recordFilePath2 = parentBack2.getVoiceURL();

					}

					if (!TextUtils.isEmpty(recordFilePath2)) {

						isPlay2 = true;

						holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);

						holder55.delete_sound.setVisibility(View.VISIBLE);

						holder55.homework_voiceStateTv.setText("点击播放录音");

						holder55.delete_sound.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);

								AlertDialog.Builder delBulider = new AlertDialog.Builder(HisNewMuchWorkActivity.this);

								delBulider.setTitle("录音提示");

								delBulider.setMessage("确定要删除录音？");

								delBulider.setPositiveButton("确定",new DialogInterface.OnClickListener() {

									@Override
									@Instrumented
									public void onClick(DialogInterface dialog, int which) {
										// Same delete steps as reply 1, redrawing through message
										// 7.
										VdsAgent.onClick(this, dialog, which);

										//mPlayer不为空，证明正在播放音频，删除录音应该停止播放音频
										if (mPlayer != null) {
											stopPlayRecord();
										}

										//先将对应的文件删除

										if (StringUtils.isNotBlank(recordFilePath2)&&!"http".equals(recordFilePath2.substring(0,4))) {
											File file = new File(recordFilePath2);
											if(file.exists()){
												file.delete();
											}
										}

										recordFilePath2="";

										parentBack2.setVoiceURL(recordFilePath2);
										 parentBack2.setVoice(recordFilePath2);
										handler.sendEmptyMessage(7);

										dialog.dismiss();

									}});

								delBulider.setNegativeButton("取消",null);

								VdsAgent.showAlertDialogBuilder(delBulider);

							}});

					}else{

						isPlay2 = false;

						holder55.homework_voiceStateIv.setImageResource(R.drawable.no_record);

						holder55.delete_sound.setVisibility(View.GONE);

						holder55.homework_voiceStateTv.setText("没有录音");

					}

					break;
					
				case 3:

					if(selectedPicture2.size() > 0){

		    			// Same local-or-thumbnail loading as reply 1.
		    			if (!selectedPicture2.get(position - 2).substring(0,4).equals("http")) {

							imageLoader.displayImage("file://" + selectedPicture2.get(position - 2), holder66.new_write_cruces_item_img, options);

			        	} else {

							imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture2.get(position - 2)), holder66.new_write_cruces_item_img, options);

			        	}

					}

					break;

			}

			return convertView;

		}

		class ViewHolder44 {

			ImageView homework_videoBg;

			ImageView homework_videoBg2;

			TextView homework_videoStateTv;

			ImageView delete_video;

		}

		class ViewHolder55 {

			ImageView homework_voiceStateIv;

			TextView homework_voiceStateTv;

			ImageView delete_sound;

		}

		class ViewHolder66 {

			ImageView new_write_cruces_item_img;

		}

	}

	/**
	 * List adapter: row 0 is the video entry, row 1 the voice entry, the rest are pictures.
	 */
	class AllHomeworkAdapter extends BaseAdapter {
		/**
		 * Read-only grid for the class assignment. The video cell uses mTeacherAllRecordPath, the
		 * voice cell uses allVoURL, and there is one picture cell per URL, loaded through Picasso.
		 */
		private LayoutInflater inflater;
		class ViewHolder01 {
			TextView homework_videoStateTv;
			ImageView delete_video;
			ImageView homework_videoBg;
			ImageView homework_videoBg2;

		}
		class ViewHolder02 {
			TextView homework_voiceStateTv;
			ImageView homework_voiceStateIv;
			ImageView delete_sound;
		}
		class ViewHolder03 {
			ImageView new_write_cruces_item_img;
		}

		/**
		 * List given at construction; handler message 1 builds a new adapter rather than changing
		 * it.
		 */
		private List<String> picURLs;

		public AllHomeworkAdapter(List<String> picURLs) {
			this.picURLs = picURLs;
			this.inflater = LayoutInflater.from(HisNewMuchWorkActivity.this);
		}

		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else if (position == 1) {
				return 2;
			} else
				return 3;
		}

		public int getViewTypeCount() {
			return 4;
		}

		public int getCount() {
			// Two fixed cells plus one per picture URL; an empty list gives 2.
			return picURLs.size() + 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder01 viewHolder01 = null;
			ViewHolder02 viewHolder02 = null;
			ViewHolder03 viewHolder03 = null;

			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewHolder01 = new ViewHolder01();
					viewHolder01.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewHolder01.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					viewHolder01.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewHolder01);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewHolder02 = new ViewHolder02();
					viewHolder02.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewHolder02.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewHolder02);
					break;
				case 3:
					viewHolder03 = new ViewHolder03();
					// Picture cells are inflated without a parent.
					convertView = inflater.inflate(R.layout.history_homework_item, null);
					viewHolder03.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(viewHolder03);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewHolder01 = (ViewHolder01) convertView.getTag();
					break;
				case 2:
					viewHolder02 = (ViewHolder02) convertView.getTag();
					break;
				case 3:
					viewHolder03 = (ViewHolder03) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case 1:
				// Labels only show whether a class video exists; the tap is handled by the grid
				// listener in setListener.
				if (StringUtils.isNotBlank(mTeacherAllRecordPath)) {
					viewHolder01.homework_videoStateTv.setText("点击观看视频");
					viewHolder01.homework_videoBg2.setImageResource(R.drawable.video_img2);
				} else {
					viewHolder01.homework_videoStateTv.setText("没有视频");
					viewHolder01.homework_videoBg2.setImageResource(R.drawable.no_video);
				}
				break;
			case 2:
				if (StringUtils.isNotBlank(allVoURL)) {
					viewHolder02.homework_voiceStateTv.setText("点击播放录音");
					viewHolder02.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
				} else {
					viewHolder02.homework_voiceStateTv.setText("没有录音");
					viewHolder02.homework_voiceStateIv.setImageResource(R.drawable.no_record);
				}
				break;
			case 3:

				// Shows the picture at position - 2. A blank URL cancels any pending Picasso load
				// on the recycled view before the error drawable is set, so a late load cannot
				// replace it.
				if (picURLs != null && picURLs.size() > 0) {
					String picURL = picURLs.get(position - 2);
					if (StringUtils.isNotBlank(picURL)) {
						Picasso.with(HisNewMuchWorkActivity.this).load(StringUtils.thumbUrl(picURL)).placeholder(R.drawable.homework_pic_error)
								.error(R.drawable.homework_pic_error).into(viewHolder03.new_write_cruces_item_img);
					} else {
						Picasso.with(HisNewMuchWorkActivity.this).cancelRequest(viewHolder03.new_write_cruces_item_img);
						viewHolder03.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
					}
				}
				break;
			}
			return convertView;
		}
	}

	/**
	 * Same read-only grid for the second teacher comment, reading mTeacherRecordPath2 and voURL2.
	 */
	class SeeHomeworkAdapter2 extends BaseAdapter {
		private LayoutInflater inflater;
		class ViewHolder11 {
			TextView homework_videoStateTv;
			ImageView delete_video;
			ImageView homework_videoBg;
			ImageView homework_videoBg2;

		}
		class ViewHolder22 {
			TextView homework_voiceStateTv;
			ImageView homework_voiceStateIv;
			ImageView delete_sound;
		}
		class ViewHolder33 {
			ImageView new_write_cruces_item_img;
		}

		private List<String> picURLs;

		public SeeHomeworkAdapter2(List<String> picURLs) {
			this.picURLs = picURLs;
			this.inflater = LayoutInflater.from(HisNewMuchWorkActivity.this);
		}

		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else if (position == 1) {
				return 2;
			} else
				return 3;
		}

		public int getViewTypeCount() {
			return 4;
		}

		public int getCount() {
			return picURLs.size() + 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder11 viewHolder11 = null;
			ViewHolder22 viewHolder22 = null;
			ViewHolder33 viewHolder33 = null;

			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewHolder11 = new ViewHolder11();
					viewHolder11.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewHolder11.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					viewHolder11.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewHolder11);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewHolder22 = new ViewHolder22();
					viewHolder22.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewHolder22.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewHolder22);
					break;
				case 3:
					viewHolder33 = new ViewHolder33();
					convertView = inflater.inflate(R.layout.history_homework_item, null);
					viewHolder33.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(viewHolder33);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewHolder11 = (ViewHolder11) convertView.getTag();
					break;
				case 2:
					viewHolder22 = (ViewHolder22) convertView.getTag();
					break;
				case 3:
					viewHolder33 = (ViewHolder33) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case 1:
				if (StringUtils.isNotBlank(mTeacherRecordPath2)) {
					viewHolder11.homework_videoStateTv.setText("点击观看视频");
					viewHolder11.homework_videoBg2.setImageResource(R.drawable.video_img2);
				} else {
					viewHolder11.homework_videoStateTv.setText("没有视频");
					viewHolder11.homework_videoBg2.setImageResource(R.drawable.no_video);
				}
				break;
			case 2:
				if (StringUtils.isNotBlank(voURL2)) {
					viewHolder22.homework_voiceStateTv.setText("点击播放录音");
					viewHolder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
				} else {
					viewHolder22.homework_voiceStateTv.setText("没有录音");
					viewHolder22.homework_voiceStateIv.setImageResource(R.drawable.no_record);
				}
				break;
			case 3:

				if (picURLs != null && picURLs.size() > 0) {
					String picURL = picURLs.get(position - 2);
					if (StringUtils.isNotBlank(picURL)) {
						Picasso.with(HisNewMuchWorkActivity.this).load(StringUtils.thumbUrl(picURL)).placeholder(R.drawable.homework_pic_error)
								.error(R.drawable.homework_pic_error).into(viewHolder33.new_write_cruces_item_img);
					} else {
						Picasso.with(HisNewMuchWorkActivity.this).cancelRequest(viewHolder33.new_write_cruces_item_img);
						viewHolder33.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
					}
				}
				break;
			}
			return convertView;
		}
	}
	/**
	 * Same read-only grid for the first teacher comment, reading mTeacherRecordPath and voURL.
	 */
	class SeeHomeworkAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		class ViewHolder1 {
			TextView homework_videoStateTv;
			ImageView delete_video;
			ImageView homework_videoBg;
			ImageView homework_videoBg2;

		}
		class ViewHolder2 {
			TextView homework_voiceStateTv;
			ImageView homework_voiceStateIv;
			ImageView delete_sound;
		}
		class ViewHolder3 {
			ImageView new_write_cruces_item_img;
		}

		private List<String> picURLs;

		public SeeHomeworkAdapter(List<String> picURLs) {
			this.picURLs = picURLs;
			this.inflater = LayoutInflater.from(HisNewMuchWorkActivity.this);
		}

		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else if (position == 1) {
				return 2;
			} else
				return 3;
		}

		public int getViewTypeCount() {
			return 4;
		}

		public int getCount() {
			return picURLs.size() + 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewHolder1 = null;
			ViewHolder2 viewHolder2 = null;
			ViewHolder3 viewHolder3 = null;

			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewHolder1 = new ViewHolder1();
					viewHolder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewHolder1.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					viewHolder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewHolder1);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewHolder2 = new ViewHolder2();
					viewHolder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewHolder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewHolder2);
					break;
				case 3:
					viewHolder3 = new ViewHolder3();
					convertView = inflater.inflate(R.layout.history_homework_item, null);
					viewHolder3.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(viewHolder3);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewHolder1 = (ViewHolder1) convertView.getTag();
					break;
				case 2:
					viewHolder2 = (ViewHolder2) convertView.getTag();
					break;
				case 3:
					viewHolder3 = (ViewHolder3) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case 1:
				if (StringUtils.isNotBlank(mTeacherRecordPath)) {
					viewHolder1.homework_videoStateTv.setText("点击观看视频");
					viewHolder1.homework_videoBg2.setImageResource(R.drawable.video_img2);
				} else {
					viewHolder1.homework_videoStateTv.setText("没有视频");
					viewHolder1.homework_videoBg2.setImageResource(R.drawable.no_video);
				}
				break;
			case 2:
				if (StringUtils.isNotBlank(voURL)) {
					viewHolder2.homework_voiceStateTv.setText("点击播放录音");
					viewHolder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
				} else {
					viewHolder2.homework_voiceStateTv.setText("没有录音");
					viewHolder2.homework_voiceStateIv.setImageResource(R.drawable.no_record);
				}
				break;
			case 3:

				if (picURLs != null && picURLs.size() > 0) {
					String picURL = picURLs.get(position - 2);
					if (StringUtils.isNotBlank(picURL)) {
						Picasso.with(HisNewMuchWorkActivity.this).load(StringUtils.thumbUrl(picURL)).placeholder(R.drawable.homework_pic_error)
								.error(R.drawable.homework_pic_error).into(viewHolder3.new_write_cruces_item_img);
					} else {
						Picasso.with(HisNewMuchWorkActivity.this).cancelRequest(viewHolder3.new_write_cruces_item_img);
						viewHolder3.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
					}
				}
				break;
			}
			return convertView;
		}
	}

}
