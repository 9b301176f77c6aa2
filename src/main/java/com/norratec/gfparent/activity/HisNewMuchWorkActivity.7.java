package com.norratec.gfparent.activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
 * Handles two independent video slots plus a picture grid. Fields without a suffix belong to the
 * first slot and fields ending in 2 to the second. Each slot's local file path is also kept in
 * SharedPreferences under its own key.
 */
public class HisNewMuchWorkActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener {
    private boolean isSendBaiduYun = false;
    private boolean isSendBaiduYun2 = false;
    private List<String> selectedPicture = new ArrayList<String>();
    private ParentBackPicAdapter parentBackAdapter;
    private ParentBackPicAdapter2 parentBackAdapter2;
    private MyGridView parent_back_picGV, parent_back_picGV2;
    private boolean isRecording = false;// 是否正在录制
    private boolean isRecording2 = false;// 是否正在录制

    private SharedPreferences sp;
    private boolean recordFinish = false;// 录制是否结束
    private boolean recordFinish2 = false;// 录制是否结束

    private String mRecordPath;
    private String mRecordPath2;
    private String mNetRecordPath, mNetRecordPath2;
    private int mVideoLength;
    private RelativeLayout mLl_record;
    private ImageView mIv_close;
    private Button mShoot_button;
    private boolean isShowRecord = true;
    private boolean isShowRecord2 = true;
    private boolean isCloseGone = true;
    private boolean isCloseGone2 = true;
    private HomeworkAttachment backUpFeedBackInfo = new HomeworkAttachment();
    private HomeworkTeaAttachment parentBack = new HomeworkTeaAttachment();
    private HomeworkTeaAttachment parentBack2 = new HomeworkTeaAttachment();
    private  String LOCALRECORD="localRecordPath_Parent_much"; // 第一个视频地址
    private  String LOCALRECORD2="localRecordPath_Parent_much2"; // 第二个视频地址
    /**
     * Selects the slot that reRecord, giveUpVideos and recordVideoFinish act on. Only 1 and 2 do
     * anything; with 0 the dialogs still show, but confirming changes nothing.
     */
    private int ident_video=0;// 当前操作的视频：1 为第一个，2 为第二个

    /**
     * 开始录制视频
     */
    private void startVideoRecord() {
        // mVideoLength is in seconds and the recorder wants milliseconds, so 10 becomes a 10000 ms
        // maximum. Only lengths above 5 open the recorder, and any recording must run at least
        // 1500 ms.
        if (mVideoLength > 5) {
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
            // The recorder is handed VideoPlayerActivity's class name as the screen to go to once
            // recording ends.
            MediaRecorderActivity.goSmallVideoRecorder(HisNewMuchWorkActivity.this,
                    VideoPlayerActivity.class.getName(), config);

        } else {
            Utils.toast(HisNewMuchWorkActivity.this, "视频录制时间最少设置5秒");
        }
    }



