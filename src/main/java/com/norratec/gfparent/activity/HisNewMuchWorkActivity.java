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

public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Chooses which close-button flag mVideosHandle uses: 1 or below for the first, 2 for the
     * second.
     */
    private int ident_video = 0;

    private ImageView history_homework_msg, titleImage, titleRightIv,
            titleRightButton, titleShareImage;
    private TextView titleText;

    private Button backButton;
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

    private RelativeLayout picPopAllRL;
    private LinearLayout picPopLL;
    private Button pic_camera_popup, pic_cancel_popup, pic_photo_popup;
    private View pointView;

    private ImageView iv_share_img;
    private RelativeLayout rl_share_pro;
    private LinearLayout rl_cover;
    // 刷新消息
    private static final int HANDLE_INVALIDATE_PROGRESS = 0;
    // 停止录制
    private static final int HANDLE_STOP_RECORD = 1;
    // 隐藏录制聚焦图标
    private static final int HANDLE_HIDE_RECORD_FOCUS = 2;

    /**
     * Each group below reuses the values 1 to 3. The values are unique only within their own
     * group, so two groups must never share one switch or message code.
     */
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
    private int mVideoLength;
    private String mTime;
    // 录制状态
    private volatile boolean mPressedStatus;
    /**
     * Both press flags are volatile because they are read from threads other than the one that
     * writes them, for example timer tasks.
     */
    private volatile boolean mPressedStatus2;
    // 录制释放
    private volatile boolean mReleased;
    private int mBackgroundColorPress;// 圆形按钮按下颜色
    private int mBackgroundColorNormal;// 圆形按钮默认颜色

    private ProgressBar  mProgressBar;
    private TextView mTv_timer;
    private int mWindowWidth;
    private TextView all_homework_message, history_homework_message;
    private MyGridView history_homework_grid, all_homework_grid;

    private SeeHomeworkAdapter adapter;
    private SeeHomeworkAdapter2 adapter2;
    private AllHomeworkAdapter allAdapter;
    private ParentBackPicAdapter parentBackAdapter;
    private ParentBackPicAdapter2 parentBackAdapter2;

    public static final String INTENT_CAMARE = "intent_camare";

    /**
     * The request codes 101, 2, 201 and 30 are told apart only by their value in result callbacks.
     * Any new code has to stay distinct from all four.
     */
    private static final int REQUEST_PICK = 101;
    private static final int CAMERA_READ_REQUEST = 2;
    private static final int REQUEST_CAMERA_PICK = 201;
    private static final int VIDEO_READ_REQUEST = 30;

    // 所选相册图片路径
    public static final String INTENT_LAST_SELECTED_PICTURE = "intent_last_selected_picture";
    private DisplayImageOptions options;

    private SharedPreferences sp;
    private NetAsynTask asynTask;
    private ProgressDialog dialog;
    private ProgressDialog mProgressDialog;
    private String userUuid;

    private String[] urls, urls2, deses, deses2, allurls, alldeses;
    private String[] parentBackUrls, parentBackUrls2, parentBackDeses,
            parentBackDeses2;
    private String[] photoToken1, photoToken2;

    private boolean isRecording; // 语音是否开始录音
    private boolean isRecording2; // 视频是否开始录音
    private boolean isInitCamera, isInitCamera2;
    private boolean isSendBaiduYun, isSendBaiduYun2;
    private boolean mRebuild, mRebuild2;
    private int voiceAmount; // 录音数量
    private int voiceCount;
    private int picAmount; // 多图数量
    private int picCount;
    private boolean recordFinish; // 录音是否完成(录音完成意味着可以播放)
    private boolean recordFinish2; // 录像是否完成(录像完成意味着可以播放)
    private LinearLayout ll_startContain, ll_video_popup;
    private Button video_popup1, video_popup2, video_cancel_popup;
    /**
     * Volatile for the same reason as mReleased: the release state is checked outside the main
     * thread.
     */
    private volatile boolean mReleased2; // 录制释放

    private String mRecordPath, mRecordPath2, mRecordPathTemp, mRecordPathTemp2;
    private String mNetRecordPath, mNetRecordPath2;
    private String mTeacherRecordPath, mTeacherRecordPath2, mTeacherAllRecordPath;

    /**
     * Starts as an empty object, never null, so field reads before data arrives do not throw.
     */
    private HomeworkInfo work = new HomeworkInfo();
    private boolean isPlayer = false;
    /**
     * Starts as an empty string, not null. A check for "no URL yet" has to test for emptiness as
     * well as null.
     */
    private String voURL = "";
    private String voURL2 = "";
    private String allVoURL = "";
    private PopupWindow recordPop = null;
    private PopupWindow picPop = null;
    private List<String> selectedPicture = new ArrayList<>();
    private List<String> selectedPicture2 = new ArrayList<>();
    private List<String> pictures = new ArrayList<>();
    private List<String> picturesURL = new ArrayList<>();
    private boolean sdCardExit = false;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    private String recordFilePath = null;
    private String recordFilePath2 = null;
    private String recordFileName = null;
    /**
     * Extension appended to voice recording file names.
     */
    private String RECORD_TYPE = ".m4a";
    private boolean isPlay = false;
    private boolean isPlay2 = false;
    private boolean isPlayTea = false;
    private boolean isPlayTea2 = false;
    private boolean isPlayTeaAll = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That is
     * the main thread, so recordRunnable may touch views directly.
     */
    private Handler recordHandler = new Handler();
    private boolean isCloseGone = true;
    private boolean isCloseGone2 = true;

    /**
     * Ignores the message content and reads ident_video. A value of 1 or below drives the first
     * close-button flag, 2 drives the second, and any larger value does nothing. If the flag is
     * false, this one hide is skipped and the flag is re-armed, so the next message hides the
     * button again.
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
     * Neither counter is reset here. Both must be zeroed before recordRunnable is posted again, or
     * the display carries on from the last recording.
     */
    private int currentSec = 0; // 当前秒数
    private String playDuration, allDuration, teacherPlayDuration,
            teacherAllDuration; // 总录音时间, 播放时间
    private int currentMin = 0; // 当前分钟
    private int outCurrentMin, outCurrentSec;
    private int teacherCurrentMin, teacherCurrentSec;
    private boolean isShowRecord = true; // 是否显示录音的播放总时间
    private boolean isShowRecord2 = true; // 是否显示录音时间;

    /**
     * Ticks once a second while a voice recording runs and writes "mm:ss" into record_text_popup.
     * It re-posts itself unconditionally, so it stops only when its callbacks are removed from
     * recordHandler.
     */
    private Runnable recordRunnable = new Runnable() {

        @Override
        public void run() {
            // The counter is incremented before it is formatted. Going from 8 to 9 shows "00:09".
            // Going from 59 to 60 rolls over to minute 1, second 0 and shows "01:00".
            currentSec++;
            if (currentSec < 10) {
                allDuration = "0" + currentMin + ":0" + currentSec;
                record_text_popup.setText(allDuration);
            } else if (currentSec >= 10 && currentSec < 60) {
                allDuration = "0" + currentMin + ":" + currentSec;
                record_text_popup.setText(allDuration);
            } else if (currentSec == 60) {
                currentMin++;
                currentSec = 0;
                allDuration = "0" + currentMin + ":0" + currentSec;
                record_text_popup.setText(allDuration);
            }
            recordHandler.postDelayed(this, 1000);
        }
    };

    /**
     * All attachment holders start as empty objects. Code filling them can set fields without null
     * checks.
     */
    private HomeworkAttachment feedBackInfo = new HomeworkAttachment();
    private HomeworkAttachment mFromFeedBackInfo = new HomeworkAttachment();
    private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
    private HomeworkAttachment subFeedBack = new HomeworkAttachment();
    /**
     * One list of keys per feedback slot; delKeys2 pairs with the second slot.
     */
    private List<String> delKeys = new ArrayList<>();
    private List<String> delKeys2 = new ArrayList<>();
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
    private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();

}
