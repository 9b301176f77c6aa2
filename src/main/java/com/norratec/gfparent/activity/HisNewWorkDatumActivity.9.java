package com.norratec.gfparent.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iceteck.silicompressorr.SiliCompressor;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkAttachment;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.SharedPrefsUtil;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;
import com.norratec.gfparent.widget.MyGridView;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parent feedback screen with two parallel slots, upper (1) and lower (2), each holding pictures,
 * a voice clip and a video. The ident_* fields record which slot a picker was opened for, and
 * onActivityResult uses them to route the result.
 */
public class HisNewWorkDatumActivity extends BaseActivity implements
        View.OnClickListener, MediaPlayer.OnPreparedListener {
    private LinearLayout ll_video_popup;
    private String mRecordPath;
    private String mRecordPath2;
    private PopupWindow recordPop = null;
    private RelativeLayout record_ll_popup;
    private PopupWindow picPop = null;
    private LinearLayout picPopLL;
    private View pointView;
    private EditText parent_back_contentET;
    private List<String> selectedPicture = new ArrayList<String>();
    private List<String> selectedPicture2 = new ArrayList<String>();
    private MediaPlayer mPlayer = null;
    private String recordFilePath = null;
    private String recordFilePath2 = null;
    private String voURL = "";
    private String voURL2 = "";
    private MyGridView parent_back_picGV2, parent_back_picGV;

    // 家长反馈
    private HomeworkAttachment feedBackInfo = new HomeworkAttachment();
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
    private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();

    private int ident_pic = 0; // 标示是上方添加图片还是下方添加图片 上方是1 下方是2
    private int ident_voice = 0; // 标示是上方添加语音还是下方添加语音 上方是1 下方是2
    private int ident_video = 0; // 标示是上方添加视频还是下方添加视频 上方是1 下方是2

    /**
     * 视频pop界面
     */
    private PopupWindow mVideoPop = null;

    /**
     * 显示图片弹出框
     */
    private void displayPicPOP() {

        // The slide-in animation is started on the content before the popup is shown at the bottom
        // of pointView's window.
        picPopLL.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        VdsAgent.showAtLocation(this.picPop, pointView, Gravity.BOTTOM, 0, 0);
    }

    private void clearPicPop() {
        picPop.dismiss();
        picPopLL.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_out));
        picPopLL.clearAnimation();
    }

    private void displayRecordPOP() {
        record_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        VdsAgent.showAtLocation(this.recordPop, pointView, Gravity.BOTTOM, 0, 0);
    }

    private void clearRecordPop() {
        recordPop.dismiss();
        record_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_out));
        record_ll_popup.clearAnimation();
    }

    private void displayVideoPOP() {
        ll_video_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        VdsAgent.showAtLocation(this.mVideoPop, pointView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Unlike the picture and record popups, this one is dismissed without a slide-out animation.
     */
    private void clearVideoPop() {
        mVideoPop.dismiss();
        ll_video_popup.clearAnimation();
    }

    // 界面返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. On RESULT_OK, data is dereferenced without a
        // null check.
        if (resultCode == RESULT_OK) {
            // 多张照片
            if (requestCode == 101) {
                // With ident_pic at 0 or any value other than 1 or 2, the picture result is
                // dropped.
                if (ident_pic == 1) {
                    // Request 101 replaces the slot's whole list with the returned selection.
                    // Request 201 below appends a single path instead.
                    selectedPicture = (ArrayList<String>) data
                            .getSerializableExtra("intent_selected_picture");

                    parent_back_picGV.setVisibility(View.VISIBLE);

                    parentBack.setPictureURLs(selectedPicture);

                    // Handler message 2 refreshes the upper slot and 3 the lower one. Voice
                    // results use 4 and 5 the same way.
                    handler.sendEmptyMessage(2);
                } else if (ident_pic == 2) {
                    selectedPicture2 = (ArrayList<String>) data
                            .getSerializableExtra("intent_selected_picture");

                    parent_back_picGV2.setVisibility(View.VISIBLE);

                    parentBack2.setPictureURLs(selectedPicture2);

                    handler.sendEmptyMessage(3);
                }
            }
            // 单张照片
            else if (requestCode == 201) {
                if (ident_pic == 1) {
                    String imgPath = data.getStringExtra("imagePath");
                    selectedPicture.add(imgPath);

                    parentBack.setPictureURLs(selectedPicture);

                    parent_back_picGV.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(2);
                } else if (ident_pic == 2) {
                    String imgPath = data.getStringExtra("imagePath");
                    selectedPicture2.add(imgPath);

                    parentBack2.setPictureURLs(selectedPicture2);

                    parent_back_picGV2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(3);
                }
            }
            // 添加音频回调
            else if (requestCode == 1122) {
                if (ident_voice == 1) {
                    // voiceState is set to 1 even when the returned URI is blank. The record popup
                    // is dismissed in both cases.
                    voiceState = 1;
                    String url = data.getDataString();
                    if (StringUtils.isNotBlank(url)) {
                        recordFilePath = url;
                        parentBack.setVoiceURL(recordFilePath);
                        handler.sendEmptyMessage(4);
                    }
                    clearRecordPop();
                } else if (ident_voice == 2) {
                    voiceState2 = 1;
                    String url = data.getDataString();
                    if (StringUtils.isNotBlank(url)) {
                        recordFilePath2 = url;
                        parentBack2.setVoiceURL(recordFilePath2);
                        handler.sendEmptyMessage(5);
                    }
                    clearRecordPop();
                }
            }
            /**
             * 视频
             */
            else if (requestCode == 30) {
                System.out.println("选择视频结果");
                Uri uri = data.getData();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null,
                            null);
                    if (cursor != null) {
                        String videoPath = "";
                        // An empty cursor falls through silently, with no toast.
                        if (cursor.moveToFirst()) {
                            int mime_type_num = cursor
                                    .getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                            String mime_type = cursor.getString(mime_type_num);
                            // getColumnIndexOrThrow throws IllegalArgumentException when the
                            // column is absent, which the catch below handles.
                            videoPath = cursor
                                    .getString(cursor
                                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                            // The MIME type must contain "video" and a file path must exist before
                            // the duration is checked.
                            if (StringUtils.isNotBlank(mime_type)
                                    && mime_type.contains("video")
                                    && StringUtils.isNotBlank(videoPath)) {
                                int duration = getLocalVideoDuration(videoPath);
                                // Integer division floors the seconds. 180999 ms gives 180 and is
                                // accepted, while 181000 ms gives 181 and is rejected. A duration
                                // of 0, returned when it cannot be read, always passes.
                                if (duration / 1000 > 180) {
                                    Utils.toast(HisNewWorkDatumActivity.this, "选择的视频不能超过3分钟");
                                    // Returning here still runs the finally block, so the cursor
                                    // is closed.
                                    return;
                                } else {
                                    if (StringUtils.isNotBlank(videoPath)) {
                                        // The anonymous Runnable can only capture an effectively
                                        // final local, hence this copy of videoPath.
                                        final String finalVideoPath = videoPath;
                                        // 在后台线程压缩视频，界面提示切回主线程
                                        new Thread(new Runnable() {
                                            public void run() {
                                                // The worker thread cannot touch views, so the
                                                // progress dialog is posted to the UI thread.
                                                // Compression may start before the dialog is
                                                // visible.
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        showProgressVideo("",
                                                                "压缩中,可能需要几分钟时间。请不要关闭\n请稍等。。。",
                                                                -1);

                                                    }
                                                });
                                                String comPath = null;
                                                try {
                                                    comPath = SiliCompressor
                                                            .with(HisNewWorkDatumActivity.this).compressVideo(
                                                                    finalVideoPath,
                                                                    YzConstant.USER_SILICOMPRESSOR);
                                                } catch (URISyntaxException e) {
                                                    e.printStackTrace();
                                                }
                                                if (StringUtils
                                                        .isNotBlank(comPath)) {
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Utils.toast(
                                                                    HisNewWorkDatumActivity.this,
                                                                    "压缩视频完成！");

                                                        }
                                                    });
                                                    System.out.println("压缩视频成功");
                                                    // An ident_video of 0, meaning it was never set,
                                                    // also lands in the upper slot. Any value above 2
                                                    // stores nothing, although the success toast has
                                                    // already been shown.
                                                    if (ident_video <= 1) {
                                                        mRecordPath = comPath;
                                                        videoHandle
                                                                .sendEmptyMessage(1);
                                                    } else if (ident_video == 2) {
                                                        mRecordPath2 = comPath;
                                                        videoHandle
                                                                .sendEmptyMessage(2);
                                                    }
                                                } else {
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Utils.toast(
                                                                    HisNewWorkDatumActivity.this,
                                                                    "压缩视频失败！");

                                                        }
                                                    });
                                                }
                                                System.out.println("视频压缩后路径："
                                                        + comPath);
                                                // This runs after both success and failure, so the
                                                // dialog is always hidden once compression returns.
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        hideProgressVideo();

                                                    }
                                                });
                                            }

                                            ;
                                        }).start();

                                    }
                                }
                            } else {
                                Utils.toast(this, "选择的不是视频或者视频地址为空！");

                            }
                        }

                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }
    }

    /**
     * Returns the duration in milliseconds, or 0 on any failure. A missing duration key makes
     * parseInt throw, and that is caught here too.
     */
    private static int getLocalVideoDuration(String filePath) {
        int time = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);

            // 取得视频的长度(单位为毫秒)
            time = Integer
                    .parseInt(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }

    private ProgressDialog mProgressDialog;

    /**
     * The dialog is built only once. theme applies only on that first call, and a value of 0 or
     * less uses the default style. A blank title leaves any earlier title in place.
     */
    public void showProgressVideo(String title, String message, int theme) {
        if (mProgressDialog == null) {
            if (theme > 0) {
                mProgressDialog = new ProgressDialog(HisNewWorkDatumActivity.this,
                        theme);
            } else {
                mProgressDialog = new ProgressDialog(HisNewWorkDatumActivity.this);
            }
            // Window features must be requested before the dialog is first shown, so this sits
            // inside the creation branch.
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Neither an outside touch nor the back key can dismiss it while compression runs.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
        }

        if (!StringUtils.isEmpty(title)) {
            mProgressDialog.setTitle(title);
        }
        mProgressDialog.setMessage(message);
        VdsAgent.showDialog(mProgressDialog);
    }

    public void hideProgressVideo() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressDialog dialog;

    /**
     * 开始回放录音
     */
    private void startPlayBackRecord(SeeHomeworkAdapter.ViewHolder2 holder2) {
        // Each call builds a new player and stores it in mPlayer. prepare() is synchronous and
        // blocks until the source at voURL is ready. Any failure, such as a bad source, is only
        // logged.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(voURL);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                // The listener holds this row's holder so it can reset the row's icon and label
                // when playback ends.
                mPlayer.setOnCompletionListener(new TeacherBackPlayerListener(
                        holder2));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startPlayBackRecord, but for voURL2 and the second teacher adapter.
     */
    private void startPlayBackRecord2(SeeHomeworkAdapter2.ViewHolder22 holder22) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(voURL2);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new TeacherBackPlayerListener2(
                        holder22));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始回放留言录音
     */
    private void startPlayPageRecord(ParentBackPicAdapter.ViewHolder5 holder5) {
        // Plays the parent's upper-slot recording at recordFilePath.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new ParentBackPlayerListener(
                        holder5));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the lower-slot recording at recordFilePath2.
     */
    private void startPlayPageRecord2(ParentBackPicAdapter2.ViewHolder55 holder5) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(recordFilePath2);
            if (!mPlayer.isPlaying()) {
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new ParentBackPlayerListener2(
                        holder5));
            } else {
                mPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TeacherBackPlayerListener implements
            MediaPlayer.OnCompletionListener {
        private SeeHomeworkAdapter.ViewHolder2 holder2;

        public TeacherBackPlayerListener(
                SeeHomeworkAdapter.ViewHolder2 holder2) {
            this.holder2 = holder2;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Restores the idle icon and the "tap to play" text, then sets isPlayTea back to true.
            holder2.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder2.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();
            isPlayTea = true;
        }
    }

    class TeacherBackPlayerListener2 implements
            MediaPlayer.OnCompletionListener {
        private SeeHomeworkAdapter2.ViewHolder22 holder22;

        public TeacherBackPlayerListener2(
                SeeHomeworkAdapter2.ViewHolder22 holder2) {
            this.holder22 = holder2;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Same reset for the second teacher list, flipping isPlayTea2.
            holder22.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder22.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();
            isPlayTea2 = true;
        }
    }

    class ParentBackPlayerListener implements MediaPlayer.OnCompletionListener {
        private ParentBackPicAdapter.ViewHolder5 holder5;

        public ParentBackPlayerListener(
                ParentBackPicAdapter.ViewHolder5 holder5) {
            this.holder5 = holder5;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Same reset for the upper parent slot, flipping isPlay.
            holder5.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder5.homework_voiceStateTv.setText("点击播放录音");

            stopPlayRecord();
            isPlay = true;
        }
    }

    class ParentBackPlayerListener2 implements MediaPlayer.OnCompletionListener {
        private ParentBackPicAdapter2.ViewHolder55 holder55;

        public ParentBackPlayerListener2(
                ParentBackPicAdapter2.ViewHolder55 holder55) {
            this.holder55 = holder55;
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            // Same reset for the lower parent slot, flipping isPlay2.
            holder55.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            holder55.homework_voiceStateTv.setText("点击播放录音");
            stopPlayRecord();
            isPlay2 = true;
        }
    }

    private int voiceState = 0;
    private int voiceState2 = 0;

    /**
     * Leaves at once only when the text, the voice URL and the picture list of feedBackInfo are
     * all empty. Otherwise it asks for confirmation first.
     */
    private void finActivity() {
        String content = parent_back_contentET.getText().toString().trim();

        String vURL = feedBackInfo.getVoiceURL();
        List<String> pURL = feedBackInfo.getPictureURLs();

        if (!StringUtils.isNotBlank(content) && !StringUtils.isNotBlank(vURL)
                && (pURL == null || pURL.size() <= 0)) {

            fisAct();
            finishActivity();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.prompt));
            builder.setMessage(getResources().getString(R.string.confirm_exit));
            builder.setPositiveButton(getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            fisAct();
                            finishActivity();
                        }
                    });
            // A null listener means Cancel only closes the dialog and the screen stays open.
            builder.setNegativeButton(getResources().getString(R.string.cancel),
                    null);
            AlertDialog dialog = builder.create();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Stop and release run only while the player is playing. The reference is cleared in every
     * case, even if stop() throws.
     */
    private void fisAct() {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check makes a held back key act only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // "isSeeWrok" is stored as false before the exit path starts.
            SharedPrefsUtil.putValue(this, "isSeeWrok", false);
            finActivity();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity before any confirmation.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initSurfaceView() {

    }

    private void initMediaRecorder() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
