/*
 * Shows one page of a multi-page note as an audio page. It records microphone audio into an AAC
 * file for this page in the app's external files directory, plays it back, counts seconds and
 * turns a cover image while active. onCreate reads the page number and serialized note from the
 * intent, builds the views and handler, loads limits from the first Mastermenu row and checks for
 * an existing file. Button taps and two polling threads send numbered messages to MyHandler, which
 * sets the shared state flags and texts on the main thread. Each page-leaving path saves the
 * duration to the note's database row and releases the media objects, then returns a result or
 * starts another activity.
 */
package com.example.administrator.PetSpriteNote.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

//录音界面
public class NoteditViewCVoise extends Activity implements View.OnClickListener{

    //权限请求码
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    /**
     * The three permissions that verifyPermissions requests together under
     * REQUEST_CODE_PERMISSIONS; lackPermissions checks the same three one by one.
     */
    private static String[] PERMISSION_ALL = {
            Manifest.permission.RECORD_AUDIO,//录音权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写sd卡权限
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Holds the result of the LitePal query by note_ID in updateSoundFile(1); its first element is
     * the database row that receives the duration and is saved.
     */
    private List<Cnote> cnotes = new ArrayList<>();
    /**
     * Only the first row is read, for voiseminutemax and main_backgroudID, so initNoteDits needs
     * the Mastermenu table to hold at least one row.
     */
    public List<Mastermenu> masternotes = new ArrayList<>();//主菜单数据库
    /**
     * Deserialized from the intent's "bundle" extra; initNoteDits and every leaving path
     * dereference it, so the caller must always supply it.
     */
    public Cnote extra_note = null;//传递过来的笔记数据库；
    /**
     * Page index within the note. Page 1 never reads or writes a duration; pages 2 to 7 map to
     * timeCount1..timeCount6, isExitpag1..isExitpag6 and, for the next page, pag1..pag6.
     */
    private int extra_data = 1;//初始值为1，传递过来表示当前第几页
    /**
     * Replaced by extra_note.page_num before the navigation buttons are set up; decides whether
     * the next-page button and the leftward swipe are available.
     */
    public int page_num = 7;//传递过来表示当前笔记有几页

    private Button notexit_text_button;
    private GestureDetector gestureDetector;//滑屏翻页
    /**
     * Created on the main looper in onCreate; both worker loops and the click handlers only change
     * the views by sending it message codes 0 to 8.
     */
    public MyHandler handler;
    private ImageView imageicon;//专辑封面ImageView
    /**
     * Filled with the output Uri handed to the system recorder in sendActivityData(1), or with the
     * Uri that recorder returns in onActivityResult.
     */
    private Uri soundUri = Uri.EMPTY;//系统录音返回的声音Uri

    private Button buttonrecord;//开始录音
    private Button buttonstop;//停止录音
    private Button buttonplay;//开始播放

    private TextView recordstate;//录音界面blank显示文本
    private TextView recordcount;//录音已录时间

    //声明MediaRecorder对象
    private MediaRecorder myRecorder = null;
    //声明MediaPlayer对象
    private MediaPlayer myPlayer = new MediaPlayer();
    //录音、播放的文件路径
    private String filepath = null;
    /**
     * Becomes true only when message 2 is handled and false on messages 3 and 4 or in realeaseAll;
     * stopRecord and countTime use it to decide whether the recorder is running.
     */
    private boolean isRecord = false;//录音状态
    private boolean isRecordPause = false;//录音暂停状态
    /**
     * Set by message 5 and cleared by messages 6 and 7; while true, countTime counts the playback
     * down and onClick turns a play tap into a pause.
     */
    private boolean isPlay = false;//播放状态
    /**
     * True only between messages 6 and 5 or 7; startPlay then resumes the existing player instead
     * of preparing a new one, and countTime leaves the countdown frozen.
     */
    private boolean isPlayPause = false;//播放暂停状态
    private boolean isStop = true;//停止状态
    private boolean isNonthing =true;//全无状态
    /**
     * While true, each 20 ms poll adds one degree to angle, so one full turn takes 360 polls,
     * about 7.2 s.
     */
    private boolean isRota = false;
    /**
     * Chooses how the play button prepares the player: 1 uses initMediaplayerFromeRecorder, 3 uses
     * initMediaplayer and rereads the duration, 2 reuses the current player, and startPlay refuses
     * to play at 0.
     */
    private int RPstate = 0;//0-全无，1-录音，2-播放，3-停止
    /**
     * Stays within 0..359; checkCnoteUpdate wraps 360 back to 0 and messages 0, 1, 4, 7 and 8
     * reset it.
     */
    private int angle = 0;//集合封面初始翻转角度
    /**
     * Handshake with the 20 ms poll: each handled message sets it to 1, and checkCnoteUpdate
     * redraws the record and play backgrounds once and sets it back to 0.
     */
    private int m_state = 0;//页面更新状态值

    /**
     * Overwritten in initNoteDits with the configured minutes times 60, e.g. 3 minutes gives 180
     * s; countTime stops a recording at this many seconds.
     */
    public int VOISETIME = 30;//默认30秒录音上限时间
    /**
     * Seconds of the current clip. It comes from the page's stored value or the prepared player,
     * follows timeCounting while recording, and is written to the note when the page is left.
     */
    private int timeCount = 0;//录音已录或已播放总时间
    /**
     * Restarts at 0 whenever countTime finds the page idle, so a new recording counts from 1 again
     * and replaces the old duration rather than adding to it.
     */
    private int timeCounting = 0;//录音一次的已录时间
    /**
     * Copied from timeCount on every idle tick, then lowered by one per second while playing;
     * messages 5 and 6 display it.
     */
    private int timeCountPlaying = 0;//倒计时播放时间

    /**
     * Built from the note's filetime() and the page number, e.g. page 3 ends in "3.aac", so every
     * page of a note records into its own file.
     */
    private String filename ="";//(外部文件目录/filename)
    /**
     * Set true by onBackPressed and backActivityData; the two loops keep running but skip
     * checkCnoteUpdate and countTime until the activity is destroyed.
     */
    private boolean isclosethread =false;//销毁多线程
    /**
     * Makes sendActivityData act once until onActivityResult clears it, so a fling and a button
     * tap together cannot save twice or start two activities.
     */
    private boolean issend = false;//当次只开启一次按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_cvoise);
        setStatusBarFullTransparent();// 设置背景透明

        // Order matters: getActivityData fills extra_data and extra_note, which
        // setViewOnClickListener and initNoteDits read, and initHandler must precede initNoteDits
        // because LoadSoundUpdate sends message 0 or 1 through the handler.
        getActivityData();// extra_note和extra_data赋值
        setViewOnClickListener();//更新activity界面，添加点击监听
        initHandler();//初始化handler
        initNoteDits();

        // 创建手势检测器
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener(){

            //滑动事件返回值为true表示不会继续处理
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)  {
                // 向左滑动
                if (e1.getX() - e2.getX() < 0 && Math.abs((int) (e1.getX() - e2.getX())) > 30) {
                    // The end point lies right of the start by more than 30 px, e.g. from x=100 to
                    // x=160 gives -60. On any page but the first, the page closes with result 10
                    // so the previous page reloads the note; on page 1 the fling is still
                    // consumed.
                    if(extra_data!=1){
                        backActivityData(10);//向左滑动至上一页图片界面
                    }
                    return true;
                }
                // 向右滑动
                if (e1.getX() - e2.getX() > 0 && Math.abs((int) (e1.getX() - e2.getX())) > 30) {
                    // The end point lies left of the start by more than 30 px; the next page opens
                    // unless this page is the last one.
                    if(extra_data!=page_num){
                        sendActivityData(0);//当前页面向右滑动至下一页图片界面
                    }
                    return true;
                }
                // Shorter horizontal moves, e.g. 20 px, are not treated as page turns.
                return false;
            }
            // The remaining callbacks do nothing; only flings turn pages.
            @Override
            public void onLongPress(MotionEvent e) {}
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            @Override
            public void onShowPress(MotionEvent e) {}
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });


        // With all three permissions granted the recorder and player are set up here; otherwise
        // message 8 hides the record, play and stop buttons and only shows that recording is not
        // allowed.
        if(lackPermissions(NoteditViewCVoise.this)==false){//如果返回false表示有权限
            initMediaRecorder();//初始化录音设备变量
            initMediaplayer();//初始化播放设备变量
        }else{
            handler.sendEmptyMessage(8);
        }

        // Both loops run while ConstantEngine.threadFlag is true and end once this page is
        // destroyed; isclosethread only skips their work before that.
        ThreadRun(); //开启多线程
        ThreadRunCount(); //开启多线程
    }


    /**
     * Requests all three permissions in one dialog with code 1 when any of them is missing, and
     * does nothing when all are granted.
     */
    public static void verifyPermissions(Activity activity) {
        int permissionRecordAudio = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);//录音权限
        int permissionWriteStorage = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);//写sd卡权限
        int permissionReadStorage= ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);//读sd卡权限
        if (permissionRecordAudio == PackageManager.PERMISSION_GRANTED&&permissionWriteStorage == PackageManager.PERMISSION_GRANTED&&permissionReadStorage == PackageManager.PERMISSION_GRANTED) {

        } else {

            ActivityCompat.requestPermissions(activity, PERMISSION_ALL, REQUEST_CODE_PERMISSIONS);
        }
    }


    /*检测是否缺少录音和存储权限*/
    public boolean lackPermissions(Activity activity) {
        int permissionRecordAudio = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);//录音权限
        int permissionWriteStorage = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);//写sd卡权限
        int permissionReadStorage= ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);//读sd卡权限
        if (permissionRecordAudio == PackageManager.PERMISSION_GRANTED&&permissionWriteStorage == PackageManager.PERMISSION_GRANTED&&permissionReadStorage == PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {//没有权限
            return true;
        }
    }

    /*重写返回键事件，保存后返回上一界面*/
    @Override
    public void onBackPressed() {
        // Stops the loops' work first so no tick runs during saving, then saves the duration
        // before realeaseAll stops the media. A parent page that receives 12 calls onBackPressed
        // itself, so the whole chain of page activities closes.
        isclosethread = true;
        updateSoundFile(1);//保存录音时长
        realeaseAll();
        Intent intent = new Intent();//新建Intent对象
        intent.putExtra("data_return",12);//存入返回数据
        // Sends note_ID minus one, e.g. note 5 reports 4.
        intent.putExtra("data_returnID",extra_note.note_ID-1);//存入返回数据
        setResult(RESULT_OK,intent);//设置返回码和返回数据
        finish();//结束子Activity
    }


    /**
     * Does nothing beyond the superclass, so recording, playback and both polling loops go on
     * while the page is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases the player; after this isDestroyed() turns true and both polling loops end. The
     * recorder is released by realeaseAll on the leaving paths.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPlayer.release();//释放播放设备
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a child activity clears the guard so sendActivityData can run again.
        issend = false;
        int returnData,returnID;//标记返回结果
        switch(requestCode){

            case ConstantEngine.REQUEST_CODE_NOTEDITVIEW://点击翻页下回来
                if(resultCode == RESULT_OK){
                    returnData = data.getIntExtra("data_return",-1);//获取返回数据
                    returnID = data.getIntExtra("data_returnID",-1);//获取返回数据
                    switch(returnData){
                        // The child page saved its own changes to the database, so the note row is
                        // read again by note_ID and its text, durations and page types are copied
                        // into extra_note; the row must exist because get(0) is used.
                        case 10://向左滑动或返回按钮退出
                            List<Cnote> notes = new ArrayList<>();
                            LitePal.getDatabase();//创建数据库
                            notes.clear();
                            notes = LitePal.where("note_ID="+Integer.toString(extra_note.note_ID)).find(Cnote.class);
                            updatenote(extra_note,notes.get(0));
                            break;
                        case 12://返回按钮退出
                            // The child closed through its back key, so this page closes too and
                            // passes 12 further up.
                            this.onBackPressed();
                            break;
                    }
                }
                break;

            // Stores the Uri returned by the system recorder started in sendActivityData(1).
            case ConstantEngine.REQUEST_CODE_VOISE: // 调用系统录音
                if (resultCode == RESULT_OK) {
                    soundUri = data.getData();
                    returnData = data.getIntExtra("data_return",-1);//获取返回数据
                }
                  break;

            case 11:
                if (resultCode == RESULT_OK) {
                    returnData = data.getIntExtra("data_return",-1);//获取返回数据
                }
                break;

            default:
                break;
        }
    }


    //重写OnClick方法，根据按钮id进入不同判断条件
    @Override
    public void onClick(View v) {

        // Routes each button by view id; only visible navigation buttons get this listener, see
        // setViewOnClickListener.
        switch(v.getId()){

            case R.id.tileButton://返回按钮
                onBackPressed();
                break;

            case R.id.edit_view_image_button2://翻下一页
                sendActivityData(0);
                break;

            case R.id.edit_view_image_button3://翻上一页
                backActivityData(10);
                break;

            case R.id.edit_view_record://开始录音
                // The start is announced only when the recorder really started; isRecord becomes
                // true when message 2 is handled.
                if(startRecord()){//开始录音
                    // Message 2 sets isRecord and RPstate 1, and from then on the one-second tick
                    // counts the recording.
                    handler.sendEmptyMessage(2);
                }
                break;

            case R.id.edit_view_play://开始播放
                // RPstate 1 means the clip was just recorded, so the player is prepared without
                // rereading the duration; RPstate 3 rereads it, e.g. a 12,800 ms file gives
                // timeCount 12. While playing or paused RPstate is 2 and the current player is
                // kept, which lets a second tap pause and a third tap resume.
                if(RPstate==1){
                    initMediaplayerFromeRecorder();//初始化播放设备并配置好音量源文件以后脚本操作
                }else if(RPstate==3){
                    initMediaplayer();//初始化播放设备并配置好音量源文件以后脚本操作
                }
                // A tap during playback pauses it (message 6); otherwise startPlay either resumes
                // a paused clip or starts a fresh one, and message 5 is sent only on success.
                if(isPlay==true){
                    pausePlay();//暂停播放
                    handler.sendEmptyMessage(6);
                }else if(startPlay()){//开始播放
                    handler.sendEmptyMessage(5);
                }

                break;

            case R.id.edit_view_stop://停止录音
                // stopAll stops the hardware without touching the flags; message 4 or 7 then
                // clears them. With RPstate 0 or 3 nothing is sent, so the screen stays as it is.
                stopAll();
                if(RPstate==1) {//录音状态
                    handler.sendEmptyMessage(4);
                }else if(RPstate==2){//播放状态
                    handler.sendEmptyMessage(7);
                }
                break;

            default:
                break;
        }
    }

    public void initHandler(){
        // onCreate runs on the main thread, so this is the main looper and every handler message
        // runs on the UI thread.
        handler = new MyHandler(Looper.myLooper(),this);

    }



    /**
     * Page 1 hides the previous button and the last page hides the next button; a hidden button
     * gets no listener. With a one-page note, page 1 of 1, both are hidden.
     */
    private void setViewOnClickListener() {

        if(extra_note!=null){
            page_num = extra_note.page_num;//对总页数赋值
        }

        //返回按钮添加监听
        Button tileButton = (Button) findViewById(R.id.tileButton); //标题栏按钮
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back); //设置按钮背景
        tileButton.setOnClickListener(this); //添加监听

        //上下页切换添加监听
        notexit_text_button = (Button) findViewById(R.id.edit_view_image_button2); //后一页按钮
        notexit_text_button.setText("下一页"); //后一页按钮文本显示
        Button returntext_text_button = (Button) findViewById(R.id.edit_view_image_button3); //前一页按钮


        if(extra_data== 1) {
            returntext_text_button.setVisibility(View.GONE);//不显示上一页按钮
        } else {
            returntext_text_button.setOnClickListener(this); //前一页按钮赋监听跳转上一页界面
        }

        if(extra_data==page_num){//总页数和当前页相等，表示当前为最后一页
            notexit_text_button.setVisibility(View.GONE);//无下一页，不显示下一页按钮
        }else{
            notexit_text_button.setOnClickListener(this); //后一页按钮赋监听跳转下一页界面
        }

        buttonrecord =(Button) findViewById(R.id.edit_view_record); //录音按钮
        buttonrecord.setOnClickListener(this);//添加监听

        buttonstop =(Button) findViewById(R.id.edit_view_stop); //停止按钮
        buttonstop.setOnClickListener(this);//添加监听

        buttonplay =(Button) findViewById(R.id.edit_view_play); //播放按钮
        buttonplay.setOnClickListener(this);//添加监听

        recordstate = (TextView) findViewById(R.id.notedit_view_voise_text1);
        recordcount = (TextView) findViewById(R.id.notedit_view_voise_text2);


    }

    public void ThreadRun(){
        // Polls every 20 ms: it refreshes button backgrounds when m_state is 1, detects the end of
        // playback and advances the cover rotation, on the UI thread since it touches the views.
        new Thread(){
            public void run(){
                while(ConstantEngine.threadFlag==true && !isDestroyed()){//通过表示符控制进程的开启和暂停
                    if(isclosethread==false){
                        runOnUiThread(new Runnable(){public void run(){checkCnoteUpdate();}});//核查更新
                    }

                    try {
                        // The 20 ms pause gives about 50 polls a second, which sets how often the
                        // end of playback is noticed and how fast the cover turns.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//控制暂停
            }
        }.start();
    }

        /**
         * Runs countTime on this worker thread once a second, not on the UI thread; countTime only
         * changes counters, may stop the recorder and sends handler messages, so the views are
         * still changed on the main thread.
         */
        public void ThreadRunCount(){
        new Thread(){
            public void run(){
                while(ConstantEngine.threadFlag==true && !isDestroyed()){//通过表示符控制进程的开启和暂停
                    if(isclosethread==false){
                        countTime();//计时
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//控制暂停
            }
        }.start();
    }

    /**
     * Turns seconds into HH:MM:SS with two-digit fields, e.g. 3725 gives 1 hour ("01"), remainder
     * 125 gives 2 minutes ("02"), and 125 % 60 = 5 gives "05", so "01:02:05". Hours above 99
     * simply take more digits.
     */
    public static String FormatMiss(int miss) {//将秒转换成时针型
        String hh =Integer.toString(miss/3600);
        if (miss/3600 > 9) {
            hh =Integer.toString(miss/3600);
        } else {
            hh ="0"+Integer.toString(miss/3600);
        }
        String mm;
        miss = miss % 3600;
        if (miss/60 > 9) {
            mm =Integer.toString(miss / 60);
        } else {
            mm ="0"+Integer.toString(miss / 60);
        }
        String ss;
        miss = miss % 60;
        if (miss > 9) {
            ss =Integer.toString(miss);
        } else {
            ss ="0"+Integer.toString(miss);
        }

        return (hh + ":" + mm + ":" + ss);

    }

    /**
     * Returns hours and two-digit minutes and drops the seconds, e.g. 3900 gives "1小时05分钟", 120
     * gives "02分钟" and 90 gives "01分钟". The hour part is shown only when it is above zero.
     */
    public static String Formatdate(int miss) {//将秒转换成小时分钟文本
        String hh =Integer.toString(miss/3600);
        String mm;
        miss = miss % 3600;
        if (miss/60 > 9) {
            mm =Integer.toString(miss / 60);
        } else {
            mm ="0"+Integer.toString(miss / 60);
        }
        String ss=Integer.toString(miss%60);


        if(Integer.parseInt(hh)>0){
            return hh+"小时"+ mm + "分钟";
        }else{
            return mm + "分钟";
        }

    }

    /**
     * Runs on the UI thread about every 20 ms. It redraws the button backgrounds once per handler
     * message, detects the end of playback, and turns the cover while isRota is set.
     */
    private void checkCnoteUpdate() {

        if(m_state==1){
            m_state = 0;
            // Recording takes precedence over a recording pause, and playing over a playback
            // pause, when picking each background.
            if(isRecord){
                buttonrecord.setBackgroundResource(R.drawable.bt_voise_recording);
            }else if(isRecordPause){
                buttonrecord.setBackgroundResource(R.drawable.bt_voise_recording_pause);
            }else{
                buttonrecord.setBackgroundResource(R.drawable.bt_voise_record);
            }
            if(isPlay){
                buttonplay.setBackgroundResource(R.drawable.bt_voise_pause);
            }else if(isPlayPause){
                buttonplay.setBackgroundResource(R.drawable.bt_voise_play_pauseing);
            }else{
                buttonplay.setBackgroundResource(R.drawable.bt_voise_play);
            }
        }

        if(myPlayer!=null){//播放暂停和录制暂停状态的切换
            if(RPstate==2){
                // On a playing page (RPstate 2) a player that has stopped without being paused
                // while isPlay is still true means the clip ran out, so message 7 ends the
                // playback.
                if (!myPlayer.isPlaying()&&isPlayPause==false) {//单次播放结束标识符语句完成
                    if(isPlay==true){//播放暂停
                        handler.sendEmptyMessage(7);
                    }
                }
            }
        }

        if(isRota==true){
            angle++;//角度大小自增
            if(angle==360)
                angle=0;

            // The pivot is set to the view's centre before every step so the cover turns around
            // its middle.
            imageicon.setPivotX(imageicon.getWidth() / 2);
            imageicon.setPivotY(imageicon.getHeight() / 2);
            imageicon.setRotation(angle);
        }
    }

    /**
     * Requires extra_note to be present, since the file name and page labels read it even after
     * the null check, and requires a Mastermenu row. Reading the file last lets timeCount be
     * loaded before the screen state is chosen.
     */
    private void initNoteDits() {
        if(extra_note!=null) {
            page_num = extra_note.page_num;//对总页数赋值
        }
        //设置音频文件名
        filename ="sound"+extra_note.filetime()+Integer.toString(extra_data)+".aac";

        //获取mastermenu属性从数据库
        masternotes.clear();
        masternotes =LitePal.findAll(Mastermenu.class);//读取数据库内容
        // Stored in minutes, used in seconds, e.g. 2 becomes 120, shown as "00:02:00" in the limit
        // field and as "02分钟" in the grid text.
        VOISETIME =masternotes.get(0).voiseminutemax*60;

        setmainbackground(masternotes.get(0).main_backgroudID);

        //set各种文字值
        TextView Voisemaxtime = (TextView) findViewById(R.id.notedit_view_voise_maxtime);//显示最大录音秒数
        Voisemaxtime.setText(FormatMiss(VOISETIME));

        TextView notetiletext1 = (TextView) findViewById(R.id.menu_tile_text1);//标题显示文本
        notetiletext1.setText("精灵笔记本");
        TextView notetiletext2 = (TextView) findViewById(R.id.menu_tile_text2);//标题显示文本
        notetiletext2.setText("首页->笔记目录->编辑笔记");

        TextView grid_text8 = (TextView) findViewById(R.id.edit_view_grid_text8);
        grid_text8.setText("笔记录音");

        TextView grid_text6 = (TextView) findViewById(R.id.edit_view_grid_text6);//显示页码
        grid_text6.setText("第"+Integer.toString(extra_data)+"/"+Integer.toString(page_num)+"页");

        TextView grid_text3 = (TextView) findViewById(R.id.edit_view_grid_text3);//显示序号
        // Pads note_ID to three digits: 7 gives "007", 42 gives "042", 123 stays "123".
        grid_text3.setText("序号"+(extra_note.note_ID<10?("00"+Integer.toString(extra_note.note_ID)):(extra_note.note_ID>=10&&extra_note.note_ID<100?("0"+Integer.toString(extra_note.note_ID)):Integer.toString(extra_note.note_ID))));

        TextView grid_text4 = (TextView) findViewById(R.id.edit_view_grid_text4);//显示录音时长上限
        grid_text4.setText(Formatdate(VOISETIME));


        imageicon = (ImageView) findViewById(R.id.notedit_view_voise_circle_image);
        imageicon.setImageResource(R.drawable.main_voise_circle_null_bk);

        //根据已有时间获取声音文件绝对地址，设置录音播放时间
        filepath = checkSoundFile();
        // An empty result means no audio for this page: the in-memory note gets a duration of 0.
        // Otherwise filepath becomes the absolute path and the stored state is shown.
        if(filepath.equals("")){
            updateSoundFile(0);
        }else{
            filepath = this.getExternalFilesDir(null).getPath();
            filepath = filepath+"/"+filename;
            // timeCount, loaded by checkSoundFile, decides between message 1 (an existing clip,
            // RPstate 3) and message 0 (an empty page).
            LoadSoundUpdate(0);
        }
    }


    /**
     * IDs 1 to 6 each pick a background drawable; any other ID leaves the image set in the layout.
     */
    private void setmainbackground(int mainID) {//设置背景图片
        ImageView backpic = (ImageView) findViewById(R.id.main_background);
        switch(mainID){
            case 2:
                backpic.setImageResource(R.drawable.menumainback8);
                break;

            case 3:
                backpic.setImageResource(R.drawable.menumainback2);
                break;

            case 5:
                backpic.setImageResource(R.drawable.menumainback3);
                break;

            case 6:
                backpic.setImageResource(R.drawable.menumainback4);
                break;

            case 4:
                backpic.setImageResource(R.drawable.menumainback6);
                break;

            case 1:
                backpic.setImageResource(R.drawable.menumainback7);
                break;

            default:
                break;
        }
    }


    private void initMediaRecorder(){//初始化录音设备
        // MediaRecorder needs its setters in this order: source, then output format, then encoder.
        // The output file is set later in startRecord, just before prepare.
        myRecorder = new MediaRecorder();
        // 设置音频录入源
        myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录制输出格式
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        //设置音频编码
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Mono AAC at 22050 Hz and 96000 bit/s in an ADTS stream, which matches the ".aac" file
        // name; a 60 s clip is about 96000 × 60 / 8 = 720,000 bytes.
        myRecorder.setAudioChannels(1);//单声道
        //设置采样率
        myRecorder.setAudioSamplingRate(22050);//此为AAC
        //设置录制音频质量
        myRecorder.setAudioEncodingBitRate(96000);//此为AAC
    }

    private void initMediaplayer(){//初始化播放设备
        // The previous player is released before a new one is made, so at most one player holds
        // the audio resources.
        myPlayer.release();//释放上一个播放设备
        myPlayer = new MediaPlayer();
        myPlayer.reset();//复位
        try {
            myPlayer.setDataSource(NoteditViewCVoise.this,Uri.parse(filepath));//文件名字
            myPlayer.prepare();
            // Integer division truncates, e.g. 45,900 ms gives 45. If any step throws, the
            // exception is printed and timeCount keeps its earlier value.
            timeCount = myPlayer.getDuration()/1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares like initMediaplayer but leaves timeCount alone, so a clip just recorded keeps the
     * seconds counted by countTime.
     */
    private void initMediaplayerFromeRecorder(){//初始化播放设备
        myPlayer.release();//释放上一个播放设备
        myPlayer = new MediaPlayer();
        myPlayer.reset();//复位
        try {
            myPlayer.setDataSource(NoteditViewCVoise.this,Uri.parse(filepath));//文件名字
            myPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Page 1 loads no stored duration. A missing file gives timeCount 0 and an empty string; an
     * existing file returns only the file name, which initNoteDits turns into an absolute path,
     * after initMediaplayer has prepared the player on filepath as it stands at that moment.
     */
    private String checkSoundFile() {//根据已有时间获取音频文件绝对地址，设置录音播放已有时间

        switch (extra_data) {
            case 1:
                break;
            case 2:
                timeCount = extra_note.timeCount1;
                break;
            case 3:
                timeCount = extra_note.timeCount2;
                break;
            case 4:
                timeCount = extra_note.timeCount3;
                break;
            case 5:
                timeCount = extra_note.timeCount4;
                break;
            case 6:
                timeCount = extra_note.timeCount5;
                break;
            case 7:
                timeCount = extra_note.timeCount6;
                break;
        }

        if(isExistFileData(filename)==false){//查询文件是否存在：不存在
            timeCount = 0;
            return "";
        }else{//查询文件是否存在：存在
            initMediaplayer();
            return filename;
        }
    }


    /**
     * State 0 only changes the note in memory. State 1 also refreshes the page's isExitpag flag,
     * calls calnum, loads the note row by note_ID, writes the same duration to both copies and
     * saves the row. The row must exist, since get(0) is used.
     */
    private void updateSoundFile(int state) {//更新已有时间
        switch (state){
            case 0:
                switch (extra_data) {
                    case 1:
                        break;
                    case 2:
                        extra_note.timeCount1 = timeCount;//语句赋值，对数据表赋值无效
                        break;
                    case 3:
                        extra_note.timeCount2 = timeCount;
                        break;
                    case 4:
                        extra_note.timeCount3 = timeCount;
                        break;
                    case 5:
                        extra_note.timeCount4 = timeCount;
                        break;
                    case 6:
                        extra_note.timeCount5 = timeCount;
                        break;
                    case 7:
                        extra_note.timeCount6 = timeCount;
                        break;
                }
                break;
            case 1:
                LitePal.getDatabase();//创建数据库
                cnotes.clear();
                // The in-memory note is brought up to date first, so the note handed on to the
                // next page matches what is saved below.
                checknoteFile(extra_note);
                extra_note.calnum();
                cnotes = LitePal.where("note_ID="+Integer.toString(extra_note.note_ID)).find(Cnote.class);
                switch (extra_data) {
                    case 1:
                        break;
                    case 2:
                        cnotes.get(0).timeCount1 = timeCount;
                        extra_note.timeCount1 = timeCount;
                        break;
                    case 3:
                        cnotes.get(0).timeCount2 = timeCount;
                        extra_note.timeCount2 = timeCount;
                        break;
                    case 4:
                        cnotes.get(0).timeCount3 = timeCount;
                        extra_note.timeCount3 = timeCount;
                        break;
                    case 5:
                        cnotes.get(0).timeCount4 = timeCount;
                        extra_note.timeCount4 = timeCount;
                        break;
                    case 6:
                        cnotes.get(0).timeCount5 = timeCount;
                        extra_note.timeCount5 = timeCount;
                        break;
                    case 7:
                        cnotes.get(0).timeCount6 = timeCount;
                        extra_note.timeCount6 = timeCount;
                        break;
                }
                checknoteFile(cnotes.get(0));
                cnotes.get(0).calnum();
                cnotes.get(0).save();
                break;

        }
    }

    /**
     * A positive duration shows the stored clip and sets RPstate 3, so the first play tap prepares
     * through initMediaplayer; zero shows the empty page.
     */
    private void LoadSoundUpdate(int state) {//读取已有音频
        if (timeCount > 0) {
            handler.sendEmptyMessage(1);
            RPstate = 3;
        } else
            handler.sendEmptyMessage(0);
    }


    //获取intent对象中传递过来的extra_data.extra_note数据.
    private void getActivityData() {
        Intent intent = this.getIntent();//代码纯粹为了获取传递过来的数据
        // Falls back to the current value, 1, when no page number was passed; the "bundle" extra
        // must be present or the next line fails.
        extra_data = intent.getIntExtra("extra_data", extra_data);
        Bundle bundle = intent.getBundleExtra("bundle");
        extra_note = (Cnote)bundle.getSerializable("extra_note");
    }

    /**
     * Saves and stops the media before leaving. With num 0 the next page's activity is chosen from
     * its pag field: 1 image, 2 voice, 3 video, anything else text. For example, on page 3
     * extra_data + 1 = 4 reads pag3, and a page number above 7 falls back to text. With num 1 it
     * starts the system recorder on this page's file.
     */
    public void sendActivityData(int num){
        if(issend==false) {
            issend = true;
            updateSoundFile(1);//保存录音时长
            realeaseAll();

            switch (num) {

                case 0://翻下一页，跳转下一页
                    Intent intent = null;
                    switch (extra_data + 1) {
                        default:
                            intent = new Intent(this, NoteditViewAText.class);
                            break;
                        case 2:
                            switch (extra_note.pag1) {
                                default:
                                    intent = new Intent(this, NoteditViewAText.class);
                                    break;
                                case 1:
                                    intent = new Intent(this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(this, NoteditViewDVideo.class);
                                    break;
                            }
                            break;
                        case 3:
                            switch (extra_note.pag2) {
                                default:
                                    intent = new Intent(this, NoteditViewAText.class);
                                    break;
                                case 1:
                                    intent = new Intent(this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(this, NoteditViewDVideo.class);
                                    break;
                            }
                            break;
                        case 4:
                            switch (extra_note.pag3) {
                                default:
                                    intent = new Intent(this, NoteditViewAText.class);
                                    break;
                                case 1:
                                    intent = new Intent(this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(this, NoteditViewDVideo.class);
                                    break;
                            }
                            break;
                        case 5:
                            switch (extra_note.pag4) {
                                default:
                                    intent = new Intent(this, NoteditViewAText.class);
                                    break;
                                case 1:
                                    intent = new Intent(this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(this, NoteditViewDVideo.class);
                                    break;
                            }
                            break;
                        case 6:
                            switch (extra_note.pag5) {
                                default:
                                    intent = new Intent(this, NoteditViewAText.class);
                                    break;
                                case 1:
                                    intent = new Intent(this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(this, NoteditViewDVideo.class);
                                    break;
                            }
                            break;
                        case 7:
                            switch (extra_note.pag6) {
                                default:
                                    intent = new Intent(this, NoteditViewAText.class);
                                    break;
                                case 1:
                                    intent = new Intent(this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(this, NoteditViewDVideo.class);
                                    break;
                            }
                            break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_note", extra_note);
                    // The next page receives the same note object and a page number one higher;
                    // its result comes back through REQUEST_CODE_NOTEDITVIEW.
                    intent.putExtra("extra_data", extra_data + 1);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_NOTEDITVIEW);
                    break;


                case 1://调用系统录音
                    // Any old file is deleted and an empty one created, so the system recorder
                    // writes into a fresh file with this page's name.
                    File soundfile = new File(this.getExternalFilesDir(null), filename);//获取文件名filename
                    try {
                        if (soundfile.exists())//查询文件是否存在
                            soundfile.delete(); //存在就删除
                        soundfile.createNewFile(); //新建文件
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //有源文件无uri,把soundfile文件转为uri并与soundUri绑定
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//android7.0之前的uri路径
                        soundUri = Uri.fromFile(soundfile);
                    } else {//androd7.0以后的getUriForFile();方法:1.参数context,2.参数一个任意唯一的字符串"authority"，3.第三个参数为解析的文件
                        soundUri = FileProvider.getUriForFile(this, "com.example.administrator.PetSpriteNote.main.fileprovider", soundfile);
                    }

                    Intent intents = new Intent();//新建Intent对象
                    // 调用系统录音
                    intents.setAction("android.provider.MediaStore.RECORD_SOUND");//启动一个意图
                    intents.putExtra(MediaStore.EXTRA_OUTPUT, soundUri);//把文件名对应的uri路径赋予intent，便于存音频
                    intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intents, ConstantEngine.REQUEST_CODE_VOISE);
                    break;


                default:
                    break;
            }
        }

    }

    /**
     * Same saving and closing steps as onBackPressed, but with a result code chosen by the caller;
     * 10 makes the parent page reload the note from the database.
     */
    public void backActivityData(int num){
        isclosethread = true;
        updateSoundFile(1);//保存录音时长
        realeaseAll();
        Intent intent = new Intent();//新建Intent对象
        intent.putExtra("data_return",num);//存入返回数据
        intent.putExtra("data_returnID",extra_note.note_ID-1);//存入返回数据
        setResult(RESULT_OK,intent);//设置返回码和返回数据
        finish();//结束子Activity
    }


    private boolean startRecord(){//开始录音
        // Starts only when neither playing nor recording. A page with no file yet gets its
        // absolute path built here, and an existing file is deleted so the new recording replaces
        // it.
        if(isPlay==false&&isRecord==false){//未处于播放状态和录音状态
            // On a page with no file yet filepath is empty and becomes the absolute path under the
            // app's external files directory.
            if(filepath.equals("")) {
                filepath = this.getExternalFilesDir(null).getPath();
                filepath = filepath + "/" + filename;
            }

            File soundfile = new File(this.getExternalFilesDir(null), filename);//获取文件名filename
            if (soundfile.exists())//查询文件是否存在
                soundfile.delete(); //存在就删除

            // stopRecord sets the recorder to null, so each new recording builds and configures a
            // fresh one here.
            if(myRecorder ==null) {//录音设置为null情况下
                initMediaRecorder();//初始化MediaRecorder
            }
            myRecorder.setOutputFile(filepath);//设置输出文件
            try {
                myRecorder.prepare();
                // If prepare or start throws an IOException, false is returned and no message 2 is
                // sent, so the screen stays idle.
                myRecorder.start();//开始录音
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    //录音结束
    private void stopRecord(){//结束录音
        // Does nothing unless isRecord is set, and never clears that flag itself; message 4 or
        // realeaseAll does.
        if(isRecord==false){
        }else{
            try {
                myRecorder.stop();//停止录音
            } catch (Exception e) {
                // stop() can throw, e.g. when called right after start with no data yet. The
                // failed recorder is released and a new one is made only so that the reset and
                // release below act on a valid object.
                if(myRecorder!=null) myRecorder.release();//释放停止失败的录音设备
                myRecorder = null;
                myRecorder = new MediaRecorder();
            }

            myRecorder.reset();
            myRecorder.release();//释放资源
            // After either path the recorder is null, and startRecord rebuilds it on the next
            // recording.
            myRecorder = null;
        }

    }

    private boolean startPlay(){//开始播放
        if(isPlay==false&&isRecord==false){//处于未播放状态和记录状态
            // A paused clip resumes from where it stopped without preparing again.
            if(isPlayPause){//暂停播放要走
                myPlayer.start();
                return true;
            }
            myPlayer.release();//释放上一个播放设备
            myPlayer = new MediaPlayer();
            myPlayer.reset();

            try {
                // RPstate 0 means nothing has been recorded or loaded on this page, so no source
                // is set and false is returned.
                if(RPstate==0){
                    return false;
                }
                // Only IOException is caught here; on that failure false is returned and no
                // message 5 follows.
                myPlayer.setDataSource(NoteditViewCVoise.this,Uri.parse(filepath));//文件名字
                myPlayer.prepare();
                myPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }


    private void pausePlay(){
        // Only a player that is actually playing is paused; otherwise nothing changes.
        if(myPlayer!=null){
            if(myPlayer.isPlaying()){
                myPlayer.pause();//暂停播放
            }
        }

    }
    private void stopPlay(){//结束播放
        // Resets the player and prepares the same file again, leaving it ready at the start of the
        // clip; a paused or idle player is left untouched.
        if(myPlayer.isPlaying()&&isRecord==false){
            try {
                myPlayer.reset();
                myPlayer.setDataSource(NoteditViewCVoise.this,Uri.parse(filepath));//文件名字
                myPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Stops the media and clears every running and paused flag, so nothing resumes once the page
     * is left. RPstate and the counters are kept.
     */
    private void realeaseAll(){
        stopRecord();
        stopPlay();
        isRecord = false;
        isPlayPause = false;
        isPlay = false;
        isRota = false;
        isRecordPause = false;
    }

    /**
     * Stops the hardware but leaves the flags for messages 4 and 7 to set.
     */
    private void stopAll(){
        stopRecord();
        stopPlay();
    }

    /**
     * While recording, each one-second tick adds to timeCounting; at VOISETIME both counters are
     * clamped, the recorder is stopped and message 4 is sent, e.g. with a 60 s limit the 60th tick.
     */
    private boolean countTime(){
        if(isRecord){
            timeCounting ++;//录音一次的已录时间
            // While recording, the total always equals this recording's own count; an earlier
            // clip's length is replaced, not added to.
            timeCount = timeCounting;//录音已录或已播放总时间
            if(timeCounting>=VOISETIME){
                timeCount = VOISETIME;
                timeCounting = VOISETIME;//录音一次的已录时间
                stopRecord();
                handler.sendEmptyMessage(4);//录音结束的Handler
                return true;
            }
            handler.sendEmptyMessage(2);//显示已录时间
            return true;
        }else if(isRecord==false&&isPlay==false&&isPlayPause==false){
            timeCountPlaying = timeCount;//倒计时播放时间
            timeCounting = 0;//录音一次的已录时间
            return true;
        }else if(isPlay){
            timeCountPlaying --;//倒计时播放时间
            if(timeCountPlaying<0){
                timeCountPlaying =0;
                handler.sendEmptyMessage(7);//播放结束的Handler
            }
            handler.sendEmptyMessage(5);//显示剩余播放时间
        }


        // Every path returns true.
        return true;
    }

    /**
     * Copies the text through its setter, the six durations, pag and the six page types from note2
     * into note; note_ID and the isExitpag flags are not copied.
     */
    public void updatenote(Cnote note, Cnote note2) {//更新项目储存类信息
        note.setNote_text(note2.note_text);
        note.timeCount1 = note2.timeCount1;
        note.timeCount2 = note2.timeCount2;
        note.timeCount3 = note2.timeCount3;
        note.timeCount4 = note2.timeCount4;
        note.timeCount5 = note2.timeCount5;
        note.timeCount6 = note2.timeCount6;
        note.pag = note2.pag;
        note.pag1 = note2.pag1;
        note.pag2 = note2.pag2;
        note.pag3 = note2.pag3;
        note.pag4 = note2.pag4;
        note.pag5 = note2.pag5;
        note.pag6 = note2.pag6;
    }


    /**
     * Sets the isExitpag flag for this page (pages 2 to 7 map to isExitpag1..isExitpag6) from
     * whether this page's file exists; page 1 leaves the note unchanged.
     */
    public void checknoteFile(Cnote note) {//查询是哪个页面是否存在，对note相应页面的isExit赋相应的值
        if(isExistFileData(filename)){//查询文件是否存在：存在
            switch (extra_data) {
                case 1:
                    break;
                case 2:
                    note.isExitpag1 = true;
                    break;
                case 3:
                    note.isExitpag2 = true;
                    break;
                case 4:
                    note.isExitpag3 = true;
                    break;
                case 5:
                    note.isExitpag4 = true;
                    break;
                case 6:
                    note.isExitpag5 = true;
                    break;
                case 7:
                    note.isExitpag6 = true;
                    break;
            }

        }else {//查询文件是否存在：不存在
            switch (extra_data) {
                case 1:
                    break;
                case 2:
                    note.isExitpag1 = false;
                    break;
                case 3:
                    note.isExitpag2 = false;
                    break;
                case 4:
                    note.isExitpag3 = false;
                    break;
                case 5:
                    note.isExitpag4 = false;
                    break;
                case 6:
                    note.isExitpag5 = false;
                    break;
                case 7:
                    note.isExitpag6 = false;
                    break;
            }
        }
    }


    /**
     * Looks only in the app's external files directory; any exception is printed and reported as a
     * missing file.
     */
    public boolean isExistFileData(String filename) {//验证文件是否存在
        boolean state = false;
        try {
            File f = new File(NoteditViewCVoise.this.getExternalFilesDir(null), filename);
            if (f.exists()) {
                state = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    //实现触摸屏幕的事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    //设置全透明
    protected void setStatusBarFullTransparent() {
        // From API 21 the content is laid out under a transparent status bar and the navigation
        // bar gets the app bar colour; on API 19 and 20 only the translucent status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);


            //需要再设置底部导航栏
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//底部有需求需添加

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置沉浸式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//底部有需求需添加
            }
        }
    }


    //设置半透明
    protected void setHalfTransparent() {
        // Same steps as setStatusBarFullTransparent, except that the status bar gets the
        // colorStatusBar colour instead of being transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));

            //需要再设置底部导航栏
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//底部有需求需添加

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置沉浸式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//底部有需求需添加
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a closed
     * page alive. Codes: 0 empty page, 1 stored clip, 2 recording, 3 recording paused, 4 recording
     * ended, 5 playing, 6 playback paused, 7 playback ended, 8 no permission.
     */
    static class MyHandler extends Handler {//静态内部类
        WeakReference<NoteditViewCVoise> mactivity;

        public MyHandler(Looper myLooper, NoteditViewCVoise noteditViewCVoise) {
            super(myLooper);
            mactivity = new WeakReference<NoteditViewCVoise>(noteditViewCVoise);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteditViewCVoise noteditViewCVoise = mactivity.get();
            // The activity has been collected, so the message is dropped.
            if (noteditViewCVoise == null) {
                return;
            }

            switch (msg.what) {
                case 0://初始状态
                    noteditViewCVoise.recordstate.setText("录一段音频试试");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_null_bk);
                    noteditViewCVoise.angle = 0;
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isNonthing =true;
                    noteditViewCVoise.recordcount.setText(FormatMiss(0));
                    noteditViewCVoise.m_state = 1;
                    break;

                // Stops any media, hides all three media buttons and sets RPstate 3; the stored
                // duration is still shown.
                case 8://无录音权限
                    noteditViewCVoise.stopAll();
                    noteditViewCVoise.recordstate.setText("录音权限未开启");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);

                    noteditViewCVoise.buttonrecord.setVisibility(View.GONE);
                    noteditViewCVoise.buttonplay.setVisibility(View.GONE);
                    noteditViewCVoise.buttonstop.setVisibility(View.GONE);

                    noteditViewCVoise.angle = 0;
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isPlay = false;
                    noteditViewCVoise.isPlayPause = false;
                    noteditViewCVoise.RPstate = 3;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCount));
                    noteditViewCVoise.m_state = 1;
                    break;

                case 1://上次已录音频
                    noteditViewCVoise.recordstate.setText("已有一段音频");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);
                    noteditViewCVoise.angle = 0;
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isNonthing =false;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCount));
                    noteditViewCVoise.m_state = 1;
                    break;

                // Sent once when recording starts and then on each one-second tick; the first one
                // sets isRecord, which makes countTime start counting.
                case 2://正在录音
                    noteditViewCVoise.recordstate.setText("正在录音");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_record_bk);
                    noteditViewCVoise.isRota = true;
                    noteditViewCVoise.RPstate = 1;
                    noteditViewCVoise.isRecord = true;
                    noteditViewCVoise.isRecordPause =false;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCount));
                    noteditViewCVoise.m_state = 1;
                    break;

                // Keeps the current angle, so the cover stays where it stopped instead of jumping
                // back to 0.
                case 3://录音暂停中
                    noteditViewCVoise.recordstate.setText("录音暂停中");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isRecord = false;
                    noteditViewCVoise.isRecordPause =true;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCount));
                    noteditViewCVoise.m_state = 1;
                    break;

                // The recorder was already stopped by stopAll or countTime. RPstate stays 1, so
                // the next play tap prepares the new file without rereading its length.
                case 4://结束录音
                    noteditViewCVoise.recordstate.setText("录音结束");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);
                    noteditViewCVoise.angle = 0;
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isRecord = false;
                    noteditViewCVoise.isRecordPause =false;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCount));
                    noteditViewCVoise.m_state = 1;
                    break;

                // Shows the remaining seconds from the countdown, not the elapsed time.
                case 5://正在播放
                    noteditViewCVoise.recordstate.setText("播放录音");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);
                    noteditViewCVoise.isRota = true;
                    noteditViewCVoise.isPlay = true;
                    noteditViewCVoise.isPlayPause =false;
                    noteditViewCVoise.RPstate = 2;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCountPlaying));
                    noteditViewCVoise.m_state = 1;
                    break;

                // RPstate stays 2, so the next play tap skips re-preparing and startPlay resumes
                // the paused player.
                case 6://播放暂停中
                    noteditViewCVoise.recordstate.setText("播放暂停中");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isPlay = false;
                    noteditViewCVoise.isPlayPause =true;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCountPlaying));
                    noteditViewCVoise.m_state = 1;
                    break;

                // Also reached from checkCnoteUpdate when the clip runs out. RPstate 3 makes the
                // next play tap re-prepare and reread the length, and the timer text returns to
                // the full clip length.
                case 7://播放结束
                    noteditViewCVoise.stopAll();
                    noteditViewCVoise.recordstate.setText("播放结束");
                    noteditViewCVoise.imageicon.setImageResource(R.drawable.main_voise_circle_play_bk);
                    noteditViewCVoise.angle = 0;
                    noteditViewCVoise.imageicon.setPivotX(noteditViewCVoise.imageicon.getWidth() / 2);
                    noteditViewCVoise.imageicon.setPivotY(noteditViewCVoise.imageicon.getHeight() / 2);
                    noteditViewCVoise.imageicon.setRotation(noteditViewCVoise.angle);
                    noteditViewCVoise.isRota = false;
                    noteditViewCVoise.isPlay = false;
                    noteditViewCVoise.isPlayPause =false;
                    noteditViewCVoise.RPstate = 3;
                    noteditViewCVoise.recordcount.setText(FormatMiss(noteditViewCVoise.timeCount));
                    noteditViewCVoise.m_state = 1;
                    break;


            }


        }
    }
}
