/*
 * Shows one item of a video folder full screen. The item can be played, paused and swiped to the
 * neighbouring item, and the chosen index is returned when the screen closes. onCreate reads the
 * serialized Cnvideofolder and the start index from the intent and takes the background from the
 * first Mastermenu row. It splits the folder's "|#"-joined path, thumbnail and degree strings into
 * parallel Cnimagefolderedit entries and loads the video at bitID. A ticker thread counts down,
 * fades the title bar through handler message 0 and drives auto-play on the UI thread; a second
 * thread polls checkCnoteList every 20 ms. Flings and auto-play send messages 1 and 2, which wrap
 * bitID and reload the video, thumbnail and caption on the main thread.
 */
package com.example.administrator.PetSpriteNote.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.assist.CalculateUtil;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnimagefolderedit;
import com.example.administrator.PetSpriteNote.master.Cnvideofolder;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Registers itself as click listener for the play button only; swipes reach the gesture detector
 * through onTouchEvent.
 */
public class NoteVideofolderViewEditBig extends Activity implements View.OnClickListener {
    /**
     * Replaced wholesale by LitePal.findAll in initPlanMenu; only element 0 is read, to choose the
     * background.
     */
    public List<Mastermenu> masternotes =new ArrayList<Mastermenu>();
    /**
     * Holds one entry per folder item, in the same order as nimagepath, so index i here and index
     * i in the split arrays describe the same item.
     */
    private List<Cnimagefolderedit> cnoteList = new ArrayList<Cnimagefolderedit>();
    /**
     * Deserialized from the intent's "bundle"; its note_imagepath, note_imagemini and degree
     * fields are "|#"-joined lists that must line up by index.
     */
    public Cnvideofolder extra_note=null;//有关note的信息
    /**
     * extra_data is the start index and defaults to 1 when the intent has no such extra; the same
     * value is sent back as data_returnID when the screen closes.
     */
    private int extra_data = 1,extra_dataID=1;
    /**
     * Created in initHandler on the onCreate thread, so both loops reach the main thread through
     * it.
     */
    public MyHandler handler;
    private GestureDetector gestureDetector;//手势识别
    /**
     * Set to true by onBackPressed, backActivityData and sendActivityData, each just before the
     * video is stopped.
     */
    private boolean isclosethread = false;//线程停止

    private ScaleAnimation scaleAnimation;
    private AlphaAnimation alphaAnimation;
    private LayoutAnimationController loc;
    private Uri imageUri;

    /**
     * Messages 1 and 2 clear this flag and message 3 sets it.
     */
    public boolean ischanged = false;//选项是否改变
    /**
     * The three arrays come from splitting on "|#"; nimagepath.length is the item count used for
     * index wrap-around and for the "m/n" caption.
     */
    public String[] nimagepath=null;
    public String[] nimagemini=null;
    public String[] nimagedegree=null;
    /**
     * Toggled by the play button; it both mirrors the video's play state and arms the auto-play
     * counter in automoveimageview.
     */
    public boolean isplayimage = false;//自动播放bit

    //标题栏淡出和自动播放计数
    public int count = 100;
    /**
     * Counts auto-play ticks; while paused it is held at 200, so the first tick after play starts
     * fires the animation at once, and later ones wait for the counter to climb from 0 back to
     * 200.
     */
    public int statecount = 0;
    int ScreenHeight, ScreenWidth;
    /**
     * Title bar opacity and vertical offset. After count reaches 0, alpha drops 0.02 per tick,
     * about 50 ticks from 1.0 to 0. In roughly the second half of that fade translation also drops
     * 10 per tick, so the bar ends near -250 px.
     */
    public float alpha = 1.0f;
    public float translation = 0.0f;
    public RelativeLayout bitlayout;
    public LinearLayout layouttile;
    /**
     * Index of the shown item; the handler keeps it in the range 0 to nimagepath.length - 1.
     */
    public int bitID=0;

