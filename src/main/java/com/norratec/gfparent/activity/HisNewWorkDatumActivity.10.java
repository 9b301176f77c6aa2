package com.norratec.gfparent.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener{
	private Button mShoot_button;
	private TextView mTv_timer;
	private ImageView mIv_close;
	private RelativeLayout mBottomLayout;
	private ImageView mFocusImage;
	private Animation mFocusAnimation;
	private int mFocusWidth;
	private int mWindowWidth;
	private ImageView record_img_play;
	private TextView record_text_popup;

	private int mBackgroundColorNormal;
	private int mBackgroundColorPress;
	private int mTimeCount;// 时间计数
	private Timer mTimer;// 计时器
	private boolean isRecording,isRecording2;
	private String mRecordPath;
	private String mRecordPath2;
	private ProgressBar mProgressBar;
	private boolean recordFinish,recordFinish2;
	private List<String> selectedPicture2 = new ArrayList<String>();
	private DisplayImageOptions options;
	private boolean mRebuild,mRebuild2;
	private volatile boolean mPressedStatus;
	private volatile boolean mPressedStatus2;
	private MediaPlayer mPlayer = null;
	private String recordFilePath2 = null;
	private boolean isPlay = false,isPlay2 = false;
	private boolean isPlayTea =false,isPlayTea2 = false;
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	private int ident_video = 0;
	public int RECORD_TIME_MAX = 60000;
	private boolean mHasStop = false;
	private boolean mHasStop2 = false;

	/**
	 * Shows the focus frame centred on the touch and returns true only when the clamped touch
	 * rectangle is non-empty. For example, x=500, y=300, touchMajor=40, touchMinor=20 gives the
	 * rectangle (480, 290, 520, 310).
	 */
	@TargetApi(14)
	@SuppressLint("NewApi")
	private boolean checkCameraFocus(MotionEvent event) {
		mFocusImage.setVisibility(View.GONE);
		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();

		// Right and bottom are capped at 1000, and left and right are raised to 0; top is not
		// clamped. After clamping, a touch at the edge can collapse to an empty rectangle, and
		// then nothing is shown.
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
			// The area uses weight 1000, but the list is never handed to a camera, so it has no
			// effect on focus.
			focusAreas.add(new Camera.Area(touchRect, 1000));

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
			// The frame's top-left is moved back by half its width so that its centre lands on the
			// rectangle's top-left. It is then kept inside 0..mWindowWidth horizontally, while top
			// is only bounded above.
			int left = touchRect.left - mFocusWidth / 2, top = touchRect.top - mFocusWidth / 2;
			if (left < 0)
				left = 0;
			else if (left + mFocusWidth > mWindowWidth)
				left = mWindowWidth - mFocusWidth;
			// The vertical bound uses mWindowWidth, not a height, so changing the layout's aspect
			// affects this limit.
			if (top + mFocusWidth > mWindowWidth)
				top = mWindowWidth - mFocusWidth;
			// 显示中心即点击位置
			lp.leftMargin = left;
			lp.topMargin = top;
			mFocusImage.setLayoutParams(lp);
			// The frame is made visible before the animation starts. Message 2 is posted 3.5 s
			// later, but the handler below only acts on what=5, so it reaches the default branch.
			mFocusImage.setVisibility(View.VISIBLE);
			// 启动对焦框动画
			mFocusImage.startAnimation(mFocusAnimation);
			// 3.5秒后发送消息2
			mHandlerRcorder.sendEmptyMessageDelayed(2, 3500L);

			return true;
		}
		return false;
	}
	
	/**
	 * Runs on the thread that created the activity. Only what=5 stops the recording; 0, 1 and 2
	 * are ignored here.
	 */
	private Handler mHandlerRcorder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:// 结束录像
				stopRecordVideo();
				break;

			default:
				break;
			}
		};
	};

	private int checkStatus(){
		
		return 0;
	}
	
	/**
	 * ident_video picks the slot, 1 or 2, whose flags are set. Any other value only resets the
	 * counter and background. The Timer is created here so that stopRecordVideo has one to cancel.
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

				// The pending message 0 is removed before a new one is sent, so at most one is
				// queued. Any pending message 1 is also dropped.
				if (mHandlerRcorder != null) {
					mHandlerRcorder.removeMessages(0);
					mHandlerRcorder.sendEmptyMessage(0);
					mHandlerRcorder.removeMessages(1); 
				}
			}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	// 开始录像
	public void startRecordPrepare(int scheduleId,int length) {
		// The given length replaces RECORD_TIME_MAX for this and every later recording.
		RECORD_TIME_MAX = length;
		if (mHandlerRcorder.hasMessages(1))
			mHandlerRcorder.removeMessages(1);
		startRecord(scheduleId,length);
	
	}

	// 结束录像

	private void stopRecordVideo() {
		// Only ident_video 1 or 2 changes state; any other value makes this a no-op. Both branches
		// reset the shared button, timer text and progress bar.
		if(ident_video==1){
			mHasStop = true;
			mPressedStatus = false;
			mBottomLayout.setBackgroundColor(mBackgroundColorNormal);
			checkStatus();
			
			mIv_close.setImageResource(R.drawable.close_gray);
			mShoot_button.setBackgroundResource(R.drawable.take_picture);
			isRecording = false;

			
			recordFinish=true;
			  // mTimer is null if a stop arrives before any start.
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
	 * On completion, isPlay2 is set back to true so that the same recording can be played again.
	 * MyMediaPlayerListener does the same for isPlay.
	 */
	class MyMediaPlayerListener2 implements MediaPlayer.OnCompletionListener{
        /**
         * 播放完成，停止播放
         */
		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay2 = true;
		}
        
    }
	
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener{
        /**
         * 播放完成，停止播放
         */
		@Override
		public void onCompletion(MediaPlayer mp) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay = true;
		}
        
    }
	
	class TeacherBackPlayerListener2 implements MediaPlayer.OnCompletionListener{
	      private SeeHomeworkAdapter2.ViewHolder22 holder22;

		public TeacherBackPlayerListener2(SeeHomeworkAdapter2.ViewHolder22 holder22) {
            
            this.holder22=holder22;
        }
		@Override
		public void onCompletion(MediaPlayer mp) {
			holder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder22.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea2 =true;
		}
		
	}
	
	class TeacherBackPlayerListener implements MediaPlayer.OnCompletionListener{
	      private SeeHomeworkAdapter.ViewHolder2 holder2;

		public TeacherBackPlayerListener(SeeHomeworkAdapter.ViewHolder2 holder2) {
            
            this.holder2=holder2;
        }
		@Override
		public void onCompletion(MediaPlayer mp) {
			holder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder2.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea =true;
		}
		
	}
	
