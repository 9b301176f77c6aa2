package com.norratec.gfparent.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.SharedPrefsUtil;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Homework detail screen with two parent reply boxes. Each box has its own pictures, voice, video,
 * deletion keys and reply object, but both share one set of popups. The ident_* fields record
 * which box (1 or 2) the open popup and any later result belong to.
 */
public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener {
	private ImageView titleImage,titleShareImage;
	private Button backButton;
	private ImageView parent_back_picIV,parent_back_voiceIV,parent_back_sendIV,
			parent_back_picIV2,parent_back_recIv2,parent_back_videoIv2, parent_back_sendIV2;

	private TextView parent_back_contentTV2;
	private TextView record_text_popup;//录音窗口上的文字
	private EditText parent_back_contentET;
	private Button mShoot_button;
	private HomeworkInfo work = new HomeworkInfo();
	
	
	/**
	 * The pickers are opened only while a box holds fewer than 9 entries here.
	 */
	private List<String> selectedPicture = new ArrayList<String>();
	private List<String> selectedPicture2 = new ArrayList<String>();
	
	private Button video_popup1,video_popup2,video_cancel_popup;
	private ProgressDialog dialog;
	private List<String> picturesURL = new ArrayList<String>();

	private MediaPlayer mPlayer = null;// 播放录音
	private String mRecordPath;// 视频路径
	private String mRecordPath2;// 视频路径
	private String mNetRecordPath;// 网络视频路径
	private String mNetRecordPath2;// 网络视频路径
	private String recordFilePath = null;
	private String recordFilePath2 = null;
	/**
	 * True means the next tap on the play button starts playback; false means it stops it.
	 */
	private boolean isPlay = false;// 播放,默认false为播放
	private boolean isPlay2 = false;// 播放,默认false为播放
	private ImageView titleRightIv;
	private boolean isShowRecord = true;// 标记是否显示录音窗口
	private boolean isShowRecord2= true;// 标记是否显示录音窗口
	private Button record_cancel_popup,record_finish_popup;// 取消,完成
	private ImageView record_img_start, record_img_stop, record_img_play,record_img_start_ydd;//开始,暂停,播放
	private RelativeLayout record_relative_img_popup, record_select_relative;
	private LinearLayout record_img_start_gzbj,recording_re_linear;
	private Handler recordHandler = new Handler();
	/**
	 * File keys queued for deletion; one delete request is sent per key when the matching reply is
	 * confirmed.
	 */
	private List<String> delKeys = new ArrayList<String>();
	private List<String> delKeys2 = new ArrayList<String>();
	
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment(); // 家长的回复内容
	private HomeworkTeaAttachment parentBack2 =new HomeworkTeaAttachment();
	/** 作业ID **/
	private int homeworkId = 0;
	/** 标识判断上传照片或者语音属于哪一个回复框 默认为0，1,2*/
	private int ident_homework = 0,ident_pic = 0,ident_voice = 0,ident_video = 0;

	/**
	 * Reset on every send. picAmount and voiceAmount count local files that still need uploading.
	 */
	private int picCount,picAmount,voiceCount,voiceAmount;
	private int voiceState = 0,voiceState2 = 0;//0:不上传，1:上传
	private View   record_popup_select_view;
	private ImageView iv_share_img;
	private RelativeLayout rl_share_pro;
	private String userUuid;
	private SharedPreferences sp;

	private NetAsynTask asynTask;
    private boolean isInitCamera2;
    private boolean isInitCamera;
	private boolean isRecording;
	private boolean isRecording2;
	private RelativeLayout mLl_record;
	private int mVideoLength;
	private boolean recordFinish;
	private boolean recordFinish2;

	@Override
	public void onClick(View v) {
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
					// Without the permission, audio and storage access are requested with request
					// code 2, the same code every permission request here uses.
					if(Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)){
						recordFilePath = parentBack.getVoiceURL();
						// An existing voice URL opens the popup in playback mode with the play and
						// finish controls. Otherwise it opens in the initial record mode.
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

					// Stops any current playback before the popup opens, so it does not keep
					// playing over the popup.
					if (mPlayer != null) {
						stopPlayRecord();
					}
					displayRecordPOP();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}
				break;
			case R.id.parent_back_sendIV: //发送提交回复内容
					ident_pic = 1;
					ident_video = 1;
					ident_voice = 1;
					ident_homework = 1;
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

					String massage = parent_back_contentET.getText().toString().trim();
					// A reply needs at least one of text, a voice URL, a local or network video,
					// or a picture. Otherwise only a toast is shown.
					if (StringUtils.isNotBlank(massage)||StringUtils.isNotBlank(voiceURL)||StringUtils.isNotBlank(mRecordPath)||StringUtils.isNotBlank(mNetRecordPath)||picSize>0) {
						parentBack.setNote(massage);
						AlertDialog.Builder cause1 = new AlertDialog.Builder(this);
						cause1.setTitle(getResources().getString(
								R.string.send_prompt));
						cause1.setMessage(getResources().getString(
								R.string.send_prompt1));
						cause1.setPositiveButton(getResources().getString(
								R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface, int which) {
										// The progress dialog stays up while the uploads below
										// run.
										dialog.show();
										if (!TextUtils.isEmpty(mRecordPath)) {
											List<String> videos = new ArrayList<>();
											// Video object key format is
											// "1-<scheduleId>-<millis>.mp4". For example,
											// scheduleId 57 at millis 123456 gives
											// "1-57-123456.mp4". The same key is stored on the
											// reply and used for the upload.
											String objectKey = "1-"+ work.getScheduleId()+"-"+ System.currentTimeMillis() + ".mp4";
                                            videos.add(objectKey);
                                            parentBack.setVideos(videos);
											Log.d("HisNewWorkDatumActivity", objectKey);
											Utils.putObjectToBaiDu(mRecordPath, objectKey);
										}
										if (delKeys.size() > 0) {
											for (int i = 0; i < delKeys.size(); i++) {
												Map<String, Object> params = new HashMap<String, Object>();
												params.put("clientType", "1");
												params.put("userUuid", userUuid);
												params.put("fileKey",delKeys.get(i));
												// A fresh task is built before each execute, so
												// every key is sent on its own task instance.
												initDelURLTask();
												asynTask.execute(params);
											}
										}

										if (parentBack.getPictureURLs() != null) {
											int picUrls = parentBack.getPictureURLs()
													.size();
											for (int i = 0; i < picUrls; i++) {
												// Entries not starting with "http" are local files
												// not yet uploaded. substring(0, 4) requires each
												// entry to be at least four characters long.
												String prefix = ((String) parentBack.getPictureURLs().get(i)).substring(0, 4);
												if (!"http".equals(prefix)) {
													picAmount++;
												}
											}
										}

										// A local voice file is always counted. A remote one is
										// counted only when voiceState is 1, which marks it for
										// upload.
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
										// Only one path starts here. Pictures come before voice,
										// and sendFeedback is called directly only when no local
										// picture or voice is waiting.
										if (picAmount > 0) {
											for (int i = 0; i < parentBack.getPictureURLs().size(); i++) {
												String imgUrl = (String) parentBack.getPictureURLs().get(i);
												if(StringUtils.isNotBlank(imgUrl)&&!"http".equals(imgUrl.substring(0,4))){
													if (parentBack.getPictureURLs() == null) {
														parentBack.setPictures(picturesURL);
													}
													downImage(imgUrl);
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

						cause1.setNegativeButton(getResources().getString(
								R.string.cancel), null);
						cause1.create().show(); // 两键对话框
					} else {
						Utils.toast(this, "请编辑回复内容！");
					}
					break;
			case R.id.iv_close: // 视频比的关闭按钮
				// Closing while recording discards the take through giveUpVideos. Otherwise the
				// recorder layout is just hidden.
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
			case R.id.shoot_button: //开始录制
				if(ident_video == 1){
					// Starts only if this box has no finished take and is not already recording.
					// Setting isRecording right after ignores repeated taps.
					if (!recordFinish && !isRecording) {
						startRecordPrepare(work.getScheduleId(), mVideoLength);
						mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
						// Posts an empty message to mVideosHandle 5 seconds after recording
						// starts.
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
				// Sharing is offered only once a positive homework id is known.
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

				// The second box reads its text from a TextView, not an EditText like the first
				// box.
				String massage2 = parent_back_contentTV2.getText().toString().trim();
				if (StringUtils.isNotBlank(massage2)||StringUtils.isNotBlank(voiceURL2)||StringUtils.isNotBlank(mRecordPath2)||StringUtils.isNotBlank(mNetRecordPath2)||picSize2>0) {
					parentBack2.setNote(massage2);
					AlertDialog.Builder cause12 = new AlertDialog.Builder(this);
					cause12.setTitle(getResources().getString(
							R.string.send_prompt));
					cause12.setMessage(getResources().getString(
							R.string.send_prompt1));
					cause12.setPositiveButton(getResources().getString(
							R.string.confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int which) {
									dialog.show();
									if (!TextUtils.isEmpty(mRecordPath2)) {
										List<String> videos = new ArrayList<String>();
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
											prefix = ((String) parentBack2.getPictureURLs().get(i))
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
											if(voiceState2 == 1){
												voiceAmount++;
											}
										}
									}
									if (picAmount > 0) {
										for (int i = 0; i < parentBack2.getPictureURLs().size(); i++) {
											String imgUrl = (String) parentBack2.getPictureURLs().get(i);
											System.out.println("上传imgUrl:"+imgUrl);
											if(StringUtils.isNotBlank(imgUrl)&&!"http".equals(imgUrl.substring(0,4))){
												if (parentBack2.getPictureURLs() == null) {
													parentBack2.setPictures(picturesURL);
												}
												downImage(imgUrl);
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

					cause12.setNegativeButton(getResources().getString(
							R.string.cancel), null);
					cause12.create().show(); // 两键对话框
				} else {
					Utils.toast(this, "请编辑回复内容！");
				}
				break;
			case R.id.iv_share_img:	//关闭共享指引页
				SharedPreferences.Editor managerEditor = sp.edit();
				managerEditor.putBoolean("p_isShowShareImg", true);
				// commit writes the flag synchronously, so the share guide stays dismissed on the
				// next launch.
				managerEditor.commit();
				rl_share_pro.setVisibility(View.GONE);

				break;

			case R.id.camera_popup: // 摄像机
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)){
					Intent intent = new Intent(HisNewWorkDatumActivity.this,CameraPicture.class);
					// Request code 201 identifies a photo taken by the in-app camera.
					startActivityForResult(intent, 201);
					clearPicPop();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
				}
				break;
			case R.id.photo_popup: // 选择照片
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)){
					Intent intent = new Intent(HisNewWorkDatumActivity.this,
							HomeworkSelectPictureActivity.class);
					// Passes the current selection of the active box so the picker can show what
					// is already chosen. The cast holds because both lists are created as
					// ArrayList.
					if(ident_pic == 1){
						intent.putStringArrayListExtra("intent_last_selected_picture",(ArrayList<String>) selectedPicture);
					}else if(ident_pic == 2){
						intent.putStringArrayListExtra("intent_last_selected_picture",(ArrayList<String>) selectedPicture2);
					}
					// Request code 101 identifies a picker result.
					startActivityForResult(intent, 101);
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
				// Cancelling discards the recording, stops playback and clears only the active
				// box's path.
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
				if (mPlayer != null) {
					stopPlayRecord();
				}

				if (ident_voice == 1) {
					// Message 6 is for box 1 and message 7 for box 2. isPlay is reset so that
					// reopening starts with playback.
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
				// Fades the centre area over 1 s and hides it when the fade ends.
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
				// Clears the upload mark for both boxes before recording in the external app.
				voiceState = 0;
				voiceState2 = 0;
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
									// The external app gets an MD5 of userUuid, not the raw value,
									// plus an identity tag. Its result returns under request code
									// 1122.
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
					// The toast is shown together with the install dialog, not after it is
					// answered.
					showToast(
							HisNewWorkDatumActivity.this,
							getResources().getString(
									R.string.installation_prompt2));
				}

				break;
			//开始录音
			case R.id.record_img_start:
				 if(Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)){
					startRecording();
				}else{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}
				break;
			//暂停录音
			case R.id.record_img_stop:
				record_img_start.setVisibility(View.GONE);
				record_img_stop.setVisibility(View.GONE);
				record_img_play.setVisibility(View.VISIBLE);
				record_finish_popup.setVisibility(View.VISIBLE);
				// Stops the recording timer before stopping the recorder, so the elapsed-time text
				// stops updating.
				recordHandler.removeCallbacks(recordRunnable);
				record_text_popup.setText(R.string.record_finish);

				stopRecord();

				if (ident_voice == 1) {
					isPlay = true;
					// The finished file becomes the active box's voice URL, so sending picks it up
					// as a local file.
					parentBack.setVoiceURL(recordFilePath);
				} else if(ident_voice == 2) {
					isPlay2 = true;
					parentBack2.setVoiceURL(recordFilePath2);
				}

				break;
			//播放录音
			case R.id.record_img_play:
				if (ident_voice == 1) {
					// Each tap toggles between playing and stopped, and the flag is flipped after
					// the action.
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
				AlertDialog.Builder cause6 = new AlertDialog.Builder(this);
				cause6.setTitle(getResources().getString(
						R.string.record_prompt));
				cause6.setMessage(getResources().getString(
						R.string.record_prompt2));
				cause6.setPositiveButton(getResources().getString(
						R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
										int which) {
								// Runs only after the user confirms, because re-recording replaces
								// the existing take.
								refreshRecord();
							}
						});

				cause6.setNegativeButton(getResources().getString(
						R.string.cancel), null);
				cause6.create().show(); // 两键对话框
				break;
			case R.id.video_popup1: // 摄像机

				/*判断相机是否可用*/
				clearVideoPop();
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
					if (ident_video == 1) {
						// An existing network video is deleted first. An existing local video goes
						// through reRecord. A fresh recording starts only when the box has
						// neither.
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
					// Video recording needs camera, audio and write access, so all three are
					// requested together.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				}
				break;
			case R.id.video_popup2: // 选择照相视频
				clearVideoPop();
				if(Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
					// Lets the user pick any existing video. The result returns under request code
					// 30.
					Intent UpVideoIntent = new Intent(Intent.ACTION_GET_CONTENT,
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
					UpVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
					startActivityForResult(UpVideoIntent, 30);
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
}
