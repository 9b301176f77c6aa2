package com.norratec.gfparent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    private TextView titleText;

    private DisplayImageOptions options;

    /**
     * Path of the locally recorded video. Empty or null means none was recorded on this device.
     */
    private String mRecordPath;
    private String mTeacherRecordPath;
    private String mTeacherRecordPath2;

    /**
     * 录音URL 为空则没有
     */
    private String voURL  = "";

    /**
     * 录音URL 为空则没有
     */
    private String voURL2  = "";

    /**
     * Entries are either local file paths or URLs starting with "http". The picture rows tell them
     * apart by that prefix.
     */
    private List<String> selectedPicture = new ArrayList<String>();

    /**
     * 录音
     */
    private MediaPlayer mPlayer = null;
    /**
     * 录音
     */
    private String recordFilePath  = null;

    /**
     * 是否有录音
     */
    private boolean isPlay = false;
    /**
     * Starts as an empty attachment, so the media rows can be bound before any data is loaded. A
     * null video list from it is treated as no videos.
     */
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();

    /**
     * 显示家长的 图片 视频 录音 的adapter
     *
     */
    class ParentBackPicAdapter extends BaseAdapter {
        private Context    context;
        private LayoutInflater inflater;

        public ParentBackPicAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The two media rows are always present, so the count is the picture count plus two.
            // For example, 3 pictures give 5 rows, and positions 2 to 4 map to indices 0 to 2. The
            // empty case returns the same value the general formula would give.
            if(selectedPicture.size() == 0 ){
                return 2 ;
            }
            return selectedPicture.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Types are 1 for the video row, 2 for the voice row and 3 for every picture row. The
            // switches in getView depend on these exact values.
            return position == 0 ? 1 : ( position == 1 ? 2 : 3 );
        }

        @Override
        public int getViewTypeCount() {
            // With no pictures only positions 0 and 1 exist, so only types 1 and 2 can occur.
            if(selectedPicture.size() > 0 ){
                return 3 ;
            }
            return 2 ;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are fixed by position: 0 is the video row, 1 is the voice row, and from 2 on each
         * row shows selectedPicture.get(position - 2). Only the holder that matches the row's type
         * is filled; the other two stay null and are never touched in that branch.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder4 holder4 = null;
            ViewHolder5 holder5 = null;
            ViewHolder6 holder6 = null;

            if (convertView == null) {
                switch (type) {
                    case 1:
                        convertView = inflater.inflate(R.layout.homework_item1, parent, false);
                        holder4 = new ViewHolder4();
                        holder4.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
                        holder4.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
                        holder4.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
                        holder4.delete_video = (ImageView) convertView.findViewById(R.id.delete_video);
                        convertView.setTag(holder4);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.homework_item2, parent, false);
                        holder5 = new ViewHolder5();

                        holder5.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
                        holder5.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
                        holder5.delete_sound = (ImageView) convertView.findViewById(R.id.delete_sound);
                        convertView.setTag(holder5);
                        break;
                    case 3:
                        holder6 = new ViewHolder6();
                        convertView = inflater.inflate(R.layout.new_write_cruces_item, parent, false);
                        holder6.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
                        convertView.setTag(holder6);
                    default:
                        break;
                }
            } else {
                // A recycled view's tag is cast by the type of the current row. This holds only
                // while the list hands back views of the same type the view was inflated for.
                switch (type) {
                    case 1:
                        holder4 = (ViewHolder4) convertView.getTag();
                        break;
                    case 2:
                        holder5 = (ViewHolder5) convertView.getTag();
                        break;
                    case 3:
                        holder6 = (ViewHolder6) convertView.getTag();
                    default:
                        break;
                }

            }
            switch (type) {
                case 1: // 视频
                    List<String> videos = new ArrayList<String>();
                    // The video row counts as filled when there is either a local recording path
                    // or at least one video in parentBack. A null video list is treated as zero
                    // videos.
                    if(parentBack!= null){
                        videos = parentBack.getVideos();
                    }
                    int size = 0 ;
                    if(videos!=null){
                        size = videos.size();
                    }

                    if (TextUtils.isEmpty(mRecordPath)&&size <= 0) {// 无视频
                        // 隐藏删除按钮
                        holder4.delete_video.setVisibility(View.GONE);
                        holder4.homework_videoBg2.setImageResource((R.drawable.no_video));
                        holder4.homework_videoStateTv.setText("没有录制视频");
                    } else {
                        holder4.homework_videoBg2.setImageResource((R.drawable.video_img2));
                        holder4.homework_videoStateTv.setText("点击观看视频");
                        // 显示删除按钮
                        holder4.delete_video.setVisibility(View.VISIBLE);
                        // A preview frame is drawn only for a local recording. Videos that exist
                        // only in parentBack keep whatever image homework_videoBg already shows.
                        if (!TextUtils.isEmpty(mRecordPath)) {
                            holder4.homework_videoBg.setImageDrawable(Utils.getPreViewBitmapDrawble(mRecordPath));
                        }
                        holder4.delete_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // The click is reported to the GrowingIO agent before the row's
                                // own handling runs.
                                VdsAgent.onClick(this, v);
                                deleteRecord();
                            }
                        });
                    }
                    break;
                case 2: // 录音
                    // recordFilePath and isPlay are reset from parentBack every time the voice row
                    // is bound. They therefore follow the latest attachment state rather than
                    // keeping earlier values.
                    if(parentBack!= null){
                        recordFilePath = parentBack.getVoiceURL();
                    }
                    if (TextUtils.isEmpty(recordFilePath)) {// 没有语音
                        isPlay = false;
                        holder5.homework_voiceStateIv.setImageResource((R.drawable.no_record));
                        holder5.delete_sound.setVisibility(View.GONE);
                        holder5.homework_voiceStateTv.setText("没有录音");
                    } else { // 有语音
                        isPlay = true;
                        holder5.delete_sound.setVisibility(View.VISIBLE);
                        holder5.homework_voiceStateIv.setImageResource((R.drawable.voice_img2));
                        holder5.homework_voiceStateTv.setText("点击播放录音");
                        // 录音删除
                        holder5.delete_sound.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                android.app.AlertDialog.Builder delBulider = new android.app.AlertDialog.Builder(HisNewWorkDatumActivity.this);
                                delBulider.setTitle("录音提示");
                                delBulider.setMessage("确定要删除录音？");
                                delBulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        // 停止播放
                                        if (mPlayer != null) {
                                            stopPlayRecord();
                                        }

                                        // Paths that do not begin with "http" are taken as local
                                        // files and deleted from disk. Remote URLs are only
                                        // cleared from the attachment.
                                        if (StringUtils.isNotBlank(recordFilePath) && !"http".equals(recordFilePath.substring(0, 4))) {
                                            File file = new File(recordFilePath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                        // Both the voice URL and the voice field of parentBack are
                                        // cleared, so later binds of the voice row show the "no
                                        // recording" state.
                                        recordFilePath = "";
                                        parentBack.setVoiceURL(recordFilePath);
                                        parentBack.setVoice(recordFilePath);
                                        // Message 6 goes to handler only after the attachment has
                                        // been cleared, so its handling sees the empty voice
                                        // fields.
                                        handler.sendEmptyMessage(6);
                                        dialog.dismiss();
                                    }
                                });
                                delBulider.setNegativeButton("取消", null);
                                // delBulider is always an AlertDialog.Builder here, so the dialog
                                // is always shown through VdsAgent.showAlertDialogBuilder.
                                if (!(delBulider instanceof AlertDialog.Builder)) {
                                    delBulider.show();
                                } else {
                                    VdsAgent.showAlertDialogBuilder(delBulider);
                                }
                            }
                        });
                    }
                    break;
                case 3: // 图片在这里
                    // Only entries longer than 4 characters are loaded. Shorter ones leave the
                    // image the recycled view already held.
                    if (selectedPicture.size() > 0 && selectedPicture.get(position - 2).length() > 4) {
                        String str = selectedPicture.get(position - 2).substring(0, 4);
                        if (!str.equals("http")){
                            imageLoader.displayImage("file://" + selectedPicture.get(position - 2), holder6.new_write_cruces_item_img, options);
                        }
                        else{
                            imageLoader.displayImage(StringUtils.thumbUrl(selectedPicture.get(position - 2)), holder6.new_write_cruces_item_img, options);
                        }
                    }

                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder4 {
            ImageView homework_videoBg, homework_videoBg2;
            TextView  homework_videoStateTv;
            ImageView delete_video;
        }

        class ViewHolder5 {
            ImageView homework_voiceStateIv;
            TextView  homework_voiceStateTv;
            ImageView delete_sound;
        }

        class ViewHolder6 {
            ImageView new_write_cruces_item_img;
        }
    }

    /**
     * 老师附件
     *
     */
    class SeeHomeworkAdapter2 extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String>   picURLs;

        /**
         * picURLs must not be null, because getCount reads its size directly.
         */
        public SeeHomeworkAdapter2(List<String> picURLs) {
            this.picURLs = picURLs;
            inflater = LayoutInflater.from(HisNewWorkDatumActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : (position == 1 ? 2 : 3);
        }

        @Override
        public int getViewTypeCount() {
            // All three types are always reported, even when picURLs is empty.
            return 3;
        }

        @Override
        public int getCount() {
            return picURLs.size() + 2;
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
            int type = getItemViewType(position);
            ViewHolder11 holder11 = null;
            ViewHolder22 holder22 = null;
            ViewHolder33 holder33 = null;
            if (convertView == null) {
                switch (type) {
                    case 1:
                        convertView = inflater.inflate(R.layout.homework_item1, parent, false);
                        holder11 = new ViewHolder11();
                        holder11.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
                        holder11.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
                        holder11.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
                        convertView.setTag(holder11);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.homework_item2, parent, false);
                        holder22 = new ViewHolder22();

                        holder22.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
                        holder22.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
                        convertView.setTag(holder22);
                        break;
                    case 3:
                        holder33 = new ViewHolder33();
                        convertView = inflater.inflate(R.layout.history_homework_item, null);
                        holder33.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
                        convertView.setTag(holder33);
                    default:
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        holder11 = (ViewHolder11) convertView.getTag();
                        break;
                    case 2:
                        holder22 = (ViewHolder22) convertView.getTag();
                        break;
                    case 3:
                        holder33 = (ViewHolder33) convertView.getTag();
                    default:
                        break;
                }

            }
            switch (type) {
                case 1: // 视频
                    // Only the text and icon change here. No click or delete handler is set on
                    // these rows.
                    if (StringUtils.isNotBlank(mTeacherRecordPath2)) {// 有视频
                        holder11.homework_videoStateTv.setText("点击观看视频");
                        holder11.homework_videoBg2.setImageResource((R.drawable.video_img2));
                    } else {
                        holder11.homework_videoStateTv.setText("没有视频");
                        holder11.homework_videoBg2.setImageResource((R.drawable.no_video));
                    }
                    break;
                case 2: // 录音
                    if (StringUtils.isNotBlank(voURL2))   {// 有语音
                        holder22.homework_voiceStateTv.setText("点击播放录音");
                        holder22.homework_voiceStateIv.setImageResource((R.drawable.voice_img2));
                    } else {
                        holder22.homework_voiceStateTv.setText("没有录音");
                        holder22.homework_voiceStateIv.setImageResource((R.drawable.no_record));
                    }
                    break;
                case 3: // 图片
                    if(picURLs != null && picURLs.size() > 0){
                        String url = picURLs.get(position - 2);
                        // A blank URL shows the error drawable directly. Picasso uses that same
                        // drawable as both placeholder and error, so a failed or pending load
                        // looks the same as a blank entry.
                        if (StringUtils.isNotBlank(url)) {
                            Picasso.with(HisNewWorkDatumActivity.this).load(StringUtils.thumbUrl(url)).
                                    placeholder(R.drawable.homework_pic_error).
                                    error(R.drawable.homework_pic_error).
                                    into(holder33.new_write_cruces_item_img);
                        } else {
                            holder33.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
                        }
                    }

                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder11 {
            ImageView homework_videoBg, homework_videoBg2;
            TextView  homework_videoStateTv;
            ImageView delete_video;
        }

        class ViewHolder22 {
            ImageView homework_voiceStateIv;
            TextView  homework_voiceStateTv;
            ImageView delete_sound;
        }

        class ViewHolder33 {
            ImageView new_write_cruces_item_img;
        }
    }

    /**
     * Same layout and rules as SeeHomeworkAdapter2, but it reads mTeacherRecordPath and voURL
     * instead of the "2" fields.
     */
    class SeeHomeworkAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<String>   picURLs;

        /**
         * picURLs must not be null, because getCount reads its size directly.
         */
        public SeeHomeworkAdapter(List<String> picURLs) {
            this.picURLs = picURLs;
            inflater = LayoutInflater.from(HisNewWorkDatumActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : (position == 1 ? 2 : 3);
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            return picURLs.size() + 2;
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
            int type = getItemViewType(position);
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            if (convertView == null) {
                switch (type) {
                    case 1:
                        convertView = inflater.inflate(R.layout.homework_item1, parent, false);
                        holder1 = new ViewHolder1();
                        holder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
                        holder1.homework_videoBg2 = (ImageView) convertView.findViewById(R.id.homework_videoBg2);
                        holder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
                        convertView.setTag(holder1);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.homework_item2, parent, false);
                        holder2 = new ViewHolder2();

                        holder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
                        holder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
                        convertView.setTag(holder2);
                        break;
                    case 3:
                        holder3 = new ViewHolder3();
                        convertView = inflater.inflate(R.layout.history_homework_item, null);
                        holder3.new_write_cruces_item_img = (ImageView) convertView.findViewById(R.id.new_write_cruces_item_img);
                        convertView.setTag(holder3);
                    default:
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case 3:
                        holder3 = (ViewHolder3) convertView.getTag();
                    default:
                        break;
                }

            }
            switch (type) {
                case 1: // 视频
                    // A blank or null path means no video and shows the "no video" icon.
                    if (StringUtils.isNotBlank(mTeacherRecordPath)) {// 有视频
                        holder1.homework_videoStateTv.setText("点击观看视频");
                        holder1.homework_videoBg2.setImageResource((R.drawable.video_img2));
                    } else {
                        holder1.homework_videoStateTv.setText("没有视频");
                        holder1.homework_videoBg2.setImageResource((R.drawable.no_video));
                    }
                    break;
                case 2: // 录音
                    // voURL starts as an empty string, which shows the "no recording" state until
                    // it is set.
                    if (StringUtils.isNotBlank(voURL))   {// 有语音
                        holder2.homework_voiceStateTv.setText("点击播放录音");
                        holder2.homework_voiceStateIv.setImageResource((R.drawable.voice_img2));
                    } else {
                        holder2.homework_voiceStateTv.setText("没有录音");
                        holder2.homework_voiceStateIv.setImageResource((R.drawable.no_record));
                    }
                    break;
                case 3: // 图片
                    if(picURLs != null && picURLs.size() > 0){
                        String url = picURLs.get(position - 2);
                        // A blank URL shows the error drawable instead of starting a load.
                        if (StringUtils.isNotBlank(url)) {
                            Picasso.with(HisNewWorkDatumActivity.this).load(StringUtils.thumbUrl(url)).
                                    placeholder(R.drawable.homework_pic_error).
                                    error(R.drawable.homework_pic_error).
                                    into(holder3.new_write_cruces_item_img);
                        } else {
                            holder3.new_write_cruces_item_img.setImageDrawable(getResources().getDrawable(R.drawable.homework_pic_error));
                        }
                    }

                    break;
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder1 {
            ImageView homework_videoBg, homework_videoBg2;
            TextView  homework_videoStateTv;
            ImageView delete_video;
        }

        class ViewHolder2 {
            ImageView homework_voiceStateIv;
            TextView  homework_voiceStateTv;
            ImageView delete_sound;
        }

        class ViewHolder3 {
            ImageView new_write_cruces_item_img;
        }
    }



    /**
     * Shows titleText only after the content has scrolled more than 50 pixels.
     */
    class ScrollViewTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The title is updated only during move events. A scroll that continues after the
            // finger lifts does not change it until the next move.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    // historyhomework_scroll must already have a measured first child when a move
                    // arrives.
                    int scrollViewMeasuredHeight = historyhomework_scroll.getChildAt(0).getMeasuredHeight();
                    if (scrollY <= 50) {
                        titleText.setVisibility(View.GONE);
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    // The threshold is five sixths of the content height, rounded down in sixths.
                    // For example, content 1200 high gives 1200 / 6 * 5 = 1000.
                    if (scrollY + height > (scrollViewMeasuredHeight / 6) * 5) {
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the ScrollView still performs its
            // own scrolling.
            return false;
        }
    }
    private ScrollView historyhomework_scroll;

}
