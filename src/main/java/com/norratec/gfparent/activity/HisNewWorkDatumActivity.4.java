package com.norratec.gfparent.activity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkAttachment;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one homework: the teacher's attachment and the parent's feedback. The parent can add
 * pictures and a recording to two separate slots.
 */
public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener{
	
	/**
	 * This must be assigned before onResume runs, which reads it unconditionally.
	 */
	private SharedPreferences sp;				// 存储篇
	
	private HomeworkInfo work = new HomeworkInfo();	// 新作业对象
	private NetAsynTask asynTask;			// 网络连接
	
	private MyGridView parent_back_picGV;	// 我是家长  图片栏	录音1
	private MyGridView parent_back_picGV2;	// 我是家长  图片栏	录音2
	private List<String> selectedPicture = new ArrayList<String>();	// 背面选的图片
	private List<String> selectedPicture2= new ArrayList<String>();	// 背面选的图片
	/* 显示拍完的图片的适配器 */
	private ParentBackPicAdapter parentBackAdapter;
	private ParentBackPicAdapter2 parentBackAdapter2;
	
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();  //	家长 返回
	private HomeworkTeaAttachment parentBack2= new HomeworkTeaAttachment();  //	家长 返回
	
	/* 录音 语音记录***********************************************************/
	private String LOCALRECORD = "localRecordPath_Parent";
	private String LOCALRECORD2 = "localRecordPath_Parent2";
	private int ident_video = 0;
	private String mRecordPath,mRecordPath2;	//存储录音按钮路径
	/**
	 * These hold the value read from video_temp_parent before it is accepted as the slot's path.
	 */
	private String mRecordPathTemp,mRecordPathTemp2;	// 临时路径,
	
	/**
	 * 	老师返回的作业内容
	 */
	private void initSeeWorkTask() {
		// The result is parsed on callback. A blank result only closes the dialog. Code 1 fills
		// work and sends message 1. Code 32 sends message 8. Any other code shows a toast with
		// that code.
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
						
						// getInt, getString and getJSONArray throw when a key is missing or
						// mistyped. The catch below only prints that error, so a partial response
						// leaves work half-filled and sends no message.
						int code = dataJson.getInt("code");
						
						if(code == 1){
							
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
								for (int j = 0; j < pictureURLs.size(); j++) {
									if(i!=j&&pictureURLs.get(i).equals(pictureURLs.get(j))){
										pictureURLs.remove(j);
									}
								}
							}
							
							List<String> pictures = new ArrayList<String>();	//作业2照
							JSONArray picKArray = attachmentJSON.getJSONArray("pictures");
							for(int i=0;i<picArray.length();i++){ 
								pictures.add(picKArray.getString(i));
							}
							// 去除重复的pictures
							for (int i = 0; i < pictures.size(); i++) {
								for (int j = 0; j < pictures.size(); j++) {
									if(i!=j&&pictures.get(i).equals(pictures.get(j))){
										pictures.remove(j);
									}
								}
							}
							
							//作业 数组
							JSONArray attArray = attachmentJSON.getJSONArray("homeworks");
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
							// This is sent only after both attachment and feedback are set on
							// work, so the handler sees a complete object.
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
						dismissDialog();
					}
				}
				
			}
		});
	}
	
	private void loadIntent() {
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Set elsewhere when the user returns from editing a picture. It is cleared at the end of
		// this block so the same path is not added again on a later resume.
		boolean is_editPic = sp.getBoolean("is_editPic",false);	// 是否是 编辑照片
		if(is_editPic){	// 是编辑的照片的时候  进入这里加入照片路径
			
			String graffiti_picPath = sp.getString("graffiti_picPath", "");	// 图片路径
			/*标识选择图片  11 是家长第一个  22是家长第二个*/
			int select_pic = sp.getInt("select_pic_ident", 0);
			// 图片拍完标识  需要图片承载控件
			if(StringUtils.isNotBlank(graffiti_picPath)){
				// Only 11 (first parent slot) and 22 (second parent slot) are handled. Any other
				// value drops the path, but the flag is still cleared.
				if(select_pic==11){		//第一个
					selectedPicture.add(graffiti_picPath);
					parentBack.setPictureURLs(selectedPicture);
					// Message 2 refreshes the first slot and message 3 the second; each is sent
					// only when a path was actually added.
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
		// ident_video picks which slot gets the new recording: 0 for neither, 1 for the first, 2
		// for the second. Both slots read the same shared key, video_temp_parent.
		if(ident_video == 1){
			mRecordPathTemp = sp.getString("video_temp_parent", "");
			if(StringUtils.isNotBlank(mRecordPathTemp)){
				mRecordPath = mRecordPathTemp;	//路径
				// The path is saved under the slot's own key, so the two recordings stay apart
				// even though they arrive through one shared key.
				sp.edit().putString(LOCALRECORD, mRecordPath).commit();
				// A new adapter is set so the grid redraws with the recording.
				parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				// The shared key is emptied after use. Otherwise the next resume would apply the
				// same recording again.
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
}
