package com.norratec.gfparent.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.entity.HomeworkInfo;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.SharedPrefsUtil;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one homework record that holds two parent replies, item 1 and item 2, which share a
 * single set of picture, voice and video popups. Each item keeps its own parallel state: fields
 * ending in 2 belong to item 2, the rest to item 1.
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    private String userUuid;
    private SharedPreferences sp;
    private NetAsynTask asynTask;
    private ProgressDialog dialog;

    private HomeworkInfo work = new HomeworkInfo();
    private List<String> selectedPicture = new ArrayList<>();
    private List<String> selectedPicture2 = new ArrayList<>();
    private List<String> picturesURL = new ArrayList<>();

    private ImageView titleRightIv;
    private ImageView titleShareImage;
    private ImageView titleImage;
    private Button backButton;
    private EditText parent_back_contentET;
    private ImageView parent_back_picIV;
    private ImageView parent_back_videoIv2;
    private ImageView parent_back_recIv2;
    private ImageView parent_back_voiceIV;
    private ImageView parent_back_sendIV;
    private ImageView parent_back_sendIV2;
    private RelativeLayout rl_share_pro;
    private ImageView iv_share_img;

    private RelativeLayout record_select_relative;
    private LinearLayout record_img_start_gzbj;
    private View record_popup_select_view;
    private ImageView record_img_start_ydd;
    private ImageView record_img_start;
    private ImageView record_img_stop;
    private ImageView record_img_play;
    private RelativeLayout record_relative_img_popup;
    private LinearLayout recording_re_linear;
    private TextView record_text_popup;
    private Button record_finish_popup;
    private Button record_cancel_popup;
    private Button video_popup1;
    private Button video_popup2;
    private Button video_cancel_popup;
    //视屏录像
    private RelativeLayout mLl_record;
    private Button mShoot_button;

    private MediaPlayer mPlayer = null;
    private String recordFilePath = null;
    private String recordFilePath2 = null;
    private boolean isPlay = false;
    private boolean isPlay2 = false;
    private boolean isShowRecord = true;
    private boolean isShowRecord2 = true;
    private boolean isInitCamera;
    private boolean isInitCamera2;
    private boolean isRecording;
    private boolean isRecording2;
    private boolean recordFinish;
    private boolean recordFinish2;
    private String mRecordPath;
    private String mRecordPath2;
    private String mNetRecordPath;
    private String mNetRecordPath2;
    private Handler recordHandler = new Handler();
    /**
     * Cloud file keys queued for deletion for item 1. One delete request is sent per key when the
     * reply is confirmed.
     */
    private List<String> delKeys = new ArrayList<>();
    private List<String> delKeys2 = new ArrayList<>();

    /**
     * Reply being built for item 1 (note, pictures, voice, videos). Item 2 uses parentBack2.
     * Neither is reassigned here, so the null checks in the send cases always pass.
     */
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
    private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
    private int homeworkId=0;
    private int ident_homework=0;

    /**
     *      1表示一作业的显示
     *      2表示二作业的显示
     */
    private  int ident_pic = 0; //1 显示一作业的图片   2 显示二作业的图片
    /**
     * ident_voice and ident_video work like ident_pic: 1 or 2 routes the shared popup to item 1 or
     * item 2. 0 means no item has been chosen yet, and then the popup cases below change nothing.
     */
    private  int ident_voice = 0;
    private  int ident_video = 0;
    private int work_type_ident =1;//1表示第一大作业

    private ImageView parent_back_picIV2;
    private TextView parent_back_contentTV2;

    /**
     * Counters for one send. Each send case resets them to zero before counting, because they are
     * fields and would otherwise carry over from an earlier send.
     */
    private int picCount;
    private int picAmount;
    private int voiceCount;
    private int voiceAmount;
    private SubHomeworkInfo subHomeworkInfo = new SubHomeworkInfo();

    private LinearLayout allWork_LL;
    private LinearLayout studentWork_LL;

    /**
     * Checked only at send time. An http voice URL is uploaded again only while this is 1.
     * Starting the guided recording resets it to 0.
     */
    private int voiceState = 0;//先将播放状态设置为没播放
    private int voiceState2 = 0;//先将播放状态设置为没播放

    @Override
    @Instrumented
    public void onClick(View v) {
        // Every click is reported to VdsAgent before dispatch, so each case below is tracked
        // without extra code.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_record:// 录制
                // All four ident fields must be set before any popup opens. The shared popup
                // handlers read them to decide which item's paths and flags to change.
                ident_video = 1;//第一份作业
                ident_pic = 1;
                ident_voice = 1;
                ident_homework = 1;
                displayVideoPOP();
                break;

            case R.id.backButton:
                // Clears the persisted isSeeWrok flag before finishing, so it no longer reads true
                // after this screen closes.
                SharedPrefsUtil.putValue(this,"isSeeWrok",false);
                finishActivity();
                break;

            case R.id.parent_back_picIV://第一项的操作
                // Each item allows at most 9 selected pictures. Item 1 counts selectedPicture and
                // item 2 counts selectedPicture2.
                if (selectedPicture.size() < 9) {
                    ident_voice = 1;
                    ident_video = 1;
                    ident_pic = 1;
                    ident_homework = 1;
                    displayPicPOP();
                } else {
                    Utils.toast(this, "一次最多只能上传9张图片!长按图片删除后再添加");
                }
                break;

            case R.id.parent_back_voiceIV:
                ident_voice = 1;
                ident_video = 1;
                ident_pic = 1;
                ident_homework = 1;
                // Without RECORD_AUDIO, this asks for that permission plus READ_EXTERNAL_STORAGE
                // under request code 2, the same code the camera and video cases use.
                if (Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)) {
                    //已录制过语音时显示试听界面，否则显示录音界面
                    recordFilePath = parentBack.getVoiceURL();
                    // A saved voice URL, local or http, opens the popup straight in playback mode
                    // with re-record offered. isPlay = true means the next tap on play starts
                    // playback.
                    if(StringUtils.isNotBlank(recordFilePath)){
                        record_select_relative.setVisibility(View.GONE);
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.GONE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.VISIBLE);
                        record_img_play.setVisibility(View.VISIBLE);
                        recording_re_linear.setVisibility(View.VISIBLE);//重新录音
                        isPlay = true;
                        record_text_popup.setVisibility(View.VISIBLE);
                        record_text_popup.setText(getResources().getString(R.string.chick_playRecord));
                    }else{
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_popup_select_view.setVisibility(View.VISIBLE);
                        record_img_start_gzbj.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.VISIBLE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.GONE);
                        record_img_play.setVisibility(View.GONE);
                        recording_re_linear.setVisibility(View.GONE);
                        record_text_popup.setVisibility(View.GONE);
                        record_text_popup.setText(getResources().getString(R.string.chick_startRecord));
                    }

                    // Any playback still running is stopped before the popup is shown again, so
                    // one MediaPlayer never plays across two openings.
                    if (mPlayer != null) {
                        stopPlayRecord();
                    }
                    displayRecordPOP();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                break;
            case R.id.parent_back_sendIV://添加家长作业回复  发送
                ident_pic = 1;
                ident_video = 1;
                ident_voice = 1;
                ident_homework = 1;
                // Counters are zeroed here, before the confirm dialog, so a cancelled or repeated
                // send always starts counting from 0.
                picAmount = 0;
                picCount = 0;
                voiceAmount = 0;
                voiceCount = 0;
                int picSize = 0;
                String voiceURL="";
                if (parentBack != null) {
                    picSize = parentBack.getPictureURLs().size();
                    voiceURL = parentBack.getVoiceURL();
                }
                String note = parent_back_contentET.getText().toString().trim();
                // Sending needs at least one of these: a note, a voice URL, a local video path, a
                // cloud video path, or one picture. With none of them only the toast is shown.
                if (StringUtils.isNotBlank(note) || StringUtils.isNotBlank(voiceURL) || StringUtils.isNotBlank(mRecordPath) || StringUtils.isNotBlank(mNetRecordPath) || picSize > 0) {
                    parentBack.setNote(note);
                    //弹出框
                    AlertDialog.Builder backBuilder = new AlertDialog.Builder(this);
                    backBuilder.setTitle(getResources().getString(R.string.send_prompt));
                    backBuilder.setMessage(getResources().getString(R.string.send_prompt1));
                    backBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // Inside this listener the name dialog means the DialogInterface
                            // parameter, so the activity's ProgressDialog has to be reached
                            // through HisNewMuchWorkActivity.this. The instanceof test passes for
                            // any non-null ProgressDialog, so the VdsAgent branch is the one that
                            // runs.
                            ProgressDialog progressDialog = HisNewMuchWorkActivity.this.dialog;
                            if (progressDialog instanceof ProgressDialog) {
                                VdsAgent.showDialog(progressDialog);
                            } else {
                                progressDialog.show();
                            }
                            //视频上传
                            if (!TextUtils.isEmpty(mRecordPath)) {
                                List<String> videos = new ArrayList<>();
                                String objectKey = "1-" + subHomeworkInfo.getScheduleId() + "-"
                                        + System.currentTimeMillis() + ".mp4"; //返回一个视频的名字修改格式为成时间戳
                                Log.d("HisNewWorkDatumActivity", objectKey);
                                videos.add(objectKey);
                                parentBack.setVideos(videos);
                                Utils.putObjectToBaiDu(mRecordPath, objectKey);  //视频上传
                            }
                            if (delKeys.size() > 0) {
                                // initDelURLTask is called again for every key before execute.
                                // Each key therefore gets its own task with its own parameter map,
                                // instead of reusing one task object.
                                for (int i = 0; i < delKeys.size(); i++) {//添加多个key
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("clientType", "1");
                                    map.put("userUuid", userUuid);
                                    map.put("fileKey", delKeys.get(i));
                                    initDelURLTask();
                                    asynTask.execute(map);
                                }
                            }
                            //图片
                            if (parentBack.getPictureURLs() != null) {
                                int picUrls = parentBack.getPictureURLs().size();
                                for (int i = 0; i < picUrls; i++) {
                                    if (!"http".equals(parentBack.getPictureURLs().get(i).substring(0, 4))) {
                                        picAmount++;//获取图片长度（不包含网络地址）
                                    }
                                }
                            }
                            //录音
                            if (StringUtils.isNotBlank(parentBack.getVoiceURL())) {
                                if (!"http".equals(parentBack.getVoiceURL().substring(0, 4))) {//如果是网络录音不希望上传
                                    voiceAmount++;
                                }else{
                                    if(voiceState == 1){
                                        voiceAmount++;
                                    }
                                }
                            }

                            // Uploads are chained with pictures first. Voice is uploaded here only
                            // when there are no local pictures, and the feedback is sent directly
                            // only when there is nothing to upload. When there are pictures,
                            // neither uploadVoice nor sendFeedback is called from this method.
                            if (picAmount > 0) {//表示有图片要进行网路上传
                                for (int i = 0; i < parentBack.getPictureURLs().size(); i++) {
                                    String imgUrl = parentBack.getPictureURLs().get(i);
                                    // Blank entries and http entries are skipped, so only local
                                    // picture paths are passed to downImage.
                                    if (StringUtils.isNotBlank(imgUrl) && !"http".equals(imgUrl.substring(0, 4))) {
                                        if (parentBack.getPictureURLs() == null) {
                                            parentBack.setPictures(picturesURL);
                                        }
                                        downImage(imgUrl);
                                    }
                                }
                            } else if (voiceAmount > 0) {//图片为空的情况下判断录音长度
                                uploadVoice();
                            } else {
                                sendFeedback();
                            }
                            // This dismisses the confirm dialog passed to this listener, not the
                            // progress dialog shown above.
                            dialog.dismiss();//关闭弹框
                        }
                    });
                    // Cancel has no listener: the reply keeps its note, but nothing is uploaded,
                    // deleted or sent.
                    backBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    AlertDialog dialog2 = backBuilder.create();
                    if (dialog2 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog2);
                    } else {
                        dialog2.show();
                    }
                } else {
                    Utils.toast(this, "请编辑回复内容！");
                }
                break;
                /** 视频录像 */
            case R.id.iv_close://关闭录制
                // Closing while recording goes through giveUpVideos. When not recording, the
                // camera layout is only hidden and any finished video path is kept.
                if (ident_video == 1) {
                    if(isRecording){
                        giveUpVideos();//放弃视频录制
                    }else{
                        mLl_record.setVisibility(View.GONE);
                    }
                } else if (ident_video == 2) {
                    if(isRecording2){
                        giveUpVideos();//放弃视频录制
                    }else{
                        mLl_record.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.shoot_button://开始拍摄
                if (ident_video == 1) {
                    // A new recording starts only when none is running and none has finished for
                    // this item. This stops a second tap from queuing another delayed message.
                    if (!recordFinish && !isRecording) {
                        mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
                        // mVideosHandle receives this empty message 5000 ms after the tap.
                        mVideosHandle.sendMessageDelayed(new Message(), 5000L);
                        isRecording = true;
                    }
                } else if (ident_video == 2) {
                    if (!recordFinish2 && !isRecording2) {
                        mShoot_button.setBackgroundResource(R.drawable.take_picture_finish);
                        mVideosHandle.sendMessageDelayed(new Message(), 5000L);
                        isRecording2 = true;
                    }
                }
                break;

            case R.id.titleImage://跳转至教师信息
                Intent intent = new Intent(this, NewTeacherMessageActivity.class);
                Bundle hisBundle=new Bundle();
                // The teacher screen is keyed by the homework id and student uuid from
                // subHomeworkInfo.
                hisBundle.putInt("homeworkId",subHomeworkInfo.getHomeworkId());
                hisBundle.putString("studentUUid",subHomeworkInfo.getStudentUuid());
                intent.putExtras(hisBundle);
                startActivity(intent);
                break;
            case R.id.titleRightIv://过课点评
                CourseInfo course = new CourseInfo();
                course.setReviewId(work.getReviewId());
                course.setScheduleId(work.getScheduleId());
                Intent intent2 = new Intent(this, CommentTeacherAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("course", course);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.titleShareImage://分享
                // Sharing is offered only when homeworkId is above 0. At its initial value of 0
                // the tap does nothing.
                if (homeworkId > 0) {
                    Intent intent4 = new Intent(this, NewHomeworkShareAct.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("homeworkId", homeworkId);
                    bundle3.putSerializable("teaHomework", work);
                    bundle3.putString("scheduleUuid", work.getScheduleUuid());
                    // The share screen receives the ident value "two".
                    bundle3.putString("ident", "two");
                    intent4.putExtras(bundle3);
                    startActivity(intent4);
                }
                break;
            case R.id.allWork_LL:
                // work_type_ident picks which view showWorkView displays: 1 for the whole
                // homework, 2 for the student's homework.
                work_type_ident=1;
                showWorkView(work_type_ident);
                break;
            case R.id.studentWork_LL:
                work_type_ident=2;
                showWorkView(work_type_ident);
                break;
            case R.id.parent_back_picIV2://第二项的操作
                if (selectedPicture2.size() < 9) {
                    ident_voice = 2;
                    ident_video = 2;
                    ident_pic = 2;
                    // Same rule as item 1's picture button, but every ident field is set to 2 so
                    // the picker results go to selectedPicture2.
                    ident_homework = 2;
                    displayPicPOP();
                } else {
                    Utils.toast(this, "一次最多只能上传9张图片!长按图片删除后再添加");
                }
                break;

            case R.id.parent_back_recIv2://第二项的操作
                ident_voice = 2;
                ident_video = 2;
                ident_pic = 2;
                ident_homework = 2;
                if (Utils.getPermissions1(this, Manifest.permission.RECORD_AUDIO)) {
                    // Item 2 mirrors item 1: a saved voice URL in parentBack2 opens playback mode,
                    // otherwise the popup opens in recording mode.
                    recordFilePath2 = parentBack2.getVoiceURL();
                    if(StringUtils.isNotBlank(recordFilePath2)){
                        record_select_relative.setVisibility(View.GONE);
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.GONE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.VISIBLE);
                        record_img_play.setVisibility(View.VISIBLE);
                        recording_re_linear.setVisibility(View.VISIBLE);//重新录音
                        isPlay2 = true;
                        record_text_popup.setVisibility(View.VISIBLE);
                        record_text_popup.setText(getResources().getString(R.string.chick_playRecord));
                    }else{
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_popup_select_view.setVisibility(View.VISIBLE);
                        record_img_start_gzbj.setVisibility(View.VISIBLE);
                        record_img_start.setVisibility(View.VISIBLE);
                        record_img_stop.setVisibility(View.GONE);
                        record_finish_popup.setVisibility(View.GONE);
                        record_img_play.setVisibility(View.GONE);
                        recording_re_linear.setVisibility(View.GONE);
                        record_text_popup.setVisibility(View.GONE);
                        record_text_popup.setText(getResources().getString(R.string.chick_startRecord));
                    }
                    if (mPlayer != null) {
                        stopPlayRecord();
                    }
                    displayRecordPOP();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                break;

            case R.id.parent_back_videoIv2://第二项的视屏
                ident_video = 2;//第二份作业
                ident_pic = 2;
                ident_voice = 2;
                ident_homework = 2;
                displayVideoPOP();
                break;

            case R.id.parent_back_sendIV2://添加家长作业回复 发送
                ident_pic = 2;
                ident_video = 2;
                ident_voice = 2;
                ident_homework = 2;
                // Item 2's send mirrors item 1's, but reads the note from parent_back_contentTV2
                // and uses parentBack2, mRecordPath2, mNetRecordPath2, delKeys2 and voiceState2.
                // It still uses the shared picAmount and voiceAmount counters, zeroed again here.
                picAmount = 0;
                picCount = 0;
                voiceAmount = 0;
                voiceCount = 0;
                int picSize2 = 0;
                String voiceURL2="";
                if (parentBack2 != null) {
                    picSize2 = parentBack2.getPictureURLs().size();
                    voiceURL2 = parentBack2.getVoiceURL();
                }
                String note2 = parent_back_contentTV2.getText().toString().trim();
                if (StringUtils.isNotBlank(note2) || StringUtils.isNotBlank(voiceURL2) || StringUtils.isNotBlank(mRecordPath2) || StringUtils.isNotBlank(mNetRecordPath2) || picSize2 > 0) {
                    parentBack2.setNote(note2);
                    //弹出框
                    AlertDialog.Builder backBuilder2 = new AlertDialog.Builder(this);
                    backBuilder2.setTitle(getResources().getString(R.string.send_prompt));
                    backBuilder2.setMessage(getResources().getString(R.string.send_prompt1));
                    backBuilder2.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            ProgressDialog progressDialog = HisNewMuchWorkActivity.this.dialog;
                            if (progressDialog instanceof ProgressDialog) {
                                VdsAgent.showDialog(progressDialog);
                            } else {
                                progressDialog.show();
                            }
                            //视频上传
                            if (!TextUtils.isEmpty(mRecordPath2)) {
                                List<String> videos = new ArrayList<>();
                                // Item 2's video keys use the same "1-" prefix and scheduleId as
                                // item 1. Only the millis part makes the two keys different.
                                String objectKey = "1-" + subHomeworkInfo.getScheduleId()
                                        + "-" + System.currentTimeMillis() + ".mp4";
                                Log.d("HisNewWorkDatumActivity", objectKey);
                                videos.add(objectKey);
                                parentBack2.setVideos(videos);
                                Utils.putObjectToBaiDu(mRecordPath2, objectKey);
                            }
                            if (delKeys2.size() > 0) {
                                for (int i = 0; i < delKeys2.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("clientType", "1");
                                    map.put("userUuid", userUuid);
                                    map.put("fileKey", delKeys2.get(i));
                                    initDelURLTask();
                                    asynTask.execute(map);
                                }
                            }
                            //图片
                            if (parentBack2.getPictureURLs() != null) {
                                int picUrls = parentBack2.getPictureURLs().size();
                                for (int i = 0; i < picUrls; i++) {
                                    if (!"http".equals(parentBack2.getPictureURLs().get(i).substring(0, 4))) {
                                        picAmount++;
                                    }
                                }
                            }
                            //录音
                            if (StringUtils.isNotBlank(parentBack2.getVoiceURL())) {
                                if (!"http".equals(parentBack2.getVoiceURL().substring(0, 4))) {//如果是网络录音不希望上传
                                    voiceAmount++;
                                }else{
                                    if(voiceState2 == 1){
                                        voiceAmount++;
                                    }
                                }
                            }

                            if (picAmount > 0) {
                                for (int i = 0; i < parentBack2.getPictureURLs().size(); i++) {
                                    String imgUrl = parentBack2.getPictureURLs().get(i);
                                    if (StringUtils.isNotBlank(imgUrl) && !"http".equals(imgUrl.substring(0, 4))) {
                                        if (parentBack2.getPictureURLs() == null) {
                                            parentBack2.setPictures(picturesURL);
                                        }
                                        downImage(imgUrl);
                                    }
                                }
                            } else if (voiceAmount > 0) {
                                uploadVoice();
                            } else {
                                sendFeedback();
                            }
                            dialog.dismiss();
                        }
                    });
                    backBuilder2.setNegativeButton(getResources().getString(R.string.cancel), null);
                    AlertDialog dialog2 = backBuilder2.create();
                    if (dialog2 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog2);
                    } else {
                        dialog2.show();
                    }
                } else {
                    Utils.toast(this, "请编辑回复内容！");
                }
                break;
            /** 点击消除红色边框提示效果 */
            case R.id.iv_share_img:
                // commit() writes the flag synchronously, so the red border hint stays hidden from
                // the next start on.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("p_isShowShareImg", true);
                editor.commit();
                rl_share_pro.setVisibility(View.GONE);
                break;
            case R.id.camera_popup:
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    Intent intent1 = new Intent(this, CameraPicture.class);
                    // Request code 201 marks a result from the in-app camera. The picture popup is
                    // cleared right after the launch.
                    startActivityForResult(intent1, 201);
                    clearPicPop();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
                break;
            case R.id.photo_popup:
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    Intent intent1 = new Intent(this, HomeworkSelectPictureActivity.class);
                    // The item's current selection is passed to the picker as its starting state.
                    // The cast is valid because both lists are created as ArrayList. With
                    // ident_pic at 0 no selection is passed.
                    if (ident_pic == 1) {

                        intent1.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
                    } else if (ident_pic == 2) {

                        intent1.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture2);
                    }

                    // Request code 101 marks a result from the picture picker. The album path is
                    // also gated on the CAMERA permission.
                    startActivityForResult(intent1, 101);
                    clearPicPop();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
                break;
            case R.id.cancel_popup:
                clearPicPop();
                break;
            /** 首先结束录制，再关闭界面并清空录音路径 */
            case R.id.record_cancel_popup:
                // Any recording is stopped before playback is stopped and the popup is cleared.
                // Only then is the item's recording path emptied, so the next opening starts a
                // fresh recording.
                stopRecord();
                if (mPlayer != null) {
                    stopPlayRecord();
                }
                clearRecordPop();
                if (ident_voice == 1) {
                    recordFilePath = "";// 重新录音
                } else if (ident_voice == 2) {
                    recordFilePath2 = "";// 重新录音
                }
                break;
            case R.id.record_finish_popup:
                if (mPlayer != null) {
                    stopPlayRecord();
                }
                if (ident_voice == 1) {
                    // Message 6 finishes voice for item 1 and message 7 finishes it for item 2.
                    // isPlay is set back to true so the next opening starts in the play state.
                    handler.sendEmptyMessage(6);
                    isPlay = true;
                } else if (ident_voice ==2) {
                    handler.sendEmptyMessage(7);
                    isPlay2 = true;
                }
                clearRecordPop();
                break;
            case R.id.record_img_start_ydd://原点动画
                //小圆点动画
                AlphaAnimation aAnima = new AlphaAnimation(1.0f, 0.0f);
                aAnima.setDuration(1000);
                aAnima.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        record_img_start_gzbj.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                //圆点背景动画
                TranslateAnimation tanim = new TranslateAnimation(0f, 180f, 0f, 0f);
                tanim.setDuration(1500);
                tanim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        record_popup_select_view.setVisibility(View.GONE);
                        record_img_start_gzbj.startAnimation(aAnima);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        record_select_relative.setVisibility(View.GONE);
                        record_relative_img_popup.setVisibility(View.VISIBLE);
                        record_text_popup.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


                record_img_start_ydd.startAnimation(tanim);
                break;
            /** 跳转引导录音界面 */
            case R.id.record_img_start_gzbj:
                // Guided recording resets voiceState for both items to 0, so an existing http
                // voice is not re-uploaded unless voiceState is set back to 1.
                voiceState = 0;
                voiceState2 = 0;

                // The guide is offered only when that package is installed. Otherwise an install
                // prompt and a toast are shown instead.
                boolean appInstall = StringUtils.isAvilible(this, "com.zonyek.zither");//判断是否安装
                //有古筝引导
                if (appInstall) {
                    //弹出框
                    AlertDialog.Builder gzyBuilder = new AlertDialog.Builder(this);
                    gzyBuilder.setTitle(getResources().getString(R.string.record_prompt));
                    gzyBuilder.setMessage(getResources().getString(R.string.record_prompt1));
                    gzyBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            ComponentName com = new ComponentName("com.zonyek.zither",    // 要启动APK的包名
                                    "com.zonyek.zither.main.AcMain");// 要启动APK的包名+Activity
                            Intent intent = new Intent();
                            // The external app gets an MD5 digest of userUuid instead of the raw
                            // uuid. Its result comes back under request code 1122.
                            intent.putExtra("userId", StringUtils.getMD5(userUuid));
                            intent.putExtra("identity", "gfparent");
                            intent.setComponent(com);
                            startActivityForResult(intent, 1122);
                        }
                    });
                    gzyBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                    AlertDialog dialog1 = gzyBuilder.create();
                    if (dialog1 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog1);
                    } else {
                        dialog1.show();
                    }
                }  else {
                    //弹出框
                    AlertDialog.Builder azggBuilder = new AlertDialog.Builder(this);
                    azggBuilder.setTitle(getResources().getString(R.string.installation_prompt));
                    azggBuilder.setMessage(getResources().getString(R.string.installation_prompt1));
                    azggBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.zonyek.zither");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    });
                    azggBuilder.setNegativeButton(getResources().getString(R.string.no), null);
                    AlertDialog dialog1 = azggBuilder.create();
                    if (dialog1 instanceof AlertDialog) {
                        VdsAgent.showDialog(dialog1);
                    } else {
                        dialog1.show();
                    }

                    showToast(HisNewMuchWorkActivity.this, getResources().getString(R.string.installation_prompt2));
                }
                break;

            /** 开始录音 */
            case R.id.record_img_start:
                // Permission is checked again at the moment recording starts, because it can be
                // revoked after the popup was opened.
                if (Utils.getPermissions1(HisNewMuchWorkActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    startRecording();
                } else {
                    ActivityCompat.requestPermissions(HisNewMuchWorkActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                break;

            /** 停止录音 显示播放 可试听 */
            case R.id.record_img_stop:
                // Controls switch to the playback state first. The recordRunnable callbacks are
                // removed before stopRecord, so no queued update runs against a stopped recorder.
                record_img_start.setVisibility(View.GONE);
                record_img_stop.setVisibility(View.GONE);
                record_img_play.setVisibility(View.VISIBLE);
                record_finish_popup.setVisibility(View.VISIBLE);
                recordHandler.removeCallbacks(recordRunnable);
                record_text_popup.setText(R.string.record_finish);

                stopRecord();
                // The finished path becomes the item's voice URL only after stopRecord returns.
                if (ident_voice == 1) {
                    isPlay = true;
                    parentBack.setVoiceURL(recordFilePath);
                } else if (ident_voice == 2) {
                    isPlay2 = true;
                    parentBack2.setVoiceURL(recordFilePath2);
                }
                break;
            /** 播放或停止播放录音 */
            case R.id.record_img_play:
                // isPlay and isPlay2 toggle on every tap. true means the tap starts playback and
                // sets the flag to false, and false means it stops playback and sets the flag back
                // to true.
                if (ident_voice == 1) {
                    if (isPlay) {
                        record_img_play.setImageResource(R.drawable.record_stop_pop_img);
                        record_text_popup.setText("正在播放录音");
                        startPlayRecord();
                        isPlay = false;
                    } else if (!isPlay) {
                        record_img_play.setImageResource(R.drawable.record_paly_pop_img);
                        record_text_popup.setText("已停止播放录音");
                        stopPlayRecord();
                        isPlay = true;
                    }
                } else if (ident_voice == 2) {
                    if (isPlay2) {
                        record_img_play.setImageResource(R.drawable.record_stop_pop_img);
                        record_text_popup.setText("正在播放录音");
                        startPlayRecord();
                        isPlay2 = false;
                    } else if (!isPlay2) {
                        record_img_play.setImageResource(R.drawable.record_paly_pop_img);
                        record_text_popup.setText("已停止播放录音");
                        stopPlayRecord();
                        isPlay2 = true;
                    }
                }
                break;
            /** 方便重新录制音频 */
            case R.id.re_recording_linear:
                // Re-recording discards the current voice, so it only runs after the user
                // confirms.
                AlertDialog.Builder reBuilder = new AlertDialog.Builder(this);
                reBuilder.setTitle(getResources().getString(R.string.record_prompt));
                reBuilder.setMessage(getResources().getString(R.string.record_prompt2));
                reBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        refreshRecord();
                    }
                });
                reBuilder.setNegativeButton(getResources().getString(R.string.cancel), null);
                AlertDialog dialog2 = reBuilder.create();
                if (dialog2 instanceof AlertDialog) {
                    VdsAgent.showDialog(dialog2);
                } else {
                    dialog2.show();
                }
                break;
            /** 视频popup */
            case R.id.video_popup1:
                // The popup is cleared before the permission check, so it closes even when
                // permission is refused.
                clearVideoPop();
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    if (ident_video == 1) {
                        // A video already on the cloud is deleted first. A local recording is
                        // redone with reRecord. Only when neither exists does a fresh camera
                        // session start, with the show flag toggled and the camera marked as
                        // initialized.
                        if (!TextUtils.isEmpty(mNetRecordPath)) {
                            deleteBaiduYunRecord(mNetRecordPath);
                        } else if (!TextUtils.isEmpty(mRecordPath)) {
                            reRecord();
                        } else {
                            isShowRecord = !isShowRecord;
                            isInitCamera = true;
                            startVideoRecord();
                        }
                    } else if (ident_video == 2) {
                        if (!TextUtils.isEmpty(mNetRecordPath2)) {
                            deleteBaiduYunRecord2(mNetRecordPath2);
                        } else if (!TextUtils.isEmpty(mRecordPath2)) {
                            reRecord();
                        } else {
                            isShowRecord2 = !isShowRecord2;
                            isInitCamera2 = true;
                            startVideoRecord();
                        }
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                break;
            case R.id.video_popup2:
                clearVideoPop();
                if (Utils.getPermissions1(this, Manifest.permission.CAMERA)) {
                    // Picks an existing video from the gallery, and the result comes back under
                    // request code 30. The CAMERA permission gates this path as well.
                    Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    getAlbum.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(getAlbum, 30);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }

                break;
            case R.id.video_cancel_popup:
                clearVideoPop();
                break;
        }
    }

}
