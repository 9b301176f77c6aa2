package com.norratec.gfparent.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a past homework sheet with the teacher's comments (text, voice, video,
 * pictures) and the parent's feedback.
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
	MediaPlayer.OnPreparedListener{
    
	private TextView history_homework_stuname;// 学生名称
	private LinearLayout ll_startContain;// 五角星
	private RatingBar history_homework_ratingbar_1,history_homework_ratingbar_4,
		history_homework_ratingbar_2,history_homework_ratingbar_3;// five-Points-Star
	private HomeworkInfo work = new HomeworkInfo();// 该份作业单
	private TextView history_homework_courseNameTv, history_homework_dateTv,history_homework_teaname;// 课程名称、日期、老师名字
	private TextView class_address;

	private ImageView titleRightButton;// 标题栏右侧按钮

	private TextView all_homework_message;// 这份作业单的文字留言评论

	private String allurls[];
	private String alldeses[];
	private MyGridView all_homework_grid;// 这次作业单的全部图片
	private AllHomeworkAdapter allAdapter;
	private String voURL = "";
	private String allVoURL = "";

	private SeeHomeworkAdapter adapter;
	private MyGridView history_homework_grid;
	private RelativeLayout record_select_relative;

	private TextView history_homework_message;
	private RelativeLayout record_relative_img_popup;
	private TextView record_text_popup;
	// 老师对该分作业单的评语
	private LinearLayout teacher_backLL,parent_back_linear2;
	private MyGridView teacher_backGv,parent_back_picGV,parent_back_picGV2;
	private SeeHomeworkAdapter2 adapter2;
	private TextView teacher_backEt,parent_back_contentTV2;
	
	private String urls[];// 存放http图片地址的数组
	private String deses[];// 存放对应url图片的描述
	private String urls2[];
	private String deses2[];
	private String voURL2="";
	
	private String recordFilePath2=null;
	private boolean isPlay2=false;
	private boolean isPlayTea=false,isPlayTea2=false,isPlayTeaAll=false;// 老师评价的语音、视频录像标志
	
	private String[] photoToken1,photoToken2;
	
	private String mNetRecordPath,mNetRecordPath2;// 网络下载的录像地址
	private String mTeacherRecordPath,mTeacherRecordPath2,mTeacherAllRecordPath;// 老师评论试卷的录像地址
	//家长反馈
	private SubHomeworkInfo subHomeworkInfo=new SubHomeworkInfo();
	private LinearLayout rl_cover;
	// 用来记录sdcard上图片的地址
	private List<String> selectedPicture = new ArrayList<String>();
	private List<String> selectedPicture2 = new ArrayList<String>();
	private ParentBackPicAdapter parentBackAdapter;// 显示相片用
	private ParentBackPicAdapter2 parentBackAdapter2;// 显示相片用
	private String recordFilePath=null;// 音频路径
	private boolean isPlay=false;
	private EditText parent_back_contentET;
	
	private HomeworkTeaAttachment parentBack=new HomeworkTeaAttachment(),parentBack2=new HomeworkTeaAttachment();// 家长反馈

	/**
	 * Runs on the looper of the thread that builds the activity. Code 1 fills the whole sheet; 2
	 * and 3 rebuild a parent picture grid only when its picture list is non-empty; 4 and 5 only
	 * when its voice path is non-blank; 6 and 7 rebuild unconditionally; 8 shows the cover.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Expects work and subHomeworkInfo to be filled already. getAttachment() and
			// getFeedback() are dereferenced without null checks, so they must not be null.
			case 1:
				// String concatenation turns a null name into the text "null" instead of throwing.
				history_homework_teaname.setText(""+work.getTeacherName()); // 老师名称
				history_homework_stuname.setText(""+work.getStudentName());// 学生名称
				history_homework_courseNameTv.setText(""+work.getCourseName());
				
				String kaoq_item_str = HisNewMuchWorkActivity.this.getResources()
						.getString(R.string.kaoq_item_time);
				String timeString = DateUtil.formatTimeToDateString(work.getTimeBegin(),"MM月dd日HH:mm");
				String timeEndString = DateUtil.formatTimeToDateString(work.getTimeEnd(),"HH:mm");
				timeString = String.format(kaoq_item_str, timeString,timeEndString);
				
				history_homework_dateTv.setText(timeString+""); // 上课时间
				
				class_address.setText(""+work.getOrgName());
				
				String allMessage = work.getAttachment().getNote();
				if(StringUtils.isNotBlank(allMessage)){
					all_homework_message.setText(allMessage+"");
				}
				else {
					all_homework_message.setText("老师什么也没有留下！");
				}
				
				List<String> teaVideosURL=work.getAttachment().getVideos();
				// Only the first video is kept; any others are ignored.
				if(teaVideosURL!=null&&teaVideosURL.size()>0){
					mTeacherAllRecordPath=teaVideosURL.get(0);
				}
				// 老师评价语音信息
				allVoURL = work.getAttachment().getVoiceURL();
				if(StringUtils.isNotBlank(allVoURL)){
					// This handler only ever sets the playable flags to true, so a flag set by an
					// earlier message stays set.
					isPlayTeaAll=true;
				}
				List<String> allPicURLs = work.getAttachment().getPictureURLs();
				if (allPicURLs != null && allPicURLs.size() > 0) {
					int picLength = allPicURLs.size();
					if (picLength > 0) {
						allurls = new String[picLength];
						alldeses = new String[picLength];
						for (int i = 0; i < picLength; i++) {
							allurls[i] = allPicURLs.get(i);
							// Position labels; with 3 pictures these are "1/3", "2/3", "3/3".
							alldeses[i] = (i + 1) + "/" + picLength;
						}
					}
					allAdapter = new AllHomeworkAdapter(allPicURLs);
					all_homework_grid.setAdapter(allAdapter);
				}
				else {
					allAdapter = new AllHomeworkAdapter(new ArrayList<String>());
					all_homework_grid.setAdapter(allAdapter);
				}
				// The star row is hidden when the four grades sum to zero or less. Any positive
				// total shows all four bars, including the ones at zero.
				if(work.getGrade1()+work.getGrade2()+work.getGrade3()+work.getGrade4()<=0){
					ll_startContain.setVisibility(View.GONE);
				}
				else{
					ll_startContain.setVisibility(View.VISIBLE);
				}
				history_homework_ratingbar_1.setRating(work.getGrade1());
				history_homework_ratingbar_2.setRating(work.getGrade2());
				history_homework_ratingbar_3.setRating(work.getGrade3());
				history_homework_ratingbar_4.setRating(work.getGrade4());
				
				// The first feedback entry fills parentBack and the first parent grid. The second
				// entry is used only when it has a note, voice, picture or video.
				if(subHomeworkInfo.getFeedback().getHomeworks()!=null&&subHomeworkInfo.getFeedback().getHomeworks().size()>0){
					teacher_backLL.setVisibility(View.VISIBLE);
					parentBack=(HomeworkTeaAttachment) subHomeworkInfo.getFeedback().getHomeworks().get(0);
					recordFilePath=parentBack.getVoiceURL();
					selectedPicture = parentBack.getPictureURLs();
					if(StringUtils.isNotBlank(recordFilePath)){
						isPlay=true;
					}
					List<String> videoList = parentBack.getVideos();
					if(videoList!=null&&videoList.size()>0){
						mNetRecordPath=videoList.get(0);
					}
					if(StringUtils.isNotBlank(parentBack.getNote())){
						parent_back_contentET.setText(""+parentBack.getNote());
					}
					// Built after the voice path, picture list and video path above are assigned.
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
					
					if(subHomeworkInfo.getFeedback().getHomeworks().size()>1){
						parentBack2=(HomeworkTeaAttachment) subHomeworkInfo.getFeedback().getHomeworks().get(1);
						if(StringUtils.isNotBlank(parentBack2.getNote())||StringUtils.isNotBlank(parentBack2.getVoiceURL())||
								parentBack2.getPictureURLs().size()>0||parentBack2.getVideos().size()>0){
							if(StringUtils.isNotBlank(parentBack2.getNote())){
								parent_back_contentTV2.setText(""+parentBack2.getNote());
							}
							recordFilePath2=parentBack2.getVoiceURL();
							if(StringUtils.isNotBlank(recordFilePath2)){
								isPlay2=true;
							}
							selectedPicture2=parentBack2.getPictureURLs();
							List<String> videoList2 = parentBack2.getVideos();
							if(videoList2!=null&&videoList2.size()>0){
								mNetRecordPath2=videoList2.get(0);
							}
							parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
							parent_back_picGV2.setAdapter(parentBackAdapter2);
						}
					}
				}
				else{
					teacher_backLL.setVisibility(View.GONE);
				}
				
				if(subHomeworkInfo.getAttachment().getHomeworks()!=null&&subHomeworkInfo.getAttachment().getHomeworks().size()>0){
					HomeworkTeaAttachment homeworkTeaAttachment = (HomeworkTeaAttachment) subHomeworkInfo.getAttachment().getHomeworks().get(0);
					// 老师评价的图片信息
					List<String> teacherPicURLs = homeworkTeaAttachment.getPictureURLs();
					// Unlike the whole-sheet pictures, this list is sized without a null check, so
					// the first teacher entry must return a list.
					int picLength = teacherPicURLs.size();
					if (picLength > 0) {
						// With no pictures, urls, deses and photoToken1 keep their earlier values,
						// which are null on the first fill.
						urls = new String[picLength];
						deses = new String[picLength];
						photoToken1=new String[picLength];
						for (int i = 0; i < picLength; i++) {
							urls[i] = (String) homeworkTeaAttachment.getPictureURLs().get(i);
							deses[i] = (i + 1) + "/" + picLength;
							// getPictures() must hold at least as many entries as
							// getPictureURLs(), since both are read at the same index.
							photoToken1[i]=(String) homeworkTeaAttachment.getPictures().get(i);
						}
					}
					// 老师评价视频信息
					List<String> teaVideosURL2=homeworkTeaAttachment.getVideos();
					Log.d("HisNewWorkDatumActivity", "teacherVideos:"+teaVideosURL2);
					if(teaVideosURL2!=null&&teaVideosURL2.size()>0){
						mTeacherRecordPath=teaVideosURL2.get(0);
					}
					// 老师评价的文字信息
					String message = homeworkTeaAttachment.getNote();
					if(StringUtils.isNotBlank(message)){
						history_homework_message.setText(message+"");
					}
					else {
						history_homework_message.setText("老师什么也没有留下！");
					}
					
					// 老师评价语音信息
					voURL = homeworkTeaAttachment.getVoiceURL();
					if(StringUtils.isNotBlank(voURL)){
						isPlayTea=true;
					}
					
					// 老师评价的布局信息。显示图片
					List<String> picURLs = homeworkTeaAttachment.getPictureURLs();
					if (picURLs != null && picURLs.size() > 0) {
						adapter = new SeeHomeworkAdapter(picURLs);
						history_homework_grid.setAdapter(adapter);
					}
					else {
						adapter = new SeeHomeworkAdapter(new ArrayList<String>());
						history_homework_grid.setAdapter(adapter);
					}
					// A second teacher entry fills the follow-up block. parent_back_linear2 is
					// shown only when that entry has some content.
					if(subHomeworkInfo.getAttachment().getHomeworks().size()>1){
						HomeworkTeaAttachment homeworkTeaAttachment2 = (HomeworkTeaAttachment) subHomeworkInfo.getAttachment().getHomeworks().get(1);// 老师二次评价
						String message2 = homeworkTeaAttachment2.getNote();
						if(StringUtils.isNotBlank(message2)){
							teacher_backEt.setText(message2+"");
						}
						else {
							teacher_backEt.setText("老师什么也没有留下！");
						}
						// 老师评价语音信息
						voURL2 = homeworkTeaAttachment2.getVoiceURL();
						if(StringUtils.isNotBlank(voURL2)){
							isPlayTea2=true;
						}
						List<String> teaVideosURLs2=homeworkTeaAttachment2.getVideos();
						if(teaVideosURLs2!=null&&teaVideosURLs2.size()>0){
							mTeacherRecordPath2=teaVideosURLs2.get(0);
						}
						List<String> teacherPicURLs2 = homeworkTeaAttachment2.getPictureURLs();
						if(teacherPicURLs2!=null&&teacherPicURLs2.size()>0){
							int picLength2 = teacherPicURLs2.size();
							if (picLength2 > 0) {
								urls2 = new String[picLength2];
								deses2 = new String[picLength2];
								photoToken2=new String[picLength2];
								for (int i = 0; i < picLength2; i++) {
									urls2[i] = teacherPicURLs2.get(i);
									deses2[i] = (i + 1) + "/" + picLength2;
									// Same index pairing as photoToken1: getPictures() must be at
									// least as long as the URL list.
									photoToken2[i]=(String) homeworkTeaAttachment2.getPictures().get(i);
								}
							}
							adapter2 = new SeeHomeworkAdapter2(teacherPicURLs2);
							teacher_backGv.setAdapter(adapter2);
						}
						else {
							adapter2 = new SeeHomeworkAdapter2(new ArrayList<String>());
							teacher_backGv.setAdapter(adapter2);
						}
						// Like the parent's second entry, this needs non-null picture and video
						// lists.
						if(StringUtils.isNotBlank(homeworkTeaAttachment2.getNote())||StringUtils.isNotBlank(homeworkTeaAttachment2.getVoiceURL())||
								homeworkTeaAttachment2.getPictureURLs().size()>0||homeworkTeaAttachment2.getVideos().size()>0){
							parent_back_linear2.setVisibility(View.VISIBLE);
						}
						else {
							parent_back_linear2.setVisibility(View.GONE);
						}
					}
				}
				
				// Both branches show record_relative_img_popup. Only the else branch shows
				// record_select_relative and record_text_popup. equals() on the course name throws
				// if it is null.
				if (work.getCourseName().equals("123123213古筝ABCD")) {
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_text_popup.setVisibility(View.GONE);
				} 
				else {			
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_select_relative.setVisibility(View.VISIBLE);
					record_text_popup.setVisibility(View.VISIBLE);
				}
				
				int reviewId = work.getReviewId();// 家长的反馈信息;
				// A reviewId of 0 gives the white icon and a positive one the yellow icon. A
				// negative id leaves the button as it was.
				if(reviewId==0){
					titleRightButton.setImageResource(R.drawable.back_white);
					titleRightButton.setVisibility(View.VISIBLE);
				}
				else if(reviewId>0){
					titleRightButton.setImageResource(R.drawable.back_yellow);
					titleRightButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// Called after selectedPicture changes, so that the grid shows the new list.
				if(selectedPicture.size()>0){
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
				}
				break;
			case 3:
				if(selectedPicture2.size()>0){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
				}
				break;
			case 4:
				if(StringUtils.isNotBlank(recordFilePath)){
					parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);	
				}
				break;
			case 5:
				if(StringUtils.isNotBlank(recordFilePath2)){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);	
				}
				break;
			case 6:
				parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				break;
			case 7:
				parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
				parent_back_picGV2.setAdapter(parentBackAdapter2);
				break;
			case 8:
				// The cover is only ever made visible here; no message code hides it again.
				rl_cover.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	
}
