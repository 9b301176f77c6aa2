package com.norratec.gfparent.activity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;

import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkAttachment;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a multi-part homework with its teacher comments and hosts two separate parent feedback
 * slots. Each slot has its own picture list, attachment and recorded video path.
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener{
	private HomeworkInfo work = new HomeworkInfo();
	private NetAsynTask asynTask;
	private SharedPreferences sp;
	private ParentBackPicAdapter parentBackAdapter;
	private ParentBackPicAdapter2 parentBackAdapter2;
	private MyGridView parent_back_picGV,parent_back_picGV2;
	/**
	 * Slot one's pictures. The 2-suffixed fields mirror them for slot two.
	 */
	private List<String> selectedPicture = new ArrayList<String>();//反馈图片
	private List<String>selectedPicture2 = new ArrayList<String>();
	
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	
	private String mRecordPath,mRecordPathTemp,mRecordPath2,mRecordPathTemp2;
	/**
	 * Preference keys under which each slot's recorded video path is stored.
	 */
	private String LOCALRECORD = "localRecordPath_Parent_much";
	private String LOCALRECORD2 = "localRecordPath_Parent_much2";
	/**
	 * 0 means no recording is pending. 1 or 2 names the slot a returning video belongs to.
	 */
	private int ident_video = 0;
	
	/**
	 * Reused across responses. Each parse overwrites its fields rather than starting from a new
	 * object.
	 */
	private SubHomeworkInfo subHomeworkInfo = new SubHomeworkInfo();
	
	//获取点评内容
		private void initSeeWorkTask(){
			 asynTask = new NetAsynTask("is_see_work_ident","https://app-server.example:8902/AppSvr/GetStudentHomework/",
						new NetAsynTask.NetTaskCallback() {
						@Override
						public void beforeTask() {
							showDialog();
						}
						
						@Override
						public void afterTask(String text) {
							
							// Returns before the try block, so the finally below does not run. The
							// dialog has to be dismissed here as well.
							if (StringUtils.isBlank(text)) {
								dismissDialog();
								return;
							}
							
							try {
								// getInt, getString and getJSONArray throw when a key is missing.
								// One absent field abandons the whole response in the catch below,
								// and no handler message is sent.
								JSONObject dataJson = new JSONObject(text);
								int code = dataJson.getInt("code");
								if(code==1){
									int scheduleId = dataJson.getInt("scheduleId");
									boolean multi = dataJson.getBoolean("multi");
									long setTime = dataJson.getLong("setTime");
									int grade1 = dataJson.getInt("grade1");
									int grade2 = dataJson.getInt("grade2");
									int grade3 = dataJson.getInt("grade3");
									int grade4 = dataJson.getInt("grade4");
									
									int purchHours = dataJson.getInt("purchHours");
									int passHours = dataJson.getInt("passHours");
									
									
									work.setMulti(multi);
									work.setSetTime(setTime);
									work.setGrade1(grade1);
									work.setGrade2(grade2);
									work.setGrade3(grade3);
									work.setGrade4(grade4);
									work.setScheduleId(scheduleId);
									work.setPurchHours(purchHours);
									work.setPassHours(passHours);
									//布置作业对象----主对象
									JSONObject attachmentJSON = dataJson.getJSONObject("attachment");
									String note = attachmentJSON.getString("note");
									String voice = attachmentJSON.getString("voice");
									String voiceURL = attachmentJSON.getString("voiceURL");
									//附件属性
									HomeworkAttachment attachment = new HomeworkAttachment();
									//视频URL前缀
									JSONArray feedbackVideosJson = attachmentJSON.getJSONArray("videos");
									List<String> feedbackVideos = new ArrayList<String>();
											for(int t = 0;t<feedbackVideosJson.length();t++){
												String videoPref = feedbackVideosJson.getString(t);
												feedbackVideos.add(videoPref);
											}
									//布置作业图片URL前缀
									List<String> pictureURLs = new ArrayList<String>();
									JSONArray picArray = attachmentJSON.getJSONArray("pictureURLs");
									for(int k = 0;k<picArray.length();k++){
										String pictureURL = picArray.getString(k);
										pictureURLs.add(pictureURL);
									}
									
									// Drops repeated URLs in place by pairwise comparison. This
									// list is deduplicated separately from pictureKeys, so
									// position k in each list names the same picture only if both
									// JSON arrays repeat at the same places.
									for(int i = 0;i<pictureURLs.size();i++){
										for(int j = 0;j<pictureURLs.size();j++){
											if(i!=j){
												if(pictureURLs.get(i).equals(pictureURLs.get(j))){
													pictureURLs.remove(j);
												}
											}
										}
									}
									
									//布置作业图片名称
									List<String> pictureKeys = new ArrayList<String>();
									JSONArray picKeyArray = attachmentJSON.getJSONArray("pictures");
									for(int l = 0;l<picKeyArray.length();l++){
										String pictureKey = picKeyArray.getString(l);
										pictureKeys.add(pictureKey);
									}
									
									// Deduplicates the picture names the same way as the URLs
									// above, independently of them.
									for(int i = 0;i<pictureKeys.size();i++){
										for(int j = 0;j<pictureKeys.size();j++){
											if(i!=j){
												if(pictureKeys.get(i).equals(pictureKeys.get(j))){
													pictureKeys.remove(j);
												}
											}
										}
									}
									
									
									attachment.setNote(note);
									attachment.setVoice(voice);
									attachment.setVoiceURL(voiceURL);
									attachment.setPictures(pictureKeys);
									attachment.setPictureURLs(pictureURLs);
									attachment.setVideos(feedbackVideos);
									
									work.setAttachment(attachment);
									
									//反馈对象
									JSONArray subHomeworks = dataJson.getJSONArray("subHomeworks");
									if(subHomeworks!=null&&subHomeworks.length()>0){
										// Only the first sub-homework is read. Any further entries
										// in the array are ignored.
										JSONObject jsonObject = subHomeworks.getJSONObject(0);
										int subHomeworkId = jsonObject.getInt("homeworkId");
										String subStudentUuid = jsonObject.getString("studentUuid");
										int subScheduleId = jsonObject.getInt("scheduleId");
										int subGrade1 = jsonObject.getInt("grade1");
										int subGrade2 = jsonObject.getInt("grade2");
										int subGrade3 = jsonObject.getInt("grade3");
										int subGrade4 = jsonObject.getInt("grade4");
										
										JSONObject subJSONAttachment = jsonObject.getJSONObject("attachment");
										String subNote = subJSONAttachment.getString("note");
										String subVoice = subJSONAttachment.getString("voice");
										String subVoiceURL = subJSONAttachment.getString("voiceURL");
										
										List<String>subPictureURLs = new ArrayList<String>();
										JSONArray subPicArray = subJSONAttachment.getJSONArray("pictureURLs");
										for(int k = 0;k<subPicArray.length();k++){
											String subPictureURL = subPicArray.getString(k);
											subPictureURLs.add(subPictureURL);
										}
										
										
										List<String>subPictureKeys = new ArrayList<String>();
										JSONArray subPicKeyArray = attachmentJSON.getJSONArray("pictures");
										for(int l = 0;l<subPicKeyArray.length();l++){
											String subPictureKey = subPicKeyArray.getString(l);
											subPictureKeys.add(subPictureKey);
										}
										
										JSONArray subFeedbackVideosJson = attachmentJSON.getJSONArray("videos");
										List<String> subFeedbackVideos = new ArrayList<String>();
												for(int t = 0;t<subFeedbackVideosJson.length();t++){
													String videoPref = subFeedbackVideosJson.getString(t);
													subFeedbackVideos.add(videoPref);
												}
										
										
												JSONArray subAttArray = subJSONAttachment.getJSONArray("homeworks");
												List<HomeworkTeaAttachment> subTeaHomeList = new ArrayList<HomeworkTeaAttachment>();
												for(int at = 0;at<subAttArray.length();at++){
													HomeworkTeaAttachment subTeaHome = new HomeworkTeaAttachment();
													JSONObject attObj = subAttArray.getJSONObject(at);
													String attNote = attObj.getString("note");
													String attVoice = attObj.getString("voice");
													String attVoiceURL = attObj.getString("voiceURL");
													
													List<String>attPictureKeys = new ArrayList<String>();
													JSONArray attPicKeyArray = attObj.getJSONArray("pictures");
													for(int l = 0;l<attPicKeyArray.length();l++){
														String attPictureKey = attPicKeyArray.getString(l);
														attPictureKeys.add(attPictureKey);
													}
													
													List<String>attPictureURLs = new ArrayList<String>();
													JSONArray attPicArray = attObj.getJSONArray("pictureURLs");
													for(int k = 0;k<attPicArray.length();k++){
														String attPictureURL = attPicArray.getString(k);
														attPictureURLs.add(attPictureURL);
													}
													JSONArray attVideosJson = attObj.getJSONArray("videos");
													List<String> attVideos = new ArrayList<String>();
															for(int t = 0;t<attVideosJson.length();t++){
																String videoPref = attVideosJson.getString(t);
																attVideos.add(videoPref);
															}
													
													subTeaHome.setNote(attNote);
													subTeaHome.setVoice(attVoice);
													subTeaHome.setVoiceURL(attVoiceURL);
													subTeaHome.setPictures(attPictureKeys);
													subTeaHome.setPictureURLs(attPictureURLs);
													subTeaHome.setVideos(attVideos);
													subTeaHomeList.add(subTeaHome);
												}
												
										
										
										HomeworkAttachment subAttachment = new HomeworkAttachment();
										subAttachment.setNote(subNote);
										subAttachment.setVoice(subVoice);
										subAttachment.setVoiceURL(subVoiceURL);
										subAttachment.setPictures(subPictureKeys);
										subAttachment.setPictureURLs(subPictureURLs);
										subAttachment.setVideos(subFeedbackVideos);
										subAttachment.setHomeworks(subTeaHomeList);
										
										
										
										subHomeworkInfo.setScheduleId(subScheduleId);
										subHomeworkInfo.setHomeworkId(subHomeworkId);
										subHomeworkInfo.setStudentUuid(subStudentUuid);
										subHomeworkInfo.setGrade1(subGrade1);
										subHomeworkInfo.setGrade2(subGrade2);
										subHomeworkInfo.setGrade3(subGrade3);
										subHomeworkInfo.setGrade4(subGrade4);
										subHomeworkInfo.setAttachment(subAttachment);
										
										
										JSONObject subFeedbackJSON = jsonObject.getJSONObject("feedback");
										String subFeedbackNote = subFeedbackJSON.getString("note");
										String subFeedbackVoice = subFeedbackJSON.getString("voice");
										String subFeedbackVoiceURL = subFeedbackJSON.getString("voiceURL");
										JSONArray subFeedBackVideosJson = subFeedbackJSON.getJSONArray("videos");
										List<String> subFeedBackVideos = new ArrayList<String>();
												for(int t = 0;t<subFeedBackVideosJson.length();t++){
													String videoPref = subFeedBackVideosJson.getString(t);
													subFeedBackVideos.add(videoPref);
												}
										
										
										List<String>subFeedbackPictureURLs = new ArrayList<String>();
										JSONArray subFackPicArray = subFeedbackJSON.getJSONArray("pictureURLs");
										for(int k = 0;k<subFackPicArray.length();k++){
											String subFackPictureURL = subFackPicArray.getString(k);
											subFeedbackPictureURLs.add(subFackPictureURL);
										}
										
										List<String>subFeedbackPictureKeys = new ArrayList<String>();
										JSONArray subBackPicKeyArray = subFeedbackJSON.getJSONArray("pictures");
										for(int l = 0;l<subBackPicKeyArray.length();l++){
											String subFeedbackPictureKey = subBackPicKeyArray.getString(l);
											subFeedbackPictureKeys.add(subFeedbackPictureKey);
										}
										
										
										JSONArray subParentArray = subFeedbackJSON.getJSONArray("homeworks");
										List<HomeworkTeaAttachment> subParentHomeList = new ArrayList<HomeworkTeaAttachment>();
										for(int pt = 0;pt<subParentArray.length();pt++){
											HomeworkTeaAttachment subParentHome = new HomeworkTeaAttachment();
											JSONObject attObj = subParentArray.getJSONObject(pt);
											String attNote = attObj.getString("note");
											String attVoice = attObj.getString("voice");
											String attVoiceURL = attObj.getString("voiceURL");
											
											List<String>attPictureKeys = new ArrayList<String>();
											JSONArray attPicKeyArray = attObj.getJSONArray("pictures");
											for(int l = 0;l<attPicKeyArray.length();l++){
												String attPictureKey = attPicKeyArray.getString(l);
												attPictureKeys.add(attPictureKey);
											}
											
											List<String>attPictureURLs = new ArrayList<String>();
											JSONArray attPicArray = attObj.getJSONArray("pictureURLs");
											for(int k = 0;k<attPicArray.length();k++){
												String attPictureURL = attPicArray.getString(k);
												attPictureURLs.add(attPictureURL);
											}
											
											JSONArray attVideosJson = attObj.getJSONArray("videos");
											List<String> attVideos = new ArrayList<String>();
													for(int t = 0;t<attVideosJson.length();t++){
														String videoPref = attVideosJson.getString(t);
														attVideos.add(videoPref);
													}
											
											subParentHome.setNote(attNote);
											subParentHome.setVoice(attVoice);
											subParentHome.setVoiceURL(attVoiceURL);
											subParentHome.setPictures(attPictureKeys);
											subParentHome.setPictureURLs(attPictureURLs);
											subParentHome.setVideos(attVideos);
											
											subParentHomeList.add(subParentHome);
										}
										
										
										HomeworkAttachment subFeedback = new HomeworkAttachment();
										subFeedback.setNote(subFeedbackNote);
										subFeedback.setVoice(subFeedbackVoice);
										subFeedback.setVoiceURL(subFeedbackVoiceURL);
										subFeedback.setPictures(subFeedbackPictureKeys);
										subFeedback.setPictureURLs(subFeedbackPictureURLs);
										subFeedback.setVideos(subFeedBackVideos);
										subFeedback.setHomeworks(subParentHomeList);
										
										subHomeworkInfo.setFeedback(subFeedback);
										
									}else{
										//反馈对象
										List<String> list = new ArrayList<String>();
										List<HomeworkTeaAttachment> teaList = new ArrayList<HomeworkTeaAttachment>();
										HomeworkTeaAttachment tea = new HomeworkTeaAttachment();
										tea.setPictureURLs(list);
										tea.setVideos(list);
										// One empty teacher item is supplied, so code reading
										// homeworks gets exactly one entry rather than none.
										teaList.add(tea);
										HomeworkAttachment feed = new HomeworkAttachment();
										feed.setVideos(list);
										feed.setPictureURLs(list);
										feed.setHomeworks(teaList);
										// The same placeholder object serves as both attachment
										// and feedback. Scalar fields such as grades and
										// homeworkId keep whatever an earlier response set on
										// subHomeworkInfo.
										subHomeworkInfo.setAttachment(feed);
										subHomeworkInfo.setFeedback(feed);
									}
									// Sent only after work and subHomeworkInfo are fully filled,
									// so the handler never sees a half-parsed result.
									handler.sendEmptyMessage(1);
									
								}else if(code==32){
									// Code 32 gets its own handler message (8) instead of the
									// generic error toast.
									handler.sendEmptyMessage(8);
								}
								else{
									showToast(HisNewMuchWorkActivity.this, "获取点评内容失败，错误码("+code+")");
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								// Runs on success, on error codes and on parse exceptions alike,
								// so the dialog never stays open after a non-blank response.
								dismissDialog();
							}
							
					
						}
				});
			 
			}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//编辑反馈图片
		boolean is_editPic = sp.getBoolean("is_editPic", false);
		// The flag is cleared below even when the path is blank or the slot id is neither 11 nor
		// 22. A returning edit is therefore handled at most once.
		if(is_editPic){
			String graffiti_picPath = sp.getString("graffiti_picPath", "");
			int select_pic = sp.getInt("select_pic_ident", 0);
			if(StringUtils.isNotBlank(graffiti_picPath)){
				// Slot 11 feeds the first feedback grid (message 2) and slot 22 the second
				// (message 3). Any other value discards the edited picture.
				if(select_pic==11){
					selectedPicture.add(graffiti_picPath);
					// The setter receives the activity's own list, so later additions to
					// selectedPicture also show in parentBack.
					parentBack.setPictureURLs(selectedPicture);
					handler.sendEmptyMessage(2);
				}else if(select_pic==22){
					selectedPicture2.add(graffiti_picPath);
					parentBack2.setPictureURLs(selectedPicture2);
					handler.sendEmptyMessage(3);
				}
			}
			
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("is_editPic", false);
			// commit writes synchronously, so a quick second resume already reads false.
			editor.commit();
		}
		
		
			// ident_video picks which feedback slot receives the recorded video. Both slots read
			// the same temporary key, so only one can consume it per resume.
			if(ident_video==1){
				//反馈视频
				mRecordPathTemp = sp.getString("video_temp_parent", "");
				if(StringUtils.isNotBlank(mRecordPathTemp)){
					mRecordPath = mRecordPathTemp;
					// Keeps the path under the slot's own key so it outlives the shared temporary
					// value cleared below.
					sp.edit().putString(LOCALRECORD, mRecordPath).commit();
					// A fresh adapter is set instead of notifying the old one, so the grid is
					// rebuilt with the new recording.
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
					// Clearing the temporary key stops the same video from being attached again on
					// the next resume.
					sp.edit().putString("video_temp_parent", "").commit();
				}
			}else if(ident_video==2){
				mRecordPathTemp2 = sp.getString("video_temp_parent", "");
				if(StringUtils.isNotBlank(mRecordPathTemp2)){
					mRecordPath2 = mRecordPathTemp2;
					sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
					sp.edit().putString("video_temp_parent", "").commit();
				}
			}
	}

}