    /**
     * Asks for confirmation, then removes slot one's local file, stored path and cloud copy at
     * url, and restarts recording.
     */
    private void deleteBaiduYunRecord(final String url) {
        // 删除上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored path is cleared before the file is removed, so the preference
                        // never keeps pointing at a deleted file.
                        sp.edit().putString(LOCALRECORD, "").commit();
                        // 删除本地文件
                        File file = new File(mRecordPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        mRecordPath = "";
                        Utils.deleteBaiduVideos(url);
                        // backUpFeedBackInfo is shared by both slots, so deleting either slot's
                        // cloud video clears its video list.
                        backUpFeedBackInfo.setVideos(null);
                        List<String> videoss = new ArrayList<>();
                        parentBack.setVideos(videoss);
                        // Marks that this slot's cloud video was deleted.
                        isSendBaiduYun = true;
                        isRecording = false;
                        // A new adapter is set instead of reusing the old one, so the grid is
                        // rebuilt from the current fields.
                        parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
                        parent_back_picGV.setAdapter(parentBackAdapter);
                        // After confirming, the recorder opens again right away with the same
                        // settings for either slot.
                        startVideoRecord();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same as deleteBaiduYunRecord, but for the second slot and its own preference key.
     */
    private void deleteBaiduYunRecord2(final String url) {
        // 删除上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sp.edit().putString(LOCALRECORD2, "").commit();
                        // 删除本地文件
                        File file = new File(mRecordPath2);
                        if (file.exists()) {
                            file.delete();
                        }
                        mRecordPath2 = "";
                        Utils.deleteBaiduVideos(url);
                        backUpFeedBackInfo.setVideos(null);
                        List<String> videoss = new ArrayList<>();
                        parentBack2.setVideos(videoss);
                        isSendBaiduYun2 = true;
                        isRecording2 = false;
                        parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
                        parent_back_picGV2.setAdapter(parentBackAdapter2);
                        startVideoRecord();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * Discards only the local recording of the selected slot and records again. Any cloud copy is
     * left untouched.
     */
    private void reRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ident_video==1){
                            sp.edit().putString(LOCALRECORD, "").commit();
                            File file = new File(mRecordPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            isRecording = false;
                            mRecordPath = "";
                            recordFinish = false;
                            parentBackAdapter = new ParentBackPicAdapter(HisNewMuchWorkActivity.this);
                            parent_back_picGV.setAdapter(parentBackAdapter);
                            startVideoRecord();
                        }else if (ident_video==2){
                            sp.edit().putString(LOCALRECORD2, "").commit();
                            File file = new File(mRecordPath2);
                            if (file.exists()) {
                                file.delete();
                            }
                            isRecording2 = false;
                            mRecordPath2 = "";
                            recordFinish2 = false;
                            parentBackAdapter2 = new ParentBackPicAdapter2(HisNewMuchWorkActivity.this);
                            parent_back_picGV2.setAdapter(parentBackAdapter2);
                            startVideoRecord();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Asks for confirmation, then removes slot one's cloud copy and local file, whichever exist.
     * The slot is left ready for a new recording without opening the recorder.
     */
    private void deleteRecord() {
        // 删除未上传到百度云上的视频和已经上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt3));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putString(LOCALRECORD,"").commit();
                        // The cloud copy and the local file are handled separately. Either, both
                        // or neither may exist, and each is removed only when its path is set.
                        if (!TextUtils.isEmpty(mNetRecordPath)) {
                            Utils.deleteBaiduVideos(mNetRecordPath);
                            backUpFeedBackInfo.setVideos(null);
                            List<String> videoss = new ArrayList<>();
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
                        // The slot's video list and recording flags are reset whether or not
                        // anything was deleted.
                        List<String> videoss = new ArrayList<>();
                        parentBack.setVideos(videoss);
                        isRecording = false;
                        isShowRecord = true;
                        mRecordPath = "";
                        recordFinish = false;
                        // The handler gets message 6 only after every field is reset, so it sees
                        // the cleared state. The second slot sends 7.
                        handler.sendEmptyMessage(6);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Second-slot counterpart of deleteRecord, using literal dialog texts instead of string
     * resources.
     */
    private void deleteRecord2() {
        // 删除未上传到百度云上的视频和已经上传到百度云上的视频
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除这段视频吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putString(LOCALRECORD2,"").commit();
                        if (!TextUtils.isEmpty(mNetRecordPath2)) {
                            Utils.deleteBaiduVideos(mNetRecordPath2);
                            backUpFeedBackInfo.setVideos(null);
                            List<String> videoss = new ArrayList<>();
                            parentBack2.setVideos(videoss);
                            isSendBaiduYun2 = true;
                            mNetRecordPath2 = "";

                        }

                        if (!TextUtils.isEmpty(mRecordPath2)) {
                            File file = new File(mRecordPath2);
                            if (file.exists()) {
                                file.delete();
                            }
                            mRecordPath2 = "";
                        }
                        List<String> videoss = new ArrayList<>();
                        parentBack2.setVideos(videoss);
                        isRecording2 = false;
                        isShowRecord2 = true;
                        recordFinish2 = false;
                        handler.sendEmptyMessage(7);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 选择图片
     */
    private void getPhoto() {
        Intent in = new Intent(HisNewMuchWorkActivity.this, HomeworkSelectPictureActivity.class);
        // The current selection is passed so the picker can open with it. The cast holds because
        // the field is always created as an ArrayList.
        in.putStringArrayListExtra("intent_last_selected_picture", (ArrayList<String>) selectedPicture);
        // The result comes back to onActivityResult under request code 101.
        startActivityForResult(in, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // Only request code 2 is handled, and only its first result is checked. A non-zero
                // result means the permission was not granted. An empty result array shows no
                // message.
                if (grantResults.length > 0 && grantResults[0] != 0) {
                    Utils.toast(HisNewMuchWorkActivity.this, getResources().getString(R.string.permissions_fail));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the finished recording's actual file for the selected slot and shows it in that
     * slot's grid.
     */
    private void recordVideoFinish() {
        if (ident_video==1){
            String itemPath = Utils.getSubPath(mRecordPath);
            File file = new File(itemPath);
            Log.d("NewHomeworkEditAct","记录路径"+itemPath);
            if (file.exists() && file.isDirectory() ) {
                File[] videoFrames = file.listFiles();
                // The directory from Utils.getSubPath is scanned and its entries replace
                // mRecordPath. With exactly two entries, thumbnail and video, the first one listed
                // is taken; with any other count the last one listed wins. An empty directory
                // leaves the path as it was.
                if (videoFrames.length == 2) {//若文件夹下有缩略图和视频两个
                    mRecordPath = videoFrames[0].getAbsolutePath();
                } else {
                    for (int i = 0; i < videoFrames.length; i++) {
                        mRecordPath = videoFrames[i].getAbsolutePath();
                    }
                }
            }
            // The path is only kept and persisted when it is non-empty and the slot is not marked
            // as recording. The grid gets a fresh adapter so it picks up the new path. Storing it
            // under LOCALRECORD lets the slot find its local file again later.
            if ( !TextUtils.isEmpty(mRecordPath) &&!isRecording) {
                parentBackAdapter = new ParentBackPicAdapter((HisNewMuchWorkActivity.this));
                parent_back_picGV.setAdapter(parentBackAdapter);
                sp.edit().putString(LOCALRECORD, mRecordPath).commit();
                mLl_record.setVisibility(View.GONE);
            }
        }else if (ident_video==2){
            String itemPath = Utils.getSubPath(mRecordPath2);
            File file = new File(itemPath);
            Log.d("NewHomeworkEditAct","记录路径"+itemPath);
            if (file.exists() && file.isDirectory() ) {
                File[] videoFrames = file.listFiles();
                if (videoFrames.length == 2) {//若文件夹下有缩略图和视频两个
                    mRecordPath2 = videoFrames[0].getAbsolutePath();
                } else {
                    for (int i = 0; i < videoFrames.length; i++) {
                        mRecordPath2 = videoFrames[i].getAbsolutePath();
                    }
                }
            }
            if ( !TextUtils.isEmpty(mRecordPath2) &&!isRecording2) {
                parentBackAdapter2 = new ParentBackPicAdapter2((HisNewMuchWorkActivity.this));
                parent_back_picGV2.setAdapter(parentBackAdapter2);
                sp.edit().putString(LOCALRECORD2, mRecordPath2).commit();
                mLl_record.setVisibility(View.GONE);

            }
        }

    }


    /**
     * Discards the selected slot's local recording without recording again. Any cloud copy is left
     * untouched.
     */
    private void giveUpVideos() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HisNewMuchWorkActivity.this);
        builder.setTitle(getResources().getString(R.string.prompt1));
        builder.setMessage(getResources().getString(R.string.video_prompt1));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ident_video==1){
                            // Marks the close control as no longer hidden for this slot.
                            isCloseGone=false;
                            sp.edit().putString(LOCALRECORD, "").commit();
                            File file = new File(mRecordPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            // The record panel, close icon and shoot button are single views
                            // shared by both slots, so either branch resets the same widgets.
                            mLl_record.setVisibility(View.GONE);
                            mIv_close.setVisibility(View.VISIBLE);
                            mShoot_button.setBackgroundResource(R.drawable.take_picture);
                            isShowRecord = true;
                            isRecording = false;
                            mRecordPath = "";
                            recordFinish = false;
                        }else if (ident_video==2){
                            isCloseGone2=false;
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
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}
