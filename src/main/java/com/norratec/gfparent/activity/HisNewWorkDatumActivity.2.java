package com.norratec.gfparent.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.DateUtil;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.List;

public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener ,  MediaPlayer.OnPreparedListener {
	
	private TextView history_homework_courseNameTv,history_homework_dateTv,history_homework_teaname,history_homework_stuname;
	private TextView history_homework_message,history_homework_courseNumTv;
	private TextView teacher_backEt;
	private MyGridView history_homework_grid,teacher_backGv;
	private TextView class_address;
	private LinearLayout parent_back_linear2;
	private TextView parent_back_contentTV2;
	
	private String[] urls;
	private String[]deses;
	private String[] photoToken1;
	private String[] urls2;
	private String[]deses2;
	private String[] photoToken2;
	
	private HomeworkInfo work=new HomeworkInfo();
	private RatingBar history_homework_ratingbar_1,history_homework_ratingbar_2,history_homework_ratingbar_3,history_homework_ratingbar_4;
	private String voURL="";
	private String voURL2="";
	private SeeHomeworkAdapter adapter;
	private SeeHomeworkAdapter2 adapter2;
	private List<String> selectedPicture =new ArrayList<String>();
	private List<String> selectedPicture2=new ArrayList<String>();
	private ImageView titleRightButton;

	//家长点评
	private EditText parent_back_contentET;
	private String recordFilePath = null;
	private String recordFilePath2 = null;

	private TextView mTv_timer;
	private RelativeLayout record_select_relative;
	private LinearLayout ll_startContain;
	private MyGridView parent_back_picGV,parent_back_picGV2;
	private TextView record_text_popup;
	private RelativeLayout record_relative_img_popup;
	
	private boolean isPlay=false;
	private boolean isPlay2=false;
	private boolean isPlayTea=false;
	private boolean isPlayTea2=false;
	private LinearLayout teacher_backLL;
	private HomeworkTeaAttachment parentBack=new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2=new HomeworkTeaAttachment();
	private ParentBackPicAdapter parentBackAdapter;
	private ParentBackPicAdapter2 parentBackAdapter2;
	private LinearLayout rl_cover;
	
	/**
	 * Runs on the looper of the thread that built the activity, so all view updates go through
	 * here; msg.what picks the step (1 fills the whole page, 2 to 7 rebuild a parent picture grid,
	 * 8 shows the cover).
	 */
	private Handler handler=new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 switch (msg.what) {
			case 1:
				// The rating row is hidden only when the four grades add up to zero or less; one
				// positive grade shows it.
				if(work.getGrade1()+work.getGrade2()+work.getGrade3()+work.getGrade4()<=0){
					ll_startContain.setVisibility(View.GONE);
				} else {
					ll_startContain.setVisibility(View.VISIBLE);
				}
				
				history_homework_ratingbar_1.setRating(work.getGrade1());
				history_homework_ratingbar_2.setRating(work.getGrade2());
				history_homework_ratingbar_3.setRating(work.getGrade3());
				history_homework_ratingbar_4.setRating(work.getGrade4());
				
				history_homework_teaname.setText(work.getTeacherName()+"");
				history_homework_stuname.setText(work.getStudentName() + "");
				history_homework_courseNameTv.setText(work.getCourseName() + "");
				
				String str=getResources().getString(R.string.kaoq_item_time);
				String begin=DateUtil.formatTimeToDateString(work.getTimeBegin(), "MM月dd日HH:mm");
				String end=DateUtil.formatTimeToDateString(work.getTimeEnd(), "HH:mm");
				// The resource string takes two placeholders: the start as month, day and time,
				// and the end as time only, e.g. "03月05日14:00" and "15:00".
				String str1=String.format(str, begin,end);
				history_homework_dateTv.setText(str1
						+ "");
				class_address.setText(work.getOrgName() + "");
				// The remaining count is purchased minus passed hours, with no lower bound: 20
				// purchased and 12 passed shows "剩余8节".
				history_homework_courseNumTv.setText("剩余"+(work.getPurchHours()-work.getPassHours()) + "节");
				history_homework_courseNumTv.setVisibility(View.VISIBLE);
				
				//家长点评
				if(work.getFeedback().getHomeworks()!=null&&work.getFeedback().getHomeworks().size()>0){
					teacher_backLL.setVisibility(View.VISIBLE);
					
					parentBack = (HomeworkTeaAttachment) work.getFeedback().getHomeworks().get(0);
					recordFilePath=parentBack.getVoiceURL();
					selectedPicture = parentBack.getPictureURLs();
					if (StringUtils.isNotBlank(recordFilePath)) {
						// Voice playback for the first parent entry is enabled only when it has a
						// non-blank voice URL.
						isPlay=true;
					}
					List<String> videos = parentBack.getVideos();
					if(videos != null && videos.size() > 0){
						mNetRecordPath = videos.get(0);
					}
					if(StringUtils.isNotBlank(parentBack.getNote())){
						parent_back_contentET.setText(parentBack.getNote()+"");
					}
					
					parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
					if(work.getFeedback().getHomeworks().size()>1){
						parentBack2 = (HomeworkTeaAttachment) work.getFeedback().getHomeworks().get(1);
						// The second parent entry is applied only if it has a note, voice, picture
						// or video; the size checks assume both lists are non-null.
						if(StringUtils.isNotBlank(parentBack2.getNote())||StringUtils.isNotBlank(parentBack2.getVoiceURL())||parentBack2.getPictureURLs().size()>0||parentBack2.getVideos().size()>0){
							
							if(StringUtils.isNotBlank(parentBack2.getNote())){
								parent_back_contentTV2.setText(parentBack2.getNote()+"");
							}
							recordFilePath2= parentBack2.getVoiceURL();
							if (StringUtils.isNotBlank(recordFilePath2)) {
								isPlay2=true;
							}
							selectedPicture2 = parentBack2.getPictureURLs();
							List<String> videos2 = parentBack2.getVideos();
							if(videos2 != null && videos2.size() > 0){
								mNetRecordPath2 = videos2.get(0);
							}
							
							parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
							parent_back_picGV2.setAdapter(parentBackAdapter2);
						}
					}else{
						// With no second entry, the placeholder still gets non-null picture and
						// video lists.
						parentBack2.setPictureURLs(selectedPicture2);
						parentBack2.setVideos(new ArrayList<String>());
					}
				}else{
					// With no feedback at all, the first placeholder also gets non-null lists and
					// the parent block is hidden.
					parentBack.setPictureURLs(selectedPicture);
					parentBack.setVideos(new ArrayList<String>());
					teacher_backLL.setVisibility(View.GONE);
				}
				
				
				if(work.getAttachment().getHomeworks()!=null&&work.getAttachment().getHomeworks().size()>0){
					HomeworkTeaAttachment homework = (HomeworkTeaAttachment) work.getAttachment().getHomeworks().get(0);
					// Teacher entry 0 fills three parallel arrays. getPictures() must hold at
					// least as many items as getPictureURLs(). With no pictures, the arrays keep
					// their earlier values.
					int i = homework.getPictureURLs().size();
					if(i>0){
						urls = new String[i];
						deses = new String[i];
						photoToken1 = new String[i];
						for(int a1=0;a1<i;a1++){
							urls[a1] = (String) homework.getPictureURLs().get(a1);
							// Position labels, e.g. "1/3", "2/3", "3/3" for three pictures.
							deses[a1] = (a1+1)+"/"+i;
							photoToken1[a1] = (String) homework.getPictures().get(a1);
						}
					}
					
					List<String> teacherVideos = homework.getVideos();
					Log.d("HisNewWorkDatumActivity", "teacherVideos:"+teacherVideos);
					if(teacherVideos!=null&&teacherVideos.size()>0){
						mTeacherRecordPath = teacherVideos.get(0);
					}
					String note=homework.getNote();
					if (StringUtils.isNotBlank(note)) {
						history_homework_message.setText(note+"");
					} else {
						history_homework_message.setText("老师什么也没有留下！");
					}
					voURL=homework.getVoiceURL();
					if (StringUtils.isNotBlank(voURL)) {
						isPlayTea=true;
					}
					List<String> picURLs = homework.getPictureURLs();
					if(picURLs!=null&&picURLs.size()>0){
						adapter=new SeeHomeworkAdapter(picURLs);
						history_homework_grid.setAdapter(adapter);
					}else{
						adapter=new SeeHomeworkAdapter(new ArrayList<String>());
						history_homework_grid.setAdapter(adapter);
					}
					
					if(work.getAttachment().getHomeworks().size()>1){
						// Teacher entry 1 is the teacher's review of the work.
						HomeworkTeaAttachment homework2 = (HomeworkTeaAttachment) work.getAttachment().getHomeworks().get(1); 	//老师点评
						String feedback=homework2.getNote();
						if (StringUtils.isNotBlank(feedback)) {
							teacher_backEt.setText(feedback+"");
						} else {
							teacher_backEt.setText("老师什么也没有留下！");
						}
						voURL2=homework2.getVoiceURL();
						if (StringUtils.isNotBlank(voURL2)) {
							isPlayTea2=true;
						}
						List<String> teacherVideos2 = homework2.getVideos();
						if(teacherVideos2!=null&&teacherVideos2.size()>0){
							mTeacherRecordPath2 = teacherVideos2.get(0);
						}
						List<String> picURLs2 = homework2.getPictureURLs();
						if(picURLs2!=null&&picURLs2.size()>0){
							int len=picURLs2.size();
							// Same parallel-array rule as the first teacher entry: the token list
							// must be at least as long as the URL list.
							if(len>0){
								urls2 = new String[len];
								deses2 = new String[len];
								photoToken2 = new String[len];
								for(int i2=0;i2<len;i2++){
									urls2[i2] = picURLs2.get(i2);
									deses2[i2] = (i2+1)+"/"+len;
									photoToken2[i2] = (String) homework2.getPictures().get(i2);
								}
							}
							adapter2=new SeeHomeworkAdapter2(picURLs2);
							teacher_backGv.setAdapter(adapter2);
						}else{
							adapter2=new SeeHomeworkAdapter2(new ArrayList<String>());
							teacher_backGv.setAdapter(adapter2);
						}
						
						// The second parent block follows whether the teacher review has any
						// content, not the second parent entry.
						if(StringUtils.isNotBlank(homework2.getNote())||StringUtils.isNotBlank(homework2.getVoiceURL())||homework2.getPictureURLs().size()>0||homework2.getVideos().size()>0){
							parent_back_linear2.setVisibility(View.VISIBLE);
						}else{
							parent_back_linear2.setVisibility(View.GONE);
						}
					}
				}
				// Only an exact match on this course name leaves the text prompt hidden and
				// record_select_relative untouched.
				if(work.getCourseName().equals("123地脸古筝AAA")){
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_text_popup.setVisibility(View.GONE);
				}else{
					record_relative_img_popup.setVisibility(View.VISIBLE);
					record_select_relative.setVisibility(View.GONE);
					record_text_popup.setVisibility(View.VISIBLE);
				}
				// A review id of 0 shows the white icon and a positive id shows the yellow one. A
				// negative id leaves the button as it was.
				int reviewId=work.getReviewId();
				if(reviewId==0){
					titleRightButton.setImageResource(R.drawable.back_white);
					titleRightButton.setVisibility(View.VISIBLE);
				}else if(reviewId>0){
					titleRightButton.setImageResource(R.drawable.back_yellow);
					titleRightButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// Cases 2 and 3 rebuild a grid only when pictures exist, cases 4 and 5 only when a
				// recording path is set, and cases 6 and 7 always rebuild.
				if(selectedPicture.size()>0){
					parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
				}
				break;
			case 3:
				if(selectedPicture2.size()>0){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
				}
				break;
			case 4:
				if(StringUtils.isNotBlank(recordFilePath)){
					parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
					parent_back_picGV.setAdapter(parentBackAdapter);
				}
				break;
			case 5:
				if(StringUtils.isNotBlank(recordFilePath2)){
					parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
					parent_back_picGV2.setAdapter(parentBackAdapter2);
				}
				break;
			case 6:
				parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
				parent_back_picGV.setAdapter(parentBackAdapter);
				break;
			case 7:
				parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
				parent_back_picGV2.setAdapter(parentBackAdapter2);
				break;
			case 8:
				rl_cover.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
		 }
	};
	private Handler teacherHandler=new Handler();
	
	/**
	 * Separate keys for the first and second parent recording.
	 */
	private String LOCALRECORD="localRecordPath_Parent";
	private String LOCALRECORD2="localRecordPath_Parent2";
	
	/**
	 * The message body is ignored; mTime must be set before a message is sent or the old value is
	 * shown.
	 */
	private Handler mRecordHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mTv_timer.setText(mTime);
		};
	};
	private String mTime;
	private String mNetRecordPath;
	private String mNetRecordPath2;
	private String mTeacherRecordPath;
	private String mTeacherRecordPath2;
	private int homeworkId=0;
	private int ident_homework=0;
	private int ident_pic=0;
	private int ident_voice=0;
	private int ident_video=0;
	private String work_ident="";
	private PopupWindow mVideoPop=null;

	private boolean isShowShareImg=false;

	private long videoTime=0;
	private long videoTime1=0;
	private int voiceState=0;
	private int voiceState2=0;
}
