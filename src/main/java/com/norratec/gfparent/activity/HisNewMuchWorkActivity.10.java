package com.norratec.gfparent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.iceteck.silicompressorr.SiliCompressor;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyGridView;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener{
	private LinearLayout ll_video_popup;
	private ProgressDialog mProgressDialog;
	private String mRecordPath,mRecordPath2;

    private MyGridView parent_back_picGV;
    private MyGridView parent_back_picGV2;
	
	private LinearLayout picPopLL;
	private View pointView;
	private RelativeLayout record_ll_popup;
	
	private String voURL ="";
	private String voURL2 ="";
	private String allVoURL = "";//回放时候的录音路径
	private PopupWindow recordPop = null, picPop = null;//录音、图片的弹窗
	private List<String> selectedPicture = new ArrayList<String>();
	private List<String> selectedPicture2 = new ArrayList<String>();


	private MediaPlayer mPlayer  = null;
	private String recordFilePath = null;//家长提交作业的录音文件
	private String recordFilePath2 = null;

	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	
	private int ident_pic = 0;
	private int ident_voice = 0;
	private int ident_video = 0;
	private PopupWindow mVideoPop = null;
	private int voiceState = 0;//发布作业的录音状态
	private int voiceState2 = 0;


	/**录音播放完成的监听*/
	class MyMediaPlayerListener implements MediaPlayer.OnCompletionListener{
		@Override
		public void onCompletion(MediaPlayer arg0) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay = true;
		}
    }
	class MyMediaPlayerListener2 implements MediaPlayer.OnCompletionListener{
		@Override
		public void onCompletion(MediaPlayer arg0) {
			record_img_play.setImageResource(R.drawable.record_paly_pop_img);
			record_text_popup.setText("播放完成");
			stopPlayRecord();
			isPlay2= true;
		}
	}

	/**开启播放*/
	private void startPlayRecord(){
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
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void displayPicPOP() {
		picPopLL.startAnimation(AnimationUtils.loadAnimation(
				HisNewMuchWorkActivity.this, R.anim.activity_translate_in));
		VdsAgent.showAtLocation(picPop,pointView,Gravity.BOTTOM, 0, 0);
	}

	private void clearPicPop() {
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
        mVideoPop.dismiss();
        ll_video_popup.clearAnimation();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			if (requestCode == 101) {
                if (ident_pic == 1) {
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
			}else if (requestCode == 201) {//拍照
                if (ident_pic == 1) {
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
			}else if (requestCode == 30) {//视频选择结果
				 System.out.println("选择视频结果");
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
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showProgressVideo("", "压缩中,可能需要几分钟时间。请不要关闭\n" +
                                                                "请稍等。。。", -1);
                                                    }
                                                });
												String comPath = null;
												try {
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
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
			}
		}
	}
	private static int getLocalVideoDuration(String videoPath) {
		int duration = 0;
		MediaMetadataRetriever mmr = null;
		try{
			mmr=new MediaMetadataRetriever();
			mmr.setDataSource(videoPath);
			duration=Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		}catch(Exception e){
			e.printStackTrace();
		}
		return duration;
	}
	
	public void showProgressVideo(String title,String message,int theme) {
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

	class TeacherAllBackPlayerListener implements MediaPlayer.OnCompletionListener{
        private AllHomeworkAdapter.ViewHolder02 holder02;
        public TeacherAllBackPlayerListener(AllHomeworkAdapter.ViewHolder02 holder02){
            this.holder02 = holder02;
        }
		@Override
		public void onCompletion(MediaPlayer arg0) {
			holder02.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder02.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea = true;
		}
    }

	private void startPlayBackAllRecord(AllHomeworkAdapter.ViewHolder02 holder02){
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
        private SeeHomeworkAdapter.ViewHolder2 holder2;
        public TeacherBackPlayerListener(SeeHomeworkAdapter.ViewHolder2 holder2){
            this.holder2 = holder2;
        }
		@Override
		public void onCompletion(MediaPlayer arg0) {
			holder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder2.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea = true;
		}
    }
	class TeacherBackPlayerListener2 implements MediaPlayer.OnCompletionListener{
		private SeeHomeworkAdapter2.ViewHolder22 holder22;
		public TeacherBackPlayerListener2(SeeHomeworkAdapter2.ViewHolder22 holder22){
			this.holder22 = holder22;
		}
		@Override
		public void onCompletion(MediaPlayer arg0) {
			holder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			holder22.homework_voiceStateTv.setText("点击播放录音");
			stopPlayRecord();
			isPlayTea2 = true;
		}
	}

	/**回放老师点评的语音*/
	private void startPlayBackRecord(SeeHomeworkAdapter.ViewHolder2 holder2){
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
}
