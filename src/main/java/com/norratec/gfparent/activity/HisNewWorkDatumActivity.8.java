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
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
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

public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener{

	private NetAsynTask asynTask;
	private LinearLayout recording_re_linear;
	private ImageView record_img_start;
	private ImageView record_img_stop;
	private ImageView record_img_play;
	private View record_popup_select_view;
	private RelativeLayout record_relative_img_popup;
	private LinearLayout record_img_start_gzbj;
	private TextView record_text_popup;
	private HomeworkInfo work = new HomeworkInfo();
	private List<String> pictures = new ArrayList<String>();
	private boolean sdCardExit = false;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private String recordFilePath = null;
	private String recordFilePath2 = null;
	private String recordFileName = null;
	private String RECORD_TYPE = ".m4a";
	private int currentSec = 0;
	private int currentMin = 0;
	private Handler recordHandler = new Handler();

	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	private int ident_homework = 0; 
	private int ident_pic = 0;
	private int ident_voice = 0;
	private int picAmount;
	private int voiceAmount;
	private int picCount;
	private int voiceCount;
	private int voiceState = 0;
	private boolean isSendBaiduYun;
	private String userUuid;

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
	 * Posts the parent's feedback for one homework; ident_homework 1 sends parentBack, 2 sends
	 * parentBack2, and any other value sends the request with no parent_feedback entry.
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
		// A new task is built before every execute, so asynTask always points at the latest
		// request.
		sendFeedbackTask();
		asynTask.execute(backMap);
	}

	/**
	 * On code 1 the screen closes; any other code is shown in the toast. The dialog is dismissed
	 * in every case, including a JSON error.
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
						} finally {
							disDialog();
						}
					}

				});
	}

	/**
	 * First asks the server for an upload token sized to the file at path, then uploads that file
	 * with a null key. The key the server returns is added to the feedback picked by ident_pic.
	 */
	private void downImage(final String path) {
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
								} else {
									JSONObject dataJson = new JSONObject(result);
									int code = dataJson.getInt("code");
									// Only code 1 carries a token; any other code just shows a
									// toast and the upload chain stops.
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
															// A failed upload shows a toast and closes the
															// dialog. picCount does not grow, so the next step
															// is never reached.
															if (info.isOK()) {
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
																	// Each finished picture bumps picCount. Only the
																	// last one moves on: with picAmount 3, the third
																	// success continues and the first two only store
																	// their keys.
																	picCount++;
																	if (picAmount != 0
																			&& picAmount == picCount) {
																		// Pictures go first, then the voice, then the
																		// feedback; with no voice to upload, the feedback is
																		// sent at once.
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
																showToast(HisNewWorkDatumActivity.this,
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
										showToast(HisNewWorkDatumActivity.this,
												getResources()
														.getString(
																R.string.uploadPhoto_error1)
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

	/**
	 * A voiceURL not starting with "http" is a local recording: any earlier remote voice key is
	 * deleted first, then the file is uploaded. An "http" URL is already remote; it is only
	 * dropped, and the feedback sent, when voiceState is 1.
	 */
	private void uploadVoice() {
		if (ident_pic == 1) {
			String voiceUrl = parentBack.getVoiceURL();
			if (StringUtils.isNotBlank(voiceUrl)) {
				// substring(0, 4) needs a URL of at least four characters; a shorter one throws
				// here.
				if (!"http".equals(voiceUrl.substring(0, 4))) {
					if (StringUtils.isNotBlank(parentBack.getVoice())) {
						delVoice();
					}
					downVoice(voiceUrl);
				} else {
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
					downVoice(voiceUrl);
				} else {
					if (voiceState == 1) {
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
	 * Deletes the remote voice stored under the current feedback's voice key. The key travels in
	 * the "userIconKey" field.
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
	 * Failures only show a toast; a successful delete is silent.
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
	 * Same token-then-upload flow as downImage, for the recording at path; the returned key
	 * becomes the voice of the feedback picked by ident_voice.
	 */
	private void downVoice(final String path) {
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
																if (ident_voice == 1) {
																	parentBack
																			.setVoice(response
																					.getString("key"));
																	voiceCount++;
																	// The feedback is sent once voiceCount reaches a
																	// non-zero voiceAmount.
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
																dismissDialog();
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
	 * A blank reply closes the dialog and shows a toast. A success is only logged, and the upload
	 * chain goes on separately.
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
	 * Recording needs sdCardExit to be true; otherwise only a toast is shown.
	 */
	private void startRecording() {
		if (!sdCardExit) {
			showToast(this, getResources().getString(
					R.string.please_SD));
		} else {
			currentSec = 0;
			currentMin = 0;
			record_img_start.setVisibility(View.GONE);
			record_img_stop.setVisibility(View.VISIBLE);
			record_img_play.setVisibility(View.GONE);
			recording_re_linear.setVisibility(View.VISIBLE);

			// 以当前系统时间的毫秒数为文件名
			recordFileName = "parent_" + System.currentTimeMillis()
					+ RECORD_TYPE;
			if (ident_voice == 1) {
				recordFilePath = YzConstant.USER_SOUND_PATH
						+ recordFileName;
			} else if (ident_voice == 2) {
				recordFilePath2 = YzConstant.USER_SOUND_PATH
						+ recordFileName;
			}

			// The elapsed-time runnable is first run 500 ms after scheduling, with the counters
			// reset to zero above.
			recordHandler.postDelayed(recordRunnable, 500);
			startRecord();
		}
	}

	private void startRecord() {
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, then output format, then encoder and its
			// settings, then output file, then prepare and start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 麦克风
			// 0 is OutputFormat.DEFAULT and 3 below is AudioEncoder.AAC: 48000 bit/s, 44100 Hz,
			// one channel.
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
	 * caller. The recorder is set to null so startRecord builds a fresh one.
	 */
	private void stopRecord() {
		try {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops recording and playback, then deletes the recording only if it is a local file. Its
	 * path and the feedback's voiceURL are cleared, so uploadVoice skips it. A remote "http"
	 * recording is left alone; only the controls are reset.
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
	 * A new player is built on each call. The completion listener matching ident_voice is attached
	 * after start.
	 */
	private void startPlayRecord() {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.reset();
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
	 * Stops and releases only while playing; a null mPlayer ends in the catch, which is why
	 * refreshRecord checks for null first.
	 */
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

}
