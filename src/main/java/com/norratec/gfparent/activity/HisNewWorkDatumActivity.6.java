package com.norratec.gfparent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.entity.HomeworkAttachment;
import com.norratec.gfparent.entity.HomeworkTeaAttachment;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen with two independent video slots and a picture grid per slot. Every field or method
 * ending in 2 mirrors its unsuffixed twin for the second slot, while mLl_record, mIv_close and
 * mShoot_button are shared by both.
 */
public class HisNewWorkDatumActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener {
    private MyGridView parent_back_picGV, parent_back_picGV2;
    private RelativeLayout mLl_record;
    private Button mShoot_button;
    private ImageView mIv_close;

    /**
     * mRecordPath and mRecordPath2 hold local file paths. mNetRecordPath and mNetRecordPath2 are
     * keys handed to Utils.deleteBaiduVideos.
     */
    private String mNetRecordPath2, mRecordPath;
    private String mNetRecordPath,mRecordPath2;
    private int mVideoLength;
    private boolean isSendBaiduYun, isRecording, recordFinish, isSendBaiduYun2, isRecording2, recordFinish2;
    private SharedPreferences sp;
    private List<String> selectedPicture = new ArrayList<>();
    private boolean isShowRecord = true;
    private boolean isShowRecord2 = true;
    private boolean isCloseGone = true;
    private boolean isCloseGone2 = true;
    private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
    private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
    /**
     * SharedPreferences keys holding each slot's local draft path; writing "" clears the draft for
     * that slot.
     */
    private String LOCALRECORD = "localRecordPath_Parent";
    private String LOCALRECORD2 = "localRecordPath_Parent2";//第二段视频
    private ParentBackPicAdapter parentBackAdapter;
    private ParentBackPicAdapter2 parentBackAdapter2;

    /**
     * Selects the slot acted on by reRecord, giveUpVideos and recordVideoFinish. Any value other
     * than 1 or 2, including the initial 0, makes them do nothing.
     */
    private int ident_video = 0;//1/2代表第一个上传与第二个上传之分
    private void startVideoRecord() {
        // Only lengths above 5 seconds start the recorder; 5 or less shows the toast. mVideoLength
        // is in seconds, so 30 gives recordTimeMax 30000 ms, with a fixed minimum of 1500 ms.
        if (mVideoLength > 5) {// 自定义参数
            MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                    .fullScreen(false)
                    .smallVideoWidth(960)
                    .smallVideoHeight(960)
                    .recordTimeMax(mVideoLength * 1000)
                    .recordTimeMin(1500)
                    .maxFrameRate(20)
                    .videoBitrate(700000)
                    .captureThumbnailsTime(1)
                    .build();
            // Both slots launch the same recorder; ident_video, not this call, decides which slot
            // the result fills.
            MediaRecorderActivity.goSmallVideoRecorder(HisNewWorkDatumActivity.this, VideoPlayerActivity.class.getName(), config);
        } else {
            Utils.toast(HisNewWorkDatumActivity.this, "视频录制时间最少设置5秒");
        }
    }

