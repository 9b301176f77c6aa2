package com.norratec.gfparent.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyGridView;

import java.io.File;

public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener
{


    private ProgressDialog dialog;
    private View pointView;

    private DisplayImageOptions options;

    /**
     * Both grade sources start as empty objects, so showWorkView can read grades before any data
     * is loaded.
     */
    private HomeworkInfo work = new HomeworkInfo();

    private boolean sdCardExit = false; // sd卡是否存在

    private LinearLayout ll_startContain;
    private ImageView allWork_Iv;
    private ImageView studentWork_Iv;
    private TextView allWork_Tv;
    private TextView studentWork_Tv;
    private ImageView titleImage;

    private LinearLayout allWork_content_LL;
    private LinearLayout studentWork_content_LL;
    private RatingBar history_homework_ratingbar_1, history_homework_ratingbar_2, history_homework_ratingbar_3, history_homework_ratingbar_4;


    private Handler teacherHandler = new Handler();

    private String LOCALRECORD = "localRecordPath_Parent_much";
    private String LOCALRECORD2 = "localRecordPath_Parent_much2";
    private String mRecordPath;
    private String mRecordPath2;
    private TextView mTv_timer;
    private String mTime;
    private Handler mRecordHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The message carries no text; the sender must update mTime before sending, or the old
            // value is shown again.
            mTv_timer.setText(mTime);
        }

    };

    private MyGridView parent_back_picGV;
    private MyGridView parent_back_picGV2;
    private SharedPreferences sp;

    private ParentBackPicAdapter parentBackAdapter;
    private ParentBackPicAdapter2 parentBackAdapter2;

    private int homeworkId = 0, ident_homework = 0, ident_pic = 0, ident_voice = 0, ident_video = 0;
    private String work_ident = "";
    private int work_type_ident = 1;
    private SubHomeworkInfo subHomeworkInfo = new SubHomeworkInfo();
    private PopupWindow mVideoPop = null;
    private boolean isShowShareImg = false;
    private long videoTime = 0;
    private long videoTime1 = 0;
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
                    // The path is committed synchronously before the new adapter is built, so the
                    // stored value is already in place when the grid is rebuilt.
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

    public int RECORD_TIME_MAX = 60000;
    private boolean mHasStop = false;
    private boolean mHasStop2 = false;

    private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener()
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
            // Returning true consumes every touch event, not just ACTION_DOWN, so the view
            // receives the whole gesture.
            return true;
        }
    };

    private Handler mHandlerRcorder = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 5 is the only one handled here; it ends the video recording.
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
        super.onCreate(savedInstanceState);
        // The same drawable covers loading, an empty URI and a failed load. RGB_565 drops the
        // alpha channel and uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.homework_pic_error).showImageForEmptyUri(R.drawable.homework_pic_error).showImageOnFail(R.drawable.homework_pic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        pointView = View.inflate(this, R.layout.new_homework_tomany, null);
        setContentView(pointView);
        // This is read once at creation and is not refreshed if storage is mounted or removed
        // later.
        sdCardExit = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // setContentView must run before findViews, and the views must be found before setListener
        // attaches handlers to them.
        findViews();
        setListener();
        initDialog();
        getFile();
    }

    @Override
    public void initDialog()
    {
        // The dialog is created only once and reused on later calls.
        if (dialog == null)
        {
            dialog = new ProgressDialog(this);
            dialog.setMessage(Utils.getStrings(HisNewMuchWorkActivity.this, R.string.sendFeedback_msg));
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private void disDialog()
    {
        // This may be called before initDialog, so a null dialog is skipped.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    private void getFile()
    {
        // Both directories are created up front so later writes have a target; directories that
        // already exist are left untouched.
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
        // Any work_type other than 1 or 2 leaves the screen unchanged.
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
            // The star row is hidden only when the four grades add up to zero or less; the bars
            // below are still set either way, so they already hold the current values when the row
            // is shown again.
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

}
