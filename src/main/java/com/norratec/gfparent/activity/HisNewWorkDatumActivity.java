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
import android.util.Log;
import com.norratec.gfparent.R;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.AdapterView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import android.Manifest;
import android.content.ComponentName;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.utils.SharedPrefsUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import org.json.JSONException;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import com.iceteck.silicompressorr.SiliCompressor;
import java.net.URISyntaxException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.squareup.picasso.Picasso;
/**
 * 一对一作业资料
 */
public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener {
	private static final int CAMERA_READ_REQUEST = 2;
	/**
	 * Request code for the system video picker opened by video_popup2; onActivityResult matches
	 * it, checks the chosen file and compresses it on a worker thread.
	 */
	private static final int VIDEO_READ_REQUEST = 30;
	public static final String INTENT_CAMARE = "intent_camare";
	/** 上次选择照片 标记*/
	public static final String INTENT_LAST_SELECTED_PICTURE = "intent_last_selected_picture";
	/**
	 * Request code for HomeworkSelectPictureActivity; its result list replaces the whole picture
	 * list of the slot chosen by ident_pic.
	 */
	private static final int REQUEST_PICK = 101;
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
	/**
	 * Root view inflated in onCreate; the picture, record and video popups are all shown at its
	 * bottom edge.
	 */
	private View pointView;
	/**
	 * Replaced in findViews by the workInfo extra. The fetch callback then writes grades, hours,
	 * schedule id and both attachment trees into it before message 1 reads them.
	 */
	private HomeworkInfo work = new HomeworkInfo();
	private boolean isPlayer = false;
	private Timer mTimer;
	/**
	 * Voice URL of the teacher's first attachment entry, set by message 1. SeeHomeworkAdapter
	 * marks the voice row playable when it is not blank, and startPlayBackRecord plays it.
	 */
	private String voURL="";
	/**
	 * Same for the teacher's second entry, read by SeeHomeworkAdapter2 and played by
	 * startPlayBackRecord2.
	 */
	private String voURL2="";
	private PopupWindow recordPop = null;
	private PopupWindow picPop=null;
	private Button video_popup1 ;
	private Button video_popup2 ;
	/*** 上次选择照片**/
	private List<String> selectedPicture=new ArrayList<String>();
	/**
	 * Picture paths of the second parent slot. Entries are local file paths or server URLs;
	 * whether the first four characters are "http" decides whether an entry is uploaded on send or
	 * shown through a thumbnail URL.
	 */
	private List<String> selectedPicture2=new ArrayList<String>();
	/**
	 * Empty list handed to a slot's setPictures when an upload completes and that slot has no key
	 * list yet; the same instance is used for either slot.
	 */
	private List<String> pictures=new ArrayList<String>();
	private List<String> picturesURL=new ArrayList<String>();
	/**
	 * Set in onCreate from the external storage state; startRecording only records when it is
	 * true.
	 */
	private boolean sdCardExists = false;
	/**
	 * One player for every playback path: teacher voices, parent voices in the grids and the
	 * record popup. Each start goes through releasePlayer first, so a new playback always ends the
	 * previous one.
	 */
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	/**
	 * Voice of slot 1: a local .m4a path under USER_SOUND_PATH while recording, or the voice URL
	 * from the server or the external recorder. ParentBackPicAdapter reloads it from
	 * parentBack.getVoiceURL each time the voice row is bound.
	 */
	private String recordFilePath = null;
	private String recordFilePath2 = null;
	private String recordFileName = null;
	private String RECORD_TYPE = ".m4a";
	/**
	 * Play toggles: true means the next tap starts playback, false means a tap stops it. isPlay
	 * and isPlay2 serve the parent slots, isPlayTea and isPlayTea2 the teacher entries; the
	 * completion listeners set them back to true.
	 */
	private boolean isPlay = false;
	private boolean isPlay2 = false;
	private boolean isPlayTea=false;
	private boolean isPlayTea2=false;
	/**
	 * Elapsed recording time shown by recordRunnable; startRecording resets both to 0.
	 */
	private int currentSec = 0;
	private int currentMin = 0;
	/**
	 * Last mm:ss text written by recordRunnable.
	 */
	private String allDuration;
	private String teacherAllDuration;
	private SeeHomeworkAdapter adapter;
	private SeeHomeworkAdapter2 adapter2;
	private boolean isShowRecord = true;
	private boolean isShowRecord2 = true;
	/**
	 * Runs recordRunnable once a second while a voice recording is running; record_img_stop
	 * removes the callback.
	 */
	private Handler recordHandler = new Handler();
	private Button backButton;
	private TextView titleText;
	private ImageView titleRightButton;
	private ImageView titleRightIv;
	private ImageView titleImage;
	private ImageView titleShareImage;
	private ImageView iv_share_img;
	/**
	 * One-shot guards for the delayed mVideosHandle message. giveUpVideos sets the slot's flag to
	 * false, so the next message leaves mIv_close visible and only re-arms the flag.
	 */
	private boolean isCloseGone=true;
	private boolean isCloseGone2=true;
	/**
	 * Handles the message posted 5 seconds after the shoot button: it hides mIv_close for the
	 * current slot unless the slot's guard was cleared in the meantime.
	 */
	private Handler mVideosHandle=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// ident_video 0 and 1 are both treated as slot 1 here.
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
	 * Ticks once per second to show the recording time. Example: at 00:59 the next tick makes
	 * currentSec 60, so currentMin becomes 1, currentSec 0 and the text 01:00.
	 */
	private Runnable recordRunnable = new Runnable() {
		@Override
		public void run() {
			currentSec ++;
			// Seconds and minutes below 10 get a leading zero so each keeps two digits, for
			// example "00:07" or "12:30".
			if(currentSec < 10){
				allDuration = (currentMin<10?"0":"")+currentMin+":"+0+""+currentSec;
				record_text_popup.setText(allDuration);
			}else if(currentSec >= 10 && currentSec < 60){
				allDuration = (currentMin<10?"0":"")+currentMin+":"+currentSec;
				record_text_popup.setText(allDuration);
			}else if(currentSec == 60){
				// 60 is reached only on the tick after 59, and the reset to 0 keeps currentSec
				// within 0..59 for the next tick.
				currentMin ++;
				currentSec = 0;
				allDuration = (currentMin<10?"0":"")+currentMin+":"+0+""+currentSec;
				record_text_popup.setText(allDuration);
			}
			// Reposting itself keeps the clock running until recordHandler.removeCallbacks is
			// called; startRecording posts the first tick after 500 ms.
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
	/**
	 * Position labels for PhotoPagerActivity, built beside urls as 1/3, 2/3, 3/3 for three
	 * pictures.
	 */
	private String[] deses,deses2;
	private ImageView work_attendance_stateIv;
	private EditText parent_back_contentET;
	private ImageView parent_back_picIV,parent_back_picIV2,parent_back_sendIV,parent_back_sendIV2;
	private MyGridView parent_back_picGV,parent_back_picGV2;
	/**
	 * Rebuilt on every picture tap from the slot's current pictureURLs, before PhotoPagerActivity
	 * is opened.
	 */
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
	/**
	 * Set by stopRecordVideo for a slot. While true the shoot button does nothing for that slot,
	 * until reRecord, deleteRecord or giveUpVideos clears it.
	 */
	private boolean recordFinish=false,recordFinish2=false;
	private int progressMax;
	/**
	 * True from the shoot button until stopRecordVideo, giveUpVideos or a delete. While it is true
	 * iv_close asks before discarding, and recordVideoFinish saves the path only when it is false.
	 */
	private boolean isRecording;
	/**
	 * Set to true when a sent video of slot 1 is deleted through deleteBaiduYunRecord or
	 * deleteRecord.
	 */
	private boolean isSendBaiduYun=false;
	private volatile boolean mPressedStatus = false, mPressedStatus2 = false; // 按住状态标识
	/**
	 * Shared progress dialog. It is shown from a send confirmation and dismissed through disDialog
	 * when sendFeedback returns or an upload step fails.
	 */
	private ProgressDialog dialog;
	private LinearLayout recording_re_linear;
	/**视频 相机*/
	private SurfaceView mMovieRecorderView;                //surface 用来显示实时拍摄镜头
	/**
	 * Reassigned by every request builder. Each builder creates a fresh task that the caller
	 * executes right away, so the field only refers to the latest request.
	 */
	private NetAsynTask asynTask;
	private RelativeLayout mBottomLayout;    //底部用来容纳拍摄按钮的布局
	private LinearLayout ll_video_popup,ll_startContain;             //底部用来容纳
	private RelativeLayout picPopAllRL;   //拍照 选择照片 或 相册 ，全屏的底部的底部
	private LinearLayout picPopLL;   //拍照 选择照片 或 相册 ，内容里面，边上，凸起的 底部
	private static final int REQUEST_CAMERA_PICK = 201;
	private boolean isRecording2;
	private boolean isSendBaiduYun2;
	private volatile boolean mReleased = false,mReleased2 = false;
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;
	private static final int HANDLE_STOP_RECORD = 1;
	private static final int HANDLE_HIDE_RECORD_FOCUS = 2;
	public static final int RECORD_TIME_MIN = 5000;
	private Animation mFocusAnimation;
	/**
	 * Maximum video length in seconds from the VIDEOLENGTH preference, default 0. startVideoRecord
	 * turns it into milliseconds and refuses values under 5.
	 */
	private int mVideoLength;                       //限制视频长度
	/**
	 * picAmount counts the local pictures a send must upload, and picCount the uploads that have
	 * completed. Both are reset to 0 on each send, and picCount reaching picAmount moves the chain
	 * on.
	 */
	private int picCount,picAmount;
	/**
	 * Picture keys of the teacher's first and second entries, index-aligned with urls and urls2
	 * and passed to PhotoPagerActivity as photoToken.
	 */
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
	/**
	 * Local video paths of the two slots. Each is kept in preferences under LOCALRECORD or
	 * LOCALRECORD2 plus the schedule id, so findViews restores an unsent recording; the Temp
	 * variants carry the path read in onResume.
	 */
	private String mRecordPathTemp, mRecordPath, mRecordPathTemp2, mRecordPath2;        //保持视频路径
	/**
	 * First video key of each slot from the fetched feedback. Non-empty means the slot already has
	 * a video on the server, which a tap plays and a delete removes.
	 */
	private String mNetRecordPath, mNetRecordPath2;        //上传视频路径
	/**
	 * First video of each teacher entry; position 0 of the teacher grids opens it only when it is
	 * not blank.
	 */
	private String mTeacherRecordPath, mTeacherRecordPath2;        //老师给家长上传视频路径
	private ImageView mIv_close;                    //小视频界面，上面的关闭，一直显示，居中是警告文字，
	/**
	 * Dialog shown while a picked video is compressed; built on the first call of
	 * showProgressVideo and reused after that.
	 */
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
	 * Slot of the last video, picture or voice action, 1 or 2, and 0 until the first action.
	 * onResume and the compression result read it later to route a returned video to the right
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

	private HomeworkAttachment feedBackInfo=new HomeworkAttachment();
	private HomeworkAttachment mFromFeedBackInfo=new HomeworkAttachment();//从上个或草稿箱的数据
	/**
	 * Only used by the video delete paths, which set its video list to null.
	 */
	private HomeworkAttachment backUpFeedBackInfo=new HomeworkAttachment();//备用的
	/**
	 * Keys of server pictures removed by long-press in slot 1 (delKeys2 for slot 2). A key is the
	 * URL's last path segment, and the send step issues one ResDelete request per key.
	 */
	private List<String> delKeys=new ArrayList<>();
	private List<String> delKeys2=new ArrayList<>();
	private String userUuid;
	private SharedPreferences sp;
	private DisplayImageOptions options;
	private String playDuration;
	private String teacherPlayDuration;
	/**
	 * voiceAmount is 0 or 1 per send: it is 1 when the slot's voice must be uploaded or replaced.
	 * voiceCount reaching it triggers sendFeedback.
	 */
	private int voiceAmount;
	private int voiceCount;
	
	/**
	 * UI message hub. 1 fills the screen from work, 2 and 3 rebuild a parent grid when that slot
	 * has pictures, 4 and 5 when it has a voice path, 6 and 7 rebuild unconditionally, 8 shows the
	 * no-homework cover.
	 */
	private Handler handler=new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 switch (msg.what) {
			case 1:
				// The stars row is hidden when the four grades sum to 0 or less, as with 0+0+0+0;
				// any positive grade shows the whole row.
				if(work.getGrade1()+work.getGrade2()+work.getGrade3()+work.getGrade4()<=0){
					ll_startContain.setVisibility(View.GONE);
				} else {
					ll_startContain.setVisibility(View.VISIBLE);
				}
				
				history_homework_ratingbar_1.setRating(work.getGrade1());
				history_homework_ratingbar_2.setRating(work.getGrade2());
				history_homework_ratingbar_3.setRating(work.getGrade3());
				history_homework_ratingbar_4.setRating(work.getGrade4());
				
				history_homework_teaname.setText(work.getTeacherName()+"");
				history_homework_stuname.setText(work.getStudentName() + "");
				history_homework_courseNameTv.setText(work.getCourseName() + "");
				
				// kaoq_item_time is a format string that receives the start as month, day and time
				// and the end as time only.
				String textString=getResources().getString(R.string.kaoq_item_time);
				String begin=DateUtil.formatTimeToDateString(work.getTimeBegin(), "MM月dd日HH:mm");
				String end=DateUtil.formatTimeToDateString(work.getTimeEnd(), "HH:mm");
				String showText=String.format(textString, begin,end);
				history_homework_dateTv.setText(showText
						+ "");
				class_address.setText(work.getOrgName() + "");
				// Remaining lessons are purchased minus used hours; for example 20 bought and 7
				// passed gives 13.
				history_homework_courseNumTv.setText("剩余"+(work.getPurchHours()-work.getPassHours()) + "节");
				history_homework_courseNumTv.setVisibility(View.VISIBLE);
				
				//家长点评
				if(work.getFeedback().getHomeworks()!=null&&work.getFeedback().getHomeworks().size()>0){
					// The fetched feedback has at least one entry here. Entry 0 becomes slot 1
					// and, when present, entry 1 becomes slot 2.
					teacher_backLL.setVisibility(View.VISIBLE);
					
					// From here selectedPicture holds the list parentBack.getPictureURLs returns,
					// and recordFilePath and mNetRecordPath come from the same entry, so the grid
					// and the send step work on the fetched content.
					parentBack = work.getFeedback().getHomeworks().get(0);
					recordFilePath=parentBack.getVoiceURL();
					selectedPicture = parentBack.getPictureURLs();
					if (StringUtils.isNotBlank(recordFilePath)) {
						// A stored voice makes the first tap on the voice row start playback.
						isPlay=true;
					}
					List<String> videos = parentBack.getVideos();
					if(videos != null && videos.size() > 0){
						mNetRecordPath = videos.get(0);
					}
					if(StringUtils.isNotBlank(parentBack.getNote())){
						parent_back_contentET.setText(parentBack.getNote()+"");
					}
					
					// The grid adapter is built only after the slot fields above are set, because
					// getView reads them.
					parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
					if(work.getFeedback().getHomeworks().size()>1){
						parentBack2 = work.getFeedback().getHomeworks().get(1);
						// Slot 2 is filled from data only when the entry has a note, a voice, a
						// picture or a video.
						if(StringUtils.isNotBlank(parentBack2.getNote())||StringUtils.isNotBlank(parentBack2.getVoiceURL())||parentBack2.getPictureURLs().size()>0||parentBack2.getVideos().size()>0){
							
							if(StringUtils.isNotBlank(parentBack2.getNote())){
								parent_back_contentTV2.setText(parentBack2.getNote()+"");
							}
							recordFilePath2= parentBack2.getVoiceURL();
							if (StringUtils.isNotBlank(recordFilePath2)) {
								isPlay2=true;
							}
							selectedPicture2 = parentBack2.getPictureURLs();
							List<String> videos2 = parentBack2.getVideos();
							if(videos2 != null && videos2.size() > 0){
								mNetRecordPath2 = videos2.get(0);
							}
							
							parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
							parent_back_picGV2.setAdapter(parentBackAdapter2);
						}
					}else{
						// With a single feedback entry, slot 2 gets its picture list and an empty
						// video list, so later size() calls on them have lists to work with.
						parentBack2.setPictureURLs(selectedPicture2);
						parentBack2.setVideos(new ArrayList<String>());
					}
				}else{
					// No feedback: slot 1 starts empty and the feedback section is hidden.
					parentBack.setPictureURLs(selectedPicture);
					parentBack.setVideos(new ArrayList<String>());
					teacher_backLL.setVisibility(View.GONE);
				}
				
				
				if(work.getAttachment().getHomeworks()!=null&&work.getAttachment().getHomeworks().size()>0){
					// Teacher entry 0 is the assignment; entry 1, read further down, is the
					// teacher's reply.
					HomeworkTeaAttachment homework = work.getAttachment().getHomeworks().get(0);
					int i = homework.getPictureURLs().size();
					if(i>0){
						urls = new String[i];
						deses = new String[i];
						photoToken1 = new String[i];
						// Arrays are built side by side for PhotoPagerActivity. For 3 pictures the
						// labels are 1/3, 2/3 and 3/3, and photoToken1 takes the picture key at
						// the same index, so getPictures must have at least as many entries as
						// getPictureURLs.
						for(int a1=0;a1<i;a1++){
							urls[a1] = homework.getPictureURLs().get(a1);
							deses[a1] = (a1+1)+"/"+i;
							photoToken1[a1] = homework.getPictures().get(a1);
						}
					}
					
					List<String> teacherVideos = homework.getVideos();
					Log.d("HisNewWorkDatumActivity", "teacherVideos:"+teacherVideos);
					if(teacherVideos!=null&&teacherVideos.size()>0){
						mTeacherRecordPath = teacherVideos.get(0);
					}
					String note=homework.getNote();
					if (StringUtils.isNotBlank(note)) {
						history_homework_message.setText(note+"");
					} else {
						history_homework_message.setText("老师什么也没有留下！");
					}
					// The teacher voice URL also primes isPlayTea, so the first tap on the voice
					// row plays it.
					voURL=homework.getVoiceURL();
					if (StringUtils.isNotBlank(voURL)) {
						isPlayTea=true;
					}
					List<String> picURLs = homework.getPictureURLs();
					if(picURLs!=null&&picURLs.size()>0){
						// An empty list still gives the grid its video and voice rows, since the
						// adapter count is pictures plus 2.
						adapter=new SeeHomeworkAdapter(picURLs);
						history_homework_grid.setAdapter(adapter);
					}else{
						adapter=new SeeHomeworkAdapter(new ArrayList<String>());
						history_homework_grid.setAdapter(adapter);
					}
					
					// A second teacher entry fills the reply area and decides whether
					// parent_back_linear2 is visible.
					if(work.getAttachment().getHomeworks().size()>1){
						HomeworkTeaAttachment homework2 = work.getAttachment().getHomeworks().get(1); 	//老师点评
						String feedback=homework2.getNote();
						if (StringUtils.isNotBlank(feedback)) {
							teacher_backEt.setText(feedback+"");
						} else {
							teacher_backEt.setText("老师什么也没有留下！");
						}
						voURL2=homework2.getVoiceURL();
						if (StringUtils.isNotBlank(voURL2)) {
							isPlayTea2=true;
						}
						List<String> teacherVideos2 = homework2.getVideos();
						if(teacherVideos2!=null&&teacherVideos2.size()>0){
							mTeacherRecordPath2 = teacherVideos2.get(0);
						}
						List<String> picURLs2 = homework2.getPictureURLs();
						if(picURLs2!=null&&picURLs2.size()>0){
							int len=picURLs2.size();
							if(len>0){
								urls2 = new String[len];
								deses2 = new String[len];
								photoToken2 = new String[len];
								for(int i2=0;i2<len;i2++){
									urls2[i2] = picURLs2.get(i2);
									deses2[i2] = (i2+1)+"/"+len;
									photoToken2[i2] = homework2.getPictures().get(i2);
								}
							}
							adapter2=new SeeHomeworkAdapter2(picURLs2);
							teacher_backGv.setAdapter(adapter2);
						}else{
							adapter2=new SeeHomeworkAdapter2(new ArrayList<String>());
							teacher_backGv.setAdapter(adapter2);
						}
						
						// parent_back_linear2 is shown only when the teacher's second entry has
						// any content.
						if(StringUtils.isNotBlank(homework2.getNote())||StringUtils.isNotBlank(homework2.getVoiceURL())||homework2.getPictureURLs().size()>0||homework2.getVideos().size()>0){
							parent_back_linear2.setVisibility(View.VISIBLE);
						}else{
							parent_back_linear2.setVisibility(View.GONE);
						}
					}
				}
				// Only an exact match on this course name leaves the text prompt hidden and
				// record_select_relative untouched; a missing course name takes the else branch.
				if("123地脸古筝AAA".equals(work.getCourseName())){
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_text_popup.setVisibility(View.GONE);
				}else{
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_select_relative.setVisibility(View.GONE);
					record_text_popup.setVisibility(View.VISIBLE);
				}
				// reviewId 0 shows the white icon and a positive id the yellow one; a negative id
				// leaves the button as laid out.
				int reviewId=work.getReviewId();
				if(reviewId==0){
					titleRightButton.setImageResource(R.drawable.back_white);
					titleRightButton.setVisibility(View.VISIBLE);
				}else if(reviewId>0){
					titleRightButton.setImageResource(R.drawable.back_yellow);
					titleRightButton.setVisibility(View.VISIBLE);
				}
				break;
			// Messages 2 to 5 rebuild a parent grid only when the slot has pictures (2, 3) or a
			// voice path (4, 5). A fresh adapter makes the grid bind every row again.
			case 2:
				if(selectedPicture.size()>0){
					parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
				}
				break;
			case 3:
				if(selectedPicture2.size()>0){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
				}
				break;
			case 4:
				if(StringUtils.isNotBlank(recordFilePath)){
					parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
				}
				break;
			case 5:
				if(StringUtils.isNotBlank(recordFilePath2)){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
				}
				break;
			// Messages 6 and 7 rebuild unconditionally. Deletions use them, so a grid that became
			// empty still refreshes its video and voice rows.
			case 6:
				parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				break;
			case 7:
				parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
				parent_back_picGV2.setAdapter(parentBackAdapter2);
				break;
			// Sent by the fetch callback for result code 32.
			case 8:
				rl_cover.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
		 }
	};
	private Handler teacherHandler=new Handler();
	
	/**
	 * Preference keys for local video drafts. findViews appends the schedule id from the intent to
	 * both, so videoHandle, onResume and the delete paths all write per-lesson keys; the
	 * scheduleId the fetch later stores in work does not change them.
	 */
	private String LOCALRECORD="localRecordPath_Parent";
	private String LOCALRECORD2="localRecordPath_Parent2";
	
	/**
	 * Writes mTime into mTv_timer for any message it receives.
	 */
	private Handler mRecordHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mTv_timer.setText(mTime);
		};
	};
	/**
	 * homeworkId comes from the intent in findViews, and the share button opens the share screen
	 * only when it is above 0. The other ident fields follow the same 1-or-2 slot convention as
	 * ident_video.
	 */
	private int homeworkId=0;
	private int ident_homework=0;
	private int ident_pic=0;
	private int ident_voice=0;
	private String work_ident="";
	private PopupWindow mVideoPop=null;

	private boolean isShowShareImg=false;

	/**
	 * Timestamps taken at the start and the end of findViews.
	 */
	private long videoTime=0;
	private long videoTime1=0;
	private int voiceState=0;
	private int voiceState2=0;
	/**
	 * Overwritten by startRecordPrepare with the length it receives, which the shoot button passes
	 * as mVideoLength in seconds.
	 */
	public int RECORD_TIME_MAX = 60000;
	private boolean mHasStop = false;
	private boolean mHasStop2 = false;

	/**
	 * Touch listener on the scroll view. During a move the title shows once the view is scrolled
	 * more than 50 pixels and hides at 50 or less. It returns false so the ScrollView still
	 * scrolls.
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
			return false;
		}
	}

	/**
	 * Order matters here: findViews must run before setListener, because it looks up every view
	 * and builds the popups whose buttons setListener wires. initDialog must run before a send can
	 * show the dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These options are only used by the two parent picture grids; the teacher grids load
		// through Picasso.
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
		sdCardExists = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sdcard是否存在
		findViews();
		setListener();
		initDialog();
		getFile();
	}
	
	/**
	 * Creates the send progress dialog once; later calls keep the existing one. Touching outside
	 * does not dismiss it.
	 */
	@Override
	public void initDialog() {
		if (dialog == null){
			dialog = new ProgressDialog(this);
			dialog.setMessage(Utils.getStrings(this,
					R.string.sendFeedback_msg));
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * Null-checked dismiss used by every end of the send chain.
	 */
	private void disDialog(){
		if(dialog != null) dialog.dismiss();
	}
	
	/**
	 * 初始化一些公用文件夹
	 */
	private void getFile() {
		// Makes sure the recording and video-compression folders exist; mkdirs also creates
		// missing parents. startRecording writes into USER_SOUND_PATH and the compressor into
		// USER_SILICOMPRESSOR.
		File f = new File(YzConstant.USER_SOUND_PATH);
		if(!f.exists()) f.mkdirs();
		
		File f1 = new File(YzConstant.USER_SILICOMPRESSOR);
		if(!f1.exists()) f1.mkdirs();
	}
	
	/**
	 * 视频评论Handle
	 */
	private Handler videoHandle = new Handler(){
		public void handleMessage(Message msg) {
			// Receives the compressed video path from the worker thread in onActivityResult: 1
			// stores mRecordPath for slot 1, 2 stores mRecordPath2. The handler is created with
			// the activity, so the grid rebuild runs on the main thread.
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
			// Consumes every event on the preview; only ACTION_DOWN triggers the focus check.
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
			// Only message 5 stops recording. The 0 sent by startRecord and the 2 sent after a
			// focus tap fall to default.
			case 5:
				stopRecordVideo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the launch extras, which must contain workInfo and work_ident, and the cached user
	 * values. It then looks up views, builds the three popups and, for the two known work_ident
	 * values, either starts the homework fetch or shows the header from the intent.
	 */
	private void findViews() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		work = (HomeworkInfo) bundle.getSerializable("workInfo");
		work_ident = bundle.getString("work_ident");
		sp = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userUuid = sp.getString("userUuid", "");
		// The default 0 makes startVideoRecord refuse to record until the preference holds at
		// least 5.
		mVideoLength = sp.getInt(YzConstant.VIDEOLENGTH, 0);
		// Once the share guide has been closed, p_isShowShareImg is true and rl_share_pro is no
		// longer shown.
		isShowShareImg = sp.getBoolean("p_isShowShareImg", false);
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

		titleText.setText("" + work.getCourseName());
		backButton.setVisibility(View.VISIBLE);

		// Ratings are display-only; their values come from message 1.
		history_homework_ratingbar_1.setIsIndicator(true);
		history_homework_ratingbar_2.setIsIndicator(true);
		history_homework_ratingbar_3.setIsIndicator(true);
		history_homework_ratingbar_4.setIsIndicator(true);
		
		// Restores unsent local videos of both slots from the per-lesson keys that LOCALRECORD and
		// LOCALRECORD2 form below.
		mRecordPath = sp.getString(LOCALRECORD + work.getScheduleId(), "");
		mRecordPath2 = sp.getString(LOCALRECORD2 + work.getScheduleId(), "");
		
		// All three popups are set up the same way: full width, content height, focusable, and
		// dismissed by an outside touch.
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
		record_popup_select_view = recordPopView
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

		// From here on LOCALRECORD and LOCALRECORD2 carry the schedule id, so videoHandle stores
		// both paths under per-schedule keys.
		LOCALRECORD += work.getScheduleId();
		LOCALRECORD2 += work.getScheduleId();
		// His_OneToOne fetches only when homeworkId is above 0, and otherwise shows nothing extra.
		// kaoqin_OneToOne fetches the same way; with no homework it fills the header from the
		// intent, shows rl_cover and blocks scrolling. Any other value does neither.
		if (work_ident.equals("His_OneToOne")) {
			historyhomework_scroll.setOnTouchListener(new ScrollViewTouch());
			homeworkId = work.getHomeworkId();
			if (homeworkId > 0) {
				titleImage.setVisibility(View.VISIBLE);
				titleShareImage.setVisibility(View.VISIBLE);
				if(!isShowShareImg)rl_share_pro.setVisibility(View.VISIBLE);
				// 作业资料
				Map<String, Object> map = new HashMap<String, Object>();
				// The fetch request carries clientType 1, the user, the student, the organisation,
				// the homework id and the schedule uuid.
				map.put("clientType", "1");
				map.put("userUuid", userUuid);
				map.put("uuid", work.getStudentUuid());
				map.put("orgnazation", work.getOrgid());
				map.put("homework_id", work.getHomeworkId());
				map.put("scheduleId", work.getScheduleUuid());
				// initSeeWorkTask must run first because it creates the task that asynTask.execute
				// starts.
				initSeeWorkTask();
				asynTask.execute(new Map[] { map });
			}
		} else if (work_ident.equals("kaoqin_OneToOne")) {
			homeworkId = work.getHomeworkId();
			if (homeworkId > 0) {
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
				// No homework: the header comes straight from the intent's HomeworkInfo, and the
				// title shows the organisation name.
				rl_cover.setVisibility(View.VISIBLE);
				history_homework_teaname.setText("" + work.getTeacherName());
				history_homework_stuname.setText("" + work.getStudentName());
				history_homework_courseNameTv.setText("" + work.getCourseName());
				
				String textString = getResources().getString(
						R.string.kaoq_item_time);
				String begin = DateUtil.formatTimeToDateString(work.getTimeBegin(), "MM月dd日HH:mm");
				String end = DateUtil.formatTimeToDateString(work.getTimeEnd(), "HH:mm");
				String showText = String.format(textString, begin, end);
				history_homework_dateTv.setText("" + showText);
				class_address.setText("" + work.getOrgName());
				titleText.setText("" + work.getOrgName());
				titleText.setVisibility(View.VISIBLE);
				// 无作业时屏蔽滚动
				historyhomework_scroll.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true consumes every touch, so the ScrollView never scrolls.
						return true;
					}
					
				});
			}
		}
		
		videoTime1 = System.currentTimeMillis();
	}
	
	/**
	 * 	老师返回的作业内容
	 */
	private void initSeeWorkTask() {
		// Builds the homework fetch task. A blank result only dismisses the dialog. Code 1 parses
		// the full reply into work and posts message 1, code 32 posts message 8, and any other
		// code shows a toast with the code. A parsing exception is printed and the dialog is
		// dismissed in finally; message 1 is then not sent and work may be partly updated.
		asynTask = new NetAsynTask("is_see_work_ident", "https://www.homework-server.example:8902/AppSvr/GetStudentHomework/", new NetAsynTask.NetTaskCallback() {
			
			@Override
			public void beforeTask() {
				showDialog();
			}
			
			@Override
			public void afterTask(String result) {
				if(StringUtils.isBlank(result)){
					dismissDialog();
				}else{
					try {
						JSONObject dataJson = new JSONObject(result);
						
						int code = dataJson.getInt("code");
						
						if(code == 1){
							
							// A missing key in any of these getX calls throws JSONException and
							// stops the parse before message 1.
							int scheduleId = dataJson.getInt("scheduleId"); 	//作业id
							boolean multi = dataJson.getBoolean("multi");
							long setTime = dataJson.getLong("setTime");			//布置时间
							int grade1 = dataJson.getInt("grade1");
							int grade2 = dataJson.getInt("grade2");
							int grade3 = dataJson.getInt("grade3");
							int grade4 = dataJson.getInt("grade4");
							int purchHours = dataJson.getInt("purchHours");		//购课数
							int passHours = dataJson.getInt("passHours");		//销课数
							// 设置
							work.setMulti(multi);
							work.setSetTime(setTime);
							work.setGrade1(grade1);
							work.setGrade2(grade2);
							work.setGrade3(grade3);
							work.setGrade4(grade4);
							work.setScheduleId(scheduleId);
							work.setPurchHours(purchHours);
							work.setPassHours(passHours);
							
							/**********  老师的  *********************/
							JSONObject attachmentJSON = dataJson.getJSONObject("attachment");
							
							// Top-level attachment fields; message 1 reads only the homeworks
							// entries built below.
							String note = attachmentJSON.getString("note");						//文字
							String voice = attachmentJSON.getString("voice");					//语音
							String voiceURL = attachmentJSON.getString("voiceURL");				//语音
							
							HomeworkAttachment attachment = new HomeworkAttachment();
							
							List<String> selectedVideo = new ArrayList<String>();	//视频
							JSONArray videArray = attachmentJSON.getJSONArray("videos");
							for(int i=0;i<videArray.length();i++){ 
								selectedVideo.add(videArray.getString(i));
							}
							
							List<String> pictureURLs = new ArrayList<String>();	//作业  照
							JSONArray picArray = attachmentJSON.getJSONArray("pictureURLs");
							for(int i=0;i<picArray.length();i++){ 
								pictureURLs.add(picArray.getString(i));
							}
							// 去除重复的pictureURLs
							for (int i = 0; i < pictureURLs.size(); i++) {
								// Removes later duplicates and keeps the first occurrence. j runs
								// from the end down to i+1, so a removal does not shift entries
								// still to be checked. Example: [a, b, a, c, b] becomes [a, b, c,
								// b] for i = 0 and [a, b, c] for i = 1.
								for (int j = pictureURLs.size() - 1; j > i; j--) {
									if(i!=j&&pictureURLs.get(i).equals(pictureURLs.get(j))){
										pictureURLs.remove(j);
									}
								}
							}
							
							List<String> pictures = new ArrayList<String>();	//作业2照
							JSONArray picKArray = attachmentJSON.getJSONArray("pictures");
							for(int i=0;i<picKArray.length();i++){ 
								pictures.add(picKArray.getString(i));
							}
							// 去除重复的pictures
							for (int i = 0; i < pictures.size(); i++) {
								// Same duplicate removal for the picture keys, run on this list
								// alone.
								for (int j = pictures.size() - 1; j > i; j--) {
									if(i!=j&&pictures.get(i).equals(pictures.get(j))){
										pictures.remove(j);
									}
								}
							}
							
							//作业 数组
							JSONArray attArray = attachmentJSON.getJSONArray("homeworks");
							// Each homeworks element becomes one HomeworkTeaAttachment, in order.
							// Message 1 reads element 0 as the assignment and element 1 as the
							// teacher's reply.
							List<HomeworkTeaAttachment> teaHomeList = new ArrayList<HomeworkTeaAttachment>();
							// 如果  有数组    设置值
							for(int at=0;at<attArray.length();at++){ 
								HomeworkTeaAttachment teaHome = new HomeworkTeaAttachment();
								JSONObject attObj = attArray.getJSONObject(at);
								String attNote = attObj.getString("note");
								String attVoice = attObj.getString("voice");
								String attVoiceURL = attObj.getString("voiceURL");
								
								// 作业2 数组  
								List<String> attPictures  = new ArrayList<String>();
								JSONArray attPicKArray = attObj.getJSONArray("pictures");
								for(int k=0;k<attPicKArray.length();k++){ 
									attPictures.add(attPicKArray.getString(k));
								}
								// 作业2 数组  
								List<String> attPictureURLs = new ArrayList<String>();
								JSONArray attPicArray = attObj.getJSONArray("pictureURLs");
								for(int k=0;k<attPicArray.length();k++){ 
									attPictureURLs.add(attPicArray.getString(k));
								}
								
								// 作业  视频 数组
								JSONArray attvideosArray = attObj.getJSONArray("videos");
								List<String> attvideos = new ArrayList<String>();
								for(int k=0;k<attvideosArray.length();k++){ 
									attvideos.add(attvideosArray.getString(k));
								}
								
								teaHome.setNote(attNote);
								teaHome.setVoice(attVoice);
								teaHome.setVoiceURL(attVoiceURL);
								teaHome.setPictures(attPictures);
								teaHome.setPictureURLs(attPictureURLs);
								teaHome.setVideos(attvideos);
								
								teaHomeList.add(teaHome);
							}
							//	作业
							attachment.setNote(note);
							attachment.setVoice(voice);
							attachment.setVoiceURL(voiceURL);
							attachment.setPictures(pictures);
							attachment.setPictureURLs(pictureURLs);
							attachment.setVideos(selectedVideo);
							attachment.setHomeworks(teaHomeList);
							// 记录
							work.setAttachment(attachment);
							
							/**********  家长的  *********************/
							JSONObject feedbackJSON = dataJson.getJSONObject("feedback");
							
							// Parent feedback has the same shape. Message 1 reads only its
							// homeworks list, taking element 0 for slot 1 and element 1 for slot
							// 2.
							String fNote = feedbackJSON.getString("note");						//家长文字
							String fVoice = feedbackJSON.getString("voice");						//家长语音
							String fVoiceURL = feedbackJSON.getString("voiceURL");
							
							//作业2 数组  
							List<String> fPictureURLs = new ArrayList<String>();				//家长2 图片
							JSONArray fPicArray = feedbackJSON.getJSONArray("pictureURLs");	
							for(int i=0;i<fPicArray.length();i++){ 
								fPictureURLs.add(fPicArray.getString(i));
							}
							//作业2 数组  
							List<String> fPictures = new ArrayList<String>();					//家长 图片
							JSONArray fPicKArray = feedbackJSON.getJSONArray("pictures");		
								for(int k=0;k<fPicKArray.length();k++){ 
									fPictures.add(fPicKArray.getString(k));
								}
							
							// 作业  视频 数组
							JSONArray fvideosArray = feedbackJSON.getJSONArray("videos");
							List<String> fvideos = new ArrayList<String>();
							for(int k=0;k<fvideosArray.length();k++){ 
								fvideos.add(fvideosArray.getString(k));
							}
							
							JSONArray fArray = feedbackJSON.getJSONArray("homeworks");
							List<HomeworkTeaAttachment> fhomeList = new ArrayList<HomeworkTeaAttachment>();
							// 如果  有数组    设置值
							for(int at=0;at<fArray.length();at++){ 
								HomeworkTeaAttachment fHome = new HomeworkTeaAttachment();
								JSONObject attObj = fArray.getJSONObject(at);
								String fNote2 = attObj.getString("note");
								String fVoice2 = attObj.getString("voice");
								String fVoiceURL2 = attObj.getString("voiceURL");
								
								// 作业2 数组  
								List<String> fPictures2  = new ArrayList<String>();
								JSONArray fPicKArray2 = attObj.getJSONArray("pictures");
								for(int k=0;k<fPicKArray2.length();k++){ 
									fPictures2.add(fPicKArray2.getString(k));
								}
								// 作业2 数组  
								List<String> fPictureURLs2 = new ArrayList<String>();
								JSONArray fPicArray2 = attObj.getJSONArray("pictureURLs");
								for(int k=0;k<fPicArray2.length();k++){ 
									fPictureURLs2.add(fPicArray2.getString(k));
								}
								// 作业  视频 数组
								JSONArray fvideosArray2 = attObj.getJSONArray("videos");
								List<String> fvideos2 = new ArrayList<String>();
								for(int k=0;k<fvideosArray2.length();k++){ 
									fvideos2.add(fvideosArray2.getString(k));
								}
								
								fHome.setNote(fNote2);
								fHome.setVoice(fVoice2);
								fHome.setVoiceURL(fVoiceURL2);
								fHome.setPictures(fPictures2);
								fHome.setPictureURLs(fPictureURLs2);
								fHome.setVideos(fvideos2);
								
								fhomeList.add(fHome);
							}
							
							/** 设置  */
							HomeworkAttachment feedback = new HomeworkAttachment();
							feedback.setNote(fNote);
							feedback.setVoice(fVoice);
							feedback.setVoiceURL(fVoiceURL);			//家长
							feedback.setPictures(fPictures);
							feedback.setPictureURLs(fPictureURLs);		//家长2	
							feedback.setVideos(fvideos);				//视频
							feedback.setHomeworks(fhomeList);
							work.setFeedback(feedback);
							// Display is left to handler message 1, which reads work.
							handler.sendEmptyMessage(1);
						}
						else if(code == 32){		//无作业点评
							handler.sendEmptyMessage(8);
						}
						else{
							showToast(HisNewWorkDatumActivity.this,"获取点评内容失败，错误码("+code+")");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						// Runs on success, on a handled error code and after an exception alike.
						dismissDialog();
					}
				}
				
			}
		});
	}
	
	private void loadIntent() {
		
		
	}
	
	/**
	 * Picks up results that other screens leave in preferences: an edited picture path with its
	 * slot (11 or 22) and a recorded video path. Each flag or path is cleared after use, so a
	 * later resume does not add it again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		boolean is_editPic = sp.getBoolean("is_editPic",false);	// 是否是 编辑照片
		if(is_editPic){	// 是编辑的照片的时候  进入这里加入照片路径
			
			// select_pic_ident 11 adds the path to slot 1 and 22 to slot 2. Any other value drops
			// the path but still clears is_editPic below.
			String graffiti_picPath = sp.getString("graffiti_picPath", "");	// 图片路径
			/*标识选择图片  11 是家长第一个  22是家长第二个*/
			int select_pic = sp.getInt("select_pic_ident", 0);
			// 图片拍完标识  需要图片承载控件
			if(StringUtils.isNotBlank(graffiti_picPath)){
				if(select_pic==11){		//第一个
					selectedPicture.add(graffiti_picPath);
					parentBack.setPictureURLs(selectedPicture);
					handler.sendEmptyMessage(2);
				}else if(select_pic==22){	//第二个
					selectedPicture2.add(graffiti_picPath);
					parentBack2.setPictureURLs(selectedPicture2);
					handler.sendEmptyMessage(3);
				}
			}
			
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("is_editPic",false);
			editor.commit();
		}
		// The recorded video path is routed by ident_video, which still holds the slot chosen
		// before the recorder was opened.
		if(ident_video == 1){
			mRecordPathTemp = sp.getString("video_temp_parent", "");
			if(StringUtils.isNotBlank(mRecordPathTemp)){
				mRecordPath = mRecordPathTemp;	//路径
				sp.edit().putString(LOCALRECORD, mRecordPath).commit();
				parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				// Emptied after use so the same path is not applied twice.
				sp.edit().putString("video_temp_parent", "").commit();	//初始化
			}
		}else if(ident_video == 2){
			mRecordPathTemp2 = sp.getString("video_temp_parent", "");
			if(StringUtils.isNotBlank(mRecordPathTemp2)){
				mRecordPath2 = mRecordPathTemp2;	//路径2
				sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
				parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
				parent_back_picGV2.setAdapter(parentBackAdapter2);
				sp.edit().putString("video_temp_parent", "").commit();	//初始化
			}
		}
			
		
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}
	/**
	 * Wires every clickable control to onClick and gives the four grids their item handlers. All
	 * grids use the same layout: position 0 video, 1 voice, 2 onward pictures at index position
	 * minus 2.
	 */
	private void setListener() {
		mIv_record.setOnClickListener(this);
		mIv_close.setOnClickListener(this);
		mIv_finish.setOnClickListener(this);
		mShoot_button.setOnClickListener(this);
		
		titleShareImage.setOnClickListener(this);
		iv_share_img.setOnClickListener(this);
		rl_share_pro.setOnClickListener(this);
		backButton.setOnClickListener(this);
		history_homework_msg.setOnClickListener(this);
		parent_back_picIV.setOnClickListener(this);
		parent_back_voiceIV.setOnClickListener(this);
		pic_cancel_popup.setOnClickListener(this);
		pic_camera_popup.setOnClickListener(this);
		pic_photo_popup.setOnClickListener(this);
		record_cancel_popup.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		record_finish_popup.setOnClickListener(this);
		record_img_start.setOnClickListener(this);
		record_img_play.setOnClickListener(this);
		record_img_stop.setOnClickListener(this);
		recording_re_linear.setOnClickListener(this);
		parent_back_sendIV.setOnClickListener(this);
		record_img_start_ydd.setOnClickListener(this);
		record_img_start_gzbj.setOnClickListener(this);
		parent_back_picIV2.setOnClickListener(this);
		parent_back_recIv2.setOnClickListener(this);
		parent_back_videoIv2.setOnClickListener(this);
		parent_back_sendIV2.setOnClickListener(this);
		titleRightIv.setOnClickListener(this);
		titleImage.setOnClickListener(this);
		video_cancel_popup.setOnClickListener(this);
		video_popup1.setOnClickListener(this);
		video_popup2.setOnClickListener(this);
		
		//查看老师作业的图片和录音
		history_homework_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Position 0 opens the teacher video only when one exists; otherwise the tap does
				// nothing.
				if(position==0){
					if(StringUtils.isNotBlank(mTeacherRecordPath)){//老师的录音地址
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);//播放老师作业记录的语音
						i.putExtra("recordPath", mTeacherRecordPath);
						i.putExtra("video_ident", "video_teacher");
						startActivity(i); // 打开播放老师作业记录语音界面
					}
				}else if(position ==1 ){
					// Position 1 always carries a ViewHolder2, since the adapter inflates view
					// type 2 there.
					SeeHomeworkAdapter.ViewHolder2 holder= (SeeHomeworkAdapter.ViewHolder2) view.getTag();
					// isPlayTea true means idle: the tap starts playback and sets it false. The
					// next tap stops playback and sets it true, as TeacherBackPlayerListener also
					// does on completion.
					if (isPlayTea) { //如果没有播放
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						holder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackRecord(holder);
						isPlayTea = false;
					} else if (!isPlayTea) {
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						holder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTea = true;
					}
				} else {
					//点击放大图片
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", urls);
					intent.putExtra("descs", deses);
					// Row index to picture index: tapping position 4 opens picture 2, the third
					// one.
					intent.putExtra("position", position-2);
					intent.putExtra("back_pic_ident", 22);
					intent.putExtra("photoToken", photoToken1);
					// select_pic_ident tells onResume which parent slot an edited picture should
					// join; 11 is slot 1.
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("select_pic_ident", 11);
					editor.commit();
					startActivity(intent);
				}
			}
		});

		teacher_backGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position==0){
					if(StringUtils.isNotBlank(mTeacherRecordPath2)){//老师的录音地址
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);//播放老师作业记录的语音
						i.putExtra("recordPath", mTeacherRecordPath2);
						i.putExtra("video_ident", "video_teacher");
						startActivity(i); // 打开播放老师作业记录语音界面
					}
				}else if(position ==1 ){
					SeeHomeworkAdapter2.ViewHolder22 holder= (SeeHomeworkAdapter2.ViewHolder22) view.getTag();

					if (isPlayTea2) { //如果没有播放
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						holder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackRecord2(holder);
						isPlayTea2 = false;
					} else if (!isPlayTea2) {
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						holder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTea2 = true;
					}
				} else {
					//点击放大图片
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", urls2);
					intent.putExtra("descs", deses2);
					intent.putExtra("position", position-2);
					intent.putExtra("back_pic_ident", 22);
					intent.putExtra("photoToken", photoToken2);
					SharedPreferences.Editor editor = sp.edit();
					// Pictures opened from the teacher's reply tag edits for slot 2 (22).
					editor.putInt("select_pic_ident", 22);
					editor.commit();
					startActivity(intent);
				}
			}
		});
		parent_back_picGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position==0){
					// A video already on the server takes precedence and opens in
					// PlayTeacherRecordActivity. Otherwise a local draft opens in
					// VideoPlayerActivity1, and with neither the tap is ignored.
					if(!TextUtils.isEmpty(mNetRecordPath)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);
						i.putExtra("recordPath", mNetRecordPath);
						i.putExtra("video_ident", "video_parent");
						startActivity(i);
					}else if(!TextUtils.isEmpty(mRecordPath)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, VideoPlayerActivity1.class);
						i.putExtra("recordPath", mRecordPath);
						startActivity(i);
					}
				}else if(position ==1 ){
					ParentBackPicAdapter.ViewHolder5 holder= (ParentBackPicAdapter.ViewHolder5) view.getTag();
					// The voice row only toggles when the slot has a voice path;
					// ParentBackPlayerListener resets isPlay when playback ends.
					if(StringUtils.isNotBlank(recordFilePath)){
						if (isPlay) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							holder.homework_voiceStateTv.setText("正在播放");
							startPlayPageRecord(holder);
							isPlay = false;
						} else if (!isPlay) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							holder.homework_voiceStateTv.setText("点击播放录音");
							stopPlayRecord();
							isPlay = true;
						}
					}
				} else {
					//点击放大图片
					int size=parentBack.getPictureURLs().size();
					// The arrays are rebuilt from parentBack on every tap, so they reflect
					// pictures added or deleted since the last one.
					if(size>0){
						parentBackUrls = new String[size];
						parentBackDeses = new String[size];
						for(int i=0;i<size;i++){
							parentBackUrls[i] = parentBack.getPictureURLs().get(i);
							parentBackDeses[i] = i+1+"/"+size;
						}
					}
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls);
					intent.putExtra("descs", parentBackDeses);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		// A long press deletes pictures only (position 2 onward), after a confirmation. Returning
		// true keeps a normal click from firing as well.
		parent_back_picGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				if(position>=2){
					AlertDialog.Builder dialog = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
					AlertDialog alertDialog = dialog.setTitle(getResources().getString(R.string.prompt))
							.setMessage(getResources().getString(R.string.isDelete_photo))
							.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){

								@Override
								@Instrumented
								public void onClick(DialogInterface dialogInterface, int which) {
									VdsAgent.onClick(this, dialogInterface, which);
									// Each entry must have at least four characters for
									// substring(0, 4). A local path is removed from pictureURLs
									// only. A server URL also queues its last path segment as a
									// key in delKeys and drops that key from the picture keys; a
									// URL ending in /abc.jpg gives abc.jpg. Message 6 then
									// rebuilds the grid.
									if(!"http".equals(selectedPicture.get(position-2).substring(0,4))){
										String url = selectedPicture.get(position-2);
										parentBack.getPictureURLs().remove(url);
										handler.sendEmptyMessage(6);
									}else if("http".equals(selectedPicture.get(position-2).substring(0,4))){
										String url = selectedPicture.get(position-2);
										String[] keyLast = url.split("/");
										String key = keyLast[keyLast.length-1];
										delKeys.add(key);
										parentBack.getPictureURLs().remove(url);
										parentBack.getPictures().remove(key);
										handler.sendEmptyMessage(6);
									}
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), null)
							.create();
					VdsAgent.showDialog(alertDialog);
				}
				return true;
			}
		});

		parent_back_picGV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Slot 2 version of the slot 1 handler, reading mNetRecordPath2, mRecordPath2,
				// recordFilePath2 and parentBack2.
				if(position==0){
					if(!TextUtils.isEmpty(mNetRecordPath2)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);
						i.putExtra("recordPath", mNetRecordPath2);
						i.putExtra("video_ident", "video_parent");
						startActivity(i);
					}else if(!TextUtils.isEmpty(mRecordPath2)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, VideoPlayerActivity1.class);
						i.putExtra("recordPath", mRecordPath2);
						startActivity(i);
					}
				}else if(position ==1 ){

					ParentBackPicAdapter2.ViewHolder55 holder= (ParentBackPicAdapter2.ViewHolder55) view.getTag();
					if(StringUtils.isNotBlank(recordFilePath2)){
						if (isPlay2) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							holder.homework_voiceStateTv.setText("正在播放");
							startPlayPageRecord2(holder);
							isPlay2 = false;
						} else if (!isPlay2) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							holder.homework_voiceStateTv.setText("点击播放录音");
							stopPlayRecord();
							isPlay2 = true;
						}
					}
				} else {
					//点击放大图片
					int size=parentBack2.getPictureURLs().size();
					if(size>0){
						parentBackUrls2 = new String[size];
						parentBackDeses2 = new String[size];
						for(int i=0;i<size;i++){
							parentBackUrls2[i] = parentBack2.getPictureURLs().get(i);
							parentBackDeses2[i] = i+1+"/"+size;
						}
					}
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls2);
					intent.putExtra("descs", parentBackDeses2);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		parent_back_picGV2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				// Same confirmation and removal as slot 1, recording server keys in delKeys2 and
				// refreshing through message 7.
				if(position>=2){
					AlertDialog.Builder dialog = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
					AlertDialog alertDialog = dialog.setTitle(getResources().getString(R.string.prompt))
							.setMessage(getResources().getString(R.string.isDelete_photo))
							.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){

								@Override
								@Instrumented
								public void onClick(DialogInterface dialogInterface, int which) {
									VdsAgent.onClick(this, dialogInterface, which);
									if(!"http".equals(selectedPicture2.get(position-2).substring(0,4))){
										String url = selectedPicture2.get(position-2);
										parentBack2.getPictureURLs().remove(url);
										handler.sendEmptyMessage(7);
									}else if("http".equals(selectedPicture2.get(position-2).substring(0,4))){
										String url = selectedPicture2.get(position-2);
										String[] keyLast = url.split("/");
										String key = keyLast[keyLast.length-1];
										delKeys2.add(key);
										parentBack2.getPictureURLs().remove(url);
										parentBack2.getPictures().remove(key);
										handler.sendEmptyMessage(7);
									}
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), null)
							.create();
					VdsAgent.showDialog(alertDialog);
				}
				return true;
			}
		});

	}
    /**
     * Opens the small-video recorder with a 960 by 960 frame, at most 20 frames per second, a
     * bitrate of 700000 and mVideoLength seconds as the limit. After it returns, onResume looks
     * for the path under video_temp_parent.
     */
    private void startVideoRecord() {
        // Only lengths of 5 seconds or more start the recorder; less shows the toast. mVideoLength
        // is in seconds, so 30 gives recordTimeMax 30000 ms, with a fixed minimum of 1500 ms.
        if (mVideoLength >= 5) {// 自定义参数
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
            MediaRecorderActivity.goSmallVideoRecorder(HisNewWorkDatumActivity.this, VideoPlayerActivity.class.getName(), config);
        } else {
            Utils.toast(HisNewWorkDatumActivity.this, "视频录制时间最少设置5秒");
        }
    }

    /**
     * 删除百度云的视频
     *
     * @param objectKey
     */
    private void deleteBaiduYunRecord(final String objectKey) {
        // Confirm dialog for replacing a slot 1 video that is already on the server. On confirm it
        // clears the draft key and file, asks Utils.deleteBaiduVideos to remove objectKey, empties
        // the slot's video list, rebuilds the grid and opens the recorder; cancel changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD, "").commit();
                File file = new File(mRecordPath);
                if (file.exists()) {
                    file.delete();
                }

                mRecordPath = "";
                Utils.deleteBaiduVideos(objectKey);
                mNetRecordPath = "";
                backUpFeedBackInfo.setVideos(null);
                parentBack.setVideos(new ArrayList<String>());
                isSendBaiduYun = true;
                isRecording = false;
                parentBackAdapter = new ParentBackPicAdapter(
                        HisNewWorkDatumActivity.this);
                parent_back_picGV.setAdapter(parentBackAdapter);
                startVideoRecord();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }
    /**
     * 删除百度云的视频
     *
     * @param objectKey
     */
    private void deleteBaiduYunRecord2(final String objectKey) {
        // Slot 2 counterpart, working on LOCALRECORD2, mRecordPath2, mNetRecordPath2 and
        // parentBack2.
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD2, "").commit();
                File file = new File(mRecordPath2);
                if (file.exists()) {
                    file.delete();
                }
                mRecordPath2 = "";
                Utils.deleteBaiduVideos(objectKey);
                mNetRecordPath2 = "";
                backUpFeedBackInfo.setVideos(null);
                parentBack2.setVideos(new ArrayList<String>());
                isSendBaiduYun2 = true;
                isRecording2 = false;
                parentBackAdapter2 = new ParentBackPicAdapter2(
                        HisNewWorkDatumActivity.this);
                parent_back_picGV2.setAdapter(parentBackAdapter2);
                startVideoRecord();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 重新录制
     */
    private void reRecord() {
        // Confirm dialog for replacing an unsent local video. The slot chosen by ident_video loses
        // its draft key, file and finished flag, its grid is rebuilt and the recorder opens again.
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                if (ident_video == 1) {
                    sp.edit().putString(LOCALRECORD, "").commit();
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    isRecording = false;
                    mRecordPath = "";
                    recordFinish = false;
                    parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
                    parent_back_picGV.setAdapter(parentBackAdapter);
                    startVideoRecord();
                } else if (ident_video == 2) {
                    sp.edit().putString(LOCALRECORD2, "").commit();
                    File file = new File(mRecordPath2);
                    if (file.exists()) {
                        file.delete();
                    }
                    isRecording2 = false;
                    mRecordPath2 = "";
                    recordFinish2 = false;
                    parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
                    parent_back_picGV2.setAdapter(parentBackAdapter2);
                    startVideoRecord();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 删除录制
     */
    private void deleteRecord() {
        // Removes slot 1's video entirely: a server video is deleted and its key list emptied, a
        // local draft file is deleted, the draft key is cleared, and message 6 redraws the grid.
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt3));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD, "").commit();
                if (!TextUtils.isEmpty(mNetRecordPath)) {
                    Utils.deleteBaiduVideos(mNetRecordPath);
                    backUpFeedBackInfo.setVideos(null);
                    parentBack.setVideos(new ArrayList<String>());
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
                parentBack.setVideos(new ArrayList<String>());
                isRecording = false;
                isShowRecord = true;
                mRecordPath = "";
                recordFinish = false;
                handler.sendEmptyMessage(6);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }
    /**
     * 删除录制
     */
    private void deleteRecord2() {
        // Slot 2 counterpart, redrawn through message 7.
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除这段视频吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD2, "").commit();

                //判断是否存在要删除的网络视频
                if (!TextUtils.isEmpty(mNetRecordPath2)) {
                    Utils.deleteBaiduVideos(mNetRecordPath2);
                    backUpFeedBackInfo.setVideos(null);
                    parentBack2.setVideos(new ArrayList<String>());
                    isSendBaiduYun2 = true;
                    mNetRecordPath2 = "";
                }
                //判断本地是否存在要删除的视频
                if (!TextUtils.isEmpty(mRecordPath2)) {
                    File file = new File(mRecordPath2);
                    if (file.exists()) {
                        file.delete();
                    }
                    mRecordPath2 = "";
                }
                parentBack2.setVideos(new ArrayList<String>());
                isRecording2 = false;
                isShowRecord2 = true;
                recordFinish2 = false;
                handler.sendEmptyMessage(7);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    // 获取选择的照片
    private void getPhoto() {
        // Opens the picker with slot 1's current list; the result arrives in onActivityResult
        // under REQUEST_PICK.
        Intent intent = new Intent(this, HomeworkSelectPictureActivity.class);
        intent.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
        startActivityForResult(intent, REQUEST_PICK);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requestPermissions call here uses request code 2. Only a denied first permission
        // shows the toast, and the action has to be tapped again after a grant.
        if (requestCode == 0x2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.toast(this, getResources().getString(R.string.permissions_fail));
            }
        }
    }

    /**
     * 主要是用来记录视频的位置 ，视频完成需要进行的动作
     */
    private void recordVideoFinish() {
        // Resolves the recorded file and, when no recording is marked as running, saves it as the
        // slot's draft and hides the recorder layout. The directory comes from Utils.getSubPath of
        // the current path.
        if (ident_video==1){
            String subPath = Utils.getSubPath(mRecordPath);
            File file = new File(subPath);
            Log.d("NewHomeworkEditAct", "记录路径" + subPath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // With exactly two entries (video and thumbnail) the .mp4 one is used; otherwise
                // the loop leaves the last listed. An empty directory leaves the path unchanged.
                if (files.length == 2) {
                    mRecordPath = files[files[0].getName().endsWith(".mp4") ? 0 : 1].getAbsolutePath();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        mRecordPath = files[i].getAbsolutePath();
                    }
                }
            }
            System.out.println("视频录制成功----" + mRecordPath);
            if (!TextUtils.isEmpty(mRecordPath)) {
                // Only a finished recording is stored and shown.
                if (!isRecording) {
                    parentBackAdapter = new ParentBackPicAdapter(
                            HisNewWorkDatumActivity.this);
                    parent_back_picGV.setAdapter(parentBackAdapter);
                    sp.edit().putString(LOCALRECORD, mRecordPath).commit();
                    mLl_record.setVisibility(View.GONE);
                    System.out.println("存本地草稿----" + mRecordPath);
                }
            }
        }else if (ident_video == 2) {
            String subPath2 = Utils.getSubPath(mRecordPath2);
            File file2 = new File(subPath2);
            Log.d("NewHomeworkEditAct", "记录路径" + subPath2);
            if (file2.exists() && file2.isDirectory()) {
                File[] files2 = file2.listFiles();
                if (files2.length == 2) {
                    mRecordPath2 = files2[files2[0].getName().endsWith(".mp4") ? 0 : 1].getAbsolutePath();
                } else {
                    for (int i = 0; i < files2.length; i++) {
                        mRecordPath2 = files2[i].getAbsolutePath();
                    }
                }
            }
            if (!TextUtils.isEmpty(mRecordPath2)) {
                if (!isRecording2) {
                    parentBackAdapter2 = new ParentBackPicAdapter2(
                            HisNewWorkDatumActivity.this);
                    parent_back_picGV2.setAdapter(parentBackAdapter2);
                    sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
                    mLl_record.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 放弃录制的视频
     */
    private void giveUpVideos() {
        // Confirm dialog for discarding the recording shown in the recorder layout. Clearing
        // isCloseGone keeps the pending 5-second message from hiding the close button; the draft
        // key and file are removed and the shoot button returns to its start image.
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt1));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                if (ident_video == 1) {
                    isCloseGone = false;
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
                } else if (ident_video == 2) {
                    isCloseGone2 = false;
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
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

	@Override
	public void onClick(View v) {
		// Parent controls set all four ident fields to the slot they belong to before opening a
		// popup, because the popup buttons, activity results and uploads read those fields instead
		// of knowing the caller.
		switch (v.getId()) {
			case R.id.iv_record:  //视频
				ident_video = 1;
				ident_pic = 1;
				ident_voice = 1;
				ident_homework = 1;
				displayVideoPOP();
				break;
			case R.id.backButton:

				//回来不显示指引图标
				SharedPrefsUtil.putValue(HisNewWorkDatumActivity.this, "isSeeWrok", false);
				finishActivity();
				break;
			case R.id.parent_back_picIV:  //照片
				// Up to 9 pictures per slot: with 8 the popup opens, with 9 the toast asks to
				// delete one first.
				if(selectedPicture.size()<9){
					ident_voice = 1;
					ident_video = 1;
					ident_pic = 1;
					ident_homework = 1;
					displayPicPOP();
				}else{
					Utils.toast(HisNewWorkDatumActivity.this, "一次最多只能上传9张图片!长按图片删除后再添加");
				}
				break;
			case R.id.parent_back_voiceIV:  //录音
				ident_voice = 1;
				ident_video = 1;
				ident_pic = 1;
				ident_homework = 1;
					// With record permission the popup opens in one of two states: an existing
					// voice shows play, finish and re-record, while none shows the start choices.
					// Without permission the permissions are requested and nothing opens.
					if(Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)){
						recordFilePath = parentBack.getVoiceURL();
						if (StringUtils.isNotBlank(recordFilePath)) {
							record_select_relative.setVisibility(View.GONE);
							record_relative_img_popup.setVisibility(View.VISIBLE);
							record_img_start.setVisibility(View.GONE);
							record_img_stop.setVisibility(View.GONE);
							record_finish_popup.setVisibility(View.VISIBLE);
							record_img_play.setVisibility(View.VISIBLE);
							recording_re_linear.setVisibility(View.VISIBLE);
							isPlay = true;//播放
							record_text_popup.setVisibility(View.VISIBLE);
							record_text_popup.setText(getResources()
									.getString(R.string.chick_playRecord));
						} else {
							record_relative_img_popup.setVisibility(View.VISIBLE);
							record_popup_select_view.setVisibility(View.VISIBLE);

							record_img_start_gzbj.setVisibility(View.VISIBLE);
							record_img_start.setVisibility(View.VISIBLE);
							record_img_stop.setVisibility(View.GONE);
							record_finish_popup.setVisibility(View.GONE);
							record_img_play.setVisibility(View.GONE);
							recording_re_linear.setVisibility(View.GONE);
							record_text_popup.setVisibility(View.GONE);
							record_text_popup.setText(getResources()
									.getString(R.string.chick_startRecord));

						}

					// Any playback is stopped before the popup appears.
					if (mPlayer != null) {
						stopPlayRecord();
					}
					displayRecordPOP();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}
				break;
			// Send for slot 1 runs in stages after confirmation: the video upload and key
			// deletions start first, then pictures, then voice, then the feedback post.
			case R.id.parent_back_sendIV: //发送提交回复内容
					ident_pic = 1;
					ident_video = 1;
					ident_voice = 1;
					ident_homework = 1;
					// Counters start at 0 for each send; the upload callbacks compare them against
					// the amounts counted below.
					picAmount = 0;
					picCount = 0;
					voiceAmount = 0;
					voiceCount = 0;
					int picSize = 0;
					String voiceURL = "";
					if (parentBack != null) {
						picSize = parentBack.getPictureURLs().size();
						voiceURL = parentBack.getVoiceURL();
					}

					String note = parent_back_contentET.getText().toString().trim();
					// Something must be present to send: a note, a voice, a local or server video,
					// or at least one picture; otherwise only a toast appears.
					if (StringUtils.isNotBlank(note)||StringUtils.isNotBlank(voiceURL)||StringUtils.isNotBlank(mRecordPath)||StringUtils.isNotBlank(mNetRecordPath)||picSize>0) {
						// The note is stored before confirmation, so it stays in parentBack even
						// if the dialog is cancelled.
						parentBack.setNote(note);
						AlertDialog.Builder backBuilder = new AlertDialog.Builder(this);
						backBuilder.setTitle(getResources().getString(
								R.string.send_prompt));
						backBuilder.setMessage(getResources().getString(
								R.string.send_prompt1));
						backBuilder.setPositiveButton(getResources().getString(
								R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface, int which) {
										// The progress dialog stays up until the chain ends with
										// sendFeedback's reply or an upload error.
										dialog.show();
										if (!TextUtils.isEmpty(mRecordPath)) {
											List<String> videos = new ArrayList<>();
											// The video key is built from the schedule id and the
											// current milliseconds; schedule 57 at 123456 gives
											// 1-57-123456.mp4. It replaces the slot's video list
											// before the upload call.
											String objectKey = "1-"+ work.getScheduleId()+"-"+ System.currentTimeMillis() + ".mp4";
                                            videos.add(objectKey);
                                            parentBack.setVideos(videos);
											Log.d("HisNewWorkDatumActivity", objectKey);
											Utils.putObjectToBaiDu(mRecordPath, objectKey);
										}
										// One ResDelete request per removed server picture key;
										// initDelURLTask runs before each execute because a new
										// task object is created per request.
										if (delKeys.size() > 0) {
											for (int i = 0; i < delKeys.size(); i++) {
												Map<String, Object> params = new HashMap<String, Object>();
												params.put("clientType", "1");
												params.put("userUuid", userUuid);
												params.put("fileKey",delKeys.get(i));
												initDelURLTask();
												asynTask.execute(params);
											}
										}

										// Counts local pictures, those whose first four characters
										// are not http; server URLs are already uploaded.
										if (parentBack.getPictureURLs() != null) {
											int picUrls = parentBack.getPictureURLs()
													.size();
											for (int i = 0; i < picUrls; i++) {
												String prefix = parentBack.getPictureURLs().get(i).substring(0, 4);
												if (!"http".equals(prefix)) {
													picAmount++;
												}
											}
										}

										// A local voice always needs uploading. A server voice URL
										// counts only when voiceState is 1, meaning it came back
										// from the external recorder in this session.
										if (StringUtils.isNotBlank(parentBack.getVoiceURL())) {
											String prefixVoice = parentBack.getVoiceURL().substring(0,4);
											if(!"http".equals(prefixVoice)){
												voiceAmount++;
											}else{
												if(voiceState == 1){
													voiceAmount++;
												}
											}
										}
										// Stage choice: local pictures start uploads and the last
										// completion moves on; with none, a voice upload starts;
										// with neither, the feedback is posted now.
										if (picAmount > 0) {
											for (int i = 0; i < parentBack.getPictureURLs().size(); i++) {
												String imgUrl = parentBack.getPictureURLs().get(i);
												if(StringUtils.isNotBlank(imgUrl)&&!"http".equals(imgUrl.substring(0,4))){
													if (parentBack.getPictureURLs() == null) {
														parentBack.setPictures(picturesURL);
													}
													// Each local picture gets its own uploadImage call;
													// every successful completion increments picCount
													// for the slot in ident_pic.
													uploadImage(imgUrl);
												}
											}
										} else if (voiceAmount > 0) {
											uploadVoice();
										}else {
											sendFeedback();
										}
										dialogInterface.dismiss();
									}
								});

						backBuilder.setNegativeButton(getResources().getString(
								R.string.cancel), null);
						backBuilder.create().show(); // 两键对话框
					} else {
						Utils.toast(this, "请编辑回复内容！");
					}
					break;
			// Closing the recorder asks before discarding a running recording; otherwise it just
			// hides the layout.
			case R.id.iv_close: // 视频比的关闭按钮
				if(ident_video == 1){
					if (isRecording) {
						giveUpVideos();
					} else {
                        mLl_record.setVisibility(View.GONE);
					}
				}else if(ident_video == 2){

					if (isRecording2) {
						giveUpVideos();
					} else {
                        mLl_record.setVisibility(View.GONE);
					}
				}
				break;
			// The shoot button only starts when the slot has neither a finished nor a running
			// recording. It marks the slot as recording and posts a message to mVideosHandle after
			// 5 seconds.
			case R.id.shoot_button: //开始录制
				if(ident_video == 1){
					if (!recordFinish && !isRecording) {
						startRecordPrepare(work.getScheduleId(), mVideoLength);
						mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
						mVideosHandle.sendMessageDelayed(new Message(), 5 * 1000);
						isRecording = true;
					}
				}else if(ident_video == 2){
					if (!recordFinish2 && !isRecording2) {
						startRecordPrepare(work.getScheduleId(), mVideoLength);
						mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
						mVideosHandle.sendMessageDelayed(new Message(), 5 * 1000);
						isRecording2 = true;
					}
				}
				break;
			case R.id.titleImage://老师头像
				Intent tearcherMessage=new Intent(HisNewWorkDatumActivity.this,
						NewTeacherMessageActivity.class);
				Bundle bleteacher = new Bundle();
				bleteacher.putInt("homeworkId", work.getHomeworkId());
				bleteacher.putString("studentUUid", work.getStudentUuid());
				tearcherMessage.putExtras(bleteacher);
				startActivity(tearcherMessage);
				break;
			// titleRightButton and titleRightIv are looked up from the same id, so this is the
			// button whose icon message 1 sets from the review id.
			case R.id.titleRightIv: // 点评老师
				CourseInfo course = new CourseInfo();
				course.setReviewId(work.getReviewId());
				course.setScheduleId(work.getScheduleId());
				Intent re = new Intent(HisNewWorkDatumActivity.this,
						CommentTeacherAct.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("course", course);
				re.putExtras(bundle);
				startActivity(re);
				break;
			case R.id.titleShareImage: // 分享
				// Sharing needs a homework id above 0; the whole HomeworkInfo goes along as
				// teaHomework.
				if (homeworkId > 0) {
					Intent share = new Intent(HisNewWorkDatumActivity.this,
							NewHomeworkShareAct.class);
					Bundle shareBundle = new Bundle();
					shareBundle.putInt("homeworkId", homeworkId);
					shareBundle.putSerializable("teaHomework", work);
					shareBundle
							.putString("scheduleUuid", work.getScheduleUuid());
					shareBundle.putString("ident", "one");
					share.putExtras(shareBundle);
					startActivity(share);
				}

				break;
			case R.id.parent_back_picIV2:
				// Slot 2 versions of the picture, voice, video and send handlers follow. They
				// mirror slot 1 but use the slot 2 fields and the note in parent_back_contentTV2.
				if(selectedPicture2.size()<9){
					ident_voice = 2;
					ident_video = 2;
					ident_pic = 2;
					ident_homework = 2;
					displayPicPOP();
				}else{
					Utils.toast(this, "一次最多只能上传9张图片!长按图片删除后再添加");
				}
				break;
			case R.id.parent_back_recIv2:
				ident_voice = 2;
				ident_video = 2;
				ident_pic = 2;
				ident_homework = 2;
				if(Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)){
					recordFilePath2 = parentBack2.getVoiceURL();
					if (StringUtils.isNotBlank(recordFilePath2)) {
						record_select_relative.setVisibility(View.GONE);
						record_relative_img_popup.setVisibility(View.VISIBLE);
						record_img_start.setVisibility(View.GONE);
						record_img_stop.setVisibility(View.GONE);
						record_finish_popup.setVisibility(View.VISIBLE);
						record_img_play.setVisibility(View.VISIBLE);
						recording_re_linear.setVisibility(View.VISIBLE);
						isPlay2 = true;//播放
						record_text_popup.setVisibility(View.VISIBLE);
						record_text_popup.setText(getResources()
								.getString(R.string.chick_playRecord));
					} else {
						record_relative_img_popup.setVisibility(View.VISIBLE);
						record_popup_select_view.setVisibility(View.VISIBLE);

						record_img_start_gzbj.setVisibility(View.VISIBLE);
						record_img_start.setVisibility(View.VISIBLE);
						record_img_stop.setVisibility(View.GONE);
						record_finish_popup.setVisibility(View.GONE);
						record_img_play.setVisibility(View.GONE);
						recording_re_linear.setVisibility(View.GONE);
						record_text_popup.setVisibility(View.GONE);
						record_text_popup.setText(getResources()
								.getString(R.string.chick_startRecord));

					}
                    if (mPlayer != null) {
                        stopPlayRecord();
                    }
                    displayRecordPOP();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}

				break;
			case R.id.parent_back_videoIv2://第二个回复框的视频
				ident_video = 2;
				ident_pic = 2;
				ident_voice = 2;
				ident_homework = 2;
				displayVideoPOP();
				break;

			case R.id.parent_back_sendIV2:
				ident_pic = 2;
				ident_video = 2;
				ident_voice = 2;
				ident_homework = 2;
				picAmount = 0;
				picCount = 0;
				voiceAmount = 0;
				voiceCount = 0;
				int picSize2 = 0;
				String voiceURL2 = "";
				if (parentBack2 != null) {
					picSize2 = parentBack2.getPictureURLs().size();
					voiceURL2 = parentBack2.getVoiceURL();
				}

				String note2 = parent_back_contentTV2.getText().toString().trim();
				if (StringUtils.isNotBlank(note2)||StringUtils.isNotBlank(voiceURL2)||StringUtils.isNotBlank(mRecordPath2)||StringUtils.isNotBlank(mNetRecordPath2)||picSize2>0) {
					parentBack2.setNote(note2);
					AlertDialog.Builder backBuilder2 = new AlertDialog.Builder(this);
					backBuilder2.setTitle(getResources().getString(
							R.string.send_prompt));
					backBuilder2.setMessage(getResources().getString(
							R.string.send_prompt1));
					backBuilder2.setPositiveButton(getResources().getString(
							R.string.confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int which) {
									dialog.show();
									if (!TextUtils.isEmpty(mRecordPath2)) {
										List<String> videos = new ArrayList<String>();
										// Same key format as slot 1, so two sends in the same
										// lesson differ only in the millisecond part.
										String objectKey = "1-"+work.getScheduleId()+"-"+System.currentTimeMillis() + ".mp4";
										videos.add(objectKey);
                                        parentBack2.setVideos(videos);
										Log.d("HisNewWorkDatumActivity",objectKey);
										Utils.putObjectToBaiDu(mRecordPath2, objectKey);
									}

									if (delKeys2.size() > 0) {
										for (int i = 0; i < delKeys2.size(); i++) {
											Map<String, Object> params = new HashMap<String, Object>();
											params.put("clientType", "1");
											params.put("userUuid", userUuid);
											params.put("fileKey",delKeys2.get(i));
											initDelURLTask();
											asynTask.execute(params);
										}
									}

									if (parentBack2.getPictureURLs() != null) {
										int picUrls = parentBack2.getPictureURLs().size();
										String prefix;
										for (int i = 0; i < picUrls; i++) {
											prefix = parentBack2.getPictureURLs().get(i)
													.substring(0, 4);
											if (!"http".equals(prefix)) {
												picAmount++;
											}
										}
									}

									if (StringUtils.isNotBlank(parentBack2.getVoiceURL())) {
										String prefixVoice = parentBack2.getVoiceURL().substring(0,4);
										if(!"http".equals(prefixVoice)){
											voiceAmount++;
										}else{
											// voiceState2 plays the same role for slot 2 as
											// voiceState does for slot 1.
											if(voiceState2 == 1){
												voiceAmount++;
											}
										}
									}
									if (picAmount > 0) {
										for (int i = 0; i < parentBack2.getPictureURLs().size(); i++) {
											String imgUrl = parentBack2.getPictureURLs().get(i);
											System.out.println("上传imgUrl:"+imgUrl);
											if(StringUtils.isNotBlank(imgUrl)&&!"http".equals(imgUrl.substring(0,4))){
												if (parentBack2.getPictureURLs() == null) {
													parentBack2.setPictures(picturesURL);
												}
												uploadImage(imgUrl);
											}
										}
									} else if (voiceAmount > 0) {
										uploadVoice();
									}else {
										sendFeedback();
									}
									dialogInterface.dismiss();
								}
							});

					backBuilder2.setNegativeButton(getResources().getString(
							R.string.cancel), null);
					backBuilder2.create().show(); // 两键对话框
				} else {
					Utils.toast(this, "请编辑回复内容！");
				}
				break;
			case R.id.iv_share_img:	//关闭共享指引页
				SharedPreferences.Editor managerEditor = sp.edit();
				// Remembered in preferences so findViews skips the share guide next time.
				managerEditor.putBoolean("p_isShowShareImg", true);
				managerEditor.commit();
				rl_share_pro.setVisibility(View.GONE);

				break;

			case R.id.camera_popup: // 摄像机
				// The camera screen returns imagePath under REQUEST_CAMERA_PICK; the popup closes
				// only when the camera actually opens.
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)){
					Intent intent = new Intent(HisNewWorkDatumActivity.this,CameraPicture.class);
					startActivityForResult(intent, REQUEST_CAMERA_PICK);
					clearPicPop();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
				}
				break;
			case R.id.photo_popup: // 选择照片
				// The picker receives the current list of the slot in ident_pic, and its result
				// replaces that list.
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)){
					Intent intent = new Intent(HisNewWorkDatumActivity.this,
							HomeworkSelectPictureActivity.class);
					if(ident_pic == 1){
						intent.putStringArrayListExtra("intent_last_selected_picture",(ArrayList<String>) selectedPicture);
					}else if(ident_pic == 2){
						intent.putStringArrayListExtra("intent_last_selected_picture",(ArrayList<String>) selectedPicture2);
					}
					startActivityForResult(intent, REQUEST_PICK);
					clearPicPop();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
				}
				break;
			case R.id.cancel_popup: // 取消
				clearPicPop();
				break;

			// 录音窗口

			//录音取消
			case R.id.record_cancel_popup:
				// Cancel stops recording and playback, closes the popup and clears the slot's
				// working path variable.
				stopRecord();
				if (mPlayer != null) {
					stopPlayRecord();
				}
				clearRecordPop();
				if (ident_voice == 1) {
					recordFilePath = "";
				} else if(ident_voice == 2) {
					recordFilePath2 = "";
				}
				break;
			//录音完成
			case R.id.record_finish_popup:
				// Finish stops playback, redraws the slot's grid so the voice row appears, and
				// leaves playback ready for the next tap.
				if (mPlayer != null) {
					stopPlayRecord();
				}

				if (ident_voice == 1) {
					handler.sendEmptyMessage(6);
					isPlay = true;
				} else if(ident_voice == 2) {
					handler.sendEmptyMessage(7);
					isPlay2 = true;
				}
				clearRecordPop();
				break;
			//点击后跳到中间
			case R.id.record_img_start_ydd:
				// Tapping this choice moves it 180 pixels to the right over 1.5 s. As the move
				// starts, the other choice fades out over 1 s and is hidden when the fade ends;
				// when the move ends the selection area gives way to the record controls.
				AlphaAnimation aAnima = new AlphaAnimation(1.0f,0.0f);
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
				//当前X轴,结束X轴,当前Y轴,结束Y轴
				TranslateAnimation tanim = new TranslateAnimation(0, 180.0f, 0, 0);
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

			case R.id.record_img_start_gzbj: //点击到中间区域
				// Both voiceState flags go back to 0; onActivityResult sets the slot's flag to 1
				// when a voice comes back from the external app.
				voiceState = 0;
				voiceState2 = 0;
				// When StringUtils.isAvilible reports the external recording app, it opens after
				// confirmation with request code 1122; otherwise a dialog offers to open its
				// download page in a browser.
				if (StringUtils.isAvilible(HisNewWorkDatumActivity.this,
						"com.zonyek.zither")) {
					AlertDialog.Builder cause5 = new AlertDialog.Builder(this);
					cause5.setTitle(getResources().getString(
							R.string.record_prompt));
					cause5.setMessage(getResources().getString(
							R.string.record_prompt1));
					cause5.setPositiveButton(getResources().getString(
							R.string.confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									ComponentName com = new ComponentName(
											"com.zonyek.zither",
											"com.zonyek.zither.main.AcMain");

									Intent intent = new Intent();
									// The app receives the value StringUtils.getMD5 returns for
									// userUuid, plus the identity gfparent.
									intent.putExtra("userId", StringUtils
											.getMD5(userUuid));
									intent.putExtra("identity", "gfparent");// APP标记
									intent.setComponent(com);
									startActivityForResult(intent, 1122);
								}
							});
					cause5.setNegativeButton(getResources().getString(
							R.string.cancel), null);
					cause5.create().show(); // 两键对话框
				} else {

					AlertDialog.Builder cause5 = new AlertDialog.Builder(
							this);
					cause5.setTitle(getResources().getString(
							R.string.installation_prompt));
					cause5.setMessage(getResources().getString(
							R.string.installation_prompt1));
					cause5.setPositiveButton(getResources().getString(
							R.string.yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zonyek.zither"; // web地址
									Uri uri = Uri.parse(url);
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(it);
								}
							});
					cause5.setNegativeButton(getResources().getString(
							R.string.no), null);
					cause5.create().show(); // 两键对话框
					showToast(
							HisNewWorkDatumActivity.this,
							getResources().getString(
									R.string.installation_prompt2));
				}

				break;
			//开始录音
			case R.id.record_img_start:
				 // Recording starts only with record permission; otherwise the permissions are
				 // requested.
				 if(Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)){
					startRecording();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}
				break;
			//暂停录音
			case R.id.record_img_stop:
				// Stop ends the clock and the recorder, then stores the file path as the slot's
				// voice URL so the next send uploads it.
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
				} else if(ident_voice == 2) {
					isPlay2 = true;
					parentBack2.setVoiceURL(recordFilePath2);
				}

				break;
			//播放录音
			case R.id.record_img_play:
				// Plays or stops the popup's recording for the slot in ident_voice;
				// MyMediaPlayerListener or MyMediaPlayerListener2 sets the flag back on
				// completion.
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

			//重新录制
			case R.id.re_recording_linear:
				// Confirmation before refreshRecord discards the current recording.
				AlertDialog.Builder reBuilder = new AlertDialog.Builder(this);
				reBuilder.setTitle(getResources().getString(
						R.string.record_prompt));
				reBuilder.setMessage(getResources().getString(
						R.string.record_prompt2));
				reBuilder.setPositiveButton(getResources().getString(
						R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
										int which) {
								refreshRecord();
							}
						});

				reBuilder.setNegativeButton(getResources().getString(
						R.string.cancel), null);
				reBuilder.create().show(); // 两键对话框
				break;
			case R.id.video_popup1: // 摄像机

				/*判断相机是否可用*/
				clearVideoPop();
				// Camera permission decides first. Then a server video asks to be deleted, a local
				// draft asks to be re-recorded, and with neither the recorder opens directly.
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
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
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				break;
			case R.id.video_popup2: // 选择照相视频
				clearVideoPop();
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
					// The system picker returns a content Uri under VIDEO_READ_REQUEST.
					Intent UpVideoIntent = new Intent(Intent.ACTION_GET_CONTENT,
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					UpVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
					startActivityForResult(UpVideoIntent, VIDEO_READ_REQUEST);
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				break;
			case R.id.video_cancel_popup: // 取消
				clearVideoPop();
				break;
			default:
				break;
		}
	}

	/**
	 * Completion listener for the record popup's playback in slot 2: it resets the play image,
	 * shows a finished text, releases the player and makes the next tap play again.
	 */
	class MyMediaPlayerListener2 implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play
					.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay2 = true;
		}
	}

	/**
	 * Slot 1 counterpart of the listener above.
	 */
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play
					.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay = true;
		}
	}

	/**
	 * Posts one slot's feedback. ident_homework picks parentBack with homeworks 1 or parentBack2
	 * with homeworks 2, and sendFeedbackTask must create the task before execute.
	 */
	private void sendFeedback() {
		Map<String, Object> backMap = new HashMap<String, Object>();
		backMap.put("clientType", "1");
		backMap.put("userUuid", userUuid);
		backMap.put("uuid", work.getStudentUuid());
		backMap.put("homework_id", work.getHomeworkId());
		if (ident_homework == 1) {
			backMap.put("parent_feedback", parentBack);
			backMap.put("homeworks", 1);
		} else if (ident_homework == 2) {
			backMap.put("parent_feedback", parentBack2);
			backMap.put("homeworks", 2);
		}
		sendFeedbackTask();
		asynTask.execute(backMap);
	}

	/**
	 * Builds the feedback post task. Code 1 toasts success and closes the screen, other codes
	 * toast with the code, and a blank result or a JSON error toasts a server error. The finally
	 * block dismisses the dialog in every case, including the early return.
	 */
	private void sendFeedbackTask() {
		asynTask = new NetAsynTask("parent_feedback_ident",
				"https://app-server.example:8902/AppSvr/FeedbackHomework/",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String result) {
						try {
							if (StringUtils.isBlank(result)) {
								showToast(HisNewWorkDatumActivity.this,
										getResources()
												.getString(
														R.string.server_error1));
								return;
							}
							JSONObject dataJson = new JSONObject(result);
							int code = dataJson.getInt("code");
							if (code == 1) {
								showToast(HisNewWorkDatumActivity.this,
										getResources().getString(
												R.string.feedback_prompt1));
								if (!isSendBaiduYun) {
									isSendBaiduYun = false;
								}
								finishActivity();
							} else {
								showToast(HisNewWorkDatumActivity.this,
										getResources().getString(
												R.string.feedback_prompt2)
												+ "（" + code + "）");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast(HisNewWorkDatumActivity.this,
									getResources().getString(R.string.server_error1));
						} finally {
							disDialog();
						}
					}

				});
	}

	/**
	 * Uploads one local picture in two requests. ResUpToken returns a token for the file's size
	 * from Utils.getFileSize, then UploadManager.put sends the file with a null key, and the key
	 * read back from the response is appended to the slot's picture keys.
	 */
	private void uploadImage(final String path) {
		File file = new File(path);
		Map<String, Object> imgMap = new HashMap<String, Object>();
		try {
			int sizeLimit = Utils.getFileSize(HisNewWorkDatumActivity.this,
					file);
			imgMap.put("clientType", "1");
			imgMap.put("userUuid", userUuid);
			imgMap.put("fileKey", "");
			imgMap.put("sizeLimit", sizeLimit + "");
			asynTask = new NetAsynTask("modify_user_head",
					"https://app-server.example:8902/AppSvr/ResUpToken/",
					new NetAsynTask.NetTaskCallback() {

						@Override
						public void beforeTask() {
						}

						@Override
						public void afterTask(String result) {
							try {
								if (StringUtils.isBlank(result)) {
									showToast(HisNewWorkDatumActivity.this,
											getResources()
													.getString(
															R.string.uploadPhoto_serverError));
									disDialog();
								} else {
									JSONObject dataJson = new JSONObject(result);
									int code = dataJson.getInt("code");
									// Only code 1 carries a token; any other code shows a toast,
									// closes the dialog and the upload chain stops.
									if (code == 1) {
										String token = dataJson.getString("token");
										UploadManager uploadManager = new UploadManager();
										uploadManager.put(path, null, token,
												new UpCompletionHandler() {

													@Override
													public void complete(
															String key,
															ResponseInfo info,
															JSONObject response) {
														try {
															if (info.isOK()) {
																// ident_pic chooses the slot. Example: with 3 local
																// pictures picAmount is 3, and the third successful
																// completion calls uploadVoice when voiceAmount is 1
																// or sendFeedback when it is 0.
																if (ident_pic == 1) {
																	if (parentBack
																			.getPictures() == null) {
																		parentBack
																				.setPictures(pictures);
																		parentBack
																				.getPictures()
																				.add(response
																						.getString("key"));
																	} else {
																		parentBack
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
																} else if (ident_pic == 2) {
																	if (parentBack2
																			.getPictures() == null) {
																		parentBack2
																				.setPictures(pictures);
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
																// A failed upload shows a toast and dismisses the
																// dialog; picCount then never reaches picAmount, so
																// no later stage runs.
																showToast(HisNewWorkDatumActivity.this,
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
										showToast(HisNewWorkDatumActivity.this,
												getResources()
														.getString(
																R.string.uploadPhoto_error1)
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

	/**
	 * A voiceURL not starting with "http" is a local recording: any earlier remote voice key is
	 * deleted first, then the file is uploaded. An "http" URL is already remote; it is only
	 * dropped, and the feedback sent, when the slot's voiceState (voiceState2 for slot 2) is 1.
	 */
	private void uploadVoice() {
		if (ident_pic == 1) {
			String voiceUrl = parentBack.getVoiceURL();
			if (StringUtils.isNotBlank(voiceUrl)) {
				if (!"http".equals(voiceUrl.substring(0, 4))) {
					// An older voice key is deleted on the server before the new recording is
					// uploaded.
					if (StringUtils.isNotBlank(parentBack.getVoice())) {
						delVoice();
					}
					uploadVoiceFile(voiceUrl);
				} else {
					// Same condition that counted voiceAmount: a server voice with voiceState 1
					// has its old key deleted and cleared, and the feedback is sent with the URL
					// only.
					if (voiceState == 1) {
						if (StringUtils.isNotBlank(parentBack.getVoice())) {
							delVoice();
						}
						parentBack.setVoice("");
						sendFeedback();
					}
				}
			}
		} else if (ident_pic == 2) {
			String voiceUrl = parentBack2.getVoiceURL();
			if (StringUtils.isNotBlank(voiceUrl)) {
				if (!"http".equals(voiceUrl.substring(0, 4))) {
					if (StringUtils.isNotBlank(parentBack2.getVoice())) {
						delVoice();
					}
					uploadVoiceFile(voiceUrl);
				} else {
					if (voiceState2 == 1) {
						if (StringUtils.isNotBlank(parentBack2.getVoice())) {
							delVoice();
						}
						parentBack2.setVoice("");
						sendFeedback();
					}
				}
			}
		}
	}

	/**
	 * Asks ResDelete to remove the slot's current voice key, sent as userIconKey; the slot comes
	 * from ident_pic.
	 */
	private void delVoice() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clientType", "1");
		map.put("userUuid", userUuid);
		if (ident_pic == 1) {
			map.put("userIconKey", parentBack.getVoice());
		} else if (ident_pic == 2) {
			map.put("userIconKey", parentBack2.getVoice());
		}
		initDelVoiceTask();
		asynTask.execute(map);
	}

	/**
	 * Task for removing one picture key. Only failures show a toast, and the dialog is left to the
	 * send chain.
	 */
	private void initDelURLTask() {
		asynTask = new NetAsynTask("del_head_ident",
				"https://app-server.example:8902/AppSvr/ResDelete/",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							showToast(HisNewWorkDatumActivity.this,
									getResources().getString(
											R.string.deleteServer_photoError));
						} else {
							try {
								JSONObject dataJson = new JSONObject(result);
								int code = dataJson.getInt("code");
								if (code != 1) {
									showToast(HisNewWorkDatumActivity.this, getResources()
											.getString(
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
	 * Same token-then-upload flow as uploadImage, for the recording at path; the returned key
	 * becomes the voice of the feedback picked by ident_voice.
	 */
	private void uploadVoiceFile(final String path) {
		// Token request identical to uploadImage's; the key returned by the upload becomes the
		// slot's voice.
		File file = new File(path);
		Map<String, Object> voMap = new HashMap<String, Object>();
		try {
			int sizeLimit = Utils.getFileSize(HisNewWorkDatumActivity.this,
					file);
			voMap.put("clientType", "1");
			voMap.put("userUuid", userUuid);
			voMap.put("fileKey", "");
			voMap.put("sizeLimit", sizeLimit + "");
			asynTask = new NetAsynTask("modify_user_head",
					"https://app-server.example:8902/AppSvr/ResUpToken/",
					new NetAsynTask.NetTaskCallback() {

						@Override
						public void beforeTask() {
						}

						@Override
						public void afterTask(String result) {
							try {
								if (StringUtils.isBlank(result)) {
									showToast(HisNewWorkDatumActivity.this,
											getResources()
													.getString(
															R.string.uploadRecord_serverError));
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
													public void complete(
															String key,
															ResponseInfo info,
															JSONObject response) {
														try {
															if (info.isOK()) {
																// voiceAmount is 1 in any send that reaches here, so
																// the first successful voice upload posts the
																// feedback.
																if (ident_voice == 1) {
																	parentBack
																			.setVoice(response
																					.getString("key"));
																	voiceCount++;
																	if (voiceAmount != 0
																			&& voiceAmount == voiceCount) {
																		sendFeedback();
																	}
																} else if (ident_voice == 2) {
																	parentBack2
																			.setVoice(response
																					.getString("key"));
																	voiceCount++;
																	if (voiceAmount != 0
																			&& voiceAmount == voiceCount) {
																		sendFeedback();
																	}
																}
															} else {
																showToast(HisNewWorkDatumActivity.this,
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
										showToast(HisNewWorkDatumActivity.this,
												getResources()
														.getString(
																R.string.uploadRecord_error1)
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

	/**
	 * Removal of the old voice key. A blank reply dismisses the dialog and toasts; a code other
	 * than 1 is ignored.
	 */
	private void initDelVoiceTask() {
		asynTask = new NetAsynTask("del_head_ident",
				"https://app-server.example:8902/AppSvr/ResDelete/",
				new NetAsynTask.NetTaskCallback() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String result) {
						if (StringUtils.isBlank(result)) {
							disDialog();
							showToast(HisNewWorkDatumActivity.this,
									getResources().getString(
											R.string.deleteServer_recordError));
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
	 * Recording needs sdCardExists to be true; otherwise only a toast is shown.
	 */
	private void startRecording() {
		if (!sdCardExists) {
			showToast(this, getResources().getString(
					R.string.please_SD));
		} else {
			// Resets the clock and switches the popup to its recording state before the file is
			// created.
			currentSec = 0;
			currentMin = 0;
			record_img_start.setVisibility(View.GONE);
			record_img_stop.setVisibility(View.VISIBLE);
			record_img_play.setVisibility(View.GONE);
			recording_re_linear.setVisibility(View.VISIBLE);

			// 以当前系统时间的毫秒数为文件名
			recordFileName = "parent_" + System.currentTimeMillis()
					+ RECORD_TYPE;
			// The file name uses the current milliseconds, such as parent_123456.m4a, and the path
			// goes into the slot chosen by ident_voice.
			if (ident_voice == 1) {
				recordFilePath = YzConstant.USER_SOUND_PATH
						+ recordFileName;
			} else if (ident_voice == 2) {
				recordFilePath2 = YzConstant.USER_SOUND_PATH
						+ recordFileName;
			}

			// The first clock tick comes 500 ms after this call, then one every second.
			recordHandler.postDelayed(recordRunnable, 500);
			startRecord();
		}
	}

	/**
	 * Records mono microphone audio at 44100 Hz and 48000 bit/s into the slot's path. The calls
	 * keep MediaRecorder's order: source before output format, format before encoder and output
	 * file, prepare before start. Any failure is only printed and leaves mRecorder set, so
	 * stopRecord still releases it.
	 */
	private void startRecord() {
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 麦克风
			mRecorder.setOutputFormat(0);// 输出格式
			mRecorder.setAudioEncoder(3);
			mRecorder.setAudioEncodingBitRate(48000);// 编码比特率
			mRecorder.setAudioSamplingRate(44100);// 抽样率
			mRecorder.setAudioChannels(1);// 单声道

			if (ident_voice == 1) {
				mRecorder.setOutputFile(recordFilePath);// 保存文件名
			} else if (ident_voice == 2) {
				mRecorder.setOutputFile(recordFilePath2);// 保存文件名
			}
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * stop() can throw when almost nothing was recorded; the catch keeps that from reaching the
	 * caller. The recorder is released and set to null in either case, so startRecord builds a
	 * fresh one.
	 */
	private void stopRecord() {
		try {
			if (mRecorder != null) {
				mRecorder.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * Clears a recording so a new one can start: the recorder and player stop, a local file is
	 * deleted and the slot's voice URL cleared, and the popup returns to its start choices. A
	 * server URL is left as it is.
	 */
	private void refreshRecord() {
		stopRecord();// 强制停止
		if (mPlayer != null) {
			stopPlayRecord();// 停止播放
		}
		if (ident_voice == 1) {
			if (StringUtils.isNotBlank(recordFilePath)) {
				if (!"http".equals(recordFilePath.substring(0, 4))) {
					File file = new File(recordFilePath);
					if (file.exists())
						file.delete();
					recordFilePath = "";
					parentBack.setVoiceURL(recordFilePath);
				}
			}
		} else if (ident_voice == 2) {
			if (StringUtils.isNotBlank(recordFilePath2)) {
				if (!"http".equals(recordFilePath2.substring(0, 4))) {
					File file = new File(recordFilePath2);
					if (file.exists())
						file.delete();
					recordFilePath2 = "";
					parentBack2.setVoiceURL(recordFilePath2);
				}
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

	/**
	 * A new player is built on each call, after the earlier one is released. The completion
	 * listener matching ident_voice is attached after start.
	 */
	private void startPlayRecord() {
		releasePlayer();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.reset();
			// Plays the slot's current path, which may be a local file or a URL from the server or
			// the external recorder.
			if (ident_voice == 1) {
				mPlayer.setDataSource(recordFilePath);
			} else if (ident_voice == 2) {
				mPlayer.setDataSource(recordFilePath2);
			}
			if (!mPlayer.isPlaying()) {
				mPlayer.prepare();
				mPlayer.start();
				if (ident_voice == 1) {
					mPlayer.setOnCompletionListener(new MyMediaPlayerListener());
				} else if (ident_voice == 2) {
					mPlayer.setOnCompletionListener(new MyMediaPlayerListener2());
				}
			} else {
				mPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops a playing player, then releases it and clears the reference, also after playback has
	 * finished; with no player it does nothing.
	 */
	private void stopPlayRecord() {
		releasePlayer();
	}

    /**
     * 显示图片弹出框
     */
    private void displayPicPOP() {

        // The panel slides in as the popup appears; clearPicPop dismisses first, then starts the
        // slide-out and clears the animation right away.
        picPopLL.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        VdsAgent.showAtLocation(this.picPop, pointView, Gravity.BOTTOM, 0, 0);
    }

    private void clearPicPop() {
        picPop.dismiss();
        picPopLL.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_out));
        picPopLL.clearAnimation();
    }

    private void displayRecordPOP() {
        record_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        VdsAgent.showAtLocation(this.recordPop, pointView, Gravity.BOTTOM, 0, 0);
    }

    private void clearRecordPop() {
        recordPop.dismiss();
        record_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_out));
        record_ll_popup.clearAnimation();
    }

    /**
     * The video popup slides in the same way; clearVideoPop only dismisses it and clears the
     * animation.
     */
    private void displayVideoPOP() {
        ll_video_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        VdsAgent.showAtLocation(this.mVideoPop, pointView, Gravity.BOTTOM, 0, 0);
    }

    private void clearVideoPop() {
        mVideoPop.dismiss();
        ll_video_popup.clearAnimation();
    }

    // 界面返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled picker, camera or recorder changes
        // nothing.
        if (resultCode == RESULT_OK) {
            // 多张照片
            if (requestCode == REQUEST_PICK) {
                if (ident_pic == 1) {
                    // The picker started from the old list and returns the full new selection,
                    // which replaces the slot's list.
                    selectedPicture = (ArrayList<String>) data
                            .getSerializableExtra("intent_selected_picture");

                    parent_back_picGV.setVisibility(View.VISIBLE);

                    parentBack.setPictureURLs(selectedPicture);

                    handler.sendEmptyMessage(2);
                } else if (ident_pic == 2) {
                    selectedPicture2 = (ArrayList<String>) data
                            .getSerializableExtra("intent_selected_picture");

                    parent_back_picGV2.setVisibility(View.VISIBLE);

                    parentBack2.setPictureURLs(selectedPicture2);

                    handler.sendEmptyMessage(3);
                }
            }
            // 单张照片
            else if (requestCode == REQUEST_CAMERA_PICK) {
                if (ident_pic == 1) {
                    String imgPath = data.getStringExtra("imagePath");
                    // The camera adds one path to the existing list.
                    selectedPicture.add(imgPath);

                    parentBack.setPictureURLs(selectedPicture);

                    parent_back_picGV.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(2);
                } else if (ident_pic == 2) {
                    String imgPath = data.getStringExtra("imagePath");
                    selectedPicture2.add(imgPath);

                    parentBack2.setPictureURLs(selectedPicture2);

                    parent_back_picGV2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(3);
                }
            }
            // 添加音频回调
            else if (requestCode == 1122) {
                // Result of the external recording app: its data string becomes the slot's voice
                // URL and voiceState is set to 1, so the send counts it even when it starts with
                // http.
                if (ident_voice == 1) {
                    voiceState = 1;
                    String url = data.getDataString();
                    if (StringUtils.isNotBlank(url)) {
                        recordFilePath = url;
                        parentBack.setVoiceURL(recordFilePath);
                        handler.sendEmptyMessage(4);
                    }
                    clearRecordPop();
                } else if (ident_voice == 2) {
                    voiceState2 = 1;
                    String url = data.getDataString();
                    if (StringUtils.isNotBlank(url)) {
                        recordFilePath2 = url;
                        parentBack2.setVoiceURL(recordFilePath2);
                        handler.sendEmptyMessage(5);
                    }
                    clearRecordPop();
                }
            }
            /**
             * 视频
             */
            else if (requestCode == VIDEO_READ_REQUEST) {
                System.out.println("选择视频结果");
                // Reads the picked video's MIME type and file path from the content resolver; the
                // cursor is closed in finally.
                Uri uri = data.getData();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null,
                            null);
                    if (cursor != null) {
                        String videoPath = "";
                        if (cursor.moveToFirst()) {
                            int mime_type_num = cursor
                                    .getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                            String mime_type = cursor.getString(mime_type_num);
                            // getColumnIndexOrThrow throws IllegalArgumentException when the
                            // column is absent; the catch below tells the user.
                            videoPath = cursor
                                    .getString(cursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                            // A file counts as video only when its MIME type contains video and
                            // its path is present.
                            if (StringUtils.isNotBlank(mime_type)
                                    && mime_type.contains("video")
                                    && StringUtils.isNotBlank(videoPath)) {
                                int duration = getLocalVideoDuration(videoPath);
                                // Duration is in ms and compared in whole seconds: 185000 gives
                                // 185, above the 180 limit, while 180999 gives 180 and passes. A
                                // duration of 0 from a failed read also passes.
                                if (duration / 1000 > 180) {
                                    Utils.toast(HisNewWorkDatumActivity.this, "选择的视频不能超过3分钟");
                                    return;
                                } else {
                                    if (StringUtils.isNotBlank(videoPath)) {
                                        final String finalVideoPath = videoPath;
                                        // 在后台线程压缩视频，界面提示切回主线程
                                        new Thread(new Runnable() {
                                            // Compression runs off the main thread; the progress
                                            // dialog and toasts are posted with runOnUiThread, and
                                            // the result path goes to videoHandle as message 1 or
                                            // 2 by ident_video. The dialog is hidden whether
                                            // compression succeeded or not.
                                            public void run() {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        showProgressVideo("",
                                                                "压缩中,可能需要几分钟时间。请不要关闭\n请稍等。。。",
                                                                -1);

                                                    }
                                                });
                                                // A URISyntaxException leaves comPath null, which
                                                // leads to the failure toast.
                                                String comPath = null;
                                                try {
                                                    comPath = SiliCompressor
                                                            .with(HisNewWorkDatumActivity.this).compressVideo(
                                                                    finalVideoPath,
                                                                    YzConstant.USER_SILICOMPRESSOR);
                                                } catch (URISyntaxException e) {
                                                    e.printStackTrace();
                                                }
                                                if (StringUtils
                                                        .isNotBlank(comPath)) {
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Utils.toast(
                                                                    HisNewWorkDatumActivity.this,
                                                                    "压缩视频完成！");

                                                        }
                                                    });
                                                    System.out.println("压缩视频成功");
                                                    if (ident_video <= 1) {
                                                        mRecordPath = comPath;
                                                        videoHandle
                                                                .sendEmptyMessage(1);
                                                    } else if (ident_video == 2) {
                                                        mRecordPath2 = comPath;
                                                        videoHandle
                                                                .sendEmptyMessage(2);
                                                    }
                                                } else {
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Utils.toast(
                                                                    HisNewWorkDatumActivity.this,
                                                                    "压缩视频失败！");

                                                        }
                                                    });
                                                }
                                                System.out.println("视频压缩后路径："
                                                        + comPath);
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        hideProgressVideo();

                                                    }
                                                });
                                            }

                                            ;
                                        }).start();

                                    }
                                }
                            } else {
                                Utils.toast(this, "选择的不是视频或者视频地址为空！");

                            }
                        }

                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Utils.toast(this, "选择的不是视频或者视频地址为空！");
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }
    }

    /**
     * Returns the video length in ms from the metadata, or 0 when the file cannot be read or has
     * no duration; the retriever is released in every case.
     */
    private static int getLocalVideoDuration(String filePath) {
        int time = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);

            // 取得视频的长度(单位为毫秒)
            time = Integer
                    .parseInt(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;

    }

    /**
     * Builds the dialog once, with the given theme when it is above 0 and the default otherwise.
     * Later calls only change the title and message, so the theme of the first call stays. The
     * user cannot cancel it.
     */
    public void showProgressVideo(String title, String message, int theme) {
        if (mProgressDialog == null) {
            if (theme > 0) {
                mProgressDialog = new ProgressDialog(HisNewWorkDatumActivity.this,
                        theme);
            } else {
                mProgressDialog = new ProgressDialog(HisNewWorkDatumActivity.this);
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

    /**
     * 开始回放录音
     */
    private void startPlayBackRecord(SeeHomeworkAdapter.ViewHolder2 holder2) {
        // Each call releases the earlier player, builds a new one and stores it in mPlayer.
        // prepare() is synchronous and blocks until the source at voURL is ready. Any failure,
        // such as a bad source, is only logged.
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(voURL);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new TeacherBackPlayerListener(
                        holder2));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the teacher's second voice; TeacherBackPlayerListener2 resets its row when playback
     * ends.
     */
    private void startPlayBackRecord2(SeeHomeworkAdapter2.ViewHolder22 holder22) {
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(voURL2);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new TeacherBackPlayerListener2(
                        holder22));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始回放留言录音
     */
    private void startPlayPageRecord(ParentBackPicAdapter.ViewHolder5 holder5) {
        // Plays slot 1's voice from the grid's voice row; ParentBackPlayerListener resets that row
        // on completion.
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new ParentBackPlayerListener(
                        holder5));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayPageRecord2(ParentBackPicAdapter2.ViewHolder55 holder5) {
        // Slot 2 counterpart, with ParentBackPlayerListener2.
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath2);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new ParentBackPlayerListener2(
                        holder5));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion listener that keeps the holder of the voice row it started from. It resets that
     * row's image and text, releases the player and marks the entry idle.
     */
    class TeacherBackPlayerListener implements
            MediaPlayer.OnCompletionListener {
        private SeeHomeworkAdapter.ViewHolder2 holder2;

        public TeacherBackPlayerListener(
                SeeHomeworkAdapter.ViewHolder2 holder2) {
            this.holder2 = holder2;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            holder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder2.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();
            isPlayTea = true;
        }
    }

    class TeacherBackPlayerListener2 implements
            MediaPlayer.OnCompletionListener {
        private SeeHomeworkAdapter2.ViewHolder22 holder22;

        public TeacherBackPlayerListener2(
                SeeHomeworkAdapter2.ViewHolder22 holder2) {
            this.holder22 = holder2;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            holder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder22.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();
            isPlayTea2 = true;
        }
    }

    class ParentBackPlayerListener implements MediaPlayer.OnCompletionListener {
        private ParentBackPicAdapter.ViewHolder5 holder5;

        public ParentBackPlayerListener(
                ParentBackPicAdapter.ViewHolder5 holder5) {
            this.holder5 = holder5;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder5.homework_voiceStateTv.setText("点击播放录音");

            stopPlayRecord();
            isPlay = true;
        }
    }

    class ParentBackPlayerListener2 implements MediaPlayer.OnCompletionListener {
        private ParentBackPicAdapter2.ViewHolder55 holder55;

        public ParentBackPlayerListener2(
                ParentBackPicAdapter2.ViewHolder55 holder55) {
            this.holder55 = holder55;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder55.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();
            isPlay2 = true;
        }
    }

    /**
     * Leaves at once only when the text, the voice URL and the picture list of parentBack are
     * all empty. Otherwise it asks for confirmation first.
     */
    private void finActivity() {
        String content = parent_back_contentET.getText().toString().trim();

        String vURL = parentBack.getVoiceURL();
        List<String> pURL = parentBack.getPictureURLs();

        if (!StringUtils.isNotBlank(content) && !StringUtils.isNotBlank(vURL)
                && (pURL == null || pURL.size() <= 0)) {

            // Playback is released before leaving so audio does not continue after the screen
            // closes.
            releasePlayer();
            finishActivity();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.prompt));
            builder.setMessage(getResources().getString(R.string.confirm_exit));
            builder.setPositiveButton(getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            releasePlayer();
                            finishActivity();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    null);
            AlertDialog dialog = builder.create();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Stop runs only while the player is playing; release runs for any player. The reference is
     * cleared in every case, even if stop() throws.
     */
    private void releasePlayer() {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            if (mPlayer != null) {
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes through finActivity and returns true, which skips the default
        // back handling; repeats from a held key fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            SharedPrefsUtil.putValue(this, "isSeeWrok", false);
            finActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initSurfaceView() {

    }

    private void initMediaRecorder() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

	@TargetApi(14)
	@SuppressLint("NewApi")
	private boolean checkCameraFocus(MotionEvent event) {
		// Builds a touch rectangle from the touch ellipse and shows the focus frame there.
		// Example: x 300, y 400, major 40, minor 20 gives (280, 390, 320, 410). Right and bottom
		// are capped at 1000, left and right raised to at least 0, and an empty rectangle returns
		// false.
		mFocusImage.setVisibility(View.GONE);
		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();

		Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));
		if (touchRect.right > 1000)
			touchRect.right = 1000;
		if (touchRect.bottom > 1000)
			touchRect.bottom = 1000;
		if (touchRect.left < 0)
			touchRect.left = 0;
		if (touchRect.right < 0)
			touchRect.right = 0;
		if (touchRect.left < touchRect.right && touchRect.top < touchRect.bottom) {
			// 对焦区域暂未使用
			ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(touchRect, 1000));

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
			// The frame's top-left is moved back by half its width so that its centre lands on the
			// rectangle's top-left. It is then kept inside 0..mWindowWidth horizontally, and top
			// at 0 or more.
			int left = touchRect.left - mFocusWidth / 2, top = touchRect.top - mFocusWidth / 2;
			if (left < 0)
				left = 0;
			else if (left + mFocusWidth > mWindowWidth)
				left = mWindowWidth - mFocusWidth;
			if (top < 0)
				top = 0;
			else if (top + mFocusWidth > mWindowWidth)
				top = mWindowWidth - mFocusWidth;
			// 显示中心即点击位置
			lp.leftMargin = left;
			lp.topMargin = top;
			mFocusImage.setLayoutParams(lp);
			mFocusImage.setVisibility(View.VISIBLE);
			// 启动对焦框动画
			mFocusImage.startAnimation(mFocusAnimation);
			// 3.5秒后发送消息2
			mHandlerRcorder.sendEmptyMessageDelayed(2, 3500L);

			return true;
		}
		return false;
	}

	private int checkStatus(){
		
		return 0;
	}
	
	/**
	 * Sets up the video timer state for the current slot: the count goes to 0, a new Timer is
	 * made, and the slot's rebuild and pressed flags and the pressed background are set. The
	 * pending message 0 is replaced with a new one, and any pending stop message 1 is removed.
	 */
	private void startRecord(int scheduleId,int length) {
				mTimeCount = 0;// 时间计数器重新赋值
				mTimer = new Timer();

				if (ident_video == 1) {
					mRebuild = true;
					mPressedStatus = true;
				}
				else if (ident_video == 2) {
					mRebuild2 = true;
					mPressedStatus2 = true;
				}

				// 录制时设置底部背景为按下颜色
				mBottomLayout.setBackgroundColor(mBackgroundColorPress);

				if (mHandlerRcorder != null) {
					mHandlerRcorder.removeMessages(0);
					mHandlerRcorder.sendEmptyMessage(0);
					mHandlerRcorder.removeMessages(1); 
				}
			}
	
	@Override
	public void onBackPressed() {
		// A back press that reaches here closes the screen at once, without the confirmation that
		// onKeyDown shows.
		finish();
	}

	// 开始录像
	public void startRecordPrepare(int scheduleId,int length) {
		// length is mVideoLength from the shoot button, in seconds.
		RECORD_TIME_MAX = length;
		if (mHandlerRcorder.hasMessages(1))
			mHandlerRcorder.removeMessages(1);
		startRecord(scheduleId,length);
	
	}

	// 结束录像

	private void stopRecordVideo() {
		// Runs on message 5 for the slot in ident_video. It marks the slot stopped and finished,
		// cancels the Timer, and resets the timer text to 00:00 and the progress bar to 0.
		if(ident_video==1){
			mHasStop = true;
			mPressedStatus = false;
			mBottomLayout.setBackgroundColor(mBackgroundColorNormal);
			checkStatus();
			
			mIv_close.setImageResource(R.drawable.close_gray);
			mShoot_button.setBackgroundResource(R.drawable.take_picture);
			isRecording = false;

			
			recordFinish=true;
			  if(mTimer!=null){
			  mTimer.cancel(); 
			  }
			 
			mTv_timer.setText("00:00");
			mProgressBar.setProgress(0);
		}else if(ident_video==2){
			mHasStop2 = true;
			mPressedStatus2 = false;
			mBottomLayout.setBackgroundColor(mBackgroundColorNormal);
			checkStatus();
			
			mIv_close.setImageResource(R.drawable.close_gray);
			mShoot_button.setBackgroundResource(R.drawable.take_picture);
			isRecording2 = false;

			
			recordFinish2=true;
			  if(mTimer!=null){
			  mTimer.cancel(); 
			  }
			 
			mTv_timer.setText("00:00");
			mProgressBar.setProgress(0);
		}
	}
/**
 * Grid adapter for parent slot 2. It follows the same layout rules as ParentBackPicAdapter but
 * reads parentBack2, selectedPicture2 and mRecordPath2.
 */
class ParentBackPicAdapter2 extends BaseAdapter{	
		
		private LayoutInflater inflater;
		private Context context;
		public ParentBackPicAdapter2(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		@Override
		public int getCount() {
			// The count is pictures plus the video and voice rows: 0 pictures give 2 rows, 3
			// pictures give 5.
			if(selectedPicture2.size()==0){
				return 2;
			}
			return selectedPicture2.size()+2;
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
		public int getItemViewType(int position) {
			if(position==0){
				return 1;
			}else if(position==1){
				return 2;
			}else{
			   return 3;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Types run 1 to 3, and Android needs each type to be below the count. With no
			// pictures only types 1 and 2 occur, so 3 is enough; with pictures type 3 appears and
			// the count is 4.
			if(selectedPicture2.size()>0){
				return 4;
			}
			return 3;
		}
        
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder44 holder44=null;
			ViewHolder55 holder55=null;
			ViewHolder66 holder66=null;
			int type = getItemViewType(position);
			// New views get a holder of their type; recycled views return the holder stored in
			// their tag.
			if(convertView==null){
			    switch (type) {
				case 1://视频
					convertView = this.inflater.inflate(R.layout.homework_item1,parent,false);
		            holder44 = new ViewHolder44();
		            holder44.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);//背景图
		            holder44.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);//背景图2
		            holder44.homework_videoStateTv=(TextView)convertView.findViewById(R.id.homework_videoStateTv);//文字
		            holder44.delete_video=(ImageView)convertView.findViewById(R.id.delete_video);//X
		            convertView.setTag(holder44);
				break;
				case 2://录音
					convertView = inflater.inflate(R.layout.homework_item2, parent,false);
					 holder55 = new ViewHolder55();
		             holder55.homework_voiceStateIv=(ImageView)convertView.findViewById(R.id.homework_voiceStateIv);
		             holder55.homework_voiceStateTv=(TextView)convertView.findViewById(R.id.homework_voiceStateTv);
		             holder55.delete_sound=(ImageView)convertView.findViewById(R.id.delete_sound);//X
		             convertView.setTag(holder55);
				break;
				case 3://相片
					holder66 = new ViewHolder66();
					convertView = this.inflater.inflate(R.layout.new_write_cruces_item, parent,false);
					holder66.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(holder66);
					break;
				default:
					break;
				}
			}else{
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
				default:
					break;
				}
			}
			 switch (type) {
			case 1:
				//视频
				List<String> videos = new ArrayList<String>();
				// The video row counts a local draft or any server key as a video; only a local
				// draft gets a preview image.
				if(parentBack2!=null){
					videos = parentBack2.getVideos();
				}
				
				int size=0;
				if(videos!=null){
					size = videos.size();
				}
			    if(!TextUtils.isEmpty(mRecordPath2)||size>0){//有视频文件,包含网络
				   holder44.homework_videoBg2.setImageResource(R.drawable.video_img2);//播放iv
				   holder44.homework_videoStateTv.setText("点击观看视频");
				   holder44.delete_video.setVisibility(View.VISIBLE);
				   if(!TextUtils.isEmpty(mRecordPath2)){
					   //本地产生或者下载完附件
					   holder44.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath2));//本地图片
				   }
				   holder44.delete_video.setOnClickListener(new View.OnClickListener() {
					   
					   @Override
					   @Instrumented
					   public void onClick(View v) {
						   VdsAgent.onClick(this, v);
						   deleteRecord2();
						   
					   }
				   });
			    }else{//没视频文件
				    holder44.delete_video.setVisibility(View.GONE);
				    holder44.homework_videoBg2.setImageResource(R.drawable.no_video);//播放iv
					holder44.homework_videoStateTv.setText("没有录制视频");
				}
				
				break;
			case 2:
				//录音
				if(parentBack2!=null){
				     // Binding the voice row reloads recordFilePath2 from parentBack2 and resets
				     // isPlay2, so any rebuild of the grid puts slot 2 playback back to idle.
				     recordFilePath2 = parentBack2.getVoiceURL();
				}
				if(!TextUtils.isEmpty(recordFilePath2)){//有录音,包含网路录音
					isPlay2 = true;
				    holder55.delete_sound.setVisibility(View.VISIBLE);
				    holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);//播放iv
					holder55.homework_voiceStateTv.setText("点击播放录音");
					holder55.delete_sound.setOnClickListener(new View.OnClickListener() {
						   
						   @Override
						   @Instrumented
						   public void onClick(View v) {
							   VdsAgent.onClick(this, v);
							   AlertDialog.Builder delBulider = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
								delBulider.setTitle("录音提示");
								delBulider.setMessage("确定要删除录音？");
								delBulider.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

									@Override
									@Instrumented
									public void onClick(DialogInterface di, int which) {
										VdsAgent.onClick(this, di, which);
										if(mPlayer!=null){
											stopPlayRecord();
										}
										
										// Only a local file is deleted; a server voice is just
										// dropped from the slot.
										if(StringUtils.isNotBlank(recordFilePath2)&&!("http".equals(recordFilePath2.substring(0, 4)))){
											File file = new File(recordFilePath2);
											if(file.exists()){
												file.delete();
											}
										}
										
										recordFilePath2 = "";

										// Both the URL and the key are cleared, so the next send
										// carries no voice.
										parentBack2.setVoiceURL(recordFilePath2);
										parentBack2.setVoice(recordFilePath2);
										handler.sendEmptyMessage(7);
										di.dismiss();
									}
								});
								delBulider.setNegativeButton("取消", null);
								if(!(delBulider instanceof AlertDialog.Builder)){
									delBulider.show();
								}else{
									VdsAgent.showAlertDialogBuilder(delBulider);
								}
							   
						   }
					   });
				    
			    }else{//没录音，包括网络录音
			    	isPlay2 = false;
			    	holder55.delete_sound.setVisibility(View.GONE);
					holder55.homework_voiceStateIv.setImageResource(R.drawable.no_record);
					holder55.homework_voiceStateTv.setText("没有录音");
					
				}
				
				break;
			case 3:
				if(selectedPicture2.size()>0){
					if(!selectedPicture2.get(position-2).substring(0, 4).equals("http")){
						imageLoader.displayImage("file://"+selectedPicture2.get(position-2), holder66.new_write_cruces_item_img, options);
					  }else{
						  imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture2.get(position-2)), holder66.new_write_cruces_item_img, options);
					  }
				}
				
				
				break;
			default:
				break;
			}
			 
			return convertView;
		}
		
		class ViewHolder66{
			ImageView new_write_cruces_item_img;
		}
		
		class ViewHolder55{
			ImageView homework_voiceStateIv;//播放iv
			TextView homework_voiceStateTv;
			ImageView delete_sound;
		}
		
		class ViewHolder44{
			ImageView homework_videoBg;//背景图
			ImageView homework_videoBg2;//背景图2
			TextView homework_videoStateTv;//文字
			ImageView delete_video;//叉
		}
		
		
	}

    /**
     * 显示家长的 图片 视频 录音 的adapter
     *
     */
    class ParentBackPicAdapter extends BaseAdapter {
        /**
         * Grid adapter for parent slot 1: row 0 is the video, row 1 the voice, and rows 2 onward
         * the pictures from selectedPicture.
         */
        private Context    context;
        private LayoutInflater inflater;

        public ParentBackPicAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if(selectedPicture.size() == 0 ){
                return 2 ;
            }
            return selectedPicture.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : ( position == 1 ? 2 : 3 );
        }

        @Override
        public int getViewTypeCount() {
            if(selectedPicture.size() > 0 ){
                return 4 ;
            }
            return 3 ;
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
            int type = getItemViewType(position);
            ViewHolder4 holder4 = null;
            ViewHolder5 holder5 = null;
            ViewHolder6 holder6 = null;

            if (convertView == null) {
                switch (type) {
                    case 1:
                        convertView = inflater.inflate(R.layout.homework_item1, parent, false);
                        holder4 = new ViewHolder4();
                        holder4.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
                        holder4.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
                        holder4.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
                        holder4.delete_video = (ImageView) convertView.findViewById(R.id.delete_video);
                        convertView.setTag(holder4);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.homework_item2, parent, false);
                        holder5 = new ViewHolder5();

                        holder5.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
                        holder5.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
                        holder5.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);
                        convertView.setTag(holder5);
                        break;
                    case 3:
                        holder6 = new ViewHolder6();
                        convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, false);
                        holder6.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
                        convertView.setTag(holder6);
                    default:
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
                    default:
                        break;
                }

            }
            switch (type) {
                case 1: // 视频
                    List<String> videos = new ArrayList<String>();
                    if(parentBack!= null){
                        videos = parentBack.getVideos();
                    }
                    int size = 0 ;
                    if(videos!=null){
                        size = videos.size();
                    }

                    // No local draft and no server key means no video. Either one shows the play
                    // image and the delete button wired to deleteRecord.
                    if (TextUtils.isEmpty(mRecordPath)&&size <= 0) {// 无视频
                        // 隐藏删除按钮
                        holder4.delete_video.setVisibility(View.GONE);
                        holder4.homework_videoBg2.setImageResource((R.drawable.no_video));
                        holder4.homework_videoStateTv.setText("没有录制视频");
                    } else {
                        holder4.homework_videoBg2.setImageResource((R.drawable.video_img2));
                        holder4.homework_videoStateTv.setText("点击观看视频");
                        // 显示删除按钮
                        holder4.delete_video.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mRecordPath)) {
                            holder4.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));
                        }
                        holder4.delete_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                deleteRecord();
                            }
                        });
                    }
                    break;
                case 2: // 录音
                    if(parentBack!= null){
                        // As in the slot 2 adapter, binding reloads recordFilePath from parentBack
                        // and sets isPlay by whether a voice exists.
                        recordFilePath = parentBack.getVoiceURL();
                    }
                    if (TextUtils.isEmpty(recordFilePath)) {// 没有语音
                        isPlay = false;
                        holder5.homework_voiceStateIv.setImageResource((R.drawable.no_record));
                        holder5.delete_sound.setVisibility(View.GONE);
                        holder5.homework_voiceStateTv.setText("没有录音");
                    } else { // 有语音
                        isPlay = true;
                        holder5.delete_sound.setVisibility(View.VISIBLE);
                        holder5.homework_voiceStateIv.setImageResource((R.drawable.voice_img2));
                        holder5.homework_voiceStateTv.setText("点击播放录音");
                        // 录音删除
                        holder5.delete_sound.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                android.app.AlertDialog.Builder delBulider = new android.app.AlertDialog.Builder(HisNewWorkDatumActivity.this);
                                delBulider.setTitle("录音提示");
                                delBulider.setMessage("确定要删除录音？");
                                delBulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        // 停止播放
                                        if (mPlayer != null) {
                                            stopPlayRecord();
                                        }

                                        if (StringUtils.isNotBlank(recordFilePath) && !"http".equals(recordFilePath.substring(0, 4))) {
                                            File file = new File(recordFilePath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                        // The URL and the key are both emptied, and message 6
                                        // redraws the grid without the voice.
                                        recordFilePath = "";
                                        parentBack.setVoiceURL(recordFilePath);
                                        parentBack.setVoice(recordFilePath);
                                        handler.sendEmptyMessage(6);
                                        dialog.dismiss();
                                    }
                                });
                                delBulider.setNegativeButton("取消", null);
                                if (!(delBulider instanceof AlertDialog.Builder)) {
                                    delBulider.show();
                                } else {
                                    VdsAgent.showAlertDialogBuilder(delBulider);
                                }
                            }
                        });
                    }
                    break;
                case 3: // 图片在这里
                    // Entries of 4 characters or fewer are skipped, which also keeps substring(0,
                    // 4) within range.
                    if (selectedPicture.size() > 0 && selectedPicture.get(position - 2).length() > 4) {
                        String prefix = selectedPicture.get(position - 2).substring(0, 4);
                        if (!prefix.equals("http")){
                            imageLoader.displayImage("file://" + selectedPicture.get(position - 2), holder6.new_write_cruces_item_img, options);
                        }
                        else{
                            imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture.get(position - 2)), holder6.new_write_cruces_item_img, options);
                        }
                    }

                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder4 {
            ImageView homework_videoBg, homework_videoBg2;
            TextView  homework_videoStateTv;
            ImageView delete_video;
        }

        class ViewHolder5 {
            ImageView homework_voiceStateIv;
            TextView  homework_voiceStateTv;
            ImageView delete_sound;
        }

        class ViewHolder6 {
            ImageView new_write_cruces_item_img;
        }
    }

    /**
     * 老师附件
     *
     */
    class SeeHomeworkAdapter2 extends BaseAdapter {
        /**
         * Teacher grid adapter for the teacher's second entry; picURLs must not be null, since
         * getCount adds 2 to its size.
         */
        private LayoutInflater inflater;
        private List<String>   picURLs;

        public SeeHomeworkAdapter2(List<String> picURLs) {
            this.picURLs = picURLs;
            inflater = LayoutInflater.from(HisNewWorkDatumActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : (position == 1 ? 2 : 3);
        }

        @Override
        public int getViewTypeCount() {
            // Types run 1 to 3, so the count is 4 (Android wants types below the count).
            return 4;
        }

        @Override
        public int getCount() {
            return picURLs.size() + 2;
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
            int type = getItemViewType(position);
            ViewHolder11 holder11 = null;
            ViewHolder22 holder22 = null;
            ViewHolder33 holder33 = null;
            if (convertView == null) {
                switch (type) {
                    case 1:
                        convertView = inflater.inflate(R.layout.homework_item1, parent, false);
                        holder11 = new ViewHolder11();
                        holder11.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
                        holder11.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
                        holder11.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
                        convertView.setTag(holder11);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.homework_item2, parent, false);
                        holder22 = new ViewHolder22();

                        holder22.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
                        holder22.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
                        convertView.setTag(holder22);
                        break;
                    case 3:
                        holder33 = new ViewHolder33();
                        convertView = inflater.inflate(R.layout.history_homework_item, null);
                        holder33.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
                        convertView.setTag(holder33);
                    default:
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        holder11 = (ViewHolder11) convertView.getTag();
                        break;
                    case 2:
                        holder22 = (ViewHolder22) convertView.getTag();
                        break;
                    case 3:
                        holder33 = (ViewHolder33) convertView.getTag();
                    default:
                        break;
                }

            }
            switch (type) {
                case 1: // 视频
                    // The video and voice rows only show availability, from mTeacherRecordPath2
                    // and voURL2; taps are handled by the grid listener.
                    if (StringUtils.isNotBlank(mTeacherRecordPath2)) {// 有视频
                        holder11.homework_videoStateTv.setText("点击观看视频");
                        holder11.homework_videoBg2.setImageResource((R.drawable.video_img2));
                    } else {
                        holder11.homework_videoStateTv.setText("没有视频");
                        holder11.homework_videoBg2.setImageResource((R.drawable.no_video));
                    }
                    break;
                case 2: // 录音
                    if (StringUtils.isNotBlank(voURL2))   {// 有语音
                        holder22.homework_voiceStateTv.setText("点击播放录音");
                        holder22.homework_voiceStateIv.setImageResource((R.drawable.voice_img2));
                    } else {
                        holder22.homework_voiceStateTv.setText("没有录音");
                        holder22.homework_voiceStateIv.setImageResource((R.drawable.no_record));
                    }
                    break;
                case 3: // 图片
                    if(picURLs != null && picURLs.size() > 0){
                        String url = picURLs.get(position - 2);
                        if (StringUtils.isNotBlank(url)) {
                            // Picasso loads the thumbnail URL with the error image as both the
                            // placeholder and the fallback.
                            Picasso.with(HisNewWorkDatumActivity.this).load(StringUtils.thumbUrl(url)).
                                    placeholder(R.drawable.homework_pic_error).
                                    error(R.drawable.homework_pic_error).
                                    into(holder33.new_write_cruces_item_img);
                        } else {
                            // Cancelling first keeps a request started for a recycled view from
                            // replacing the error image later.
                            Picasso.with(HisNewWorkDatumActivity.this).cancelRequest(holder33.new_write_cruces_item_img);
                            holder33.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
                        }
                    }

                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder11 {
            ImageView homework_videoBg, homework_videoBg2;
            TextView  homework_videoStateTv;
            ImageView delete_video;
        }

        class ViewHolder22 {
            ImageView homework_voiceStateIv;
            TextView  homework_voiceStateTv;
            ImageView delete_sound;
        }

        class ViewHolder33 {
            ImageView new_write_cruces_item_img;
        }
    }

    /**
     * Teacher grid adapter for the assignment entry, reading mTeacherRecordPath and voURL;
     * otherwise it works like SeeHomeworkAdapter2.
     */
    class SeeHomeworkAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String>   picURLs;

        public SeeHomeworkAdapter(List<String> picURLs) {
            this.picURLs = picURLs;
            inflater = LayoutInflater.from(HisNewWorkDatumActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : (position == 1 ? 2 : 3);
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getCount() {
            return picURLs.size() + 2;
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
            int type = getItemViewType(position);
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            if (convertView == null) {
                switch (type) {
                    case 1:
                        convertView = inflater.inflate(R.layout.homework_item1, parent, false);
                        holder1 = new ViewHolder1();
                        holder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
                        holder1.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
                        holder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
                        convertView.setTag(holder1);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.homework_item2, parent, false);
                        holder2 = new ViewHolder2();

                        holder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
                        holder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
                        convertView.setTag(holder2);
                        break;
                    case 3:
                        holder3 = new ViewHolder3();
                        convertView = inflater.inflate(R.layout.history_homework_item, null);
                        holder3.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
                        convertView.setTag(holder3);
                    default:
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case 3:
                        holder3 = (ViewHolder3) convertView.getTag();
                    default:
                        break;
                }

            }
            switch (type) {
                case 1: // 视频
                    if (StringUtils.isNotBlank(mTeacherRecordPath)) {// 有视频
                        holder1.homework_videoStateTv.setText("点击观看视频");
                        holder1.homework_videoBg2.setImageResource((R.drawable.video_img2));
                    } else {
                        holder1.homework_videoStateTv.setText("没有视频");
                        holder1.homework_videoBg2.setImageResource((R.drawable.no_video));
                    }
                    break;
                case 2: // 录音
                    if (StringUtils.isNotBlank(voURL))   {// 有语音
                        holder2.homework_voiceStateTv.setText("点击播放录音");
                        holder2.homework_voiceStateIv.setImageResource((R.drawable.voice_img2));
                    } else {
                        holder2.homework_voiceStateTv.setText("没有录音");
                        holder2.homework_voiceStateIv.setImageResource((R.drawable.no_record));
                    }
                    break;
                case 3: // 图片
                    if(picURLs != null && picURLs.size() > 0){
                        String url = picURLs.get(position - 2);
                        if (StringUtils.isNotBlank(url)) {
                            Picasso.with(HisNewWorkDatumActivity.this).load(StringUtils.thumbUrl(url)).
                                    placeholder(R.drawable.homework_pic_error).
                                    error(R.drawable.homework_pic_error).
                                    into(holder3.new_write_cruces_item_img);
                        } else {
                            Picasso.with(HisNewWorkDatumActivity.this).cancelRequest(holder3.new_write_cruces_item_img);
                            holder3.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
                        }
                    }

                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder1 {
            ImageView homework_videoBg, homework_videoBg2;
            TextView  homework_videoStateTv;
            ImageView delete_video;
        }

        class ViewHolder2 {
            ImageView homework_voiceStateIv;
            TextView  homework_voiceStateTv;
            ImageView delete_sound;
        }

        class ViewHolder3 {
            ImageView new_write_cruces_item_img;
        }
    }
}
