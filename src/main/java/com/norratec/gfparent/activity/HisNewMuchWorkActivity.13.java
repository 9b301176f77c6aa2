package com.norratec.gfparent.activity;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.utils.StringUtils;
import java.util.List;

public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener {

	private TextView titleText;

	private ScrollView historyhomework_scroll;

	/**
	 * A blank value here makes the matching video row show the "no video" text and no_video icon
	 * instead of the play prompt.
	 */
	private String mTeacherAllRecordPath;
	private String mTeacherRecordPath;
	private String mTeacherRecordPath2;

	/**
	 * These start as empty strings, so a voice row bound before a URL is assigned shows the "no
	 * recording" text and no_record icon.
	 */
	private String voURL = "";
	private String voURL2 = "";
	private String allVoURL = "";

	/**
	 * List adapter: row 0 is the video entry, row 1 the voice entry, the rest are pictures.
	 */
	class AllHomeworkAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		class ViewHolder01 {
			TextView homework_videoStateTv;
			ImageView delete_video;
			ImageView homework_videoBg;
			ImageView homework_videoBg2;

		}
		class ViewHolder02 {
			TextView homework_voiceStateTv;
			ImageView homework_voiceStateIv;
			ImageView delete_sound;
		}
		class ViewHolder03 {
			ImageView new_write_cruces_item_img;
		}

		private List<String> picURLs;

		public AllHomeworkAdapter(List<String> picURLs) {
			this.picURLs = picURLs;
			this.inflater = LayoutInflater.from(HisNewMuchWorkActivity.this);
		}

		/**
		 * Maps position 0 to type 1 (video), position 1 to type 2 (voice), and every later
		 * position to type 3 (picture).
		 */
		public int getItemViewType(int postion) {
			if (postion == 0) {
				return 1;
			} else if (postion == 1) {
				return 2;
			} else
				return 3;
		}

		public int getViewTypeCount() {
			return 3;
		}

		public int getCount() {
			// Expects a non-null list, one row per picture plus the fixed video and voice rows.
			// For example, 3 pictures give 5 rows, and an empty list gives only the 2 fixed rows.
			return picURLs.size() + 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder01 viewHolder01 = null;
			ViewHolder02 viewHolder02 = null;
			ViewHolder03 viewHolder03 = null;

			int type = getItemViewType(position);
			// A recycled convertView is reused only for rows of the same view type. Its tag is
			// therefore the holder class matching that type, and the casts below depend on
			// getItemViewType staying in step with the inflate branches.
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewHolder01 = new ViewHolder01();
					viewHolder01.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewHolder01.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					viewHolder01.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewHolder01);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewHolder02 = new ViewHolder02();
					viewHolder02.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewHolder02.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewHolder02);
					break;
				case 3:
					viewHolder03 = new ViewHolder03();
					// This inflates without a parent, unlike the other two row types, so the
					// layout_ attributes on this item's root are not applied.
					convertView = inflater.inflate(R.layout.history_homework_item, null);
					viewHolder03.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(viewHolder03);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewHolder01 = (ViewHolder01) convertView.getTag();
					break;
				case 2:
					viewHolder02 = (ViewHolder02) convertView.getTag();
					break;
				case 3:
					viewHolder03 = (ViewHolder03) convertView.getTag();
					break;
				}
			}
			// The video and voice rows are rebound from activity fields each time getView runs. A
			// changed path or URL appears only when the list redraws the row.
			switch (type) {
			case 1:
				// This adapter reads the "All" fields: mTeacherAllRecordPath for the video row and
				// allVoURL for the voice row.
				if (StringUtils.isNotBlank(mTeacherAllRecordPath)) {
					viewHolder01.homework_videoStateTv.setText("点击观看视频");
					viewHolder01.homework_videoBg2.setImageResource(R.drawable.video_img2);
				} else {
					viewHolder01.homework_videoStateTv.setText("没有视频");
					viewHolder01.homework_videoBg2.setImageResource(R.drawable.no_video);
				}
				break;
			case 2:
				if (StringUtils.isNotBlank(allVoURL)) {
					viewHolder02.homework_voiceStateTv.setText("点击播放录音");
					viewHolder02.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
				} else {
					viewHolder02.homework_voiceStateTv.setText("没有录音");
					viewHolder02.homework_voiceStateIv.setImageResource(R.drawable.no_record);
				}
				break;
			case 3:

				if (picURLs != null && picURLs.size() > 0) {
					// Rows 0 and 1 are the video and voice entries, so row 2 maps to picture 0 and
					// row 4 to picture 2.
					String picURL = picURLs.get(position - 2);
					if (StringUtils.isNotBlank(picURL)) {
						// Only the thumbnail form of the URL is loaded. homework_pic_error fills
						// the cell both while loading and when the load fails, so a failed picture
						// looks the same as an unfinished one.
						Picasso.with(HisNewMuchWorkActivity.this).load(StringUtils.thumbUrl(picURL)).placeholder(R.drawable.homework_pic_error)
								.error(R.drawable.homework_pic_error).into(viewHolder03.new_write_cruces_item_img);
					} else {
						// A blank URL skips Picasso and shows the error image directly, so the
						// cell never keeps a picture from the row it was recycled from.
						viewHolder03.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
					}
				}
				break;
			}
			return convertView;
		}
	}

	/**
	 * Same three-part row layout as AllHomeworkAdapter, but bound to the second set of teacher
	 * video and voice fields.
	 */
	class SeeHomeworkAdapter2 extends BaseAdapter {
		private LayoutInflater inflater;
		class ViewHolder11 {
			TextView homework_videoStateTv;
			ImageView delete_video;
			ImageView homework_videoBg;
			ImageView homework_videoBg2;

		}
		class ViewHolder22 {
			TextView homework_voiceStateTv;
			ImageView homework_voiceStateIv;
			ImageView delete_sound;
		}
		class ViewHolder33 {
			ImageView new_write_cruces_item_img;
		}

		private List<String> picURLs;

		public SeeHomeworkAdapter2(List<String> picURLs) {
			this.picURLs = picURLs;
			this.inflater = LayoutInflater.from(HisNewMuchWorkActivity.this);
		}

		public int getItemViewType(int postion) {
			if (postion == 0) {
				return 1;
			} else if (postion == 1) {
				return 2;
			} else
				return 3;
		}

		public int getViewTypeCount() {
			return 3;
		}

		public int getCount() {
			return picURLs.size() + 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder11 viewHolder11 = null;
			ViewHolder22 viewHolder22 = null;
			ViewHolder33 viewHolder33 = null;

			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewHolder11 = new ViewHolder11();
					viewHolder11.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewHolder11.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					viewHolder11.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewHolder11);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewHolder22 = new ViewHolder22();
					viewHolder22.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewHolder22.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewHolder22);
					break;
				case 3:
					viewHolder33 = new ViewHolder33();
					convertView = inflater.inflate(R.layout.history_homework_item, null);
					viewHolder33.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(viewHolder33);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewHolder11 = (ViewHolder11) convertView.getTag();
					break;
				case 2:
					viewHolder22 = (ViewHolder22) convertView.getTag();
					break;
				case 3:
					viewHolder33 = (ViewHolder33) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case 1:
				// This adapter reads mTeacherRecordPath2 for the video row and voURL2 for the
				// voice row.
				if (StringUtils.isNotBlank(mTeacherRecordPath2)) {
					viewHolder11.homework_videoStateTv.setText("点击观看视频");
					viewHolder11.homework_videoBg2.setImageResource(R.drawable.video_img2);
				} else {
					viewHolder11.homework_videoStateTv.setText("没有视频");
					viewHolder11.homework_videoBg2.setImageResource(R.drawable.no_video);
				}
				break;
			case 2:
				if (StringUtils.isNotBlank(voURL2)) {
					viewHolder22.homework_voiceStateTv.setText("点击播放录音");
					viewHolder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
				} else {
					viewHolder22.homework_voiceStateTv.setText("没有录音");
					viewHolder22.homework_voiceStateIv.setImageResource(R.drawable.no_record);
				}
				break;
			case 3:

				if (picURLs != null && picURLs.size() > 0) {
					String picURL = picURLs.get(position - 2);
					if (StringUtils.isNotBlank(picURL)) {
						Picasso.with(HisNewMuchWorkActivity.this).load(StringUtils.thumbUrl(picURL)).placeholder(R.drawable.homework_pic_error)
								.error(R.drawable.homework_pic_error).into(viewHolder33.new_write_cruces_item_img);
					} else {
						viewHolder33.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
					}
				}
				break;
			}
			return convertView;
		}
	}
	/**
	 * Same three-part row layout as AllHomeworkAdapter, but bound to the first set of teacher
	 * video and voice fields.
	 */
	class SeeHomeworkAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		class ViewHolder1 {
			TextView homework_videoStateTv;
			ImageView delete_video;
			ImageView homework_videoBg;
			ImageView homework_videoBg2;

		}
		class ViewHolder2 {
			TextView homework_voiceStateTv;
			ImageView homework_voiceStateIv;
			ImageView delete_sound;
		}
		class ViewHolder3 {
			ImageView new_write_cruces_item_img;
		}

		private List<String> picURLs;

		public SeeHomeworkAdapter(List<String> picURLs) {
			this.picURLs = picURLs;
			this.inflater = LayoutInflater.from(HisNewMuchWorkActivity.this);
		}

		public int getItemViewType(int postion) {
			if (postion == 0) {
				return 1;
			} else if (postion == 1) {
				return 2;
			} else
				return 3;
		}

		public int getViewTypeCount() {
			return 3;
		}

		public int getCount() {
			return picURLs.size() + 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewHolder1 = null;
			ViewHolder2 viewHolder2 = null;
			ViewHolder3 viewHolder3 = null;

			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewHolder1 = new ViewHolder1();
					viewHolder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewHolder1.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
					viewHolder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewHolder1);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewHolder2 = new ViewHolder2();
					viewHolder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewHolder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewHolder2);
					break;
				case 3:
					viewHolder3 = new ViewHolder3();
					convertView = inflater.inflate(R.layout.history_homework_item, null);
					viewHolder3.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
					convertView.setTag(viewHolder3);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewHolder1 = (ViewHolder1) convertView.getTag();
					break;
				case 2:
					viewHolder2 = (ViewHolder2) convertView.getTag();
					break;
				case 3:
					viewHolder3 = (ViewHolder3) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case 1:
				// This adapter reads mTeacherRecordPath for the video row and voURL for the voice
				// row.
				if (StringUtils.isNotBlank(mTeacherRecordPath)) {
					viewHolder1.homework_videoStateTv.setText("点击观看视频");
					viewHolder1.homework_videoBg2.setImageResource(R.drawable.video_img2);
				} else {
					viewHolder1.homework_videoStateTv.setText("没有视频");
					viewHolder1.homework_videoBg2.setImageResource(R.drawable.no_video);
				}
				break;
			case 2:
				if (StringUtils.isNotBlank(voURL)) {
					viewHolder2.homework_voiceStateTv.setText("点击播放录音");
					viewHolder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
				} else {
					viewHolder2.homework_voiceStateTv.setText("没有录音");
					viewHolder2.homework_voiceStateIv.setImageResource(R.drawable.no_record);
				}
				break;
			case 3:

				if (picURLs != null && picURLs.size() > 0) {
					String picURL = picURLs.get(position - 2);
					if (StringUtils.isNotBlank(picURL)) {
						Picasso.with(HisNewMuchWorkActivity.this).load(StringUtils.thumbUrl(picURL)).placeholder(R.drawable.homework_pic_error)
								.error(R.drawable.homework_pic_error).into(viewHolder3.new_write_cruces_item_img);
					} else {
						viewHolder3.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
					}
				}
				break;
			}
			return convertView;
		}
	}
	/**
	 * Shows the title text once the scroll view has moved past the top area.
	 */
	class ScrollViewTouch implements View.OnTouchListener{

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Visibility is updated only on ACTION_MOVE events, so scrolling that continues after
			// the finger lifts does not change the title until the next move.
			switch (event.getAction()) {
	        case MotionEvent.ACTION_MOVE:
	            int scrollY=view.getScrollY();
	            int height=view.getHeight();
	            // This assumes the scroll view already has its child attached, otherwise
	            // getChildAt(0) returns null.
	            int scrollViewMeasuredHeight=historyhomework_scroll.getChildAt(0).getMeasuredHeight();
	            // 70 px is the threshold: at scrollY 70 or less the title is hidden, and from 71
	            // upward it is shown.
	            if(scrollY<=70){
	            	titleText.setVisibility(View.GONE);
	            }
	            else {
	            	titleText.setVisibility(View.VISIBLE);
				}
	           if(scrollY+height>scrollViewMeasuredHeight/6*5){
	            }
	            break;
	        }
			// Returning false leaves the event unconsumed, so the ScrollView still performs its
			// own scrolling.
			return false;
		}
	}
}
