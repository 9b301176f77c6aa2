package com.norratec.gfparent.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.widget.MyGridView;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one homework's history. The activity handles clicks for its own views and listens for
 * MediaPlayer preparation. Every grid here uses the same cell layout: position 0 is a recording or
 * video entry, position 1 is the voice recording cell, and pictures start at position 2.
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener{

	//老师上传的作业图片
	private MyGridView teacher_backGv;
	private ImageView iv_share_img;
	//全部作业
	private LinearLayout allWork_LL;
	//学生作业
	private LinearLayout studentWork_LL;
	//全部作业的模块
	private MyGridView all_homework_grid;
	//学生作业的模块
	private MyGridView history_homework_grid;
	//老师－>家长的图片
	private MyGridView parent_back_picGV;
	//老师－>家长的图片
	private MyGridView parent_back_picGV2;
	private LinearLayout recording_re_linear;
	//定义录音按钮
	private ImageView mIv_record,mIv_finish,mIv_close;
	//定义拍照按钮
	private Button mShoot_button;
	private Button pic_cancel_popup,pic_camera_popup,pic_photo_popup;
	//重新回答
	private Button record_cancel_popup;
	//定义确认按钮
	private Button record_finish_popup;
	//定义开始录音按钮
	private ImageView record_img_start,parent_back_recIv2;
	//录音留言
	private ImageView parent_back_voiceIV,parent_back_videoIv2;
	//作业图片1
	private ImageView parent_back_picIV,parent_back_picIV2;
	//作业发送
	private ImageView parent_back_sendIV,parent_back_sendIV2;
	//重新留言或者重新录项
	private Button video_popup1,video_popup2,video_cancel_popup;
	private ImageView record_img_start_ydd;
	private ImageView history_homework_msg;
	private ImageView record_img_play;
	private ImageView record_img_stop;
	//定义播放录音按钮
	private LinearLayout record_img_start_gzbj;
	//分享下拉
	private RelativeLayout rl_share_pro;
	//标题小ImageView
	private ImageView titleImage,titleShareImage;
	//返回按钮
	private Button backButton;
	private ProgressDialog dialog;

	//我的班级
	private ImageView titleRightIv,titleRightButton;
	
	//老师留言家长图片
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	
	//家长图片2
	private HomeworkTeaAttachment parentBack2 =new HomeworkTeaAttachment();
	
	//选择的图片
	private List<String> selectedPicture = new ArrayList<String>();
	//选中的图片2
	private List<String> selectedPicture2 = new ArrayList<String>();
		
	//留言录音的存放路径
	private String recordFilePath = null;
	//作业录音的存放路径
	private String recordFilePath2 = null;


	//家长录音播放状态
	private boolean isPlay = false;
	private boolean isPlay2 = false;
	//是否播放老师录音
	private boolean isPlayTea = false;
	//老师作业录音控制
	private boolean isPlayTea2 = false;
	
	
	private List<String>  delKeys = new ArrayList<String>();
	private List<String>  delKeys2 = new ArrayList<String>();
	private String mRecordPath; 
	
	private String mTeacherRecordPath;
	private String mRecordPath2;
	private String mTeacherRecordPath2;
	
	//存储选择图片的路径
	private String[]  urls;
	private String[]  urls2;
	private String[]  parentBackUrls,parentBackUrls2;
	//创建显示图片的描述
	private String[]  deses;
	private String[]  deses2,parentBackDeses,parentBackDeses2;
	
	//家长显示全部图片
	private String[]  allurls;
	private String[]  alldeses;
	//每个图片的七牛token
	private String photoToken1[];
	//每个图片的七牛token
	private String photoToken2[];
	
	private SharedPreferences sp;
	
	private String mTeacherAllRecordPath;
	private String mNetRecordPath;
	private String mNetRecordPath2;

	
	/**
	 * 各种监听的设置
	 */
	private void setListener() {
		//录音
		mIv_record.setOnClickListener(this);
		mIv_close.setOnClickListener(this);
		//拍照确定
		mIv_finish.setOnClickListener(this);
		mShoot_button.setOnClickListener(this);
		//分享
		titleShareImage.setOnClickListener(this);
		//分享
		iv_share_img.setOnClickListener(this);
		//分享进度
		rl_share_pro.setOnClickListener(this);
		//返回上一层
		backButton.setOnClickListener(this);
		//查看历史
		history_homework_msg.setOnClickListener(this);
		//家长添加图片
		parent_back_picIV.setOnClickListener(this);
		//家长添加录音
		parent_back_voiceIV.setOnClickListener(this);
		//家长添加照片返回
		pic_cancel_popup.setOnClickListener(this);
		//家长添加照片的从相机
		pic_camera_popup.setOnClickListener(this);
		//家长添加照片的从相册中
		pic_photo_popup.setOnClickListener(this);
		//重新回答
		record_cancel_popup.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		//完成回答
		record_finish_popup.setOnClickListener(this);
		//开始录音
		record_img_start.setOnClickListener(this);
		//播放录音
		record_img_play.setOnClickListener(this);
		//停止录音
		record_img_stop.setOnClickListener(this);
		recording_re_linear.setOnClickListener(this);
		parent_back_sendIV.setOnClickListener(this);
		record_img_start_ydd.setOnClickListener(this);
		record_img_start_gzbj.setOnClickListener(this);
		//作业添加图片
		parent_back_picIV2.setOnClickListener(this);
		//作业添加录音
		parent_back_recIv2.setOnClickListener(this);
		//作业添加视频
		parent_back_videoIv2.setOnClickListener(this);
		parent_back_sendIV2.setOnClickListener(this);
		//跟换班级
		titleRightIv.setOnClickListener(this);
		//全部作业的显示
		allWork_LL.setOnClickListener(this);
		//学生作业的显示
		studentWork_LL.setOnClickListener(this);
		//直接返回上一层
		titleImage.setOnClickListener(this);
		video_cancel_popup.setOnClickListener(this);
		video_popup1.setOnClickListener(this);
		video_popup2.setOnClickListener(this);
		//点击作业GridView的点击事件播放录音
		all_homework_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position == 0){
					if(StringUtils.isNotBlank(mTeacherAllRecordPath)){
						//点击播放老师的“留言”录音
						Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mTeacherAllRecordPath);
						intent.putExtra("video_ident","video_teacher");
						startActivity(intent);
					}
				}else if(position == 1){
					//点击播放录音
					AllHomeworkAdapter.ViewHolder02 viewHolder = (AllHomeworkAdapter.ViewHolder02) view.getTag();
					// When isPlayTea is true, the next tap starts playback. The flag flips on
					// every tap, so taps alternate between start and stop. history_homework_grid
					// toggles the same flag, so a tap there changes which branch the next tap here
					// takes.
					if(isPlayTea){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						viewHolder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackAllRecord(viewHolder);
						isPlayTea = false;
					}else if(!isPlayTea){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						viewHolder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTea = true;
					} 
				}else{
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", allurls);
					intent.putExtra("descs", alldeses);
					// Pictures come after the two fixed cells, so grid position 2 is index 0 in
					// allurls and alldeses.
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		
		//点击学生作业点击事件播放录音
		history_homework_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position == 0){
					if(StringUtils.isNotBlank(mTeacherRecordPath)){
						//点击播放老师的“留言”录音
						Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mTeacherRecordPath);
						intent.putExtra("video_ident","video_teacher");
						startActivity(intent);
					}
				}else if(position == 1){
					//点击播放录音
					SeeHomeworkAdapter.ViewHolder2 viewHolder = (SeeHomeworkAdapter.ViewHolder2) view.getTag();
					if(isPlayTea){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						viewHolder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackRecord(viewHolder);
						isPlayTea = false;
					}else if(!isPlayTea){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						viewHolder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTea = true;
					} 
				}else{
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", urls);
					intent.putExtra("descs", deses);
					intent.putExtra("position", position-2);
					// The intent is the same as in teacher_backGv except for the token array. The
					// stored select_pic_ident is 11 here and 22 there.
					intent.putExtra("back_pic_ident", 22);
					intent.putExtra("photoToken",photoToken1);
					
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("select_pic_ident", 11);
					// commit() writes synchronously, so the preference is already saved when
					// startActivity runs on the next line.
					editor.commit();
					
					startActivity(intent);
				}
			}
		});
		
		   teacher_backGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position == 0){
						if(StringUtils.isNotBlank(mTeacherRecordPath2)){
							//点击播放老师的“留言”录音
							Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
							intent.putExtra("recordPath", mTeacherRecordPath2);
							intent.putExtra("video_ident","video_teacher");
							startActivity(intent);
						}
					}else if(position == 1){
						//点击播放录音
						SeeHomeworkAdapter2.ViewHolder22 viewHolder = (SeeHomeworkAdapter2.ViewHolder22) view.getTag();
						// isPlayTea2 belongs to this grid alone, so this grid's start/stop
						// alternation is separate from the other two grids.
						if(isPlayTea2){
							viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							viewHolder.homework_voiceStateTv.setText("正在播放录音");
							startPlayBackRecord2(viewHolder);
							isPlayTea2 = false;
						}else if(!isPlayTea2){
							viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							viewHolder.homework_voiceStateTv.setText("点击播放录音");
							stopPlayRecord();
							isPlayTea2 = true;
						} 
					}else{
						//跳转到查看图片的Acitivity
						Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
						intent.putExtra("PhotoURLs", urls2);
						intent.putExtra("descs", deses2);
						intent.putExtra("position", position-2);
						intent.putExtra("back_pic_ident", 22);
						intent.putExtra("photoToken",photoToken2);
						
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("select_pic_ident", 22);
						editor.commit();
						
						startActivity(intent);
					}
				 
			}
		});
		

		//显示留言的GridView
		parent_back_picGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				
				if(position == 0){
 
					// An uploaded (network) recording is chosen over the local one. The network
					// path opens PlayTeacherRecordActivity with "video_parent", and the local path
					// opens VideoPlayerActivity1. If both paths are empty, the tap does nothing.
					if(!TextUtils.isEmpty(mNetRecordPath)){
						//点击播放家长上传的视频
						Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
						intent.putExtra("recordPath", mNetRecordPath);
						intent.putExtra("video_ident","video_parent");
						startActivity(intent);
					}else if(!TextUtils.isEmpty(mRecordPath)){
						Intent intent = new Intent(HisNewMuchWorkActivity.this, VideoPlayerActivity1.class);
						intent.putExtra("recordPath", mRecordPath);
					startActivity(intent);
				  }
					
				}else if(position == 1){
					//点击播放录音
					final ParentBackPicAdapter.ViewHolder5 viewHolder = (ParentBackPicAdapter.ViewHolder5) view.getTag();
					//判断是否有录音
					if(StringUtils.isNotBlank(recordFilePath)){
							//点击播放录音
							if(isPlay){
								viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
								viewHolder.homework_voiceStateTv.setText("正在播放");
								startPlayPageRecord(viewHolder);
								isPlay = false;
							}else if(!isPlay){
								viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
								viewHolder.homework_voiceStateTv.setText("点击播放录音");
								stopPlayRecord();
								isPlay = true;
							}
					}
				}else{
					
					//创建图片下标
					int pos = 0;
					//声明图片字符数组
					int size = parentBack.getPictureURLs().size(); 
					// The arrays are rebuilt from parentBack on every tap, so deletions made by
					// the long-press handler show up in the pager. Descriptions read
					// "index/total", so three pictures give "1/3", "2/3", "3/3". When the list is
					// empty, the arrays are not reassigned and the intent carries whatever they
					// last held.
					if(size > 0){
						parentBackUrls = new String[size];
						parentBackDeses = new String[size];
						for(int i = 0; i < size;i++){
							parentBackUrls[i] = (String) parentBack.getPictureURLs().get(i);
							parentBackDeses[i] =(pos + 1) + "/" + size;
							pos++;
						}
					}
		 
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls);
					intent.putExtra("descs",parentBackDeses);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		
		//留言图片的删除点击事件
		parent_back_picGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				// Positions 0 and 1 are the recording cells and never offer deletion. Returning
				// true for every position consumes the long press.
				if(position>=2){
					AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this); 
  					AlertDialog alertDialog = builder.setTitle(getResources().getString(R.string.prompt)).setMessage(
  							getResources().getString(R.string.isDelete_photo))
							.setPositiveButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(
												DialogInterface dialog,
												int which) {
											VdsAgent.onClick(this, dialog, which);
											//先判断是否为网络图片
											if("http".equals(selectedPicture.get(position-2).substring(0, 4))){
												//这里删除网络中的图片
												String url = selectedPicture.get(position-2);
												String[] keyLast = url.split("/");
												String key = keyLast[keyLast.length-1];
												delKeys.add(key);
												parentBack.getPictureURLs().remove(url);
												parentBack.getPictures().remove(key);
												// This grid uses handler message 6;
												// parent_back_picGV2 uses 7.
												handler.sendEmptyMessage(6);
											}else if(!"http".equals(selectedPicture.get(position-2).substring(0, 4))){
												//删除本地集合中的图片
												String url = selectedPicture.get(position-2);
												parentBack.getPictureURLs().remove(url);
												handler.sendEmptyMessage(6);
											}
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.cancel), null)
							.create();
					// create() returns an AlertDialog, so the check is false and the dialog is
					// always shown through VdsAgent.showDialog.
					if (!(alertDialog instanceof AlertDialog)) {
						alertDialog.show();
					} else {
						VdsAgent.showDialog((AlertDialog) alertDialog);
					}
				}
				return true;
			}
		});
		
		
		//显示家长作业的GridView
		parent_back_picGV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Same position layout as parent_back_picGV, but for the homework-side recording
			// (mNetRecordPath2 / mRecordPath2), recordFilePath2 and its own isPlay2 flag.
			VdsAgent.onItemClick(this, parent, view, position, id);
			if(position == 0){
			if(!TextUtils.isEmpty(mNetRecordPath2)){
				//点击播放家长上传的视频
				Intent intent = new Intent(HisNewMuchWorkActivity.this, PlayTeacherRecordActivity.class);
				intent.putExtra("recordPath", mNetRecordPath2);
				intent.putExtra("video_ident","video_parent");
				startActivity(intent);
		}else if(!TextUtils.isEmpty(mRecordPath2)){
				Intent intent = new Intent(HisNewMuchWorkActivity.this, VideoPlayerActivity1.class);
				intent.putExtra("recordPath", mRecordPath2);
				startActivity(intent);
	   }
	}else if(position == 1){
			//点击播放录音
			final ParentBackPicAdapter2.ViewHolder55 viewHolder = (ParentBackPicAdapter2.ViewHolder55) view.getTag();
			//判断是否有录音
			if(StringUtils.isNotBlank(recordFilePath2)){
					//点击播放录音
					if(isPlay2){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						viewHolder.homework_voiceStateTv.setText("正在播放");
						startPlayPageRecord2(viewHolder);
						isPlay2 = false;
					}else if(!isPlay2){
						viewHolder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						viewHolder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlay2 = true;
					}
				}
			}else{
					//创建图片下标
					int pos = 0;
					//声明图片字符数组
					int size = parentBack2.getPictureURLs().size(); 
					// Rebuilt from parentBack2 on each tap, with the same "index/total"
					// descriptions and the same behaviour on an empty list as the message grid.
					if(size > 0){
						parentBackUrls2 = new String[size];
						parentBackDeses2 = new String[size];
						for(int i = 0; i < size;i++){
							parentBackUrls2[i] = (String) parentBack2.getPictureURLs().get(i);
							parentBackDeses2[i] =(pos + 1) + "/" + size;
							pos++;
						}
					}
					//跳转到查看图片的Acitivity
					Intent intent = new Intent(HisNewMuchWorkActivity.this,PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls2);
					intent.putExtra("descs",parentBackDeses2);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		

    	//家长作业图片的长按删除功能
		parent_back_picGV2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// Only picture cells (position 2 and up) can be deleted. The true return at the
				// end consumes every long press on this grid.
				if (position >= 2) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HisNewMuchWorkActivity.this);
					AlertDialog alertDialog = builder.setTitle(
							getResources().getString(R.string.prompt))
							.setMessage(
									getResources().getString(
											R.string.isDelete_photo))
							.setPositiveButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(
												DialogInterface dialog,
												int which) {
											VdsAgent.onClick(this, dialog, which);
											//先判断是否为网络图片
											if("http".equals(selectedPicture2.get(position-2).substring(0, 4))){
												//这里删除网络中的图片
												String url = selectedPicture2.get(position-2);
												String[] keyLast = url.split("/");
												String key = keyLast[keyLast.length-1];
												delKeys2.add(key);
												parentBack2.getPictureURLs().remove(url);
												parentBack2.getPictures().remove(key);
												// Message 7 marks a change to the homework pictures,
												// keeping it apart from message 6 for the message
												// pictures.
												handler.sendEmptyMessage(7);
											}else if(!"http".equals(selectedPicture2.get(position-2).substring(0, 4))){
												//删除本地集合中的图片
												String url = selectedPicture2.get(position-2);
												parentBack2.getPictureURLs().remove(url);
												handler.sendEmptyMessage(7);
											}
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.cancel), null)
							.create();
					// As above, the dialog is always shown through VdsAgent.showDialog.
					if (!(alertDialog instanceof AlertDialog)) {
						alertDialog.show();
					} else {
						VdsAgent.showDialog((AlertDialog) alertDialog);
					}
					}
				
				return true;
			}
		});
	}
}
