/*
 * Runs a landscape live-lesson screen in which the user joins a teacher's video room, follows a
 * shared whiteboard and sees lesson pictures. On creation it reads the course and room name from
 * the intent and joins the AV room with the local microphone muted. It then enters the course's IM
 * chat room and registers whiteboard (RTS) observers keyed on the room name. From then on,
 * notification messages in the chat room drive the screen: their extension fields switch between
 * the two-window video layout and the whiteboard, mute or unmute the teacher's audio, and page
 * through pictures fetched from the server and cached as local files. imageMap, stored in
 * ChatRoomMemberCache, records which account each of the two video slots shows. Leaving goes
 * through handler message 0, and a 10-second poll checks whether the room is still valid.
 */
package com.norratec.gfparent.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.chatCache.ChatRoomMemberCache;
import com.norratec.gfparent.doodle.ActionTypeEnum;
import com.norratec.gfparent.doodle.DoodleView;
import com.norratec.gfparent.doodle.OnlineStatusObserver;
import com.norratec.gfparent.doodle.SupportActionType;
import com.norratec.gfparent.doodle.Transaction;
import com.norratec.gfparent.doodle.TransactionCenter;
import com.norratec.gfparent.doodle.action.MyPath;
import com.norratec.gfparent.entity.CourseInfo;
import com.norratec.gfparent.entity.SubHomeworkInfo;
import com.norratec.gfparent.utils.AuthPreferences;
import com.norratec.gfparent.utils.ImageThumbnail;
import com.norratec.gfparent.utils.NetAsynTask;
import com.norratec.gfparent.utils.StringUtils;
import com.norratec.gfparent.utils.Utils;
import com.norratec.gfparent.utils.YzConstant;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own AV-state observer and the click listener for the toolbar views. It is
 * also passed twice to doodle_view.init and registered with TransactionCenter for roomName, which
 * is how onFlipPage and onNetWorkChange are reached.
 */
public class VideoLiveAct extends BaseActivity implements AVChatStateObserver, View.OnClickListener, DoodleView.FlipListener, OnlineStatusObserver  {
    private final String TAG="VideoLiveAct";
    private ImageView back_arrow,switch_cameraIv,first_audioIv,chat_helpBt,chat_helpIv,chat_soundIv,
            chat_soundIv1;
    private TextView room_id,play_back_btn,choose_color_btn,exit_chatTv,course_time_proTv;
    private LinearLayout video_stateLL,palette_layout,exit_chatLL;
    private RelativeLayout chat_whiteboardRl,video_Rl;
    private ImageView black_color_image,red_color_image,yellow_color_image,green_color_image,blue_color_image,purple_color_image;
    private DoodleView doodle_view;
    private boolean isCreate;
    private SharedPreferences sp;
    /**
     * roomName comes from the "item_chatroom" extra and is the key for the AV room, the whiteboard
     * session, TransactionCenter and the ChatRoomMemberCache entry, so it must be set before any
     * of those are touched.
     */
    private String userUuid,roomId="",roomName="";
    private CourseInfo courseInfo;
    private static String IMG_TYPE = ".jpg";
    /**
     * Slot 0 is the large master layout and slot 1 is the small right-hand layout; imageMap uses
     * the same integer keys, so imageMap.get(i) names the account rendered in viewLayouts[i].
     */
    private ViewGroup[] viewLayouts = new ViewGroup[2];
    /**
     * Shared by every request builder in this class; each builder replaces it with a new task
     * immediately before execute, so only the most recently built request is referenced here.
     */
    private NetAsynTask asynTask;
    private int stu_ident = -1;
    private List<SubHomeworkInfo> mSubHomeworkInfos;
    private List<SubHomeworkInfo> currSubList  = new ArrayList<>();
    /**
     * Both hold whole seconds since the epoch: oldTime is taken when the AV room join succeeds and
     * currTime when the exit dialog is opened.
     */
    private int oldTime=0,currTime=0;
    /**
     * picList holds the server picture URLs in page order. picLocalList holds the paths of the
     * pictures that were saved, and whiteboard page n (1-based) is shown from picLocalList.get(n -
     * 1).
     */
    private List<String> picList=new ArrayList<>();//服务器图片
    private List<String> picLocalList=new ArrayList<>();//本地图片
    /**
     * Filled from the "chatToken" and "chat_Id" preferences and used as the login pair in
     * loginNIM; re-login is attempted only when chatToken is non-blank.
     */
    private String chatToken ="",chatID ="";
    /**
     * Both maps are keyed by the swatch view id: the first gives the drawable shown on the color
     * button and the second gives the ARGB paint color. findViews refills them on every call with
     * the same keys.
     */
    private HashMap<Integer,Integer> colorChoosedMap = new HashMap<>();
    private HashMap<Integer,Integer> colorMap = new HashMap<>();
    private ProgressDialog picDialog;
    /**
     * While this stays 0, the whiteboard layout is prepared inside joinRTSSession's success
     * callback; the non-zero branches in messageObserver prepare it right after the join request
     * is sent instead.
     */
    private int create_bord=0;

    private Handler exitHandler = new Handler();
    /**
     * Re-posts itself at the end of every run, so once started in onCreate it keeps polling room
     * validity every 10000 ms until removeCallbacks is called in onDestroy or on a leave failure
     * with code 417.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            getRoomDataRunn();
            exitHandler.postDelayed(this, 10000);
        }
    };


    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(ChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Null until enterChatRoom succeeds; kickOutObserver reads its creator.
     */
    private ChatRoomInfo roomInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which is why the flags and
        // orientation come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Right after SENSOR is requested, getRequestedOrientation returns SENSOR, so the check
        // below passes and the orientation that stays in effect is landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        //切换为LANDSCAPE模式
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The same layout is loaded again in onConfigurationChanged. findViews depends on
        // roomName, so parseIntent has to run before it, and enterRoom must have started the
        // engine before any render is set up.
        setContentView(R.layout.chat_room_fragment);

        //获取传过来的数据
        parseIntent();

        //初始化图片文件夹
        initFilePath();

        //初始化控件
        findViews();
        //设置监听事件
        setListener();
        //注册监听
        registerObservers(true);
        //音视频方法初始化
        enterRoom();

        // Uses courseInfo from parseIntent; the result arrives asynchronously and only sets
        // roomInfo.
        enterChatRoom();
        //注册音视频及聊天室消息监听
        registerCallAndChatRoomObservers(true);

        // This registers the whiteboard channel and data observers up front. joinRTSSession
        // registers them again on success, and endSession removes them once the session is left.
        registerRTSObservers(true);
        // Makes this activity the online-status listener for the whiteboard transactions of
        // roomName, so onNetWorkChange can push a sync when the other side comes online.
        TransactionCenter.getInstance().registerOnlineStatusObserver(roomName, this);

