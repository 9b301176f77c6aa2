package com.norratec.gfparent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HisNewMuchWorkActivity extends BaseActivity implements OnClickListener,
		MediaPlayer.OnPreparedListener {
	
	private String mRecordPath;//录制的视频的本地地址
	private String mRecordPath2;//录制的视频的本地地址

	private List<String> selectedPicture= new ArrayList<String>();
	private List<String> selectedPicture2= new ArrayList<String>();

	private DisplayImageOptions options;//图片展示样式


	private MediaPlayer mPlayer = null;
	private String recordFilePath = null;
	private String recordFilePath2 = null;
	private boolean isPlay=false;
	private boolean isPlay2=false;
	private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
	private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();

	/**
	 * Adapter for the first feedback grid: row 0 is the video row, row 1 the voice row, and every
	 * later row is one picture from selectedPicture.
	 */
	class ParentBackPicAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater inflater;
		
		public ParentBackPicAdapter(Context context){
			this.context = context;
			 this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// There are always two fixed rows plus one per picture. With 3 pictures this returns
			// 5, and positions 2 to 4 show pictures 0 to 2.
			return selectedPicture.size()==0?2:2+selectedPicture.size();
		}


		// 函数表示索引为position的项的视图类型，即item的种类的下标

		@Override
		public int getItemViewType(int position) {
			// The type depends only on position, so the video and voice rows stay at positions 0
			// and 1 whatever the picture count is.
			if(position==0){

				return 1;

			}else if(position==1){

				return 2;

			}else{

				return 3;

			}

		}

		// 函数表示支持多少种item

		@Override

		public int getViewTypeCount() {

			return  selectedPicture.size()>0?3:2;

		}

		@Override
		public Object getItem(int position) {
			// Rows carry no item object; getView reads its data straight from the activity's
			// fields.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder4 holder4 = null ;

			ViewHolder5 holder5 = null ;

			ViewHolder6 holder6 = null ;

			// The type picks both the layout and the holder class. A recycled convertView is cast
			// to the holder of this type, so its tag must have come from a row of the same type.
			int type = getItemViewType(position);
			
			 // 1、convertView为null，则初始化convertView并进行ViewHolder初始化 

			if (convertView == null) {
				
				//获取布局文件

				switch (type) {

					case 1:
						
						convertView = inflater.inflate(R.layout.homework_item1, parent, // 加载布局

								false);

						holder4 = new ViewHolder4();
						
						holder4.homework_videoBg = (ImageView)convertView.findViewById(R.id.homework_videoBg);

						holder4.homework_videoBg2 = (ImageView)convertView.findViewById(R.id.homework_videoBg2);

						holder4.homework_videoStateTv = (TextView)convertView.findViewById(R.id.homework_videoStateTv);

						holder4.delete_video = (ImageView)convertView.findViewById(R.id.delete_video);

						convertView.setTag(holder4); // 绑定ViewHolder对象

						break ;

					case 2:

						convertView = inflater.inflate(R.layout.homework_item2, parent, // 加载布局

								false);

						holder5 = new ViewHolder5();

						holder5.homework_voiceStateIv = (ImageView)convertView.findViewById(R.id.homework_voiceStateIv);

						holder5.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);

						holder5.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);

						convertView.setTag(holder5); // 绑定ViewHolder对象

						break ;

					case 3:

						holder6 = new ViewHolder6();

						convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, // 加载布局
								
								false);

						holder6.new_write_cruces_item_img = (ImageView)convertView.findViewById(R.id.new_write_cruces_item_img);

						convertView.setTag(holder6); // 绑定ViewHolder对象

						break;
				}

			} else {

				switch (type) {

				case 1:

					holder4 = (ViewHolder4) convertView.getTag();

					break;

				case 2:

					holder5 = (ViewHolder5) convertView.getTag();

					break;

				case 3:

					holder6 = (ViewHolder6) convertView.getTag();

					break;
				}

			}

			/**
			 * 3.设置数据
			 */
			switch (type) {
			
				case 1:

			    	List<String>    videos = new ArrayList<>();

					if(parentBack!=null){

						 videos=parentBack.getVideos();

					}

					// A null video list counts as zero videos.
					int   videoPath=videos==null?0:videos.size();

					// The empty state shows only when there is neither a local recording nor a
					// remote video. Either one alone shows the watch state and the delete button.
					if (TextUtils.isEmpty(mRecordPath)&&videoPath<=0) {

						holder4.delete_video.setVisibility(View.GONE);

						holder4.homework_videoBg2.setImageResource(R.drawable.no_video);

						holder4.homework_videoStateTv.setText("没有录制视频");

					}else{

						holder4.homework_videoBg2.setImageResource(R.drawable.video_img2);

						holder4.homework_videoStateTv.setText("点击观看视频");

						holder4.delete_video.setVisibility(View.VISIBLE);

						// The preview is built only from the local recording. When only remote
						// videos exist, homework_videoBg is left unchanged.
						if(!TextUtils.isEmpty(mRecordPath)){

							holder4.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));

						}

						// The listener is set again on every bind because row views are recycled.
						holder4.delete_video.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);

								deleteRecord();

							}

						});

					}

					break;

				case 2:

					if(parentBack!=null){

						// recordFilePath is re-read from parentBack on every bind. The delete
						// handler below therefore clears parentBack as well, or the next bind
						// would bring the recording back.
						recordFilePath = parentBack.getVoiceURL();

					}

					 if (!TextUtils.isEmpty(recordFilePath)) {

						 // isPlay only records whether a recording exists, and it is refreshed
						 // each time this row is bound.
						 isPlay = true;

						 holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);

						 holder5.delete_sound.setVisibility(View.VISIBLE);

						 holder5.homework_voiceStateTv.setText("点击播放录音");

							holder5.delete_sound.setOnClickListener(new OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);

									AlertDialog.Builder delBulider = new AlertDialog.Builder(HisNewMuchWorkActivity.this);

									delBulider.setTitle("录音提示");
									delBulider.setMessage("确定要删除录音？");
									delBulider.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										@Instrumented
										public void onClick(DialogInterface dialog, int which) {
											VdsAgent.onClick(this, dialog, which);

											//mPlayer不为空，证明正在播放音频，删除录音应该停止播放音频
											if (mPlayer != null) {
												stopPlayRecord();
											}
											//先将对应的文件删除
											if (StringUtils.isNotBlank(recordFilePath)&&!"http".equals(recordFilePath.substring(0,4))) {
												// This is reached only for paths not starting with
												// "http". Remote recordings are never deleted from
												// disk here. The substring(0,4) check needs a path
												// of at least four characters.
												File file = new File(recordFilePath);
												if(file.exists()){
													file.delete();
												}
											}

											// Both the voice URL and the voice are set to the
											// empty string before the message is sent, so the next
											// bind of row 1 takes the no-recording branch.
											recordFilePath="";
											parentBack.setVoiceURL(recordFilePath);
							  				parentBack.setVoice(recordFilePath);

											handler.sendEmptyMessage(6);
											dialog.dismiss();

										}

									});

									delBulider.setNegativeButton("取消",null);

									VdsAgent.showAlertDialogBuilder(delBulider);

								}
							});

					 }else{

						isPlay = false;

						holder5.homework_voiceStateIv.setImageResource(R.drawable.no_record);

						holder5.delete_sound.setVisibility(View.GONE);

						holder5.homework_voiceStateTv.setText("没有录音");

					 }

					break;

				case 3:

					// Picture rows exist only when the list is non-empty, so this guard matters
					// only for a stale row.
					if(selectedPicture.size() > 0){

		    			if (!selectedPicture.get(position - 2).substring(0,4).equals("http")) {
		    				imageLoader.displayImage("file://" + selectedPicture.get(position - 2), holder6.new_write_cruces_item_img, options);
			        	} else {
			        		imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture.get(position - 2)), holder6.new_write_cruces_item_img, options);
			        	}

					}

					break;

			}

			return convertView;

		}

		/**
		 * Holder for row 0, the video row.
		 */
		class ViewHolder4 {

			ImageView homework_videoBg;

			ImageView homework_videoBg2;

			TextView homework_videoStateTv;

			ImageView delete_video;

		}

		/**
		 * Holder for row 1, the voice row.
		 */
		class ViewHolder5 {

			ImageView homework_voiceStateIv;

			TextView homework_voiceStateTv;

			ImageView delete_sound;

		}

		/**
		 * Holder for picture rows, position 2 onward.
		 */
		class ViewHolder6 {

			ImageView new_write_cruces_item_img;

		}

	}

	/**
	 * Same layout as ParentBackPicAdapter, but it is backed by the second set of fields:
	 * selectedPicture2, mRecordPath2, recordFilePath2, isPlay2 and parentBack2. Deleting its voice
	 * sends message 7 instead of 6.
	 */
	class ParentBackPicAdapter2 extends BaseAdapter{
		
		private Context context;

		private LayoutInflater inflater;

		public ParentBackPicAdapter2(Context context){

			this.context = context;

			 this.inflater = LayoutInflater.from(context);

		}
		
		@Override

		public int getCount() {

			// Two fixed rows plus one per entry in selectedPicture2. With 2 pictures this returns
			// 4.
			return selectedPicture2.size()==0?2:2+selectedPicture2.size();

		}


        // 函数表示索引为position的项的视图类型，即item的种类的下标

		@Override

		public int getItemViewType(int position) {

			if(position==0){

				return 1;

			}else if(position==1){

				return 2;

			}else{

				return 3;

			}

		 }


		// 函数表示支持多少种item

		@Override

		public int getViewTypeCount() {

			return  selectedPicture2.size()>0?3:2;
			
		}

		@Override
		public Object getItem(int position) {
			
			return null;
			
		}

		@Override
		public long getItemId(int position) {
			
			return position;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder44 holder44 = null ;

			ViewHolder55 holder55 = null ;

			ViewHolder66 holder66 = null ;

			int type = getItemViewType(position);
			
		   //1、convertView为null，则初始化convertView并进行ViewHolder初始化 

			if (convertView == null) {

				//获取布局文件

				switch (type) {

					case 1:

						convertView = inflater.inflate(R.layout.homework_item1, parent, // 加载布局

								false);

						holder44 = new ViewHolder44();

						holder44.homework_videoBg = (ImageView)convertView.findViewById(R.id.homework_videoBg);

						holder44.homework_videoBg2 = (ImageView)convertView.findViewById(R.id.homework_videoBg2);

						holder44.homework_videoStateTv = (TextView)convertView.findViewById(R.id.homework_videoStateTv);

						holder44.delete_video = (ImageView)convertView.findViewById(R.id.delete_video);

						convertView.setTag(holder44); // 绑定ViewHolder对象

						break ;

					case 2:

						convertView = inflater.inflate(R.layout.homework_item2, parent, // 加载布局

								false);

						holder55 = new ViewHolder55();

						holder55.homework_voiceStateIv = (ImageView)convertView.findViewById(R.id.homework_voiceStateIv);

						holder55.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);

						holder55.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);

						convertView.setTag(holder55); // 绑定ViewHolder对象

						break ;

					case 3:

						holder66 = new ViewHolder66();

						convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, // 加载布局

								false);

						holder66.new_write_cruces_item_img = (ImageView)convertView.findViewById(R.id.new_write_cruces_item_img);

						convertView.setTag(holder66); // 绑定ViewHolder对象

						break;

				}

			} else {

				switch (type) {

				case 1:

					holder44 = (ViewHolder44) convertView.getTag();

					break;

				case 2:

					holder55 = (ViewHolder55) convertView.getTag();

					break;

				case 3:

					holder66 = (ViewHolder66) convertView.getTag();

					break;

				}

			}

			/**
			 * 3.设置数据
			 */
			switch (type) {

				case 1:
					
					 List<String>  videos = new ArrayList<>();

					if(parentBack2!=null){

						 videos=parentBack2.getVideos();
					}

					 int   videoPath=videos==null?0:videos.size();

					if (TextUtils.isEmpty(mRecordPath2)&&videoPath<=0) {

						holder44.homework_videoBg2.setImageResource(R.drawable.no_video);

						holder44.delete_video.setVisibility(View.GONE);

						holder44.homework_videoStateTv.setText("没有录制视频");

					}else{

						holder44.homework_videoBg2.setImageResource(R.drawable.video_img2);

						holder44.homework_videoStateTv.setText("点击观看视频");

						holder44.delete_video.setVisibility(View.VISIBLE);

						if(!TextUtils.isEmpty(mRecordPath2)){

							holder44.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath2));

						}

						holder44.delete_video.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);

								//删除录制的视频文件
								deleteRecord2();

							}});

					}


					break;

				case 2:

					if(parentBack2!=null){

						// recordFilePath2 is refreshed from parentBack2 on every bind, which is
						// why the delete handler clears parentBack2 too.
						recordFilePath2 = parentBack2.getVoiceURL();

					}

					if (!TextUtils.isEmpty(recordFilePath2)) {

						isPlay2 = true;

						holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);

						holder55.delete_sound.setVisibility(View.VISIBLE);

						holder55.homework_voiceStateTv.setText("点击播放录音");

						holder55.delete_sound.setOnClickListener(new OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);

								AlertDialog.Builder delBulider = new AlertDialog.Builder(HisNewMuchWorkActivity.this);

								delBulider.setTitle("录音提示");

								delBulider.setMessage("确定要删除录音？");

								delBulider.setPositiveButton("确定",new DialogInterface.OnClickListener() {

									@Override
									@Instrumented
									public void onClick(DialogInterface dialog, int which) {
										VdsAgent.onClick(this, dialog, which);

										//mPlayer不为空，证明正在播放音频，删除录音应该停止播放音频
										if (mPlayer != null) {
											stopPlayRecord();
										}

										//先将对应的文件删除

										if (StringUtils.isNotBlank(recordFilePath2)&&!"http".equals(recordFilePath2.substring(0,4))) {
											// This is reached only for paths not starting with
											// "http", which need at least four characters; remote
											// recordings stay untouched.
											File file = new File(recordFilePath2);
											if(file.exists()){
												file.delete();
											}
										}

										// The empty string on both voice fields makes the next
										// bind show the no-recording state.
										recordFilePath2="";

										parentBack2.setVoiceURL(recordFilePath2);
										 parentBack2.setVoice(recordFilePath2);
										handler.sendEmptyMessage(7);

										dialog.dismiss();

									}});

								delBulider.setNegativeButton("取消",null);

								VdsAgent.showAlertDialogBuilder(delBulider);

							}});

					}else{

						isPlay2 = false;

						holder55.homework_voiceStateIv.setImageResource(R.drawable.no_record);

						holder55.delete_sound.setVisibility(View.GONE);

						holder55.homework_voiceStateTv.setText("没有录音");

					}

					break;
					
				case 3:

					if(selectedPicture2.size() > 0){

		    			if (!selectedPicture2.get(position - 2).substring(0,4).equals("http")) {

							imageLoader.displayImage("file://" + selectedPicture2.get(position - 2), holder66.new_write_cruces_item_img, options);

			        	} else {

							imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture2.get(position - 2)), holder66.new_write_cruces_item_img, options);

			        	}

					}

					break;

			}

			return convertView;

		}

		class ViewHolder44 {

			ImageView homework_videoBg;

			ImageView homework_videoBg2;

			TextView homework_videoStateTv;

			ImageView delete_video;

		}

		class ViewHolder55 {

			ImageView homework_voiceStateIv;

			TextView homework_voiceStateTv;

			ImageView delete_sound;

		}

		class ViewHolder66 {

			ImageView new_write_cruces_item_img;

		}

	}

	

}
