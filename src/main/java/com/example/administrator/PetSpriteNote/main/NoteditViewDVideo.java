/*
 * Shows and records the video for one page of a multi-page note, with the clip kept in the app's
 * external files directory under a name built from the note's time and the page number. onCreate
 * reads the page number and the serialized note from the launching intent, wires the buttons, and
 * loads the first Mastermenu row for the recording limit and background. It then shows a frame of
 * the saved clip, or the bare image view when there is none. Recording goes to the system camera,
 * enlarging opens NoteditViewDVideoBig, and the next page opens the activity that matches that
 * page's type. Previous page, back and swipes finish with a result code and the note index
 * note_ID-1.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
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
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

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

public class NoteditViewDVideo extends Activity implements View.OnClickListener{
    private List<Cnote> cnotes = new ArrayList<>();
    public List<Mastermenu> masternotes = new ArrayList<>();
    /**
     * Note being edited, read from the intent's "bundle" extra in getActivityData; most methods
     * below dereference it without a null check.
     */
    public Cnote extra_note = null;
    /**
     * One-based number of the page this activity shows; it stays 1 when the intent has no
     * "extra_data" extra.
     */
    private int extra_data = 1;//页面名
    /**
     * Last page number; the default of 7 is replaced by extra_note.page_num in
     * setViewOnClickListener and initNoteDits.
     */
    public int page_num = 7;//总页数
    private VideoView notedit_video;//窗格1编辑页面
    private ImageView notedit_image;//窗格1编辑页面
    private Button notedit_fd,notedit_play,notedit_cam,notexit_text_button;//编辑页面功能按钮
    private Uri videoUri = Uri.EMPTY;
    /**
     * issend is set when another screen is launched and cleared in onActivityResult, so a second
     * tap or swipe during a launch starts nothing.
     */
    private boolean isvideo = false, isFirst = true, isSecond = false, issend = false, isclosethread = false;
    public MyHandler handler;
    /**
     * Set in initNoteDits; every file check, frame read and recording uses this one name under
     * getExternalFilesDir(null).
     */
    private String filename = "";
    private GestureDetector gestureDetector;//滑屏事件
    /**
     * Recording limit in seconds; replaced by Mastermenu.videosecondmax and passed to the camera
     * as EXTRA_DURATION_LIMIT.
     */
    public int VIDEOTIME = 30;

    /**
     * The order matters: the intent data must be read before the buttons are set up and the note
     * fields are used, because both need extra_data and extra_note.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_dvideo);
        setStatusBarFullTransparent();
        getActivityData();
        initHandler();
        setViewOnClickListener();
        initNoteDits();
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener(){//创建对象，同时实现手势监听
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override//用户在触摸屏幕后拖动
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override//触摸屏幕后迅速移动,并抬起
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                // The start X minus the end X is negative when the finger moves right. For
                // example, 100 to 200 gives -100, and its size 100 is over the 30-pixel threshold,
                // so this goes to the previous page. Page 1 ignores it but still consumes the
                // fling.
                if((motionEvent.getX() - motionEvent1.getX() < 0) && Math.abs((int) (motionEvent.getX() - motionEvent1.getX())) > 30){//向右滑动,上一页
                    if(extra_data != 1) {
                        backActivityData(10);
                    }
                    return true;
                }else if((motionEvent.getX() - motionEvent1.getX() > 0) && Math.abs((int) (motionEvent.getX() - motionEvent1.getX())) > 30){//向左滑动,下一页
                    if(extra_data != page_num){
                        sendActivityData(0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Result 12 tells the page that opened this one to close as well. This class handles 12 in
     * onActivityResult by calling its own onBackPressed, so a run of pages closes back to the
     * list.
     */
    public void onBackPressed(){//系统“返回”键监听事件
        isclosethread = true;
        Intent intent = new Intent();
        intent.putExtra("data_return",12);
        // The index passed back is one less than the note's ID, as in backActivityData.
        intent.putExtra("data_returnID",extra_note.note_ID-1);
        setResult(RESULT_OK, intent);//传递数据,返回数据 RESULT_OK, RESULT_CANCELED，RESULT_FIRST_USER三个回传值
        finish();//关闭此activity
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//接收数据
        // Clearing issend here lets the navigation buttons and swipes launch again once any child
        // screen returns.
        isclosethread = false;
        issend = false;
        switch (requestCode){
            case ConstantEngine.REQUEST_CODE_NOTEDITVIEW:
                if(resultCode == RESULT_OK) {
                    int extra_data2_return = data.getIntExtra("data_return",-1);
                    int extra_data2_returnID = data.getIntExtra("data_returnID",-1);
                    List<Cnote> notes = new ArrayList<>();
                    switch (extra_data2_return){
                        case 10:
                            LitePal.getDatabase();
                            notes.clear();
                            // Result 10 means the next page went back. The note is read again by
                            // its ID so that changes made on later pages, such as page types, are
                            // seen here; get(0) needs at least one matching row.
                            notes = LitePal.where("note_ID="+Integer.toString(extra_note.note_ID)).find(Cnote.class);
                            updatenote(extra_note,notes.get(0));
                            break;
                        case 12:
                            onBackPressed();//返回目录
                            break;
                        default:
                            break;
                    }
                    refresh();
                }
                break;
            case ConstantEngine.REQUEST_CODE_VIDEO://录像返回
                if(resultCode == RESULT_OK){
                    // After the camera returns RESULT_OK, the frame preview and the VideoView
                    // source are rebuilt from the same file name.
                    setImageUpdate();
                }
                break;
            case ConstantEngine.REQUEST_CODE_VIDEO_BIG:
                if(resultCode == RESULT_OK) {
                    // Back from the enlarged view, the frame is read again. If the file is gone,
                    // only the bare image view is shown.
                    if (isExistFileData(filename)) {
                        if ((getBmp(getExternalFilesDir(null).getPath()+"/"+filename)) == null) {
                            refresh();
                            setViewVisible(2);
                        } else {
                            notedit_image.setImageBitmap(getBmp(getExternalFilesDir(null).getPath()+"/"+filename));//加载防止本地缓存片
                            setViewVisible(2);
                        }
                    } else {
                        setViewVisible(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The enlarge and play buttons do nothing until the video file exists.
        switch (v.getId()){
            case R.id.edit_view_image_button2://下一页
                sendActivityData(0);
                break;
            case R.id.edit_view_image_button3://上一页
                backActivityData(10);
                break;
            case R.id.tileButton://返回
                onBackPressed();//返回目录
                break;
            case R.id.edit_view_video_fd://放大视频
                if(isExistFileData(filename)) {
                    sendActivityData(2);
                }
                break;
            case R.id.edit_view_video_play://开始播放
                if(isExistFileData(filename)) {
                    // One button toggles playback. Its drawable changes between play and pause,
                    // and the VideoView is shown in both cases.
                    if (notedit_video.isPlaying()) {
                        notedit_video.pause();//刷暂停
                        notedit_play.setBackgroundResource(R.drawable.bt_voise_play);
                        setViewVisible(1);
                    } else {
                        notedit_video.start();//摄像播放
                        notedit_play.setBackgroundResource(R.drawable.bt_voise_pause);
                        setViewVisible(1);
                    }
                }
                break;
            case R.id.edit_view_video_cam://调用摄像机
                sendActivityData(1);
                break;
            default:
        }
    }

    private void setViewOnClickListener() {
        // page_num must come from the note before the checks below, or the next button would be
        // hidden against the default of 7.
        if(extra_note != null){
            page_num = extra_note.page_num;
        }
        Button tile_button = (Button) findViewById(R.id.tileButton);//返回按钮
        tile_button.setBackgroundResource(R.drawable.bt_background_tile_back);
        tile_button.setOnClickListener(this);
        notexit_text_button = (Button) findViewById(R.id.edit_view_image_button2);//下一页按钮
        notexit_text_button.setText("下一页");
        notedit_video = (VideoView) findViewById(R.id.notedit_view_edit_video1) ;
        notedit_image = (ImageView) findViewById(R.id.notedit_view_edit_image1) ;
        Button exit_text_button2 = (Button) findViewById(R.id.edit_view_image_button3);//上一页按钮
        // On page 1 the previous button is hidden, and on the last page the next button is hidden.
        // A hidden button gets no listener. For example, page 7 of 7 hides only the next button.
        if(extra_data == 1){//不可见/不可用
            exit_text_button2.setVisibility(View.GONE);
        }else {
            exit_text_button2.setOnClickListener(this);
        }
        if(extra_data == page_num) {
            notexit_text_button.setVisibility(View.GONE);
        }else {
            notexit_text_button.setOnClickListener(this);
        }
        notedit_fd = (Button) findViewById(R.id.edit_view_video_fd);
        notedit_play = (Button) findViewById(R.id.edit_view_video_play);
        notedit_cam = (Button) findViewById(R.id.edit_view_video_cam);
        notedit_fd.setOnClickListener(this);
        notedit_play.setOnClickListener(this);
        notedit_cam.setOnClickListener(this);
        // The image view starts shown; setImageUpdate later replaces it with a frame when a clip
        // exists.
        setViewVisible(0);
    }
    public void initHandler(){
        // The handler is bound to the looper of the thread that calls this, which is the main
        // thread when it is called from onCreate.
        this.handler =new MyHandler(Looper.myLooper(),this);
    }
    private void initNoteDits() {
        if(extra_note != null){
            page_num = extra_note.page_num;
        }
        // The file name is built from the note's creation time, each part after the year padded
        // to two digits, plus the page number. For example, 2023, 5, 7, 9, 3, 2 on page 4 gives
        // "video202305070903024.mp4", so different times never share a name.
        filename = "video" + extra_note.filetime() + Integer.toString(extra_data) + ".mp4";//视频文件名
        masternotes.clear();
        // Needs at least one Mastermenu row. Only the first row's time limit and background ID are
        // used.
        masternotes = LitePal.findAll(Mastermenu.class);
        VIDEOTIME = masternotes.get(0).videosecondmax;
        setmainbackground(masternotes.get(0).main_backgroudID);
        TextView v = findViewById(R.id.menu_tile_text1);
        v.setText("精灵笔记本");
        v = findViewById(R.id.menu_tile_text2);
        v.setText("首页->笔记目录->编辑笔记");
        v = findViewById(R.id.edit_view_grid_text8);
        v.setText("笔记视频");
        v = findViewById(R.id.edit_view_grid_text6);
        v.setText("第"+Integer.toString(extra_data)+"/"+Integer.toString(page_num)+"页");
        v = findViewById(R.id.edit_view_grid_text3);
        String str = "";
        // Pads the note ID to three digits: 7 gives "007", 42 gives "042", and 123 or more is used
        // as is.
        if(extra_note.note_ID < 10){str = "00" + Integer.toString(extra_note.note_ID);}
        else if(extra_note.note_ID >= 10 && extra_note.note_ID < 100){str = "0" + Integer.toString(extra_note.note_ID);}
        else{str = Integer.toString(extra_note.note_ID);}
        v.setText("序号" + str);
        v = findViewById(R.id.edit_view_grid_text2);
        v.setText("可录视频最大时长");
        v = findViewById(R.id.edit_view_grid_text4);
        // Shows the recording limit in words. For example, 30 gives "00分钟30秒".
        v.setText(Formatdate(VIDEOTIME));
        setImageUpdate();//设置视频预览
    }

    /**
     * Background IDs 1 to 6 each pick a drawable; any other value keeps the one set by the layout.
     */
    private void setmainbackground(int MENUBACK) {//主页面背景
        ImageView layout = findViewById(R.id.main_background);
        switch (MENUBACK){
            case 1:
                layout.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                layout.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                layout.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                layout.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                layout.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                layout.setImageResource(R.drawable.menumainback4);
                break;
            default:
                break;
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each padded to two digits. 3725
     * gives h=1, mm=2 and ss=5, so "01小时02分钟05秒". The hour part is left out when it is zero.
     */
    public static String Formatdate(int TIME) {
        String str_h = "", str_mm = "", str_ss = "";
        int h = TIME / 3600;
        if (h > 9) {
            str_h = h + "" ;
        }else{
            str_h = "0" + h;
        }
        int mm = TIME % 3600 / 60;
        if (mm > 9) {
            str_mm = mm + "";
        } else {
            str_mm = "0" + mm;
        }
        int ss = TIME % 3600 % 60;
        if (ss > 9) {
            str_ss = ss + "";
        } else {
            str_ss = "0" + ss;
        }
        String r="";
        // Reads the padded hour string back as a number to decide whether to include it. "00"
        // gives 0, so only minutes and seconds are shown.
        if(Integer.parseInt(str_h)>0){
            r = str_h+"小时"+str_mm+"分钟"+str_ss+"秒";
        }else {
            r = str_mm+"分钟"+str_ss+"秒";
        }

        return r;
    }

    private void setImageUpdate(){
        try {
            String sdCardDir = getExternalFilesDir(null).getPath()+"/"+filename;
            if (isExistFileData(filename)) {
                // The plain file path is enough for the VideoView inside this app; only the camera
                // hand-off needs a shareable URI.
                videoUri = Uri.parse(sdCardDir);
                initVideoCtrl();
                // A null frame leaves the image view as it was. Any exception while reading the
                // file is caught below and printed, and the views are left unchanged.
                if ((getBmp(getExternalFilesDir(null).getPath()+"/"+filename)) == null) {
                    refresh();
                } else {
                    notedit_image.setImageBitmap(getBmp(getExternalFilesDir(null).getPath()+"/"+filename));//加载防止本地缓存片
                    setViewVisible(2);
                }
            } else {
                setViewVisible(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getActivityData(){
        Intent intent1 = getIntent();
        // The page number falls back to the current value, 1, when the extra is missing.
        extra_data = intent1.getIntExtra("extra_data", extra_data);//获取intent对象的解包数据
        // The launching intent must carry a "bundle" extra holding a serialized Cnote under
        // "extra_note", or the next line throws.
        Bundle bundle = intent1.getBundleExtra("bundle");
        extra_note = (Cnote) bundle.getSerializable("extra_note");
    }

    public void sendActivityData(int choie){
        // Only the first call goes through until onActivityResult clears issend, so a double tap
        // or a tap plus a swipe launches one screen.
        if(issend == false) {
            issend = true;
            isclosethread = true;
            switch (choie) {
                case 0://下一页
                    Intent intent = null;
                    // The target page number picks the note's type field for that page: page 2
                    // reads pag1, up to page 7, which reads pag6. For example, from page 3 the
                    // target is 4, so pag3 is used. Value 1 opens the image page, 2 the voice
                    // page, 3 the video page, and any other value, or any page past 7, opens the
                    // text page.
                    switch (extra_data+1) {
                        case 2:
                            switch (extra_note.pag1) {
                                case 1://图片模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewBImage.class);
                                    break;
                                case 2://录音模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewCVoise.class);
                                    break;
                                case 3://视频模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                            }
                            break;
                        case 3:
                            switch (extra_note.pag2) {
                                case 1://图片模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewBImage.class);
                                    break;
                                case 2://录音模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewCVoise.class);
                                    break;
                                case 3://视频模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                            }
                            break;
                        case 4:
                            switch (extra_note.pag3) {
                                case 1://图片模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewBImage.class);
                                    break;
                                case 2://录音模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewCVoise.class);
                                    break;
                                case 3://视频模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                            }
                            break;
                        case 5:
                            switch (extra_note.pag4) {
                                case 1://图片模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewBImage.class);
                                    break;
                                case 2://录音模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewCVoise.class);
                                    break;
                                case 3://视频模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                            }
                            break;
                        case 6:
                            switch (extra_note.pag5) {
                                case 1://图片模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewBImage.class);
                                    break;
                                case 2://录音模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewCVoise.class);
                                    break;
                                case 3://视频模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                            }
                            break;
                        case 7:
                            switch (extra_note.pag6) {
                                case 1://图片模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewBImage.class);
                                    break;
                                case 2://录音模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewCVoise.class);
                                    break;
                                case 3://视频模块
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                            }
                            break;
                        default:
                            intent = new Intent(NoteditViewDVideo.this, NoteditViewAText.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_note", extra_note);
                    // The next page gets the same note and this page number plus one. Its result
                    // comes back under REQUEST_CODE_NOTEDITVIEW and is handled in
                    // onActivityResult.
                    intent.putExtra("extra_data", extra_data + 1);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_NOTEDITVIEW);
                    break;
                case 1://录像
                    // The recording always goes to the same file name. An earlier video for this
                    // page is kept, and the camera app replaces it only when a clip is recorded,
                    // so a cancelled recording keeps the saved one.
                    File outputVideo = new File(getExternalFilesDir(null), filename);//存储录像的文件
                    try {
                        if (!outputVideo.exists()) {//判断文件是否存在,若不存在则创建
                            outputVideo.createNewFile();//创建文件
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        videoUri = Uri.fromFile(outputVideo);//从File中获得Uri路径(android版本7以前使用)
                    } else {
                        videoUri = FileProvider.getUriForFile(this, "com.example.administrator.PetSpriteNote.main.fileprovider", outputVideo);//fileprovider机制将共享文件转换成content://的uri
                    }
                    Intent intent1 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);//数据选择并传递数据
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);//指定存储路径
                    // EXTRA_DURATION_LIMIT is in seconds, and quality 1 asks the camera for high
                    // quality.
                    intent1.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEOTIME);//摄像时间限制
                    intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//摄像质量
                    intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent1, ConstantEngine.REQUEST_CODE_VIDEO);
                    break;
                case 2://视频图片放大
                    Intent intent2 = new Intent(NoteditViewDVideo.this, NoteditViewDVideoBig.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("extra_note", extra_note);
                    // The enlarged view gets the same page number and note, so it can build the
                    // same file name.
                    intent2.putExtra("extra_data", extra_data);
                    intent2.putExtra("bundle", bundle1);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent2, ConstantEngine.REQUEST_CODE_VIDEO_BIG);
                    break;
                default:
            }
        }
    }

    /**
     * Finishes with the given result code, which is 10 from every caller shown. The opening page
     * then reloads the note from the database.
     */
    public void backActivityData(int choie){//上一页
        isclosethread = true;
        Intent intent = new Intent();
        intent.putExtra("data_return",choie);
        intent.putExtra("data_returnID",extra_note.note_ID-1);//每次传过,下标比ID小1
        setResult(RESULT_OK, intent);//传递数据
        finish();//关闭此activity
    }

    /**
     * Reads one frame chosen by MediaMetadataRetriever from the file at the given path; the result
     * may be null.
     */
    private Bitmap getBmp(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(url);
        Bitmap bitmap = media.getFrameAtTime();//获取视频的一帧,，若设置该方法参数，则获取指定时间帧
        try {
            // release() declares IOException on newer API levels, so it is wrapped here; the
            // bitmap stays valid after release.
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies the text, the six timeCount values and the pag fields from the fresh database row
     * into the note this page holds. Fields not listed, such as note_ID and page_num, keep their
     * current values.
     */
    public  void updatenote(Cnote desnote,Cnote tartgetnote){
        desnote.setNote_text(tartgetnote.note_text);
        desnote.timeCount1 = tartgetnote.timeCount1;
        desnote.timeCount2 = tartgetnote.timeCount2;
        desnote.timeCount3 = tartgetnote.timeCount3;
        desnote.timeCount4 = tartgetnote.timeCount4;
        desnote.timeCount5 = tartgetnote.timeCount5;
        desnote.timeCount6 = tartgetnote.timeCount6;
        desnote.pag = tartgetnote.pag;
        desnote.pag1 = tartgetnote.pag1;
        desnote.pag2 = tartgetnote.pag2;
        desnote.pag3 = tartgetnote.pag3;
        desnote.pag4 = tartgetnote.pag4;
        desnote.pag5 = tartgetnote.pag5;
        desnote.pag6 = tartgetnote.pag6;
    }

    /**
     * Cases 0 and 2 show the image over the hidden video, and case 1 shows the video. The three
     * buttons are visible in every case, and an unknown choice changes nothing.
     */
    private void setViewVisible(int choice) {
        switch (choice) {
            case 0:
                notedit_video.setVisibility(View.INVISIBLE);
                notedit_image.setVisibility(View.VISIBLE);
                notedit_fd.setVisibility(View.VISIBLE);
                notedit_play.setVisibility(View.VISIBLE);
                notedit_cam.setVisibility(View.VISIBLE);
                break;
            case 1:
                notedit_video.setVisibility(View.VISIBLE);
                notedit_image.setVisibility(View.INVISIBLE);
                notedit_fd.setVisibility(View.VISIBLE);
                notedit_play.setVisibility(View.VISIBLE);
                notedit_cam.setVisibility(View.VISIBLE);
                break;
            case 2://不刷新
                notedit_video.setVisibility(View.INVISIBLE);
                notedit_image.setVisibility(View.VISIBLE);
                notedit_fd.setVisibility(View.VISIBLE);
                notedit_play.setVisibility(View.VISIBLE);
                notedit_cam.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    private void initVideoCtrl(){//控制视频的播放
        // A new MediaController is attached each time the source is set, so the player controls
        // follow the current file.
        notedit_video.setMediaController(new MediaController(this));
        notedit_video.setVideoURI(videoUri);
    }
    /**
     * Only checks that the file exists. A zero-length file counts too, so later frame reads can
     * still fail.
     */
    public boolean isExistFileData(String filename) { //文件是否存在
        try {
            File file = new File(getExternalFilesDir(null), filename);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setVolume(int setvolume){//设置音量0-1
        MediaPlayer mediaPlayer = new MediaPlayer();
        float volume = setvolume;
        mediaPlayer.setVolume(volume,volume);
    }

    public void refresh(){
        isFirst = true;
        isvideo = true;
        isSecond = false;
    }

    /**
     * The activity is held through a WeakReference, so queued messages do not keep a finished
     * activity alive. Messages that arrive after it has been collected are dropped.
     */
    static class MyHandler extends Handler{//使用Handler必备
        WeakReference<NoteditViewDVideo> mactivity;
        public MyHandler(Looper looper, NoteditViewDVideo activity) {
            super(looper);
            mactivity = new WeakReference<NoteditViewDVideo>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteditViewDVideo activity = mactivity.get();
            if(activity != null){
                // Message 0 pauses playback, 1 starts it, and both show the VideoView. Message 2
                // reads a frame into the image view, and 3 shows the bare image view.
                switch (msg.what){
                    case 0://暂停
                        activity.setVolume(1);
                        if(activity.notedit_video.isPlaying()) {
                            activity.notedit_video.pause();
                        }
                        activity.setViewVisible(1);
                        break;
                    case 1://播放
                        activity.setVolume(0);
                        activity.notedit_video.start();
                        activity.setViewVisible(1);
                        break;
                    case 2://显示视频首帧
                        activity.notedit_image.setImageBitmap(activity.getBmp(activity.getExternalFilesDir(null).getPath()+"/"+activity.filename));
                        activity.setViewVisible(2);
                        break;
                    case 3:
                        activity.setViewVisible(0);
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {//屏幕事件监听
        // Only touches not consumed by child views reach this method. Swipes that start on a
        // button or the video are not seen here.
        return gestureDetector.onTouchEvent(motionEvent);//通过触屏，触发手势事件
    }

    /**
     * From Lollipop on, the layout extends under a transparent status bar, and the navigation bar
     * takes the app bar color. On KitKat, the translucent status flag is used instead.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 布局延伸到状态栏下
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 保持布局稳定
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//状态栏的颜色
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//虚拟菜单栏颜色
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }

    /**
     * Same as setStatusBarFullTransparent, except that on Lollipop and later the status bar gets
     * the colorStatusBar color instead of being transparent.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
}