        // 定时检查房间是否仍然有效
        exitHandler.postDelayed(exitRunnable,10000);

    }

    /**
     * Polls the same room-data endpoint as getRoomData, with the same parameters (clientType "1",
     * the user's uuid and the course schedule uuid), but its callback only looks at the "valid"
     * flag.
     */
    private void getRoomDataRunn(){
        Map<String, Object> map = new HashMap<>();
        map.put("clientType","1");
        map.put("userUuid",userUuid);
        map.put("scheduleUuid",courseInfo.getScheduleUuid());
        // The task is rebuilt on every poll and then executed, so each 10-second tick sends a new
        // request.
        getRoomDataRunnTask();
        asynTask.execute(map);
    }

    private void getRoomDataRunnTask(){
        // A reply whose code is 1 carries a boolean "valid". Any other code is shown as a toast,
        // and a blank or unparsable reply is ignored until the next tick.
        asynTask=new NetAsynTask("get_roomData_ident", "https://api.example:8902/AppSvr/IMGetRoomData/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if(!StringUtils.isBlank(result)){
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {

                            boolean valid = jsonObject.getBoolean("valid");

                            // When the server reports the room as no longer valid, the whiteboard
                            // and AV room are torn down and the pupil is told that the lesson has
                            // ended; the dialog's button closes the activity.
                            if(!valid){
                                registerRTSObservers(false);
                                registerObservers(false);
                                endSession();
                                exitChatRoom();
                                logoutChat();
                            }


                        } else {
                            // Non-success codes go straight to Utils.toast as an int, with no
                            // further handling; the poll keeps running.
                            Utils.toast(VideoLiveAct.this,code);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }





    /**
     * Leaves the AV room in the same way as clearChatRoom. The only difference is that a leave
     * failure with code 417 also cancels the validity poll, so a room that cannot be left is not
     * polled again.
     */
    private void exitChatRoom(){
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().leaveRoom2(roomName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                System.out.println("退出房间成功！");
            }

            @Override
            public void onFailed(int i) {
                System.out.println("退出房间失败！errorCode="+i);
                if(i==417){
                    exitHandler.removeCallbacks(exitRunnable);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                System.out.println("退出房间出错："+throwable.getMessage());
            }
        });
        // The engine is disabled as soon as the leave request is issued, without waiting for
        // leaveRoom2's callback.
        AVChatManager.getInstance().disableRtc();
    }




    /**
     * Creates the picture directory if it is missing; downloadPictures writes pic_<i>.jpg files
     * into it and assumes it exists.
     */
    private void initFilePath(){
        File file=new File(YzConstant.CAMERA_PHOTO_PATH);
        if(!file.exists()){
            file.mkdirs();
        }
    }



    /**
     * Both orientation branches do the same thing: reload the layout, bind the views again (which
     * also re-initialises doodle_view on the new view), reattach the listeners, make the right
     * slot visible and re-create the video renders from imageMap through showChat.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //当前为横屏， 在此处添加额外的处理代码
                //设置横屏布局
                setContentView(R.layout.chat_room_fragment);
                findViews();
                setListener();
                firstRightVideoLayout.setVisibility(View.VISIBLE);
                showChat();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //当前为竖屏， 在此处添加额外的处理代码
                //设置竖屏布局
                setContentView(R.layout.chat_room_fragment);
                findViews();
                setListener();
                firstRightVideoLayout.setVisibility(View.VISIBLE);
                showChat();
                break;
            default:
                break;
        }

    }


    /**
     * Rebuilds the renders for every slot recorded in imageMap after the views have been
     * recreated. Keys are walked from 0 to size-1: the own account gets a local render and any
     * other account gets a remote render. For example, {0: teacher, 1: self} puts the teacher into
     * the master layout and the camera preview into the right slot. A slot whose render setup
     * fails or throws is skipped and stays empty.
     */
    private void showChat(){
        Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomName);
        if(imageMap!=null&&imageMap.size()>0){
            for (int i = 0; i < imageMap.size(); i++) {
                AVChatSurfaceViewRenderer render = new AVChatSurfaceViewRenderer(this);
                String account = imageMap.get(i);
                boolean isSetup = false;
                try {
                    if (AuthPreferences.getUserAccount().equals(account)) {
                        isSetup = AVChatManager.getInstance().setupLocalVideoRender(render, false, 2);
                    } else {
                        isSetup = AVChatManager.getInstance().setupRemoteVideoRender(account, render, false, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isSetup || render == null) {
                    continue;
                }
                addIntoPreviewLayout(render,viewLayouts[i]);
            }
        }
    }

    /**
     * Binds every view from the current layout, fills viewLayouts, initialises the whiteboard, and
     * rebuilds the color tables. It runs at creation and again after each orientation change, so
     * it must not depend on anything that only exists once.
     */
    private void findViews() {
        masterVideoLayout = (ViewGroup)findViewById(R.id.master_video_layout);
        firstRightVideoLayout = (ViewGroup) findViewById(R.id.first_video_layout);
        back_arrow=(ImageView)findViewById(R.id.back_arrow);
        room_id=(TextView)findViewById(R.id.room_id);
        switch_cameraIv=(ImageView)findViewById(R.id.switch_cameraIv);
        first_audioIv=(ImageView)findViewById(R.id.first_audioIv);
        video_stateLL=(LinearLayout) findViewById(R.id.video_stateLL);
        chat_soundIv=(ImageView)findViewById(R.id.chat_soundIv);
        chat_soundIv1=(ImageView)findViewById(R.id.chat_soundIv1);
        chat_whiteboardRl=(RelativeLayout)findViewById(R.id.chat_whiteboardRl);
        video_Rl=(RelativeLayout)findViewById(R.id.video_Rl);
        play_back_btn=(TextView) findViewById(R.id.play_back_btn);
        choose_color_btn=(TextView) findViewById(R.id.choose_color_btn);
        palette_layout=(LinearLayout) findViewById(R.id.palette_layout);
        black_color_image=(ImageView) findViewById(R.id.black_color_image);
        red_color_image=(ImageView) findViewById(R.id.red_color_image);
        yellow_color_image=(ImageView) findViewById(R.id.yellow_color_image);
        green_color_image=(ImageView) findViewById(R.id.green_color_image);
        blue_color_image=(ImageView) findViewById(R.id.blue_color_image);
        purple_color_image=(ImageView) findViewById(R.id.purple_color_image);
        exit_chatLL=(LinearLayout) findViewById(R.id.exit_chatLL);
        exit_chatTv=(TextView) findViewById(R.id.exit_chatTv);
        course_time_proTv=(TextView)findViewById(R.id.course_time_proTv);
        chat_helpIv = (ImageView) findViewById(R.id.chat_helpIv);
        chat_helpBt = (ImageView) findViewById(R.id.chat_helpBt);


        // Raising the video container keeps it drawn above the whiteboard layout that shares its
        // parent.
        video_Rl.bringToFront();
        viewLayouts[0] = masterVideoLayout;
        viewLayouts[1] = firstRightVideoLayout;
        // The room name is written into the label, but the label is hidden.
        room_id.setText(""+roomName);
        room_id.setVisibility(View.GONE);

        doodle_view = (DoodleView) findViewById(R.id.doodle_view);
        // The board starts in BOTH mode with the blue paint color that the blue swatch also maps
        // to. The activity fills both listener arguments.
        doodle_view.init(roomName, null, DoodleView.Mode.BOTH, -1, getResources().getColor(R.color.color_blue_228bf7), this, this);
        // Registers MyPath as the class that handles the Path action type, which is the only paint
        // type this screen selects.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);

        doodle_view.setPaintSize(5);
        doodle_view.setPaintType(ActionTypeEnum.Path.getValue());
        // Drawing stays disabled until joinRTSSession succeeds, so strokes cannot be made before a
        // whiteboard session exists to carry them.
        doodle_view.setEnableView(false);

        colorChoosedMap.put(R.id.black_color_image,R.drawable.choose_black_circle_shape);
        colorChoosedMap.put(R.id.red_color_image,R.drawable.choose_red_circle_shape);
        colorChoosedMap.put(R.id.yellow_color_image,R.drawable.choose_yellow_circle_shape);
        colorChoosedMap.put(R.id.green_color_image,R.drawable.choose_green_circle_shape);
        colorChoosedMap.put(R.id.blue_color_image,R.drawable.choose_blue_circle_shape);
        colorChoosedMap.put(R.id.purple_color_image,R.drawable.choose_purple_circle_shape);
        colorMap.put(R.id.black_color_image,0xFF000000);
        colorMap.put(R.id.red_color_image,getResources().getColor(R.color.color_red_d1021c));
        colorMap.put(R.id.yellow_color_image,getResources().getColor(R.color.color_yellow_fddc01));
        colorMap.put(R.id.green_color_image,getResources().getColor(R.color.color_green_7dd21f));
        colorMap.put(R.id.blue_color_image,getResources().getColor(R.color.color_blue_228bf7));
        colorMap.put(R.id.purple_color_image,getResources().getColor(R.color.color_purple_9b0df5));
    }

    /**
     * Toolbar views and the right video slot are routed to onClick, and the six swatches to
     * colorClickListener; it must run after findViews, because it reads the fields that method
     * fills.
     */
    private void setListener() {
        back_arrow.setOnClickListener(this);
        switch_cameraIv.setOnClickListener(this);
        firstRightVideoLayout.setOnClickListener(this);
        first_audioIv.setOnClickListener(this);
        chat_soundIv.setOnClickListener(this);
        chat_soundIv1.setOnClickListener(this);
        play_back_btn.setOnClickListener(this);
        choose_color_btn.setOnClickListener(this);
        palette_layout.setOnClickListener(this);
        exit_chatTv.setOnClickListener(this);
        chat_helpBt.setOnClickListener(this);
        chat_helpIv.setOnClickListener(this);


        black_color_image.setOnClickListener(colorClickListener);
        red_color_image.setOnClickListener(colorClickListener);
        yellow_color_image.setOnClickListener(colorClickListener);
        green_color_image.setOnClickListener(colorClickListener);
        blue_color_image.setOnClickListener(colorClickListener);
        purple_color_image.setOnClickListener(colorClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the whiteboard view so it can restart its own drawing work.
        doodle_view.onResume();
    }

    /**
     * The AV-state and message observers are dropped first, so no callback touches views during
     * teardown. The AV room itself is left on the exit path through handler and on a kick-out, not
     * here.
     */
    @Override
    protected void onDestroy() {
        registerCallAndChatRoomObservers(false);
        if (doodle_view != null) {
            doodle_view.end();
        }

        exitHandler.removeCallbacks(exitRunnable);
        registerRTSObservers(false);
        registerObservers(false);
        endSession();
        super.onDestroy();
    }

    /**
     * Reads the launch extras and stored credentials, marks "is_enter_live" as true, and seeds the
     * slot map. The teacher's chat id is placed in slot 0 and the own account in slot 1,
     * overwriting any cached values, so the swap click and showChat see both slots from the start.
     */
    private void parseIntent() {
        isCreate = getIntent().getBooleanExtra("EXTRA_MODE", false);
        roomName=getIntent().getStringExtra("item_chatroom");
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("course");
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userUuid = sp.getString("userUuid", "");
        chatToken = sp.getString("chatToken", "");
        chatID = sp.getString("chat_Id", "");

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_enter_live", true);
        // commit writes the flag synchronously, so it is already stored when this method returns.
        editor.commit();

        mSubHomeworkInfos=new ArrayList<>();
        imageMap= ChatRoomMemberCache.getInstance().getImageMap(roomName);
        if(imageMap==null){
            imageMap=new HashMap<>();
        }

        // Throws if the "course" extra was absent, since courseInfo is used without a null check
        // here and throughout the activity.
        imageMap.put(0, courseInfo.getTeacherChatId());
        imageMap.put(1, AuthPreferences.getUserAccount());

        ChatRoomMemberCache.getInstance().saveImageMap(roomName,imageMap);
    }

    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Enters the course chat room only when its numeric id is positive, passing the id as a
     * decimal string. A zero or negative id is just logged, and then no chat-room messages or
     * kick-out events arrive for this screen.
     */
    private void enterChatRoom(){
        if(courseInfo.getChatRoomId()>0){
            EnterChatRoomData data=new EnterChatRoomData(""+courseInfo.getChatRoomId());
            enterRequest=NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data,2);
            enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData param) {
                    System.out.println("登录聊天室成功，roomId="+param.getRoomId());
                    // Kept so that kickOutObserver can tell whether the current account created
                    // the room.
                    setRoomInfo(param.getRoomInfo());
                }

                @Override
                public void onFailed(int code) {
                    System.out.println("登录聊天室失败，code="+code);
                }

                @Override
                public void onException(Throwable exception) {
                    System.out.println("登录聊天室错误");
                    exception.printStackTrace();
                }
            });
        }else{
            System.out.println("chatRoomId为空");
        }
    }

    /**
     * With the same flag, this adds or removes the chat-room online-status observer and the
     * account-status observer; it is paired with registerObservers(false) in onDestroy and on the
     * invalid-room path.
     */
    private void registerObservers(boolean register) {
        //监听聊天室在线状态
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        //监听用户在线状态
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }
    /**
     * The same flag registers or unregisters the AV-state observer and the chat room message and
     * kick-out observers.
     */
    private void registerCallAndChatRoomObservers(boolean register) {

        //音视频
        AVChatManager.getInstance().observeAVChatState(this, register);//注册音视频状态监听
        //聊天室消息
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    /**
     * Notification messages in the chat room are how the teacher controls this screen; other
     * message types are ignored. Their extension map is read for four independent key groups
     * (student_chatId, is_enter_whiteboard with toChatId, isSelectPic with index, and isDelPhoto),
     * in that order, so one message can trigger several of the steps below.
     */
    Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            System.out.println("消息数量："+messages.size());
            for (int i = 0; i < messages.size(); i++) {
                IMMessage imMessage = messages.get(i);
                if(imMessage.getMsgType() == MsgTypeEnum.notification){
                    System.out.println("8888888:"+imMessage.getMsgType().toString());
                    ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) imMessage.getAttachment();
                    Map<String, Object> exMap = attachment.getExtension();
                    if(exMap!=null){
                        System.out.println("12 12 12:"+exMap.toString());

                        // Decides whether the teacher's audio is heard. It plays when the named
                        // student is the own account or when the value is blank, and it is muted
                        // when another student is named. For example, student_chatId "B" seen by
                        // account "A" mutes the teacher. videoMap "remote" records the result so
                        // onRestart can restore it.
                        if(exMap.containsKey("student_chatId")){
                            String student_chatId = (String) exMap.get("student_chatId");
                            if(StringUtils.isNotBlank(student_chatId)){
                                if(student_chatId.equals(AuthPreferences.getUserAccount())){
                                    AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(), false);
                                    chat_soundIv.setImageResource(R.drawable.chat_audio_on);
                                    videoMap.put("remote",true);
                                }else{
                                    AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(), true);
                                    chat_soundIv.setImageResource(R.drawable.chat_audio_off);
                                    videoMap.put("remote",false);
                                }
                            }else{
                                AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(), false);
                                chat_soundIv.setImageResource(R.drawable.chat_audio_on);
                                videoMap.put("remote",true);
                            }
                        }
                        // Whiteboard switching needs both keys. "true" with toChatId "empty" or
                        // with the own account joins the whiteboard session. Any other pair takes
                        // the third branch, which keeps the video layout visible while
                        // initVideo(true) shows only the teacher in the right slot.
                        if(exMap.containsKey("is_enter_whiteboard")){
                            String is_enter_whiteboard = (String) exMap.get("is_enter_whiteboard");

                            if(exMap.containsKey("toChatId")){
                                String toChatId = (String) exMap.get("toChatId");

                                if(StringUtils.isNotBlank(is_enter_whiteboard)&&StringUtils.isNotBlank(toChatId)){
                                    if(is_enter_whiteboard.equals("true")&&toChatId.equals("empty")){
                                        joinRTSSession(toChatId);
                                        if(create_bord!=0){
                                            picList.clear();
                                            picLocalList.clear();
                                            doodle_view.setImageView(null);
                                            initVideo(true,toChatId);
                                            chat_whiteboardRl.setVisibility(View.VISIBLE);


                                            // The second speaker icon, on the whiteboard, is set
                                            // from the engine's actual mute state rather than from
                                            // videoMap.
                                            if(AVChatManager.getInstance().isRemoteAudioMuted(courseInfo.getTeacherChatId())){
                                                chat_soundIv1.setImageResource(R.drawable.chat_audio_off);
                                            }else{
                                                chat_soundIv1.setImageResource(R.drawable.chat_audio_on);
                                            }

                                            video_Rl.setVisibility(View.INVISIBLE);
                                        }

                                    }
                                    else if(is_enter_whiteboard.equals("true")&&toChatId.equals(AuthPreferences.getUserAccount())){
                                        joinRTSSession(toChatId);
                                        if(create_bord!=0) {
                                            picList.clear();
                                            picLocalList.clear();
                                            doodle_view.setImageView(null);
                                            initVideo(true, toChatId);
                                            chat_whiteboardRl.setVisibility(View.VISIBLE);


                                            if(AVChatManager.getInstance().isRemoteAudioMuted(courseInfo.getTeacherChatId())){
                                                chat_soundIv1.setImageResource(R.drawable.chat_audio_off);
                                            }else{
                                                chat_soundIv1.setImageResource(R.drawable.chat_audio_on);
                                            }

                                            video_Rl.setVisibility(View.INVISIBLE);

                                        }
                                    }
                                    else{
                                        initVideo(true,toChatId);

                                        chat_whiteboardRl.setVisibility(View.GONE);

                                        video_Rl.setVisibility(View.VISIBLE);
                                        video_Rl.bringToFront();

                                    }
                                }
                            }

                            System.out.println("is_enter_whiteboard:"+is_enter_whiteboard);
                            // Runs after the branches above, so "false" always ends in the full
                            // two-window video layout with the board hidden, whatever toChatId
                            // contained.
                            if(is_enter_whiteboard.equals("false")){
                                chat_whiteboardRl.setVisibility(View.GONE);
                                initVideo(false,"");
                                System.out.println("is_enter_whiteboard1111:"+is_enter_whiteboard);

                                video_Rl.setVisibility(View.VISIBLE);
                                video_Rl.bringToFront();
                            }

                        }

                        // "true" asks the server for the room data again, and that reply starts a
                        // fresh download of the lesson pictures. "false" together with an index
                        // turns the board to that page from the local copies.
                        if(exMap.containsKey("isSelectPic")){
                            String isSelectPic = (String) exMap.get("isSelectPic");
                            if(StringUtils.isNotBlank(isSelectPic)){
                                if(isSelectPic.equals("true")){
                                    getRoomData();
                                }
                            }

                            if(exMap.containsKey("index")){
                                // The index is stored in the field before the range checks, so
                                // onRestart reloads the same page later even if it is not shown
                                // now.
                                index = (int) exMap.get("index");
                                if(isSelectPic.equals("false")){
                                    // Indexes are 1-based: index 1 shows picLocalList.get(0), and
                                    // with two saved pictures index 2 shows picLocalList.get(1).
                                    // Index 0, or a page that has no saved file yet, leaves the
                                    // board unchanged.
                                    if(index==1&&picLocalList.size()>0){
                                        doodle_view.setImageView(null);
                                        Bitmap bit = BitmapFactory.decodeFile(picLocalList.get(0));
                                        doodle_view.setImageView(bit);
                                        System.out.println("显示图片");
                                    }
                                }
                                if(isSelectPic.equals("false")){
                                    if(index>1&&picLocalList.size()>=index){
                                        doodle_view.setImageView(null);
                                        Bitmap bit = BitmapFactory.decodeFile(picLocalList.get(index-1));
                                        doodle_view.setImageView(bit);
                                        System.out.println("显示图片");
                                    }
                                }
                            }
                        }

                        // Only "true" clears the background picture; the strokes drawn on the
                        // board are left in place.
                        if(exMap.containsKey("isDelPhoto")){
                            String isDelPhoto = (String) exMap.get("isDelPhoto");
                            if(StringUtils.isNotBlank(isDelPhoto)){
                                if(isDelPhoto.equals("true")){
                                    doodle_view.setImageView(null);
                                }
                            }
                        }

                    }
                }
            }
        }
    };
    /**
     * The last page number received (1-based); 0 means no page has been chosen yet.
     */
    private int index=0;
    /**
     * Joins the whiteboard session named after roomName; toChatId is used only by the layout
     * change on success. Success enables drawing, registers the RTS observers again, and brings
     * the video windows back above the board. While create_bord is 0, it also drops the old
     * pictures, switches the video to whiteboard mode, shows the board and updates the whiteboard
     * speaker icon.
     */
    private void joinRTSSession(final String toChatId){
        RTSManager2.getInstance().joinSession(roomName, false, new RTSCallback<RTSData>() {
            @Override
            public void onSuccess(RTSData rtsData) {
                System.out.println("加入多人白板房间成功");
                doodle_view.setEnableView(true);
                registerRTSObservers(true);
                video_Rl.bringToFront();
                firstRightVideoLayout.bringToFront();
                video_stateLL.bringToFront();

                if(create_bord==0){
                    picList.clear();
                    picLocalList.clear();
                    doodle_view.setImageView(null);
                    initVideo(true,toChatId);
                    chat_whiteboardRl.setVisibility(View.VISIBLE);


                    if(AVChatManager.getInstance().isRemoteAudioMuted(courseInfo.getTeacherChatId())){
                        chat_soundIv1.setImageResource(R.drawable.chat_audio_off);
                    }else{
                        chat_soundIv1.setImageResource(R.drawable.chat_audio_on);
                    }
                }

            }
            @Override
            public void onFailed(int i) {
                System.out.println("加入白板失败, code:" + i);
                Utils.toast(VideoLiveAct.this,"加入白板失败, code:" + i);
            }
            @Override
            public void onException(Throwable throwable) {
                System.out.println("加入白板出错，Error:" + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Leaves the whiteboard session. On success the board is hidden and the RTS observers are
     * removed; the null check covers a callback that arrives before findViews has run. A failure
     * with code 417 also stops the validity poll.
     */
    private void endSession() {
        RTSManager2.getInstance().leaveSession(roomName,new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                System.out.println("退出白板成功");
                if(chat_whiteboardRl!=null){

                    chat_whiteboardRl.setVisibility(View.GONE);
                }
                registerRTSObservers(false);
            }
            @Override
            public void onFailed(int i) {
                System.out.println("退出白板失败, code:"+i);
                if(i==417){
                    exitHandler.removeCallbacks(exitRunnable);
                }
            }
            @Override
            public void onException(Throwable throwable) {
                System.out.println("退出白板出错，Error:"+throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }



    /**
     * The connect result decides whether the board syncs. Event 200 marks the transaction channel
     * as not online and sends a single sync-request transaction, so the current drawing is pulled
     * from the other side; any other event leaves the session. When any user leaves, this side
     * leaves too.
     */
    private RTSChannelStateObserver channelStateObserver =  new RTSChannelStateObserver() {
        @Override
        public void onConnectResult(String account, RTSTunnelType type, long connectTime, int event, String recordKey) {
            System.out.println("onConnectResult, tunType=" + type.toString() + ", channelId=" + connectTime + ", code=" + event + ",localSessionId=" + account);
            if (event != 200) {
                endSession();
            } else {
                List<Transaction> cache = new ArrayList<Transaction>(1);
                TransactionCenter.getInstance().onNetWorkChange(roomName, false);
                cache.add(new Transaction().makeSyncRequestTransaction());
                TransactionCenter.getInstance().sendToRemote(roomName, null, cache);
            }
        }
        @Override
        public void onChannelEstablished(String channelId, RTSTunnelType type) {
            System.out.println("onCallEstablished,tunType=" + type.toString());
        }

        @Override
        public void onUserJoin(String userId, RTSTunnelType type, String channelId) {
            System.out.println("用户进入白板, account:" + userId);
        }

        @Override
        public void onUserLeave(String userId, RTSTunnelType type, String channelId, int event) {
            System.out.println("用户离开白板, account:" + userId);
            endSession();
        }

        @Override
        public void onDisconnectServer(String channelId, RTSTunnelType type) {
            System.out.println("onDisconnectServer, tunType=" + type.toString());
            // Only the data tunnel is handled here. It is left with a null callback, so unlike
            // endSession the board stays visible and the observers stay registered.
            if (type == RTSTunnelType.DATA) {
                RTSManager2.getInstance().leaveSession(channelId, null);
            } else if (type == RTSTunnelType.AUDIO) {
            }
        }

        @Override
        public void onError(String userId, RTSTunnelType type, int event) {
            System.out.println("onError, tunType=" + type.toString() + ", error=" + event);
        }

        @Override
        public void onNetworkStatusChange(String channelId, RTSTunnelType type, int event) {
            System.out.println("network status:" + event);
        }
    };

    /**
     * Both observers are keyed by roomName and are added or removed together, so data never
     * arrives without the channel-state handling, or the other way round.
     */
    private void registerRTSObservers(boolean register) {
        RTSManager2.getInstance().observeChannelState(roomName, channelStateObserver, register);
        RTSManager2.getInstance().observeReceiveData(roomName, receiveDataObserver, register);
    }

    /**
     * Decodes the first getLength() bytes of the payload as UTF-8 and hands the text, with the
     * sender account, to TransactionCenter for roomName, which is where the received whiteboard
     * data is handled.
     */
    private Observer<RTSTunData> receiveDataObserver = new Observer<RTSTunData>() {
        @Override
        public void onEvent(RTSTunData rtsTunData) {
            System.out.println("收到对方发送数据+"+rtsTunData.getAccount());
            String data = "[parse bytes error]";
            try {
                data = new String(rtsTunData.getData(), 0, rtsTunData.getLength(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            TransactionCenter.getInstance().onReceive(roomName, rtsTunData.getAccount(), data);
        }
    };


    /**
     * Sets up the video slots for the two modes. In whiteboard mode the own account is moved out
     * of slot 0 after a swap, and the master layout is cleared. Both layouts are disabled so the
     * swap click cannot fire, and the teacher ends up in slot 1, because addIntoPreviewLayout
     * empties a slot before adding. In video mode both video streams are unmuted, the teacher goes
     * into slot 0 and the own camera into slot 1, and clicks are re-enabled.
     */
    private void initVideo(boolean isWhiteboard,String toChatId){
        if(isWhiteboard){
            //视频
            if(imageMap.containsKey(0)){
                String chat = imageMap.get(0);
                System.out.println("chat:="+chat.toString());
                if(!chat.equals(courseInfo.getTeacherChatId())){
                    // Only when slot 0 holds the own account (after a swap) is the own render put
                    // back in slot 1 and the teacher written back to slot 0; a slot 0 that already
                    // holds the teacher is left alone.
                    if(chat.equals(AuthPreferences.getUserAccount())){
                        showSwapChat(1, AuthPreferences.getUserAccount());
                        imageMap.put(0, courseInfo.getTeacherChatId());
                    }
                }

                if(!chat.equals(toChatId)){
                    masterVideoLayout.setBackgroundResource(R.drawable.video_defult_img);
                }
            }
            masterVideoLayout.removeAllViews();

            masterVideoLayout.setEnabled(false);
            firstRightVideoLayout.setEnabled(false);

            if(StringUtils.isNotBlank(courseInfo.getTeacherChatId())){
                System.out.println("显示老师111："+courseInfo.getTeacherChatId());
                showSwapChat(1, courseInfo.getTeacherChatId());
            }
        }else{
            AVChatManager.getInstance().muteRemoteVideo(courseInfo.getTeacherChatId(),false);
            AVChatManager.getInstance().muteLocalVideo(false);
            masterVideoLayout.removeAllViews();
            if(StringUtils.isNotBlank(courseInfo.getTeacherChatId())){
                System.out.println("显示老师222："+courseInfo.getTeacherChatId());
                showSwapChat(0, courseInfo.getTeacherChatId());
            }
            if(StringUtils.isNotBlank(AuthPreferences.getUserAccount())){
                System.out.println("显示自己111："+AuthPreferences.getUserAccount());
                showSwapChat(1, AuthPreferences.getUserAccount());
            }

            masterVideoLayout.setEnabled(true);
            firstRightVideoLayout.setEnabled(true);
        }
    }

    /**
     * Created once per activity and then reused, so enterRoom never installs a second capturer;
     * onClick uses it to switch cameras.
     */
    private AVChatCameraCapturer videoCapturer;
    private String sessionId,sessionName;
    /**
     * Teacher joins add an entry and teacher leaves remove one. onCallEstablished adds both
     * accounts again, so the list can hold duplicates.
     */
    private List<String> userJoinedList=new ArrayList<>();

    /**
     * Starts the engine and video module, sets the session parameters, installs the capturer and
     * starts the preview, and then joins the room. The capturer is installed before
     * startVideoPreview so the preview has a camera source. The microphone starts muted, and
     * videoMap is seeded to match: "local" false and "remote" true. This way onRestart always
     * finds both keys and restores the state set here.
     */
    private void enterRoom(){
        //开启音视频引擎
        AVChatManager.getInstance().enableRtc();
        //打开视频模块
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0); //设置为主播模式
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 1);
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 1);
        if(videoCapturer==null){
            //创建视频采集模块
            videoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            //设置视频采集模块
            AVChatManager.getInstance().setupVideoCapturer(videoCapturer);
        }

        AVChatManager.getInstance().muteLocalAudio(true);
        //开启本地视频预览
        AVChatManager.getInstance().startVideoPreview();
        videoMap.put("local", false);
        videoMap.put("remote", true);

            AVChatManager.getInstance().joinRoom2(roomName, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
                @Override
                public void onSuccess(AVChatData avChatData) {
                    System.out.println("进入房间成功");
                    Utils.Log.d(TAG,"进入房间成功");
                    // Join time in whole seconds, taken on success only; a failed or failing join
                    // leaves oldTime at 0.
                    oldTime = (int) (System.currentTimeMillis() / 1000);
                }

                @Override
                public void onFailed(int i) {
                    System.out.println("进入房间失败！code="+i);
                    Utils.Log.d(TAG,"进入房间失败"+i);
                }

                @Override
                public void onException(Throwable throwable) {
                    System.out.println("进入房间异常！"+throwable.getMessage());
                    Utils.Log.d(TAG,"进入房间异常"+throwable.getMessage());
                    throwable.printStackTrace();
                }
            });

    }


    /**
     * Builds the attendance request. Code 1 is accepted silently, and any other code shows the
     * attendance_fail text; a blank or unparsable reply shows nothing.
     */
    private void initAttendanceTask(){
        asynTask = new NetAsynTask("attendance_ident", "https://api.example:8902/AppSvr/Attendance/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if (!StringUtils.isBlank(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        switch (code) {
                            case 1:
                                break;
                            default:
                                Utils.toast(VideoLiveAct.this, getResources().getString(R.string.attendance_fail));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This leaves the AV room and shuts the engine down. It is used on the user-initiated exit
     * path and on a kick-out, right before finish().
     */
    private void clearChatRoom() {
        // Unlike exitChatRoom, failures here are only logged; the activity finishes right
        // afterwards in every caller shown.
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().leaveRoom2(roomName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                System.out.println("退出房间成功！");
            }

            @Override
            public void onFailed(int i) {
                System.out.println("退出房间失败！errorCode="+i);
            }

            @Override
            public void onException(Throwable throwable) {
                System.out.println("退出房间出错："+throwable.getMessage());
            }
        });
        AVChatManager.getInstance().disableRtc();
    }

    /**
     * ************************************* 渲染 *********************************
     */

    private void onMasterJoin(String account) {
        // 显示自己的画面
        if(account.equals(AuthPreferences.getUserAccount())){
            imageMap= ChatRoomMemberCache.getInstance().getImageMap(roomName);
            if(imageMap==null){
                imageMap=new HashMap<>();
            }

            AVChatSurfaceViewRenderer masterRender = new AVChatSurfaceViewRenderer(this);
            boolean isSetup = setupMasterRender(masterRender, account, 2);
            // 没有渲染成功不做其他处理
            if (!isSetup || masterRender == null) {
                return;
            }

            addIntoMasterPreviewLayout(masterRender);
        }

    }

    /**
     * Adds the view without clearing the slot, then raises the video container, the right slot and
     * the state bar, in that order, so the state bar ends up on top.
     */
    private void addIntoMasterPreviewLayout(SurfaceView surfaceView) {
        firstRightVideoLayout.addView(surfaceView);
        video_Rl.bringToFront();
        firstRightVideoLayout.bringToFront();
        video_stateLL.bringToFront();
    }

    /**
     * Returns false for an empty account or when render setup throws, so callers can simply skip a
     * slot that has no stream.
     */
    private boolean setupMasterRender(AVChatSurfaceViewRenderer surfaceView, String account, int scalingType) {
        boolean isSetup = false;
        if (!TextUtils.isEmpty(account)) {
            isSetup = false;
            try {
                if (account.equals(AuthPreferences.getUserAccount())){
                    isSetup = AVChatManager.getInstance().setupLocalVideoRender(surfaceView, false, scalingType);
                } else {
                    isSetup = AVChatManager.getInstance().setupRemoteVideoRender(account, surfaceView, false, scalingType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSetup;
    }

    public void onVideoOn(String account){
        showView(account);
    }

    /**
     * Only acts on remote accounts: it appends that account's render to the master layout and
     * records the account in slot 0 of the cached map. Because the slot is appended to and not
     * cleared, repeated joins of the same account add further views.
     */
    private void showView(String account){
        if(!AuthPreferences.getUserAccount().equals(account)){
            AVChatSurfaceViewRenderer render = new AVChatSurfaceViewRenderer(this);
            boolean isSetup = false;
            Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomName);
            try {
                if (AuthPreferences.getUserAccount().equals(account)) {
                    isSetup = AVChatManager.getInstance().setupLocalVideoRender(render, false, 2);
                } else {
                    isSetup = AVChatManager.getInstance().setupRemoteVideoRender(account, render, false, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSetup && render != null) {
                appendToPreviewLayout(render,masterVideoLayout);
            }

            imageMap.put(0, account);
            ChatRoomMemberCache.getInstance().saveImageMap(roomName,imageMap);
        }

    }

    /**
     * A SurfaceView can have only one parent, so it is detached before being added. Slot 1
     * surfaces are placed on top of the window so the small window draws over the master video,
     * and the containers are raised afterwards for the same reason.
     */
    private void appendToPreviewLayout(SurfaceView surfaceView, ViewGroup viewLayout) {
        if (surfaceView == null) {
            return;
        }

        if (surfaceView.getParent() != null)
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        viewLayout.addView(surfaceView);

        surfaceView.setZOrderMediaOverlay(true);
        if (viewLayout == viewLayouts[1])
            surfaceView.setZOrderOnTop(true);
        else
            surfaceView.setZOrderOnTop(false);
        video_Rl.bringToFront();
        firstRightVideoLayout.bringToFront();
        video_stateLL.bringToFront();
    }

    /**
     * Same as appendToPreviewLayout except that the target slot is emptied first, so each slot
     * shows at most one render after this call.
     */
    private void addIntoPreviewLayout(SurfaceView surfaceView, ViewGroup viewLayout) {
        if (surfaceView == null) {
            return;
        }
        if (viewLayout != null) {
            viewLayout.removeAllViews();
        }
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        viewLayout.addView(surfaceView);
        surfaceView.bringToFront();
        surfaceView.setZOrderMediaOverlay(true);
        if (viewLayout == viewLayouts[1]) {
            surfaceView.setZOrderOnTop(true);
        } else {
            surfaceView.setZOrderOnTop(false);
        }
        video_Rl.bringToFront();
        firstRightVideoLayout.bringToFront();
        video_stateLL.bringToFront();
    }




    /**
     * Clears the slot that shows the account, if the cache has a map for this room.
     */
    public void onVideoOff(String account) {
        Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomName);
        if(imageMap!=null){
            removeView(imageMap,account);
        }
    }

    /**
     * Finds the first slot that holds the account, empties that layout and drops the entry, then
     * saves the map. For example, {0: teacher, 1: self} with the teacher leaving gives an empty
     * master layout and {1: self}.
     */
    private void removeView(Map<Integer, String> imageMap,String account){
        Iterator<Map.Entry<Integer, String>> it = imageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if (entry.getValue().equals(account)) {
                viewLayouts[entry.getKey()].removeAllViews();

                it.remove();
                if (imageMap.containsKey(entry.getKey())) {
                    imageMap.remove(entry.getKey());
                }
                break;
            }
        }
        ChatRoomMemberCache.getInstance().saveImageMap(roomName, imageMap);
    }

    /**
     * Holds the audio state the user chose: "local" true means the microphone should be on, and
     * "remote" true means the teacher should be heard. It is written by enterRoom, the speaker and
     * microphone buttons and the student_chatId notifications, and it is read only in onRestart.
     */
    private Map<String,Boolean> videoMap = new HashMap<>();

    /**
     * While the screen is hidden, both directions of audio and video are muted. The user's own
     * audio choices are left in videoMap, so onRestart can put them back; a pause without a stop
     * mutes nothing, since no onRestart follows it.
     */
    @Override
    protected void onStop() {
        System.out.println("onStop");
        AVChatManager.getInstance().muteLocalAudio(true);
        AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),true);

        AVChatManager.getInstance().muteLocalVideo(true);
        AVChatManager.getInstance().muteRemoteVideo(courseInfo.getTeacherChatId(),true);

        super.onStop();
    }

    /**
     * This runs only when the activity returns from the stopped state, after onStop. Video is
     * always resumed, and audio is restored from videoMap. The current whiteboard page is decoded
     * from disk again. For example, index 3 reloads picLocalList.get(2); a page that was not saved
     * leaves the board as it is. Index 0 means no page has been picked yet, and the first one is
     * shown.
     */
    @Override
    protected void onRestart() {
        System.out.println("onRestart");
        AVChatManager.getInstance().muteLocalVideo(false);
        AVChatManager.getInstance().muteRemoteVideo(courseInfo.getTeacherChatId(),false);

        boolean local = videoMap.get("local");
        boolean remote = videoMap.get("remote");
        if(local){
            AVChatManager.getInstance().muteLocalAudio(false);
        }else{
            AVChatManager.getInstance().muteLocalAudio(true);
        }

        if(remote){
            AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),false);
        }else{
            AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),true);
        }


        if(picLocalList.size()>0&&doodle_view!=null){
            Bitmap bit = null;
            if(index==0){
                bit = BitmapFactory.decodeFile(picLocalList.get(0));
                doodle_view.setImageView(bit);
            }else if(index>0&&picLocalList.size()>=index){
                bit = BitmapFactory.decodeFile(picLocalList.get(index-1));
                doodle_view.setImageView(bit);
            }

        }
        super.onRestart();
    }

    /**
     * ****************************** 这些回调是必须要实现的 *******************************
     */

    /**
     * 截图结果通知
     *
     * @param file 截图文件路径
     */
    @Override
    public void onTakeSnapshotResult(String account, boolean code, String file) {

    }

    /**
     * 音视频录制完成通知
     */
    @Override
    public void onAVRecordingCompletion(String account, String file) {
    }

    /**
     * 音频录制通知
     *
     * @param filePath 音频录制文件路径
     */
    @Override
    public void onAudioRecordingCompletion(String filePath) {
    }

    /**
     * 存储空间不足提醒
     */
    @Override
    public void onLowStorageSpaceWarning(long result) {
    }

    @Override
    public void onAudioMixingEvent(int event) {
    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
        // A join error code is only logged; the screen carries on as if joined.
        if(code!=200){
            System.out.println("加入房间出错：code="+code);
        }
        System.out.println("音视频服务器连接成功！onJoinedChannel:code="+code);
    }

    /**
     * Only the teacher is shown: the teacher's join records the account, reveals the speaker
     * button and puts the teacher's render into the master layout. Any other account apart from
     * the own one has its audio and video muted as soon as it joins.
     */
    @Override
    public void onUserJoined(String account) {
        System.out.println("回调onUserJoined：account="+account);
        if(account.equals(courseInfo.getTeacherChatId())){
            userJoinedList.add(account);
            chat_soundIv.setVisibility(View.VISIBLE);
            onVideoOn(account);
        }
        if(!account.equals(courseInfo.getTeacherChatId())&&!account.equals(AuthPreferences.getUserAccount())){
            AVChatManager.getInstance().muteRemoteAudio(account, true);
            AVChatManager.getInstance().muteRemoteVideo(account, true);
        }

        System.out.println("加入频道成功！account="+account);
    }

    /**
     * When the teacher leaves, the render and speaker button are removed and the room data is
     * fetched again. If the server then reports teacherId "empty", the exit panel is shown;
     * otherwise the pictures are reloaded.
     */
    @Override
    public void onUserLeave(String account, int event) {
        System.out.println("回调onUserLeave:account="+account+"--teacherId:"+courseInfo.getTeacherChatId());
        if(account.equals(courseInfo.getTeacherChatId())){
            chat_soundIv.setVisibility(View.GONE);
            onVideoOff(account);
            userJoinedList.remove(account);
            System.out.println("account11="+account+"--teacherId11:"+courseInfo.getTeacherChatId());
            getRoomHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onLeaveChannel() {
        System.out.println("回调onLeaveChannel");
    }

    @Override
    public void onProtocolIncompatible(int i) {
        System.out.println("SDK版本不兼容！status="+i);
    }

    /**
     * After an AV server disconnect, the IM login is redone only if a token was stored.
     */
    @Override
    public void onDisconnectServer() {
        System.out.println("回调onDisconnectServer");
        if(StringUtils.isNotBlank(chatToken)){
            loginNIM();
        }

    }

    /**
     * Shows a warning for quality 2 or above, naming either side. teacherId and studentId are null
     * until onCallEstablished, so no warning can appear before then, and every report that
     * qualifies shows a new toast.
     */
    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats avChatNetworkStats) {
        System.out.println("老师"+"---"+teacherId);
        System.out.println("学生"+"---"+studentId);
        System.out.println("网络状态："+account.toString()+"---状态码:"+quality+"---延时:"+avChatNetworkStats.rtt+"---"+avChatNetworkStats.videoLostRate);
        if(account.toString().equals(teacherId)&&quality>=2){
            Toast.makeText(this, "当前对方的网络状况不佳", Toast.LENGTH_LONG).show();
        }else if(account.toString().equals(studentId)&&quality>=2){
            Toast.makeText(this, "当前您的网络状况不佳", Toast.LENGTH_LONG).show();
        }
    }

    private String teacherId,studentId;

    /**
     * Fills the ids used by onNetworkQuality. The teacher then appears in the master layout and
     * the own preview in the right slot. Both accounts are appended to userJoinedList.
     */
    @Override
    public void onCallEstablished() {

        System.out.println("回调onCallEstablished："+"学生"+AuthPreferences.getUserAccount());
        System.out.println("回调onCallEstablished："+"老师"+courseInfo.getTeacherChatId());
        teacherId = courseInfo.getTeacherChatId();
        studentId = AuthPreferences.getUserAccount();
        userJoinedList.add(AuthPreferences.getUserAccount());
        userJoinedList.add(courseInfo.getTeacherChatId());

        onVideoOn(courseInfo.getTeacherChatId());
        showSwapChat(1, AuthPreferences.getUserAccount());
    }

    @Override
    public void onDeviceEvent(int i, String s) {
        System.out.println("回调onDeviceEvent:code="+i+";desc="+s);
    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {
        System.out.println("回调onFirstVideoFrameAvailable:account="+s);
    }

    @Override
    public void onFirstVideoFrameRendered(String s) {
        System.out.println("回调onFirstVideoFrameRendered:user="+s);
    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public void onVideoFpsReported(String s, int i) {
        System.out.println("回调onVideoFpsReported:account="+s+";fps="+i);
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int i) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public void onLiveEvent(int i) {

    }

    @Override
    public void onFlipPage(Transaction trans) {
    }

    /**
     * When the remote side comes online, the local board sends a sync prepare followed by its sync
     * data, so both sides show the same drawing; true is returned in every case.
     */
    @Override
    public boolean onNetWorkChange(boolean isRemoteOnline) {
        if (isRemoteOnline) {
            doodle_view.sendSyncPrepare();
            // 发送sync数据
            doodle_view.sendSyncData(null);
        }

        return true;
    }


    private ViewGroup firstRightVideoLayout;
    private ViewGroup masterVideoLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //切换摄像头
            case R.id.switch_cameraIv:
                // Switching needs both a capturer and more than one camera; otherwise the failure
                // toast is shown.
                if (videoCapturer != null && AVChatCameraCapturer.hasMultipleCameras()) {
                    videoCapturer.switchCamera();
                } else {
                    Utils.toast(VideoLiveAct.this,"切换摄像头失败");
                }
                break;
            //本地语音
            case R.id.first_audioIv:
                // Toggles the microphone from the engine's current state, and videoMap "local"
                // records the new state so onRestart restores it.
                if(AVChatManager.getInstance().isLocalAudioMuted()){
                    System.out.println("是否关闭本地语音：no");
                    AVChatManager.getInstance().muteLocalAudio(false);
                    videoMap.put("local",true);
                    first_audioIv.setImageResource(R.drawable.chat_sound_on);
                }else{
                    System.out.println("是否关闭本地语音：yes");
                    AVChatManager.getInstance().muteLocalAudio(true);
                    videoMap.put("local",false);
                    first_audioIv.setImageResource(R.drawable.chat_sound_off);
                }
                break;
            // Swaps the two slots. For example, {0: teacher, 1: self} becomes {0: self, 1:
            // teacher}. Both accounts are read before the first showSwapChat overwrites slot 0. In
            // whiteboard mode the layout is disabled, so the click does not arrive.
            case R.id.first_video_layout:
                imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomName);
                if(imageMap.containsKey(0)&&imageMap.containsKey(1)){
                    String oneAccount = imageMap.get(0);
                    String twoAccount = imageMap.get(1);
                    showSwapChat(0, twoAccount);
                    showSwapChat(1, oneAccount);
                    firstRightVideoLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The video layout and the whiteboard each have their own speaker icon. Both toggle
            // the teacher's audio and videoMap "remote", but each updates only its own icon.
            case R.id.chat_soundIv:
                if(AVChatManager.getInstance().isRemoteAudioMuted(courseInfo.getTeacherChatId())){
                    AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),false);
                    chat_soundIv.setImageResource(R.drawable.chat_audio_on);
                    videoMap.put("remote",true);
                }else{
                    AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),true);
                    chat_soundIv.setImageResource(R.drawable.chat_audio_off);
                    videoMap.put("remote",false);
                }
                break;
            case R.id.chat_soundIv1:
                if(AVChatManager.getInstance().isRemoteAudioMuted(courseInfo.getTeacherChatId())){
                    AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),false);
                    chat_soundIv1.setImageResource(R.drawable.chat_audio_on);
                    videoMap.put("remote",true);
                }else{
                    AVChatManager.getInstance().muteRemoteAudio(courseInfo.getTeacherChatId(),true);
                    chat_soundIv1.setImageResource(R.drawable.chat_audio_off);
                    videoMap.put("remote",false);
                }
                break;
            case R.id.choose_color_btn:
                palette_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.play_back_btn:
                doodle_view.paintBack();
                break;
            case R.id.palette_layout:
                palette_layout.setVisibility(View.GONE);
                break;
            // The back arrow and the back key share the confirm dialog, whereas the exit panel's
            // button leaves immediately through handler message 0.
            case R.id.back_arrow:
                logoutChatRoom();
                break;
            // The help overlay runs in two steps: the button resets to the first image, a tap on
            // the overlay moves on to the second image, and the next tap hides it.
            case R.id.chat_helpBt:
                showHelp=0;
                chat_helpIv.setImageResource(R.drawable.video_pro2);
                chat_helpIv.setVisibility(View.VISIBLE);
                chat_helpIv.bringToFront();
                break;
            case R.id.chat_helpIv:
                if(showHelp==0){
                    chat_helpIv.setImageResource(R.drawable.video_pro3);
                   showHelp=1;
                }else if(showHelp==1){
                    chat_helpIv.setVisibility(View.GONE);
                    chat_helpIv.setImageBitmap(null);
                }
                break;
            case R.id.exit_chatTv:
                handler.sendEmptyMessage(0);
                break;
        }
    }


    /**
     * Looks up the tapped swatch by view id in both maps. The ids come only from the six swatches
     * bound in setListener, so each lookup finds an entry to unbox.
     */
    View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            palette_layout.setVisibility(View.GONE);
            int choosedColor = colorChoosedMap.get(v.getId());
            choose_color_btn.setBackgroundResource(choosedColor);
            doodle_view.setPaintColor(colorMap.get(v.getId()));
        }
    };

    /**
     * Builds a render for the account (local for the own account, remote otherwise) and on success
     * records the account under layoutIndex and replaces that slot's content. The map is saved to
     * the cache even when setup fails, and in that case the slot and its entry are left unchanged.
     */
    private void showSwapChat(int layoutIndex, String account){
            masterVideoLayout.setBackgroundResource(R.drawable.ic_meeting_background);
            AVChatSurfaceViewRenderer render = new AVChatSurfaceViewRenderer(this);
            boolean isSetup = false;
        try {
            if (AuthPreferences.getUserAccount().equals(account)) {
                isSetup = AVChatManager.getInstance().setupLocalVideoRender(render, false, 2);
            } else {
                isSetup = AVChatManager.getInstance().setupRemoteVideoRender(account, render, false, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSetup && render != null) {
            imageMap.put(layoutIndex, account);
            addIntoPreviewLayout(render, viewLayouts[layoutIndex]);
        }
        ChatRoomMemberCache.getInstance().saveImageMap(roomName,imageMap);
    }



    /**
     * The progress dialog is shown before the request. On code 1 a success toast is shown and the
     * activity finishes; any other code is shown with its number appended, and a blank reply shows
     * the server error text.
     */
    private void initReviewTask() {
        asynTask = new NetAsynTask("review_teacher_ident", "https://api.example:8902/AppSvr/ReviewTeacher/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {
                showDialog();
            }

            @Override
            public void afterTask(String result) {
                if (StringUtils.isBlank(result)) {
                    Utils.toast(VideoLiveAct.this, Utils.getStrings(VideoLiveAct.this, R.string.server_error1));
                    dismissDialog();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if(code==1){
                            Utils.toast(VideoLiveAct.this,Utils.getStrings(VideoLiveAct.this, R.string.comment_success));
                            finishActivity();
                        }else{
                            Utils.toast(VideoLiveAct.this,Utils.getStrings(VideoLiveAct.this, R.string.comment_fail)+"（"+code+"）");
                        }
                        dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * The back key is consumed and only opens the exit confirmation; it never finishes the
     * activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键弹出退出确认框
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            logoutChatRoom();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the moment of the exit request in seconds, then asks for confirmation; confirming
     * posts handler message 0, and cancelling just closes the dialog.
     */
    private void logoutChatRoom(){
        currTime = (int) (System.currentTimeMillis() / 1000);


        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setTitle("退出提示");
        exitDialog.setMessage("确定要退出直播吗？");
        exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(0);
            }
        });
        exitDialog.setNegativeButton("取消",null);

        exitDialog.show();
    }


    /**
     * Message 0 is the single exit path. It clears the member cache, leaves the AV room and
     * finishes, and onDestroy then leaves the whiteboard and drops the observers. Message 1 starts
     * the picture download on a new thread when there are URLs, and otherwise shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ChatRoomMemberCache.getInstance().clear();
                    clearChatRoom();
                    VideoLiveAct.this.finish();
                    break;
                case 1:
                    if(picList.size()>0){
                        new Thread(downloadPictures).start();
                    }else{
                        Utils.toast(VideoLiveAct.this,"没有获取到图片");
                    }
                    break;
                default:
                    break;
            }
        }
    };



    private Map<Integer, String> imageMap;
    /**
     * Any message fetches room data; it is posted from the AV leave callback so the request is
     * built on this handler's thread.
     */
    private Handler getRoomHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            getRoomData();
        }
    };

    /**
     * Step of the help overlay: 0 shows the first image and 1 the second.
     */
    private int showHelp=0;

    /**
     * This runs on a worker thread. Each URL i is saved as pic_<i>.jpg under CAMERA_PHOTO_PATH
     * (pic_0.jpg, pic_1.jpg, ...), replacing any file of the same name. A picture that fails to
     * decode, or that the server does not answer with 200, is skipped, so later pages move down one
     * place in picLocalList.
     */
    Runnable downloadPictures = new Runnable(){
        @Override
        public void run() {
            try {
                // Old paths are dropped first, so page indexes only ever point at files from this
                // download.
                picLocalList.clear();
                doodle_view.setImageView(null);
                for (int i=0;i<picList.size();i++) {
                    byte[] imgData = getImage(picList.get(i));
                    Bitmap bitmap = imgData == null ? null : BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    if (bitmap != null) {
                        String picPath = YzConstant.CAMERA_PHOTO_PATH + "pic_" + i + IMG_TYPE;
                        File file = new File(picPath);
                        if (!file.exists()) {
                            file.createNewFile();
                        } else {
                            file.delete();
                            file.createNewFile();
                        }
                        ImageThumbnail.savePhotoToSDCard_2(bitmap, picPath, "");
                        System.out.println("图片保存成功");
                        bitmap.recycle();
                        picLocalList.add(picPath);

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.toast(VideoLiveAct.this, "图片错误！");
                            }
                        });
                    }

                    // After the last URL, the first saved picture becomes the board background.
                    // For example, with three URLs where the second fails, picLocalList ends as
                    // [pic_0.jpg, pic_2.jpg] and pic_0.jpg is shown.
                    if (i == picList.size() - 1&&picLocalList.size()>0) {
                        Bitmap bit = BitmapFactory.decodeFile(picLocalList.get(0));
                        doodle_view.setImageView(bit);
                        System.out.println("显示图片");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Makes a GET request with a 5000 ms connect timeout. A 200 response is read fully into bytes
     * by PhotoPagerActivity.readStream; any other status returns null, which downloadPictures
     * counts as a bad picture.
     */
    public byte[] getImage(String urlPath) throws Exception {
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200){
            InputStream inStream = conn.getInputStream();
            return PhotoPagerActivity.readStream(inStream);
        }
        return null;
    }


    /**
     * Sends the same three parameters as the validity poll, but through getRoomDataTask, whose
     * callback loads pictures.
     */
    private void getRoomData(){
        Map<String, Object> map = new HashMap<>();
        map.put("clientType","1");
        map.put("userUuid",userUuid);
        map.put("scheduleUuid",courseInfo.getScheduleUuid());
        getRoomDataTask();
        asynTask.execute(map);
    }


    /**
     * On code 1, teacherId "empty" shows the exit panel. Otherwise picList is replaced by
     * photos.pictureURLs in order, and handler message 1 starts the download. For example, two
     * URLs give picList of size 2 and files pic_0.jpg and pic_1.jpg.
     */
    private void getRoomDataTask(){
        asynTask=new NetAsynTask("get_roomData_ident", "https://api.example:8902/AppSvr/IMGetRoomData/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(String result) {
                if(!StringUtils.isBlank(result)){
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            String teacherId = jsonObject.getString("teacherId");
                            if(teacherId.equals("empty")){
                                exit_chatLL.setVisibility(View.VISIBLE);
                                exit_chatLL.bringToFront();
                            }else{
                                picList.clear();
                                ///获取图片
                                JSONObject photosObject = jsonObject.getJSONObject("photos");
                                JSONArray picArray = photosObject.getJSONArray("pictureURLs");
                                for(int i=0;i<picArray.length();i++){
                                    picList.add(picArray.getString(i));
                                    System.out.println("图片路径："+picList.get(i));
                                }
                                handler.sendEmptyMessage(1);

                            }

                        } else {
                            Utils.toast(VideoLiveAct.this,code);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Tells the user the teacher has ended the lesson. Its only button exits through handler
     * message 0.
     */
    private void logoutChat(){
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setTitle("退出提示");
        exitDialog.setMessage("老师已经结束直播课程");
        exitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(0);
            }
        });
        exitDialog.show();
    }

    /**
     * Logs in with the stored chat id and token. The outcome is only logged, and codes 302 and 404
     * get their own message.
     */
    private void loginNIM(){
        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(chatID, chatToken));
        loginRequest.setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                System.out.println("网易云登录成功");
            }

            @Override
            public void onFailed(int code) {
                if (code == 302 || code == 404) {
                    System.out.println("网易云账号或密码错误,code="+code);
                } else {
                    System.out.println("网易云登录失败: " + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                System.out.println("网易云登录出错："+exception.getMessage());
                exception.printStackTrace();
            }
        });
    }

    /**
     * A status that will not log in again by itself is treated as being kicked out. Auto-login is
     * turned off, the course and main screens are finished through their static instances, the
     * login screen is opened and the AV room is left. Statuses that need a re-login retry only when
     * a token is stored.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            System.out.println("聊天室在线状态2：" +code.name()+",code="+code.getValue());
            if (code.wontAutoLogin()) {
                Utils.toast(VideoLiveAct.this, "被踢出,请确保密码的安全！");
                // The auto-login flag is written synchronously before the login screen starts, so
                // that screen reads false.
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean(YzConstant.LOGIN_AUTO, false);
                editor.commit();

                if(VideoLiveCourseAct.instance!=null){
                    VideoLiveCourseAct.instance.finish();
                    VideoLiveCourseAct.instance = null;
                }

                if(MainActivity.instance!=null){
                    MainActivity.instance.finish();
                    MainActivity.instance = null;
                }


                Intent intent = new Intent(VideoLiveAct.this,LoginActivity.class);
                startActivity(intent);
                clearChatRoom();
                finish();
            } else {
                if (code.shouldReLogin()) {
                    Utils.toast(VideoLiveAct.this, "网络连接断开！正在重新连接。。");
                    if(StringUtils.isNotBlank(chatToken)){
                        loginNIM();
                    }
                }
            }
        }
    };

    /**
     * 被踢出聊天室观察者*/
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            if(chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID){
                if(!roomInfo.getCreator().equals(AuthPreferences.getUserAccount())) {
                    Utils.toast(VideoLiveAct.this, "老师已经结束上课");
                }
            }else if(chatRoomKickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER){
                Utils.toast(VideoLiveAct.this, "你已经被老师请出课堂");
            }else{
                Utils.toast(VideoLiveAct.this, "被踢出课堂，reason:"+chatRoomKickOutEvent.getReason());
            }
        }
    };

    /**
     * 获取聊天室在线状态观察者
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            System.out.println("聊天室在线状态："+chatRoomStatusChangeData.status.name());
        }
    };
}