    //Video
    public boolean isVideoFilexit = false;
    private VideoView notedit_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nvideofolder_view_edit_big);
        setStatusBarFullTransparent();
        // Must run before initPlanMenu, which dereferences extra_note.
        getActivityData();
        // Must run before setimageview, which sizes the image box from these values.
        getScreenWidthAndHeight();
        // Only onFling acts; every other callback returns false or does nothing, so taps and
        // scrolls are ignored.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            //用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }
            //用户按下触摸屏、快速移动后松开即触发这个事件
            //参数：e1：第1个ACTION_DOWN MotionEvent  e2：最后一个ACTION_MOVE MotionEvent  velocityX：X轴上的移动速度，像素/秒   velocityY：Y轴上的移动速度，像素/秒
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A negative difference means the finger moved right. Example: down at x=500 and
                // up at x=620 gives -120, abs 120 > 30, so moveRight shows the previous item. The
                // int cast truncates first, so a 30.9 px move counts as 30 and is ignored.
                if (e1.getX() - e2.getX() < 0.0f&&Math.abs((int)(e1.getX() - e2.getX()))>30){
                    moveRight();
                    return true;
                }
                // A leftward move of more than 30 px shows the next item.
                if (e1.getX() - e2.getX() > 0.0f&&Math.abs((int)(e1.getX() - e2.getX()))>30){
                    moveLeft();
                    return true;
                }
                return false;
            }
            //用户长按触摸屏
            @Override
            public void onLongPress(MotionEvent motionEvent) {}
            //用户按下触摸屏，并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            //用户轻触触摸屏，尚未松开或拖动
            //注意和onDown()的区别，强调的是没有松开或者拖动的状态
            @Override
            public void onShowPress(MotionEvent motionEvent) {}
            //用户轻触触摸屏后松开，由一个1个MotionEvent ACTION_UP触发
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }
        });
        // The handler must exist before ThreadRun starts, because the ticker may send message 0 on
        // its first pass.
        initHandler();
        initPlanMenu();
        setViewOnClickListener();
        ThreadRun();
        ThreadRunCount();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.folder_button_play:
                // The flag, the button icon and the video state change together, so the icon
                // always shows the action the next tap will take.
                if (isplayimage==true){
                    isplayimage=false;
                    ((Button) findViewById(R.id.folder_button_play)).setBackgroundResource(R.drawable.bt_voise_play);
                    notedit_video.pause();
                } else {
                    isplayimage=true;
                    ((Button) findViewById(R.id.folder_button_play)).setBackgroundResource(R.drawable.bt_voise_pause);
                    notedit_video.start();
                }
                break;
            default:
                break;
        }
    }
    //线程循环
    //创建线程运行标题栏淡出与自动播放
    public void ThreadRun() {
        // The UI ticker runs every 40 ms until ConstantEngine.threadFlag turns false or this
        // activity is destroyed. isclosethread only skips the work; it does not end the loop. It
        // never touches views directly and goes through handler and the UI thread instead.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Both the global flag and isDestroyed end the loop, so the thread does not
                // outlive the activity.
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        // With count starting at 100, the title bar stays fully visible for 100
                        // ticks before the fade begins.
                        if (count > 0) {
                            count--;
                        } else {
                            // Once alpha is clamped to 0 this test fails, so message 0 stops being
                            // sent and the bar stays hidden.
                            if (alpha > 0.00f) {
                                alpha = alpha - 0.02f;
                                if (alpha < 0.50f) {
                                    translation = translation - 10.0f;
                                }
                                if (alpha < 0.00f) {
                                    alpha = 0.00f;
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }
                        // Posted on every tick whatever the fade state, so auto-play timing runs
                        // independently of the title bar.
                        runOnUiThread(new Runnable(){public void run(){automoveimageview(200);}});//自动播放图像，动画须在UI线程
                    }
                    try {
                        Thread.sleep(ConstantEngine.MAIN_IMAG_FREQUENCY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
    public void ThreadRunCount() {
        // Second loop with a 20 ms period. It runs alongside the UI ticker and ends, as it does,
        // when threadFlag turns false or this activity is destroyed.
        Thread threadcount = new Thread() {
            @Override
            public void run() {
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        checkCnoteList();
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        threadcount.start();
    }
    @Override
    public void onBackPressed() {
        // Stops the loops' work before finishing; data_returnID carries the index received at
        // start, not the current bitID.
        isclosethread = true;
        notedit_video.stopPlayback();
        Intent intentB = new Intent();
        intentB.putExtra("data_return", 10);
        intentB.putExtra("data_returnID", extra_data);
        setResult(RESULT_OK, intentB);
        finish();
    }
    //设置监听
    private void setViewOnClickListener() {
        //对按键设置监听
        ((Button) this.findViewById(R.id.folder_button_play)).setOnClickListener(this);
    }
    //初始化handler
    public void initHandler() {
        // Looper.myLooper() here is the main looper, since onCreate calls this, so handleMessage
        // may touch views directly.
        handler = new MyHandler(Looper.myLooper(), this);
    }
    //创建一个新note
    private int creatnote() {
        // Appends an entry numbered from 1 and returns its 0-based index. Example: on an empty
        // list it builds Cnimagefolderedit(1) and returns 0.
        int notesize = cnoteList.size();
        Cnimagefolderedit cnli = new Cnimagefolderedit(notesize + 1);
        cnoteList.add(cnli);
        return cnoteList.size() - 1;
    }
    // 是否存在文件数据
    public boolean isExistFileData(String path) {
        try {
            // The path is resolved under the app's external files directory; any exception is
            // printed and treated as "not found".
            File file = new File(getExternalFilesDir(null), path);
            if (file.exists())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    //初始化便签信息
    private void initPlanMenu() {
        //决定显示背景图片
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        // Takes the first row as the menu settings; an empty table makes get(0) throw.
        Mastermenu book = masternotes.get(0);
        setmainbackground(book.main_backgroudID);
        //决定note中内容
        cnoteList.clear();
        // Splits on the regex "\\|#", which matches the literal "|#". For example "a.mp4|#b.mp4"
        // gives two items. The three strings must split into the same count and each degree must
        // parse as an int, or the loop throws.
        if (!extra_note.note_imagepath.equals("")) {
            nimagepath = extra_note.note_imagepath.split("\\|#");
            nimagemini = extra_note.note_imagemini.split("\\|#");
            nimagedegree = extra_note.degree.split("\\|#");
            for (int i=0;i<nimagepath.length;i++) {
                // creatnote appends, so the entry it creates is exactly cnoteList.get(i).
                creatnote();
                cnoteList.get(i).note_imagepath =  nimagepath[i];
                cnoteList.get(i).note_imagemini =  nimagemini[i];
                cnoteList.get(i).degree = Integer.parseInt(nimagedegree[i]);
                // The thumbnail is read through getBmp, which yields null when the file is absent
                // under the external files directory; setimageview then falls back to a
                // placeholder.
                cnoteList.get(i).bitmap = getBmp(cnoteList.get(i).note_imagemini,cnoteList.get(i).degree);
                cnoteList.get(i).isupdate = true;
                cnoteList.get(i).issavebit = true;
            }
        }
        // The requested start index is used only when it is in range. Example: with 3 items,
        // extra_data 5 leaves bitID at 0. The storage permissions are requested only on this path.
        if (extra_data < nimagepath.length){
            requestMyPermissions();
            bitID = extra_data;

        }
        // Must run before setimageview, because it sets isVideoFilexit and notedit_video, which
        // setimageview reads.
        initPlanMenutiles();
        setimageview(cnoteList.get(bitID).bitmap, bitID);
    }
    private void initPlanMenutiles(){
        ((TextView) this.findViewById(R.id.menu_tile_text)).setText("视频主题："+ extra_note.note_text);
        ((ImageView) this.findViewById(R.id.iconimage)).setImageResource(R.drawable.videofolder1);
        layouttile = this.findViewById(R.id.tile_menu);
        notedit_video = (VideoView) findViewById(R.id.big_video);
        // Loads the video at bitID, the item that the bounds check above chose to show.
        isVideoFilexit = initMediaplayer(cnoteList.get(bitID).note_imagepath);
    }
    //决定便签本背景图片
    private void setmainbackground(int backgroundID) {
        // Background IDs 1 to 6 map to fixed drawables; any other value leaves the layout's own
        // image.
        ImageView mainback = (ImageView) this.findViewById(R.id.main_background);
        switch (backgroundID) {
            case 1:
                mainback.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                mainback.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                mainback.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                mainback.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                mainback.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                mainback.setImageResource(R.drawable.menumainback4);
                break;
                default:
                    break;
        }
    }
    /**
     * Returns true exactly when the file exists, even if playback throws: a RuntimeException from
     * setVideoPath or start is swallowed. The path is used as given, not resolved under the
     * external files directory as thumbnails are. A missing file stops any current playback and
     * returns false.
     */
    private boolean initMediaplayer(String path) {
        File file = new File(path);
        if (file.exists()){
            if (!path.equals("")){
                notedit_video.setMediaController(new MediaController(this));
                try{
                    notedit_video.setVideoPath(path);
                    notedit_video.start();
                }catch (RuntimeException e){
                }
            }
            return true;

        }else {
            notedit_video.stopPlayback();
            return false;
        }
    }
    //决定便签bit图片，并添加文字说明
    private void  setimageview(Bitmap bitmap,int bitnumb){
        bitlayout = findViewById(R.id.bit_layout);
        TextView  textview = this.findViewById(R.id.bit_image_textID);
        // The caption is 1-based: bitID 0 of 3 items reads "1/3".
        int m = bitnumb+1;
        textview.setText(Integer.toString(m) + "/" + Integer.toString(nimagepath.length));
        ImageView  imagebit = this.findViewById(R.id.bit_image);
        ViewGroup.LayoutParams params = bitlayout.getLayoutParams();
        // The box starts at the screen size less 10 px; the aspect-ratio fit below shrinks one
        // side.
        params.width = ScreenWidth - 10;
        params.height = ScreenHeight - 10;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Fits the bitmap into the screen minus 10 px by comparing the two aspect ratios.
            // Example: a 1080×1920 bitmap on a 1080×2280 screen gives params 1070×2270. That
            // yields 1920/1080 = 1.78 against 2270/1070 = 2.12, so the width is kept and the
            // height becomes 1920*1070/1080 = 1902. The portrait rule below then takes it to 1862.
            if ((float) h / w >= (float) params.height / params.width) {
                params.width = w * params.height / h;
            } else {
                params.height = h * params.width / w;
            }
            // Portrait bitmaps lose 40 px of height and landscape ones gain 6 px; square bitmaps
            // keep the fitted size.
            if (h > w){
                params.height = params.height - 40;
            }
            if (w > h){
                params.height = params.height + 6;
            }
            bitlayout.setLayoutParams(params);
            bitlayout.setGravity(14);
            imagebit.setImageBitmap(bitmap);   //设置Bitmap
        } else {
            // A missing thumbnail shows a placeholder, and the box size is not applied.
            imagebit.setImageResource(R.drawable.videobk);
        }
        // When the video file is missing, the caption gains a note that the video has been
        // removed, and the thumbnail or placeholder replaces the player.
        if (isVideoFilexit){
            notedit_video.setVisibility(View.VISIBLE);
            imagebit.setVisibility(View.GONE);
        }else {
            textview.setText(Integer.toString(m) + "/" + Integer.toString(nimagepath.length)+"该视频已被移除");
            imagebit.setVisibility(View.VISIBLE);
            notedit_video.setVisibility(View.GONE);
        }
    }
    //跳转到NoteImagefolderViewEditBig
    public void sendActivityData(int data,int dataID) {
        // The loops and playback stop for every data value, but a new screen opens only when data
        // is 1. It receives the same folder and dataID, is reordered to the front if already open,
        // and reports back under REQUEST_CODE_IMAGEFOLDER_VIEW.
        isclosethread=true;
        notedit_video.stopPlayback();
        if (data==1){
            Intent intent = new Intent(this, NoteImagefolderViewEditBig.class);
            Bundle b = new Bundle();
            b.putSerializable("extra_note", extra_note);
            intent.putExtra("bundle", b);
            intent.putExtra("extra_data",dataID);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, ConstantEngine.REQUEST_CODE_IMAGEFOLDER_VIEW);
        }
    }
    //获取传入的数据
    private void getActivityData() {
        Intent intent = getIntent();
        // The intent must carry a "bundle" extra holding a serializable "extra_note"; without the
        // bundle this line throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        extra_note = (Cnvideofolder) bundle.getSerializable("extra_note");
        // Missing extras keep the field defaults of 1.
        extra_data = intent.getIntExtra("extra_data", extra_data);
        extra_dataID = intent.getIntExtra("extra_dataID", extra_dataID);
    }
    //返回数据并关闭
    public void backActivityData(int data) {
        // Same shutdown as onBackPressed, except the caller chooses the data_return value.
        isclosethread=true;
        notedit_video.stopPlayback();
        Intent intentB = new Intent();
        intentB.putExtra("data_return", data);
        intentB.putExtra("data_returnID", extra_data);
        setResult(RESULT_OK, intentB);
        finish();
    }
    //##更新bitmap图片##================================================================================
    public Bitmap getBitmapFromFile(String imagepath,int degree)
    {
        Bitmap bitmap = null;
        try{
            // Decodes from an absolute path; a failure to open or decode is printed and the method
            // returns null.
            FileInputStream fis = new FileInputStream(imagepath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {//将其旋转degree
            int bitmapw = bitmap.getWidth();
            int bitmaph = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // A degree of 0 returns the decoded bitmap itself. Any other angle returns a rotated
            // copy and recycles the original, so callers must not keep the first bitmap.
            if (degree == 0){
                return bitmap;
            }
            matrix.postRotate(degree);
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapw, bitmaph,matrix, true);
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
            return resizeBmp;
        }
        return null;
    }
    /**
     * Maps the EXIF orientation tag to 90, 180 or 270. Normal, flipped, transposed or missing tags
     * and read errors all give 0.
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        File fa= new File(path);
        try {
            ExifInterface exifInterface = new ExifInterface(fa.getPath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    //用FileProvider获取data路径
    private Uri getUri(String imagepath) { //通过FileProvider通道重建图像的路径
        File outputImage = new File(getExternalFilesDir(null), imagepath);
        try {
            if (outputImage.exists()) {
            } else {
                outputImage.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputImage);
        } else {
            imageUri = FileProvider.getUriForFile(NoteVideofolderViewEditBig.this, "com.example.administrator.PetSpriteNote.main.fileprovider", outputImage);
        }
        return imageUri;

    }
    //设置bit
    private Bitmap getBmp(String pth,int degree)  {  //当本地文件在时，创建并更新
        Bitmap bitmap = null;
        // Decodes only when the file exists under the external files directory; otherwise the
        // result is null. Reading goes through the content resolver using getUri.
        if (isExistFileData(pth)){
            try {
                InputStream in = getContentResolver().openInputStream(getUri(pth));
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if(bitmap!=null){
                    Matrix matrix = new Matrix();
                    matrix.postRotate(0);
                    try {
                        // The matrix rotates by 0, so any bitmap returned has the decoded
                        // orientation. An OutOfMemoryError here keeps the already decoded bitmap
                        // as the result.
                        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                    }catch (OutOfMemoryError e){
                    }
                }
            } catch (Exception e) {
                // Any error while opening, decoding or closing yields null.
                e.printStackTrace();
                return null;
            }
        }
        return bitmap;
    }
    //请求获得读写权限
    private void requestMyPermissions() {
        // Each missing permission is requested separately with request code 100, so up to two
        // system prompts may appear.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
    }
//##移动和变幻BIT图片==============================================================================
    //向左移动
    private void moveLeft(){
        // Swiping left installs the grow-from-right animation and sends message 2 to show the next
        // item; moveRight pairs the opposite animation with message 1 for the previous one.
        moveimageview(true);
        handler.sendEmptyMessage(2);
    }
    //向右移动
    private void moveRight(){
        moveimageview(false);
        handler.sendEmptyMessage(1);
    }
    //#移动bit图片动画
    private void moveimageview(boolean left){
        final RelativeLayout scalelayout = findViewById(R.id.bit_layout0);
        if (left == true) {
            // Scales X from 0 to 1 over 400 ms, pivoting on the layout's right edge for a left
            // swipe; the other branch pivots on the left edge. It is set as a layout animation on
            // bit_layout0 and plays when the handler refreshes the views.
            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(400);
            loc = new LayoutAnimationController(scaleAnimation, 0.1f);
            loc.setOrder(LayoutAnimationController.ORDER_REVERSE);
        } else {
            scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            scaleAnimation.setDuration(400);
            loc = new LayoutAnimationController(scaleAnimation, 0.1f);
            loc.setOrder(LayoutAnimationController.ORDER_NORMAL);

        }
        scalelayout.setLayoutAnimation(loc);
    }
    //# imageview运动
    private void automoveimageview(int count){
        if (isplayimage == true){
            // With count 200 the animation fires once the counter reaches 200. Messages 1 and 2
            // and the animation's end reset it to 0, after which another 200 ticks must pass.
            if (statecount == count) {
                // 播放伸缩图像
                playScaleAnimationimageview();
            }
            statecount++;
        } else {
            statecount = count;
        }
    }
    private void playScaleAnimationimageview() {
        float scal = CalculateUtil.calculate_random(1.0f);
        final RelativeLayout scalelayout = findViewById(R.id.bit_layout0);
        // Grows both axes from 0.1 to 1 over 1000 ms around a pivot taken from
        // CalculateUtil.calculate_random(1.0f), relative to the layout's own size.
        scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, scal, Animation.RELATIVE_TO_SELF, scal);
        scaleAnimation.setDuration(1000);
        loc = new LayoutAnimationController(scaleAnimation, 0.1f);
        loc.setOrder(LayoutAnimationController.ORDER_REVERSE);
        scalelayout.setLayoutAnimation(loc);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) { //重置自动播放计数
                statecount = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Each auto-play animation also advances to the next item through message 2, so auto-play
        // cycles through the folder.
        handler.sendEmptyMessage(2);
    }
    private void playAlphaAnimationimageview() {
        float scal = CalculateUtil.calculate_random(1.0f);
        final RelativeLayout scalelayout = findViewById(R.id.bit_layout0);
        // Fades out over 300 ms and holds the transparent state. The method sends message 2
        // itself, and its end starts the scale animation, which sends another, so one run advances
        // two items.
        alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        loc = new LayoutAnimationController(alphaAnimation, 0.00f);
        loc.setOrder(LayoutAnimationController.ORDER_REVERSE);
        scalelayout.setLayoutAnimation(loc);
        handler.sendEmptyMessage(2);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) { //接着播放伸缩动画
                playScaleAnimationimageview();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    //获取屏幕大小
    private void getScreenWidthAndHeight() {
        // Full display size in pixels, used for sizing the image box.
        ScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        ScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }
    //手势识别左右移动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches on the activity go to the detector, which calls moveLeft or moveRight on a
        // qualifying fling.
        return gestureDetector.onTouchEvent(event);
    }
    protected void setStatusBarFullTransparent() {
        // From Lollipop on, content is laid out behind a fully transparent status bar with the app
        // bar colour on the navigation bar. On KitKat only the translucent-status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//设置导航栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置导航栏颜色
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    //设置状态栏颜色
    protected void setHalfTransparent() {
        // Same layout as setStatusBarFullTransparent, but the status bar gets the colorStatusBar
        // colour instead of being transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置导航栏颜色
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    //##处理handler========================================================================
    //表示弱引用对应的Activity
    static class MyHandler extends Handler {
        /**
         * A weak reference lets queued messages from the loops avoid keeping a finished activity
         * in memory.
         */
        WeakReference<NoteVideofolderViewEditBig> mactivity;
        public MyHandler(Looper looper, NoteVideofolderViewEditBig activity) {
            super(looper);
            mactivity = new WeakReference<NoteVideofolderViewEditBig>(activity);
        }
        //接收并回调handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteVideofolderViewEditBig activity = mactivity.get();
            // When the activity has already been collected, the message is dropped.
            if (activity == null) {
                return;
            } else {
                switch (msg.what) {
                    case 0:         //淡出标题栏
                        activity.layouttile.setAlpha(activity.alpha);
                        activity.layouttile.setTranslationY(activity.translation);
                        break;
                    case 1:         //向右移动返回上一个bit
                        // Moving back from the first item wraps to the last. Example: with 3
                        // items, bitID 0 becomes -1 and then 2.
                        activity.bitID=activity.bitID-1;
                        if (activity.bitID<0){
                            activity.bitID=activity.nimagepath.length-1;
                        }
                        activity.ischanged = false;
                        activity.notedit_video.resume();
                        // The new item's video is loaded before setimageview, because setimageview
                        // reads isVideoFilexit.
                        activity.isVideoFilexit = activity.initMediaplayer(activity.cnoteList.get(activity.bitID).note_imagepath);
                        activity.setimageview(activity.cnoteList.get(activity.bitID).bitmap,activity.bitID);
                        activity.statecount=0;
                        break;
                    case 2:         //向左移动跳转到下一个bit
                        activity.bitID=activity.bitID+1;
                        // Moving forward from the last item wraps to the first. Example: with 3
                        // items, bitID 2 becomes 3, which is not below 3, so it resets to 0.
                        if (activity.bitID>=activity.nimagepath.length){
                            activity.bitID=0;
                        }
                        activity.ischanged = false;
                        activity.notedit_video.resume();
                        activity.isVideoFilexit = activity.initMediaplayer(activity.cnoteList.get(activity.bitID).note_imagepath);
                        activity.setimageview(activity.cnoteList.get(activity.bitID).bitmap,activity.bitID);
                        activity.statecount=0;
                        break;
                    case 3:
                        // Message 3 only marks the selection as changed and refreshes nothing.
                        activity.ischanged = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }
    private void checkCnoteList(){
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
