package com.norratec.gfparent.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.SharedPrefsUtil;
import com.norratec.gfparent.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener {

	private ProgressDialog dialog;
	private TextView record_text_popup;
	private EditText parent_back_contentET;
	private ImageView record_img_play;
	private MediaPlayer mPlayer = null;
	private boolean isPlay = false;
	private boolean isPlay2 = false;
	private boolean isPlayTea = false;
	private boolean isPlayTea2 = false;
    private boolean recordFinish; // 一个状态，判断对视窗的操作是不是录像，如果是false就是拍照

	private boolean recordFinish2; // 一个状态，判断对视窗的操作是不是录像，如果是false就是拍照
	private boolean isRecording;
	private boolean isRecording2;

	private volatile boolean mPressedStatus;
	private volatile boolean mPressedStatus2;
	private Timer mTimer;//跟时间有关系的
	private int mTimeCount;//时间计数
	private int mBackgroundColorNormal;//正常状态背景色
	private int mBackgroundColorPress;//按下状态背景色
	private RelativeLayout mBottomLayout;
	private TextView mTv_timer;
	private ProgressBar mProgressBar;
	private Button mShoot_button;
	private ImageView mIv_close;
	private int mFocusWidth;
	private int mWindowWidth;//当前窗口宽度
	private Animation mFocusAnimation;
	private ImageView mFocusImage;//对焦框
	private boolean mRebuild;	
	private boolean mRebuild2;	
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();//父母的队象保存在这面
	private int ident_video = 0;
	private boolean mHasStop = false;
	private boolean mHasStop2 = false;

	private void finActivity() {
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
					fisAct();
					finishActivity();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), null);
			AlertDialog alert = builder.create();
			// create() returns an AlertDialog, so the dialog is shown through VdsAgent.showDialog.
			if (!(alert instanceof AlertDialog)) {
				alert.show();
			} else {
				VdsAgent.showDialog((AlertDialog) alert);
			}
		}else{
			fisAct();
			finishActivity();
		}
	}

	/**关闭activity做的操作。。。**/
	private void fisAct() {
		try {
			// The player is stopped and released only while playing; mPlayer is null afterwards in
			// every case, so later playback needs a new player.
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mPlayer = null;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The flag is cleared before the prompt, so it stays false even if the user cancels.
			SharedPrefsUtil.putValue(HisNewMuchWorkActivity.this, "isSeeWrok", false);
			finActivity();
			// Returning true consumes the key, so the default back handling does not run.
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
			mFocusImage.setVisibility(View.GONE);
			float x=event.getX();
			float y=event.getY();
			float touchMajor=event.getTouchMajor();
			float touchMinor=event.getTouchMinor();
			// Touch area centred on the tap, sized by the contact ellipse, e.g. x=500, y=300,
			// major=40, minor=20 gives (480,290,520,310).
			Rect touchRect=new Rect((int)(x-touchMajor/2), (int)(y-touchMinor/2),(int)(x+touchMajor/2),(int)(y+touchMinor/2));
            // Right and bottom are capped at 1000, left and right floored at 0; top is not
            // clamped.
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
            // An empty or inverted area after clamping yields false, and the focus frame stays
            // hidden.
            if(touchRect.left>=touchRect.right||touchRect.top>=touchRect.bottom){
                   return false;
            }
            ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();   
            // 1000 is the highest weight a Camera.Area accepts.
            focusAreas.add(new Camera.Area(touchRect, 1000));  
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
			// The frame is centred on the touch area's top-left corner, then kept inside the
			// window horizontally.
			int left=touchRect.left-mFocusWidth/2;
			int top=touchRect.top-mFocusWidth/2;
			if(left<0){
				left=0;
			}else if(left+mFocusWidth>mWindowWidth){
				left=mWindowWidth-mFocusWidth;
			}
			// Top is bounded by the window width, not its height, and is never floored at 0.
			if(top+mFocusWidth>mWindowWidth){
				top=mWindowWidth-mFocusWidth;
			}
			params.leftMargin=left;
			params.topMargin=top;
			mFocusImage.setLayoutParams(params);
			mFocusImage.setVisibility(View.VISIBLE);
			mFocusImage.startAnimation(mFocusAnimation);
			// Message 2 is posted after 3500 ms (500*7).
			mHandlerRcorder.sendEmptyMessageDelayed(2, 500*7);
		    return true;
	}
	 /**开始录制**/
	private void startRecord(int mMaxTime,int msg) {
		mTimeCount=0;
		mTimer = new Timer();
		// ident_video picks recording slot 1 or 2; any other value only resets the counter, the
		// timer and the background.
		if (ident_video == 1) {
			mRebuild = true;
			this.mPressedStatus=true;	
		}else if (ident_video == 2) {
			mRebuild2 = true;
			this.mPressedStatus2=true;
		}
		mBottomLayout.setBackgroundColor(mBackgroundColorPress);
		if(mHandlerRcorder!=null){
			// Pending messages 0 and 1 are removed before 0 is sent again, leaving a single
			// message 0 queued.
			mHandlerRcorder.removeMessages(0);
			mHandlerRcorder.sendEmptyMessage(0);
			mHandlerRcorder.removeMessages(1);
		}
	}
	 @Override
	public void onBackPressed() {
		finish();
	}
	 /**停止录像**/
	private void stopRecordVideo() {
		// Both branches reset the same views; they differ only in which slot's flags change. Any
		// other ident_video does nothing.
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
				// A cancelled Timer cannot be scheduled again, which is why startRecord creates a
				// new one.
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
	
	private Handler mHandlerRcorder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 5 ends the current recording on the thread that owns this handler.
				case 5: {
					stopRecordVideo();
					break;
				}
			}
		}
	};

	 /**检查状态**/
	private int checkStatus(){
		// Always returns 0.
		int result=0;
		
		return result;
		
	}
	
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener {

		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			// Playback finished, so the next tap on this label may play again.
			isPlay = true;
		}
	}

	class MyMediaPlayerListener2 implements MediaPlayer.OnCompletionListener {

		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay2 = true;
		}
	}
	// 此家长播放标签监听器
	class  ParentBackPlayerListener implements MediaPlayer.OnCompletionListener {
	    private ParentBackPicAdapter.ViewHolder5 holder5;
	    public ParentBackPlayerListener(ParentBackPicAdapter.ViewHolder5 holder5) {
	    	this.holder5 = holder5;
	    }
		public void onCompletion(MediaPlayer mp) {
			holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder5.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			// Shares isPlay with MyMediaPlayerListener.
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
	// 教师反馈播放标签监听器
	class  TeacherBackPlayerListener implements MediaPlayer.OnCompletionListener {
	    private SeeHomeworkAdapter.ViewHolder2 holder2;
	    public TeacherBackPlayerListener(SeeHomeworkAdapter.ViewHolder2 holder2) {
	    	this.holder2 = holder2;
	    }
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
	
	// 教师反馈播放标签监听器  AllHomeworkAdapter
	class  TeacherAllBackPlayerListener implements MediaPlayer.OnCompletionListener {
	    private AllHomeworkAdapter.ViewHolder02 holder02;
	    public TeacherAllBackPlayerListener(AllHomeworkAdapter.ViewHolder02 holder02) {
	    	this.holder02 = holder02;
	    }
		public void onCompletion(MediaPlayer mp) {
			holder02.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder02.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			// Shares isPlayTea with TeacherBackPlayerListener.
			isPlayTea = true;
		}
	}
	
}
