package com.norratec.gfparent.activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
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
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkAttachment;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener {
	/**
	 * Request codes passed back to this activity must stay distinct from each other: 2, 30, 101
	 * and 201.
	 */
	private static final int CAMERA_READ_REQUEST = 2;
	private static final int VIDEO_READ_REQUEST = 30;
	public static final String INTENT_CAMARE = "intent_camare";
	/** 上次选择照片 标记*/
	public static final String INTENT_LAST_SELECTED_PICTURE = "intent_last_selected_picture";
	private static final int REQUEST_PICK = 101;
	/**
	 * The PARENT_BACK, PARENT, TEACHER_BACK and TEACHER groups all reuse the values 1 to 3. A
	 * value from one group can't be told apart from the same value in another group, so each check
	 * has to be tied to a single group.
	 */
	private static final int PARENT_BACK_FIRST = 1;
	private static final int PARENT_BACK_SECOND = 2;
	private static final int PARENT_BACK_THREE = 3;
	private static final int PARENT_FIRST = 1;
	private static final int PARENT_SECOND = 2;
	private static final int PARENT_THREE = 3;
	private static final int TEACHER_BACK_FIRST = 1;
	private static final int TEACHER_BACK_SECOND = 2;
	private static final int TEACHER_BACK_THREE = 3;
	private static final int TEACHER_FIRST = 1;
	private static final int TEACHER_SECOND = 2;
	private static final int TEACHER_THREE = 3;
	private View pointView;
	/**
	 * Set at creation so it is never null before data is loaded.
	 */
	private HomeworkInfo work = new HomeworkInfo();
	private boolean isPlayer = false;
	private Timer mTimer;
	/**
	 * Both start as empty strings, not null.
	 */
	private String voURL="";
	private String voURL2="";
	private PopupWindow recordPop = null;
	private PopupWindow picPop=null;
	private Button video_popup1 ;
	private Button video_popup2 ;
	/*** 上次选择照片**/
	private List<String> selectedPicture=new ArrayList<String>();
	private List<String> selectedPicture2=new ArrayList<String>();
	private List<String> pictures=new ArrayList<String>();
	private List<String> picturesURL=new ArrayList<String>();
	private boolean sdCardExit = false;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private String recordFilePath = null;
	private String recordFilePath2 = null;
	private String recordFileName = null;
	private String RECORD_TYPE = ".m4a";
	private boolean isPlay = false;
	private boolean isPlay2 = false;
	private boolean isPlayTea=false;
	private boolean isPlayTea2=false;
	private int currentSec = 0;
	private int currentMin = 0;
	private String allDuration;
	private String teacherAllDuration;
	private SeeHomeworkAdapter adapter;
	private SeeHomeworkAdapter2 adapter2;
	private boolean isShowRecord = true;
	private boolean isShowRecord2 = true;
	private Handler recordHandler = new Handler();
	private Button backButton;
	private TextView titleText;
	private ImageView titleRightButton;
	private ImageView titleRightIv;
	private ImageView titleImage;
	private ImageView titleShareImage;
	private ImageView iv_share_img;
	private boolean isCloseGone=true;
	private boolean isCloseGone2=true;
	/**
	 * Decides whether to hide the close icon of the video slot picked by ident_video. If that
	 * slot's flag is true, the icon is hidden. If it is false, the flag is only set back to true,
	 * so one clear of the flag skips exactly one hide. Any ident_video above 2 does nothing.
	 */
	private Handler mVideosHandle=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Both 0 and 1 select the first slot and its isCloseGone flag.
			if(ident_video<=1){
				if(isCloseGone){
					mIv_close.setVisibility(View.GONE);
				}else{
					isCloseGone=true;
				}
			}else if(ident_video==2){
				if(isCloseGone2){
					mIv_close.setVisibility(View.GONE);
				}else{
					isCloseGone2=true;
				}
			}
		};
	};
	/**
	 * Ticks once a second while recording and writes the elapsed time as mm:ss into
	 * record_text_popup, for example currentMin 1 and currentSec 5 give "01:05". It reposts itself
	 * every time it runs, so it keeps ticking until it is removed from recordHandler.
	 */
	private Runnable recordRunnable = new Runnable() {
		@Override
		public void run() {
			currentSec ++;
			// Seconds below 10 get a leading zero so the text keeps two digits, for example
			// "00:07".
			if(currentSec < 10){
				allDuration = 0+""+currentMin+":"+0+""+currentSec;
				record_text_popup.setText(allDuration);
			}else if(currentSec >= 10 && currentSec < 60){
				allDuration = 0+""+currentMin+":"+currentSec;
				record_text_popup.setText(allDuration);
			}else if(currentSec == 60){
				currentMin ++;
				currentSec = 0;
				allDuration = 0+""+currentMin+":"+0+""+currentSec;
				record_text_popup.setText(allDuration);
			}
			recordHandler.postDelayed(this, 1000);
		}

	};
	private LinearLayout rl_cover;
	private TextView history_homework_dateTv,history_homework_teaname,history_homework_stuname,history_homework_message;
	private RatingBar history_homework_ratingbar_1,history_homework_ratingbar_2,history_homework_ratingbar_3,history_homework_ratingbar_4;
	private TextView history_homework_courseNumTv;
	private TextView history_homework_courseNameTv,class_address;
	private ImageView history_homework_msg,parent_back_voiceIV,parent_back_recIv2,parent_back_videoIv2;
	private String[] urls,urls2;//作业，返回内容照片
	private ScrollView historyhomework_scroll;
	private MyGridView history_homework_grid;
	private String[] deses,deses2;
	private ImageView work_attendance_stateIv;
	private EditText parent_back_contentET;
	private ImageView parent_back_picIV,parent_back_picIV2,parent_back_sendIV,parent_back_sendIV2;
	private MyGridView parent_back_picGV,parent_back_picGV2;
	private String[] parentBackUrls,parentBackUrls2;
	private String[] parentBackDeses,parentBackDeses2;
	private TextView parent_back_contentTV2;
	private ParentBackPicAdapter parentBackAdapter;
	private ParentBackPicAdapter2 parentBackAdapter2;
	private LinearLayout parent_back_linear2;
	/**new 全局录音的控件*/
	private RelativeLayout record_all_popup;
	private RelativeLayout record_relative_img_popup;
	private ImageView record_img_play;
	private RelativeLayout record_select_relative;
	private Button record_finish_popup;
	private Button record_cancel_popup;
	private ImageView record_img_stop;
	private View record_popup_select_view;
	private LinearLayout record_img_start_gzbj;
	private ImageView record_img_start_ydd;
	private ImageView record_img_start;
	private RelativeLayout record_ll_popup;
	/** 录音计时显示 */
	private TextView record_text_popup;
	private RelativeLayout rl_share_pro;
	private ProgressBar mProgressBar;
	private boolean recordFinish=false,recordFinish2=false;
	private int progressMax;
	private boolean isRecording;
	private boolean isSendBaiduYun=false;
	/**
	 * Volatile because these press flags can be read on a thread other than the one that sets
	 * them. The "2" fields, here and throughout, belong to the second slot.
	 */
	private volatile boolean mPressedStatus = false, mPressedStatus2 = false; // 按住状态标识
	private ProgressDialog dialog;
	private LinearLayout recording_re_linear;
	/**视频 相机*/
	private SurfaceView mMovieRecorderView;                //surface 用来显示实时拍摄镜头
	private NetAsynTask asynTask;
	private RelativeLayout mBottomLayout;    //底部用来容纳拍摄按钮的布局
	private LinearLayout ll_video_popup,ll_startContain;             //底部用来容纳
	private RelativeLayout picPopAllRL;   //拍照 选择照片 或 相册 ，全屏的底部的底部
	private LinearLayout picPopLL;   //拍照 选择照片 或 相册 ，内容里面，边上，凸起的 底部
	private static final int REQUEST_CAMERA_PICK = 201;
	private boolean isRecording2;
	private boolean isSendBaiduYun2;
	/**
	 * Volatile for the same reason as the press flags; mReleased2 is the second slot's copy.
	 */
	private volatile boolean mReleased = false,mReleased2 = false;
	/**
	 * Message codes for one handler; they must not repeat.
	 */
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	public static final int RECORD_TIME_MIN = 5000;
	private Animation mFocusAnimation;
	private int mVideoLength;                       //限制视频长度
	private int picCount,picAmount;
	private String[] photoToken1,photoToken2;
	private SurfaceView mSurfaceView;
	private ImageView mFocusImage;
	private boolean isInitCamera = false,isInitCamera2=false;
	private Button mShoot_button;
	private ImageView mIv_finish;
	private Button video_cancel_popup;                    //录制视频 afterView_ll_popup
	private Button pic_camera_popup,pic_photo_popup,pic_cancel_popup;   //视频 picture_ll_popup
	private ImageView mIv_record;
	private TextView mTv_timer;                   //视频 按钮的 时间
	private RelativeLayout mLl_record;                 //视频 底部按钮的上面的布局 12
	private String mTime;                   //记录时间
	private int mTimeCount;                 //计时，时间记录
	private boolean mCreated;                       //限制 onResume
	private String mRecordPathTemp, mRecordPath, mRecordPathTemp2, mRecordPath2;        //保持视频路径
	private String mNetRecordPath, mNetRecordPath2;        //上传视频路径
	private String mTeacherRecordPath, mTeacherRecordPath2;        //老师给家长上传视频路径
	private ImageView mIv_close;                    //小视频界面，上面的关闭，一直显示，居中是警告文字，
	private ProgressDialog mProgressDialog;
	private boolean mRebuild = false, mRebuild2=false;

	/** 拍摄聚焦图片的宽 高 */
	private int mFocusWidth;
	/** 窗口的宽 */
	private int mWindowWidth;
	/** 背景颜色 */
	private int mBackgroundColorNormal;
	private int mBackgroundColorPress;
	/**
	 * 0 is the start value; mVideosHandle treats it the same as slot 1, and 2 selects the second
	 * slot.
	 */
	private int ident_video=0;

	/**老师反馈返回 正式表*/
	private LinearLayout teacher_backLL;
	private MyGridView teacher_backGv;
	private TextView teacher_backEt;
	/**老师给家长 预发表*/
	private HomeworkTeaAttachment parentBack=new HomeworkTeaAttachment();
	/**老师给家长  备发表*/
	private HomeworkTeaAttachment parentBack2=new HomeworkTeaAttachment();
	private int outCurrentMin;
	private int outCurrentSec;
	private int teacherCurrentMin;
	private int teacherCurrentSec;

	/**
	 * feedBackInfo, mFromFeedBackInfo and backUpFeedBackInfo start as separate empty objects, so
	 * none of them is null.
	 */
	private HomeworkAttachment feedBackInfo=new HomeworkAttachment();
	private HomeworkAttachment mFromFeedBackInfo=new HomeworkAttachment();//从上个或草稿箱的数据
	private HomeworkAttachment backUpFeedBackInfo=new HomeworkAttachment();//备用的
	private List<String> delKeys=new ArrayList<>();
	private List<String> delKeys2=new ArrayList<>();
	private String userUuid;
	private SharedPreferences sp;
	private DisplayImageOptions options;
	private String playDuration;
	private String teacherPlayDuration;
	private int voiceAmount;
	private int voiceCount;
}