/**
 * Same as MyMediaPlayerListener2, but it restores the voice row of ParentBackPicAdapter2 instead
 * of the popup.
 */
class ParentBackPlayerListener2 implements MediaPlayer.OnCompletionListener{		//家长
	      private ParentBackPicAdapter2.ViewHolder55 holder55;

		public ParentBackPlayerListener2(ParentBackPicAdapter2.ViewHolder55 holder55) {
            
            this.holder55=holder55;
        }
		@Override
		public void onCompletion(MediaPlayer mp) {
			holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder55.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlay2 =true;
		}
		
	}

class ParentBackPlayerListener implements MediaPlayer.OnCompletionListener{
        private ParentBackPicAdapter.ViewHolder5 holder5;

		public ParentBackPlayerListener(ParentBackPicAdapter.ViewHolder5 holder5) {
            
            this.holder5=holder5;
        }
		@Override
		public void onCompletion(MediaPlayer mp) {
			holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder5.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlay =true;
		}
		
	}
/**
 * Row 0 is the video, row 1 is the voice recording and rows 2.. are selectedPicture2 entries. With
 * 3 pictures, getCount returns 5; with none, it returns 2.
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
			if(selectedPicture2.size()>0){
				return 3;
			}
			return 2;
		}
        
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder44 holder44=null;
			ViewHolder55 holder55=null;
			ViewHolder66 holder66=null;
			int type = getItemViewType(position);
			// A recycled view keeps the holder that was set as its tag at inflation, so the cast
			// must match the type for that position.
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
				// A null parentBack2 or a null video list counts as zero videos.
				if(parentBack2!=null){
					videos = parentBack2.getVideos();
				}
				
				int size=0;
				if(videos!=null){
					size = videos.size();
				}
			    // A local path or any attached video enables the delete button. The preview bitmap
			    // is only set from the local path.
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
				     // This runs on every bind, so recordFilePath2 always mirrors parentBack2's
				     // voice URL.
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
										// Playback is stopped before the file underneath it is
										// deleted.
										if(mPlayer!=null){
											stopPlayRecord();
										}
										
										// Only a non-blank path not starting with "http" is
										// treated as a local file and deleted. A path shorter than
										// 4 characters throws at substring.
										if(StringUtils.isNotBlank(recordFilePath2)&&!("http".equals(recordFilePath2.substring(0, 4)))){
											File file = new File(recordFilePath2);
											if(file.exists()){
												file.delete();
											}
										}
										
										// Both voice fields are cleared to an empty string, not
										// null. Message 7 then goes to handler.
										recordFilePath2 = "";

										parentBack2.setVoiceURL(recordFilePath2);
										parentBack2.setVoice(recordFilePath2);
										handler.sendEmptyMessage(7);
										di.dismiss();
									}
								});
								delBulider.setNegativeButton("取消", null);
								// delBulider is always an AlertDialog.Builder, so the VdsAgent
								// branch is the one that always runs.
								if(!(delBulider instanceof AlertDialog.Builder)){
									delBulider.show();
								}else{
									VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) delBulider);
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

}
