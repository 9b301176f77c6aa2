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
 * Shows a homework record with the teacher's material and the parent's replies. Fields come in
 * pairs: names without a suffix serve the first set of grids, and names ending in 2 serve the
 * second set.
 */
public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener{
	
    private String mRecordPath;
    private String mRecordPath2;
    private String mNetRecordPath;
    private String mNetRecordPath2;
    private String mTeacherRecordPath;
    private String mTeacherRecordPath2;

	
	private ImageView mIv_record;
	private ImageView iv_share_img,mIv_close,mIv_finish;
	private MyGridView teacher_backGv,parent_back_picGV,parent_back_picGV2;
	private Button record_cancel_popup,record_finish_popup,pic_cancel_popup,pic_photo_popup,pic_camera_popup,
	video_cancel_popup,video_popup1,video_popup2,mShoot_button;
	private ImageView parent_back_picIV,parent_back_picIV2,
	parent_back_voiceIV,parent_back_sendIV,parent_back_sendIV2,record_img_start,record_img_play,record_img_stop;
	private ImageView record_img_start_ydd;
	private Button backButton;
	private ImageView titleRightButton;
	private ImageView titleRightIv,titleShareImage,parent_back_recIv2,parent_back_videoIv2;
	private ImageView titleImage;
	private ImageView history_homework_msg;
	private RelativeLayout rl_share_pro;
	private List<String> selectedPicture = new ArrayList<String>();
	private List<String> selectedPicture2 = new ArrayList<String>();

	private String recordFilePath = null;
	private String recordFilePath2 = null;

	private boolean isPlay = false;
	private boolean isPlay2 = false;
	private boolean isPlayTea = false;
	private boolean isPlayTea2 = false;

	private SharedPreferences sp;
	private LinearLayout record_img_start_gzbj,recording_re_linear;
	private String[] urls,deses,urls2,deses2,parentBackUrls,parentBackDeses,parentBackUrls2,parentBackDeses2;
	private String[] photoToken1,photoToken2;
	private ProgressDialog dialog;
	private List<String> delKeys = new ArrayList<String>();
	private List<String> delKeys2 = new ArrayList<String>();
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
	
	private MyGridView history_homework_grid;
	/**
	 * Wires every button to onClick and gives each of the five grids its own item handlers. All
	 * views must already be bound before this runs.
	 */
	private void setListener() {
		mIv_record.setOnClickListener(this);
		mIv_close.setOnClickListener(this);
		mIv_finish.setOnClickListener(this);
		mShoot_button.setOnClickListener(this);
		
		titleShareImage.setOnClickListener(this);
		iv_share_img.setOnClickListener(this);
		rl_share_pro.setOnClickListener(this);
		backButton.setOnClickListener(this);
		history_homework_msg.setOnClickListener(this);
		parent_back_picIV.setOnClickListener(this);
		parent_back_voiceIV.setOnClickListener(this);
		pic_cancel_popup.setOnClickListener(this);
		pic_camera_popup.setOnClickListener(this);
		pic_photo_popup.setOnClickListener(this);
		record_cancel_popup.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		record_finish_popup.setOnClickListener(this);
		record_img_start.setOnClickListener(this);
		record_img_play.setOnClickListener(this);
		record_img_stop.setOnClickListener(this);
		recording_re_linear.setOnClickListener(this);
		parent_back_sendIV.setOnClickListener(this);
		record_img_start_ydd.setOnClickListener(this);
		record_img_start_gzbj.setOnClickListener(this);
		parent_back_picIV2.setOnClickListener(this);
		parent_back_recIv2.setOnClickListener(this);
		parent_back_videoIv2.setOnClickListener(this);
		parent_back_sendIV2.setOnClickListener(this);
		titleRightIv.setOnClickListener(this);
		titleImage.setOnClickListener(this);
		video_cancel_popup.setOnClickListener(this);
		video_popup1.setOnClickListener(this);
		video_popup2.setOnClickListener(this);
		
		//查看老师作业的图片和录音
		history_homework_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reports the click to the GrowingIO agent before the activity handles it.
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Every grid here shares one layout: position 0 opens the recording, position 1
				// toggles voice playback, and positions 2 and up are pictures, so picture indexes
				// are position minus 2.
				if(position==0){
					// Position 0 does nothing when the teacher has no recording.
					if(StringUtils.isNotBlank(mTeacherRecordPath)){//老师的录音地址
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);//播放老师作业记录的语音
						i.putExtra("recordPath", mTeacherRecordPath);
						i.putExtra("video_ident", "video_teacher");
						startActivity(i); // 打开播放老师作业记录语音界面
					}
				}else if(position ==1 ){
					SeeHomeworkAdapter.ViewHolder2 holder= (SeeHomeworkAdapter.ViewHolder2) view.getTag();
					// The flag is true when nothing is playing, so a tap starts playback and
					// clears it, and the next tap stops playback and sets it again.
					if (isPlayTea) { //如果没有播放
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						holder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackRecord(holder);
						isPlayTea = false;
					} else if (!isPlayTea) {
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						holder.homework_voiceStateTv.setText("点击播放录音");
						// stopPlayRecord is shared by every grid, so stopping here also ends
						// playback started from another grid.
						stopPlayRecord();
						isPlayTea = true;
					}
				} else {
					//点击放大图片
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", urls);
					intent.putExtra("descs", deses);
					intent.putExtra("position", position-2);
					intent.putExtra("back_pic_ident", 22);
					intent.putExtra("photoToken", photoToken1);
					// commit writes synchronously, so the value is stored before the pager starts.
					// The first teacher grid stores 11 and the second stores 22, while both pass
					// back_pic_ident 22.
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("select_pic_ident", 11);
					editor.commit();
					startActivity(intent);
				}
			}
		});

		teacher_backGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position==0){
					if(StringUtils.isNotBlank(mTeacherRecordPath2)){//老师的录音地址
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);//播放老师作业记录的语音
						i.putExtra("recordPath", mTeacherRecordPath2);
						i.putExtra("video_ident", "video_teacher");
						startActivity(i); // 打开播放老师作业记录语音界面
					}
				}else if(position ==1 ){
					SeeHomeworkAdapter2.ViewHolder22 holder= (SeeHomeworkAdapter2.ViewHolder22) view.getTag();

					// Same toggle as the first teacher grid, but it uses isPlayTea2 and the second
					// adapter's holder type.
					if (isPlayTea2) { //如果没有播放
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
						holder.homework_voiceStateTv.setText("正在播放录音");
						startPlayBackRecord2(holder);
						isPlayTea2 = false;
					} else if (!isPlayTea2) {
						holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
						holder.homework_voiceStateTv.setText("点击播放录音");
						stopPlayRecord();
						isPlayTea2 = true;
					}
				} else {
					//点击放大图片
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", urls2);
					intent.putExtra("descs", deses2);
					intent.putExtra("position", position-2);
					intent.putExtra("back_pic_ident", 22);
					intent.putExtra("photoToken", photoToken2);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("select_pic_ident", 22);
					editor.commit();
					startActivity(intent);
				}
			}
		});
		parent_back_picGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// A network recording takes priority over a local one. The network path opens the
				// record player as "video_parent", and the local path opens the video player
				// instead.
				if(position==0){
					if(!TextUtils.isEmpty(mNetRecordPath)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);
						i.putExtra("recordPath", mNetRecordPath);
						i.putExtra("video_ident", "video_parent");
						startActivity(i);
					}else if(!TextUtils.isEmpty(mRecordPath)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, VideoPlayerActivity1.class);
						i.putExtra("recordPath", mRecordPath);
						startActivity(i);
					}
				}else if(position ==1 ){
					ParentBackPicAdapter.ViewHolder5 holder= (ParentBackPicAdapter.ViewHolder5) view.getTag();
					// Voice taps are ignored until a reply recording exists.
					if(StringUtils.isNotBlank(recordFilePath)){
						if (isPlay) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							holder.homework_voiceStateTv.setText("正在播放");
							startPlayPageRecord(holder);
							isPlay = false;
						} else if (!isPlay) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							holder.homework_voiceStateTv.setText("点击播放录音");
							stopPlayRecord();
							isPlay = true;
						}
					}
				} else {
					//点击放大图片
					int size=parentBack.getPictureURLs().size();
					// With an empty list the arrays are not rebuilt and keep their earlier
					// contents.
					if(size>0){
						parentBackUrls = new String[size];
						parentBackDeses = new String[size];
						for(int i=0;i<size;i++){
							parentBackUrls[i] = parentBack.getPictureURLs().get(i);
							parentBackDeses[i] = i+1+"/"+size;
						}
					}
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls);
					intent.putExtra("descs", parentBackDeses);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		parent_back_picGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				// Only picture cells can be deleted. Returning true for every position consumes
				// the long press, so no item click follows it, even on cells 0 and 1.
				if(position>=2){
					AlertDialog.Builder dialog = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
					AlertDialog alertDialog = dialog.setTitle(getResources().getString(R.string.prompt))
							.setMessage(getResources().getString(R.string.isDelete_photo))
							.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){

								@Override
								@Instrumented
								public void onClick(DialogInterface arg0, int arg1) {
									VdsAgent.onClick(this, arg0, arg1);
									// selectedPicture must stay in the same order as the grid's
									// picture cells, because it is indexed by position minus 2.
									if(!"http".equals(selectedPicture.get(position-2).substring(0,4))){
										String url = selectedPicture.get(position-2);
										parentBack.getPictureURLs().remove(url);
										handler.sendEmptyMessage(6);
									}else if("http".equals(selectedPicture.get(position-2).substring(0,4))){
										String url = selectedPicture.get(position-2);
										String[] keyLast = url.split("/");
										String key = keyLast[keyLast.length-1];
										delKeys.add(key);
										parentBack.getPictureURLs().remove(url);
										parentBack.getPictures().remove(key);
										handler.sendEmptyMessage(6);
									}
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), null)
							.create();
					VdsAgent.showDialog(alertDialog);
				}
				return true;
			}
		});

		parent_back_picGV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if(position==0){
					if(!TextUtils.isEmpty(mNetRecordPath2)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, PlayTeacherRecordActivity.class);
						i.putExtra("recordPath", mNetRecordPath2);
						i.putExtra("video_ident", "video_parent");
						startActivity(i);
					}else if(!TextUtils.isEmpty(mRecordPath2)){
						Intent i = new Intent(HisNewWorkDatumActivity.this, VideoPlayerActivity1.class);
						i.putExtra("recordPath", mRecordPath2);
						startActivity(i);
					}
				}else if(position ==1 ){

					ParentBackPicAdapter2.ViewHolder55 holder= (ParentBackPicAdapter2.ViewHolder55) view.getTag();
					// Mirrors the first reply grid, using the second recording path, play flag and
					// holder type.
					if(StringUtils.isNotBlank(recordFilePath2)){
						if (isPlay2) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img1);
							holder.homework_voiceStateTv.setText("正在播放");
							startPlayPageRecord2(holder);
							isPlay2 = false;
						} else if (!isPlay2) {
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
							holder.homework_voiceStateTv.setText("点击播放录音");
							stopPlayRecord();
							isPlay2 = true;
						}
					}
				} else {
					//点击放大图片
					int size=parentBack2.getPictureURLs().size();
					if(size>0){
						parentBackUrls2 = new String[size];
						parentBackDeses2 = new String[size];
						for(int i=0;i<size;i++){
							parentBackUrls2[i] = parentBack2.getPictureURLs().get(i);
							parentBackDeses2[i] = i+1+"/"+size;
						}
					}
					Intent intent = new Intent(HisNewWorkDatumActivity.this, PhotoPagerActivity.class);
					intent.putExtra("PhotoURLs", parentBackUrls2);
					intent.putExtra("descs", parentBackDeses2);
					intent.putExtra("position", position-2);
					startActivity(intent);
				}
			}
		});
		parent_back_picGV2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				if(position>=2){
					AlertDialog.Builder dialog = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
					AlertDialog alertDialog = dialog.setTitle(getResources().getString(R.string.prompt))
							.setMessage(getResources().getString(R.string.isDelete_photo))
							.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){

								@Override
								@Instrumented
								public void onClick(DialogInterface arg0, int arg1) {
									VdsAgent.onClick(this, arg0, arg1);
									// Mirrors the first grid's deletion, using selectedPicture2,
									// delKeys2 and parentBack2, and sends 7 in place of 6.
									if(!"http".equals(selectedPicture2.get(position-2).substring(0,4))){
										String url = selectedPicture2.get(position-2);
										parentBack2.getPictureURLs().remove(url);
										handler.sendEmptyMessage(7);
									}else if("http".equals(selectedPicture2.get(position-2).substring(0,4))){
										String url = selectedPicture2.get(position-2);
										String[] keyLast = url.split("/");
										String key = keyLast[keyLast.length-1];
										delKeys2.add(key);
										parentBack2.getPictureURLs().remove(url);
										parentBack2.getPictures().remove(key);
										handler.sendEmptyMessage(7);
									}
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), null)
							.create();
					VdsAgent.showDialog(alertDialog);
				}
				return true;
			}
		});

	}
}
