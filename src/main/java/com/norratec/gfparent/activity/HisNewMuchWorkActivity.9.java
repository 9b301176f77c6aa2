package com.norratec.gfparent.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的任务反馈
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener {
	private LinearLayout recording_re_linear,record_img_start_gzbj;
	private ImageView record_img_start, record_img_stop, record_img_play;
	private View record_popup_select_view;
	private RelativeLayout record_relative_img_popup;
	private TextView record_text_popup;
	private boolean isSendBaiduYun, sdCardExit = false;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	/** 录音存储地址 **/
	private String recordFilePath = null,recordFilePath2 = null, recordFileName = null;
	private String RECORD_TYPE = ".m4a";// 录音文件类型

	private int currentSec = 0, currentMin = 0;
	private int picAmount, voiceAmount, picCount, voiceCount; // 拍照，录音数量总和，拍照，录音计数
	private String userUuid;

	private List<String> pictures = new ArrayList<String>();
	private Handler recordHandler = new Handler();
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment(); // 多次作业，第一次作业实体类
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment(); // 多次作业，第二次作业实体类
	private int ident_homework = 0, ident_pic = 0, ident_voice = 0; // 是第几次作业,是第几次图片,是第几次录音
	private SubHomeworkInfo subHomeworkInfo = new SubHomeworkInfo(); // 一条作业的内容
	private NetAsynTask asynTask; // 异步请求
	private int voiceState = 0;

	/***
	 * 发送家长反馈
	 */
	private void sendFeedback() {
		Map<String, Object> backMap = new HashMap<String, Object>();
		backMap.put("clientType", "1");
		backMap.put("userUuid", userUuid);
		backMap.put("uuid", subHomeworkInfo.getStudentUuid());
		backMap.put("homework_id", subHomeworkInfo.getHomeworkId());
		// Only ident_homework 1 or 2 attaches a parent_feedback; any other value sends the request
		// without it.
		if (ident_homework == 1) {
			backMap.put("parent_feedback", parentBack);
			backMap.put("homeworks", 1);
		} else if (ident_homework == 2) {
			backMap.put("parent_feedback", parentBack2);
			backMap.put("homeworks", 2);
		}
		// sendFeedbackTask builds a new asynTask, so it must run before execute; otherwise the
		// previous request object would be executed again.
		sendFeedbackTask();
		asynTask.execute(backMap);
	}

	// 发送家长反馈
	private void sendFeedbackTask() {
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
						} finally {
							// The finally block closes the dialog on every path, including the
							// early return on a blank result.
							disDialog();
						}
					}
				});
	}

	/***
	 * 先上传图片到七牛，发送成功后，再上传录音
	 */
	private void downImage(final String path) {
		// Asks the server for an upload token, then puts the file on Qiniu. Each finished picture
		// bumps picCount; the last one either sends the feedback or, when recordings are pending,
		// starts the voice upload.
		File f = new File(path);
		Map<String, Object> imgMap = new HashMap<String, Object>();
		try {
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
								} else {
									JSONObject dataJson = new JSONObject(result);
									int code = dataJson.getInt("code");
									if (code == 1) {
										String token = dataJson.getString("token");
										UploadManager uploadManager = new UploadManager();
										// No key is passed to put, so the stored key is read back
										// from the response "key" and added to the attachment.
										uploadManager.put(path, null, token,
												new UpCompletionHandler() {
													@Override
													public void complete(String key,
															ResponseInfo info, JSONObject response) {
														try {
															if (info.isOK()) { // 成功
																if (ident_pic == 1) {
																	// On the first picture the activity's pictures list
																	// becomes the attachment's list, so later keys are
																	// appended to that same list object.
																	if (parentBack.getPictures() == null) {
																		parentBack.setPictures(pictures);
																		parentBack.getPictures().add(
																				response.getString("key"));
																	} else {
																		parentBack.getPictures().add(
																				response.getString("key"));
																	}
																	picCount++;
																	// The picAmount != 0 check keeps a zero count from
																	// matching picCount before any picture has finished.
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
																showToast(
																		HisNewMuchWorkActivity.this,
																		getResources()
																				.getString(
																						R.string.uploadPhoto_error));
																dismissDialog();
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
		// A voice URL starting with "http" was uploaded earlier; anything else is a local file
		// that still has to go to Qiniu.
		if (ident_pic == 1) { // 第一次拍照录音
			String voiceUrl = parentBack.getVoiceURL(); // 获取录音文件路径，判断是不是空
			if (StringUtils.isNotBlank(voiceUrl)) {
				// Any old Qiniu key is deleted first, then the new file is uploaded, and the
				// upload callback sends the feedback.
				if (!"http".equals(voiceUrl.substring(0, 4))) { // 判断是否是网络链接
					if (StringUtils.isNotBlank(parentBack.getVoice())) {
						delVoice(); // 如果有录音（上一传到七牛）删除
					}
					downVoice(voiceUrl); // 录音上传七牛
				} else { // 如果录音文件是一个网络链接(之前已经上传过录音文件)
					// For an earlier upload, only voiceState 1 clears the key and sends; with any
					// other voiceState this branch sends nothing.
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
					downVoice(voiceUrl); // 录音上传七牛
				} else { // 如果录音文件是一个网络链接(之前已经上传过录音文件)
					if (voiceState == 1) {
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
		Map<String, Object> map = new java.util.HashMap<String, Object>();
		map.put("clientType", "1");
		map.put("userUuid", userUuid);
		if (ident_pic == 1) {
			map.put("userIconKey", parentBack.getVoice());
		} else if (ident_pic == 2) {
			map.put("userIconKey", parentBack2.getVoice());
		}
		// initDelVoiceTask replaces asynTask, and the task is executed at once, before downVoice
		// replaces it again.
		initDelVoiceTask();
		asynTask.execute(map);
	}

	/***
	 * 删除七牛云上的图片
	 */
	private void initDelURLTask() {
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
	private void downVoice(final String path) {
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
																// ident_voice picks which attachment receives the
																// key; feedback is sent only once voiceCount reaches
																// voiceAmount.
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
																dismissDialog();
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
		asynTask = new NetAsynTask("del_head_ident", "https://app.example:8902/AppSvr/ResDelete/",
				new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void afterTask(String result) {
						// Only a blank result closes the dialog here; a reply with any code leaves
						// it open.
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
		// Recording needs external storage; without it only a toast is shown and no file path is
		// set.
		if (!sdCardExit) {
			showToast(HisNewMuchWorkActivity.this, getResources().getString(R.string.please_SD));
		} else {
			currentSec = 0;
			currentMin = 0;
			record_img_start.setVisibility(View.GONE);
			record_img_stop.setVisibility(View.VISIBLE);
			record_img_play.setVisibility(View.GONE);
			recording_re_linear.setVisibility(View.VISIBLE);
			// The millisecond timestamp gives each recording its own file name, for example
			// "parent_1700000000000.m4a".
			recordFileName = "parent_" + System.currentTimeMillis() + RECORD_TYPE;
			// ident_voice selects which path field receives the file; other values leave both
			// paths unchanged.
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
		try {
			// The audio source, format and encoder are set before the output file, and prepare()
			// comes before start(), as MediaRecorder requires.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// Mono AAC at 44100 Hz and 48000 bit/s, written in the default container under the
			// ".m4a" name.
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
				// from ending the activity.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新 录音
	 */
	private void refreshRecord() {
		// Recording and playback are stopped before the file is deleted, so neither still holds
		// it.
		stopRecord();
		if (mPlayer != null) {
			stopPlayRecord();
		}
		if(ident_voice == 1){
			// Only local files are deleted; a path starting with "http" is left in place.
			if (StringUtils.isNotBlank(recordFilePath)
					&& !"http".equals(recordFilePath.substring(0, 4))) {
				File file = new File(recordFilePath);
				if (file.exists()) {
					file.delete();
				}
				recordFilePath = "";
				// Clearing voiceURL as well makes uploadVoice skip this attachment until a new
				// recording is made.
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
		// Restores the initial record controls: the start button is shown and the play and timer
		// views are hidden.
		record_relative_img_popup.setVisibility(View.VISIBLE);
		record_popup_select_view.setVisibility(View.VISIBLE);
		record_img_start_gzbj.setVisibility(View.VISIBLE);
		recording_re_linear.setVisibility(View.GONE);
		record_img_play.setVisibility(View.GONE);
		record_text_popup.setVisibility(View.GONE);
		record_text_popup.setText(R.string.chick_startRecord);
		record_img_start.setVisibility(View.VISIBLE);
	}

}