    /**
     * 删除百度云的视频
     *
     * @param objectKey
     */
    private void deleteBaiduYunRecord(final String objectKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                // Instrumentation hook; it stays the first statement so the click is recorded
                // before the dialog acts.
                VdsAgent.onClick(this, dialog, whichButton);
                // The stored draft path is cleared before the file goes, so a later restore never
                // points at a deleted file. commit() writes synchronously.
                sp.edit().putString(LOCALRECORD, "").commit();
                // mRecordPath must be non-null here, since new File(null) throws.
                File file = new File(mRecordPath);
                if (file.exists()) {
                    file.delete();
                }

                mRecordPath = "";
                // The remote copy is removed and the slot's video list reset to empty before a new
                // recording starts.
                Utils.deleteBaiduVideos(objectKey);
                backUpFeedBackInfo.setVideos(null);
                List<String> videoss = new ArrayList<String>();
                parentBack.setVideos(videoss);
                isSendBaiduYun = true;
                isRecording = false;
                // A fresh adapter makes the grid rebuild from the cleared state.
                parentBackAdapter = new ParentBackPicAdapter(
                        HisNewWorkDatumActivity.this);
                parent_back_picGV.setAdapter(parentBackAdapter);
                // Confirming deletion goes straight into a new recording.
                startVideoRecord();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        // Shown through VdsAgent rather than dialog.show() so the GrowingIO SDK tracks the dialog.
        VdsAgent.showDialog(dialog);
    }
    /**
     * 删除百度云的视频
     *
     * @param objectKey
     */
    private void deleteBaiduYunRecord2(final String objectKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD2, "").commit();
                File file = new File(mRecordPath2);
                if (file.exists()) {
                    file.delete();
                }
                mRecordPath2 = "";
                Utils.deleteBaiduVideos(objectKey);
                backUpFeedBackInfo.setVideos(null);
                List<String> videoss = new ArrayList<String>();
                parentBack2.setVideos(videoss);
                isSendBaiduYun2 = true;
                isRecording2 = false;
                parentBackAdapter2 = new ParentBackPicAdapter2(
                        HisNewWorkDatumActivity.this);
                parent_back_picGV2.setAdapter(parentBackAdapter2);
                startVideoRecord();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 重新录制
     */
    private void reRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                // Same reset as the delete dialogs but local only: nothing remote is removed and
                // isSendBaiduYun is left as is.
                if (ident_video == 1) {
                    sp.edit().putString(LOCALRECORD, "").commit();
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    isRecording = false;
                    mRecordPath = "";
                    recordFinish = false;
                    parentBackAdapter = new ParentBackPicAdapter(HisNewWorkDatumActivity.this);
                    parent_back_picGV.setAdapter(parentBackAdapter);
                    startVideoRecord();
                } else if (ident_video == 2) {
                    sp.edit().putString(LOCALRECORD2, "").commit();
                    File file = new File(mRecordPath2);
                    if (file.exists()) {
                        file.delete();
                    }
                    isRecording2 = false;
                    mRecordPath2 = "";
                    recordFinish2 = false;
                    parentBackAdapter2 = new ParentBackPicAdapter2(HisNewWorkDatumActivity.this);
                    parent_back_picGV2.setAdapter(parentBackAdapter2);
                    startVideoRecord();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 删除录制
     */
    private void deleteRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt3));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD, "").commit();
                // Remote and local copies are each removed only if a path is present, so this
                // works for an uploaded-only, local-only or mixed slot.
                if (!TextUtils.isEmpty(mNetRecordPath)) {
                    Utils.deleteBaiduVideos(mNetRecordPath);
                    backUpFeedBackInfo.setVideos(null);
                    List<String> videoss = new ArrayList<String>();
                    parentBack.setVideos(videoss);
                    isSendBaiduYun = true;
                    mNetRecordPath = "";
                }
                if (!TextUtils.isEmpty(mRecordPath)) {
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    mRecordPath = "";
                }
                // The video list is reset unconditionally, so the slot ends empty whichever copy
                // existed.
                List<String> videoss = new ArrayList<String>();
                parentBack.setVideos(videoss);
                isRecording = false;
                isShowRecord = true;
                mRecordPath = "";
                recordFinish = false;
                // The handler tells the slots apart by message: 6 for the first, 7 for the second.
                handler.sendEmptyMessage(6);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }
    /**
     * 删除录制
     */
    private void deleteRecord2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        // Unlike the first slot, this dialog uses literal strings rather than resources.
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除这段视频吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                sp.edit().putString(LOCALRECORD2, "").commit();

                //判断是否存在要删除的网络视频
                if (!TextUtils.isEmpty(mNetRecordPath2)) {
                    Utils.deleteBaiduVideos(mNetRecordPath2);
                    backUpFeedBackInfo.setVideos(null);
                    List<String> videoss = new ArrayList<String>();
                    parentBack2.setVideos(videoss);
                    isSendBaiduYun2 = true;
                    mNetRecordPath2 = "";
                }
                //判断本地是否存在要删除的视频
                if (!TextUtils.isEmpty(mRecordPath2)) {
                    File file = new File(mRecordPath2);
                    if (file.exists()) {
                        file.delete();
                    }
                    mRecordPath2 = "";
                }
                // Runs whether or not either branch above ran, leaving slot 2 empty.
                List<String> videoss = new ArrayList<String>();
                parentBack2.setVideos(videoss);
                isRecording2 = false;
                isShowRecord2 = true;
                recordFinish2 = false;
                // Message 7 is the slot-2 counterpart of message 6 in deleteRecord.
                handler.sendEmptyMessage(7);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    // 获取选择的照片
    private void getPhoto() {
        Intent intent = new Intent(this, HomeworkSelectPictureActivity.class);
        // The current selection is passed so the picker opens with it preselected. The cast holds
        // only while selectedPicture stays an ArrayList.
        intent.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
        // The chosen pictures come back under request code 0x65.
        startActivityForResult(intent, 0x65);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 0x2 is handled, and only its first result is checked. An empty
        // grantResults, as from a cancelled request, shows no toast.
        if (requestCode == 0x2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.toast(this, getResources().getString(R.string.permissions_fail));
            }
        }
    }

    /**
     * 主要是用来记录视频的位置 ，视频完成需要进行的动作
     */
    private void recordVideoFinish() {
        // Resolves the recorded file from the directory returned by Utils.getSubPath for the
        // current path, then saves it as the slot's draft.
        if (ident_video==1){
            String subPath = Utils.getSubPath(mRecordPath);
            File file = new File(subPath);
            Log.d("NewHomeworkEditAct", "记录路径" + subPath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // With exactly two entries the first listed is used; otherwise the loop leaves the
                // last listed. An empty directory leaves the path unchanged.
                if (files.length == 2) {
                    mRecordPath = files[0].getAbsolutePath();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        mRecordPath = files[i].getAbsolutePath();
                    }
                }
            }
            System.out.println("视频录制成功----" + mRecordPath);
            if (!TextUtils.isEmpty(mRecordPath)) {
                // While isRecording is set, the grid and saved draft are left untouched even
                // though the path was updated.
                if (!isRecording) {
                    parentBackAdapter = new ParentBackPicAdapter(
                            HisNewWorkDatumActivity.this);
                    parent_back_picGV.setAdapter(parentBackAdapter);
                    // Persisting the path lets the draft be found again under LOCALRECORD.
                    sp.edit().putString(LOCALRECORD, mRecordPath).commit();
                    // The recorder panel is hidden once a file is in place.
                    mLl_record.setVisibility(View.GONE);
                    System.out.println("存本地草稿----" + mRecordPath);
                }
            }
        }else if (ident_video == 2) {
            String subPath2 = Utils.getSubPath(mRecordPath2);
            File file2 = new File(subPath2);
            Log.d("NewHomeworkEditAct", "记录路径" + subPath2);
            if (file2.exists() && file2.isDirectory()) {
                File[] files2 = file2.listFiles();
                if (files2.length == 2) {
                    mRecordPath2 = files2[0].getAbsolutePath();
                } else {
                    for (int i = 0; i < files2.length; i++) {
                        mRecordPath2 = files2[i].getAbsolutePath();
                    }
                }
            }
            if (!TextUtils.isEmpty(mRecordPath2)) {
                if (!isRecording2) {
                    parentBackAdapter2 = new ParentBackPicAdapter2(
                            HisNewWorkDatumActivity.this);
                    parent_back_picGV2.setAdapter(parentBackAdapter2);
                    sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
                    mLl_record.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 放弃录制的视频
     */
    private void giveUpVideos() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewWorkDatumActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt1));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                if (ident_video == 1) {
                    // Discards the recording without touching any remote copy and returns the
                    // shared controls to their idle look.
                    isCloseGone = false;
                    sp.edit().putString(LOCALRECORD, "").commit();
                    File file = new File(mRecordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // These views are shared, so giving up either slot resets the same panel,
                    // close icon and shoot button.
                    mLl_record.setVisibility(View.GONE);
                    mIv_close.setVisibility(View.VISIBLE);
                    mShoot_button.setBackgroundResource(R.drawable.take_picture);
                    isShowRecord = true;
                    isRecording = false;
                    mRecordPath = "";
                    recordFinish = false;
                } else if (ident_video == 2) {
                    isCloseGone2 = false;
                    sp.edit().putString(LOCALRECORD2, "").commit();
                    File file = new File(mRecordPath2);
                    if (file.exists()) {
                        file.delete();
                    }
                    mLl_record.setVisibility(View.GONE);
                    mIv_close.setVisibility(View.VISIBLE);
                    mShoot_button.setBackgroundResource(R.drawable.take_picture);
                    isShowRecord2 = true;
                    isRecording2 = false;
                    mRecordPath2 = "";
                    recordFinish2 = false;
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int whichButton) {
                VdsAgent.onClick(this, dialog, whichButton);
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }
}
