/*
 * Shows a photo folder's pictures one at a time, sized to fit the screen, and loops the folder's
 * background audio while the screen is visible. onCreate reads the folder from the intent and
 * splits its joined strings into one Cnimagefolderedit per photo, each holding a decoded bitmap.
 * It then starts a ticker thread that sleeps MAIN_IMAG_FREQUENCY ms per pass. Each pass fades the
 * title bar through handler message 0 and runs automoveimageview on the UI thread. Flings and
 * auto-play change the photo only through MyHandler messages 1 and 2, which update bitID, redraw
 * and reset statecount. The ticker thread and the UI thread share count, alpha, translation,
 * statecount and isclosethread as plain fields.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.assist.CalculateUtil;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnimagefolder;
import com.example.administrator.PetSpriteNote.master.Cnimagefolderedit;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

//照片收纳夹大图浏览：左右滑动切换，播放键自动播放，同时播放收纳夹的背景音乐
public class NoteImagefolderViewEditBig extends Activity implements View.OnClickListener {
    /**
     * Replaced by LitePal.findAll in initPlanMenu; only the first row's background ID is used.
     */
    public List<Mastermenu> masternotes =new ArrayList<Mastermenu>();
    /**
     * One entry per photo, in the same order as the split strings, so index bitID reads the shown
     * photo.
     */
    private List<Cnimagefolderedit> cnoteList = new ArrayList<Cnimagefolderedit>();
    public Cnimagefolder extra_note=null;//有关note的信息
    /**
     * Index of the photo to open with; stays 1 when the intent has no extra_data, and goes back to
     * the caller as data_returnID.
     */
    private int extra_data = 1;
    /**
     * Created in initHandler on the main looper; the gesture callbacks and the ticker thread both
     * post to it.
     */
    public MyHandler handler;
    private GestureDetector gestureDetector;//手势识别
    /**
     * Only onBackPressed sets this; the ticker loop keeps running but skips its work.
     */
    private boolean isclosethread = false;//线程停止

    /**
     * Both fields are replaced on every slide or zoom, so they only hold the latest animation.
     */
    private ScaleAnimation scaleAnimation;
    private LayoutAnimationController loc;

    /**
     * Parallel arrays from splitting the folder's strings on "|#"; nimagepath.length is the photo
     * count used for wrap-around and for the "m/n" label.
     */
    public String[] nimagepath=null;
    public String[] nimagemini=null;
    public String[] nimagedegree=null;
    /**
     * Toggled by the play button and read on the UI thread by automoveimageview.
     */
    public boolean isplayimage = false;//自动播放bit

    //标题栏淡出和自动播放计数
    public int count = 100;
    /**
     * While playing, the ticks since the last advance; compared with the threshold passed to
     * automoveimageview.
     */
    public int statecount = 0;
    /**
     * Pixel size from the display metrics, read once in onCreate and used to bound the photo box.
     */
    int ScreenHeight, ScreenWidth;
    /**
     * Title bar alpha and vertical offset, changed by the ticker thread and applied on the UI
     * thread by message 0.
     */
    public float alpha = 1.0f;
    public float translation = 0.0f;
    /**
     * Container of the shown photo; setimageview resizes it for each bitmap.
     */
    public RelativeLayout bitlayout;
    /**
     * Found in initPlanMenutiles, which runs before the ticker thread starts sending message 0.
     */
    public LinearLayout layouttile;
    /**
     * Index of the photo on screen, into cnoteList and nimagepath.
     */
    public int bitID=0;

    //背景音乐
    public MediaPlayer myPlayer = null;

    /**
     * Sets up the photo viewer. getActivityData must fill extra_note before initPlanMenu reads it,
     * and initHandler must run before the ticker thread starts, because it posts to handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nimagefolder_view_edit_big);
        setStatusBarFullTransparent();
        getActivityData();
        getScreenWidthAndHeight();
        // A horizontal fling of more than 30 pixels changes the photo.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            //用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning false here does not stop onFling, because the activity passes every
                // unhandled touch to the detector.
                return false;
            }
            //用户按下触摸屏、快速移动后松开即触发这个事件
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                //向右滑动，返回上一张
                if (e1.getX() - e2.getX() < 0.0f&&Math.abs((int)(e1.getX() - e2.getX()))>30){
                    moveRight();
                    return true;
                }
                //向左滑动，下一张
                if (e1.getX() - e2.getX() > 0.0f&&Math.abs((int)(e1.getX() - e2.getX()))>30){
                    // Example: a fling from x 500 to x 400 gives a difference of 100, positive and
                    // above 30, so moveLeft shows the next photo. A 20 px fling matches neither
                    // branch.
                    moveLeft();
                    return true;
                }
                // Flings of 30 px or less are not consumed.
                return false;
            }
            //用户长按触摸屏
            @Override
            public void onLongPress(MotionEvent motionEvent) {}
            //用户按下触摸屏，并拖动
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            //用户轻触触摸屏，尚未松开或拖动
            @Override
            public void onShowPress(MotionEvent motionEvent) {}
            //用户轻触触摸屏后松开
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }
        });
        initHandler();
        initPlanMenu();
        setViewOnClickListener();
        // An empty note_imageaudio leaves myPlayer null, and every player method here checks for
        // that.
        initMediaplayer(extra_note.note_imageaudio);
        // Started last, once handler, layouttile and the photo list are ready.
        ThreadRun();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //界面显示时播放背景音乐
        if (myPlayer != null) {
            // Also runs right after onCreate, so prepared music starts with the first display.
            // After onBackPressed releases the player, myPlayer is null and nothing happens.
            myPlayer.start();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        //界面离开时暂停背景音乐
        if (myPlayer != null && myPlayer.isPlaying()) {
            // pause keeps the position, so onResume continues from the same point.
            myPlayer.pause();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.folder_button_play:
                // isplayimage drives the auto-advance timer in automoveimageview.
                if (isplayimage==true){
                    // With auto-play off, automoveimageview holds statecount at its threshold
                    // until play is pressed again.
                    isplayimage=false;
                    ((Button) findViewById(R.id.folder_button_play)).setBackgroundResource(R.drawable.bt_voise_play);
                } else {
                    isplayimage=true;
                    ((Button) findViewById(R.id.folder_button_play)).setBackgroundResource(R.drawable.bt_voise_pause);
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
        // activity is destroyed; isclosethread only skips the work. Views are changed through
        // handler and the UI thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // isDestroyed is checked on every pass, so the thread ends soon after the activity
                // is destroyed.
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    if (!isclosethread) {
                        // The title stays for 100 ticks (about 4 s), then fades by 0.02 per tick
                        // and slides up once alpha is below 0.5.
                        if (count > 0) {
                            count--;
                        } else {
                            if (alpha > 0.00f) {
                                alpha = alpha - 0.02f;
                                if (alpha < 0.50f) {
                                    translation = translation - 10.0f;
                                }
                                if (alpha < 0.00f) {
                                    alpha = 0.00f;
                                }
                                // Sent only while alpha is above 0 when the tick starts. Once it
                                // reaches 0 the title is no longer updated.
                                handler.sendEmptyMessage(0);
                            }
                        }
                        // 200 ticks at 40 ms is about 8 s per photo.
                        runOnUiThread(new Runnable(){public void run(){automoveimageview(200);}});//自动播放图像，动画须在UI线程
                    }
                    try {
                        // The tick length; every count in this loop is in these units.
                        Thread.sleep(ConstantEngine.MAIN_IMAG_FREQUENCY);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts this sleep short, and the loop continues.
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
    @Override
    public void onBackPressed() {
        // Setting this flag first stops the loop from doing work once the activity is finishing.
        isclosethread = true;
        // Music is stopped and released before finishing, so it does not keep playing after the
        // screen closes.
        releaseMediaplayer();
        Intent intentB = new Intent();
        // The caller receives 10 as data_return and the tapped photo's index as data_returnID.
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
        // Called from onCreate, so myLooper is the main looper. handleMessage therefore runs on
        // the UI thread and may touch views.
        handler = new MyHandler(Looper.myLooper(), this);
    }
    //创建一个新note
    private int creatnote() {
        // Appends an entry numbered size + 1, so numbers are 1-based, and returns its 0-based
        // index. After cnoteList.clear(), the i-th call creates index i, which initPlanMenu relies
        // on.
        int notesize = cnoteList.size();
        Cnimagefolderedit cnli = new Cnimagefolderedit(notesize + 1);
        cnoteList.add(cnli);
        return cnoteList.size() - 1;
    }
    //初始化便签信息
    private void initPlanMenu() {
        //决定显示背景图片
        LitePal.getDatabase();
        // Replaced on the next line anyway; the first row's main_backgroudID picks the background.
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        Mastermenu book = masternotes.get(0);
        setmainbackground(book.main_backgroudID);
        //决定note中内容
        cnoteList.clear();
        // The three strings are parallel lists joined by "|#"; the large picture is the saved
        // copy named in note_imagemini.
        if (!extra_note.note_imagepath.equals("")) {
            // split takes a regex, so the "|" is escaped. Index i is read from all three arrays,
            // so each string must split into the same number of parts.
            nimagepath = extra_note.note_imagepath.split("\\|#");
            nimagemini = extra_note.note_imagemini.split("\\|#");
            nimagedegree = extra_note.degree.split("\\|#");
            for (int i=0;i<nimagepath.length;i++) {
                creatnote();
                cnoteList.get(i).note_imagepath =  nimagepath[i];
                cnoteList.get(i).note_imagemini =  nimagemini[i];
                // A part that is not an integer makes parseInt throw.
                cnoteList.get(i).degree = Integer.parseInt(nimagedegree[i]);
                // getBmp may return null; setimageview then shows the placeholder drawable.
                cnoteList.get(i).bitmap = getBmp(cnoteList.get(i).note_imagemini);
                cnoteList.get(i).isupdate = true;
                cnoteList.get(i).issavebit = true;
            }
        }
        // Starts at the tapped photo when it lies inside the list; otherwise at the first.
        if (extra_data < nimagepath.length){
            bitID = extra_data;
        }
        initPlanMenutiles();
        // Shows the starting photo; the ticker thread does not start until afterwards.
        setimageview(cnoteList.get(bitID).bitmap, bitID);
    }
    private void initPlanMenutiles(){
        ((TextView) this.findViewById(R.id.menu_tile_text)).setText("照片主题："+ extra_note.note_text);
        ((ImageView) this.findViewById(R.id.iconimage)).setImageResource(R.drawable.imagefolder);
        // Kept in a field because message 0 changes its alpha and translation on every fade tick.
        layouttile = this.findViewById(R.id.tile_menu);
    }
    //决定便签本背景图片
    private void setmainbackground(int backgroundID) {
        ImageView mainback = (ImageView) this.findViewById(R.id.main_background);
        // IDs outside 1..6 leave the layout's own background image.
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
    //准备背景音乐，循环播放；没有音乐或无法播放时不播放
    private void initMediaplayer(String path) {
        // No music: myPlayer stays null.
        if (path.equals("")) {
            return;
        }
        myPlayer = new MediaPlayer();
        myPlayer.reset();//复位
        try {
            myPlayer.setDataSource(path);//音乐文件
            // prepare is synchronous, so the player is ready before onResume calls start.
            myPlayer.prepare();
            myPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the player is released and set to null, so the rest of the code
            // treats it as having no music.
            myPlayer.release();
            myPlayer = null;
        }
    }
    //停止并释放背景音乐
    private void releaseMediaplayer() {
        if (myPlayer != null) {
            // Set to null afterwards, so a later onPause or second release does nothing.
            myPlayer.stop();
            myPlayer.release();
            myPlayer = null;
        }
    }
    //决定便签bit图片，并添加文字说明
    private void  setimageview(Bitmap bitmap,int bitnumb){
        bitlayout = findViewById(R.id.bit_layout);
        TextView  textview = this.findViewById(R.id.bit_image_textID);
        int m = bitnumb+1;
        // The label is 1-based: bitID 0 of 5 photos shows "1/5".
        textview.setText(Integer.toString(m) + "/" + Integer.toString(nimagepath.length));
        ImageView  imagebit = this.findViewById(R.id.bit_image);
        ViewGroup.LayoutParams params = bitlayout.getLayoutParams();
        // The box starts at the screen size minus 10 px, then shrinks on one side to keep the
        // bitmap's shape.
        params.width = ScreenWidth - 10;
        params.height = ScreenHeight - 10;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Fits the bitmap into the screen minus 10 px by comparing the two aspect ratios.
            if ((float) h / w >= (float) params.height / params.width) {
                // Example: a 1000x2000 bitmap on a 1080x1920 screen gives a 1070x1910 box, ratio
                // 1.785. Since 2.0 >= 1.785, width = 1000*1910/2000 = 955, and the portrait rule
                // then sets the height to 1870.
                params.width = w * params.height / h;
            } else {
                // Example: a 2000x1000 bitmap has ratio 0.5 < 1.785, so height = 1000*1070/2000 =
                // 535, and the landscape rule makes it 541.
                params.height = h * params.width / w;
            }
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
            // No bitmap: the placeholder drawable is shown and the layout params are not applied.
            imagebit.setImageResource(R.drawable.imagebk);
        }
    }
    //获取传入的数据
    private void getActivityData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Expects a "bundle" extra holding a serialized Cnimagefolder.
        extra_note = (Cnimagefolder) bundle.getSerializable("extra_note");
        // The tapped photo's index; it is checked against the photo count in initPlanMenu.
        extra_data = intent.getIntExtra("extra_data", extra_data);
    }
    //读取收纳夹保存的图片副本，编辑界面保存时已按角度转正；文件不在或无法解码时为null
    private Bitmap getBmp(String pth) {
        File file = new File(getExternalFilesDir(null), pth);
        // Null both when the file is missing and when decodeFile cannot decode it.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
//##移动和变幻BIT图片==============================================================================
    //向左移动
    private void moveLeft(){
        // Message 2 means next photo, message 1 means previous.
        moveimageview(true);
        // The slide animation is set first, then message 2 changes the photo when the main looper
        // handles it.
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
            // Scales X from 0 to full width with the pivot at the right edge, so the next photo
            // opens out from the right. The other branch pivots at the left edge.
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
        // The layout animation applies to the children of bit_layout0.
        scalelayout.setLayoutAnimation(loc);
    }
    //# imageview运动
    private void automoveimageview(int count){
        // While paused, statecount is held at the threshold, so pressing play advances on the very
        // next tick; while playing, it counts up from 0 after each advance.
        if (isplayimage == true){
            // Example with count 200: pressing play while statecount is 200 zooms at once and
            // makes statecount 201. Message 2 then resets it to 0, and it reaches 200 again after
            // 200 more ticks.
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
        // A value in [0,1) used as both pivot fractions, so the zoom starts from a random point on
        // the layout's diagonal.
        float scal = CalculateUtil.calculate_random(1.0f);
        final RelativeLayout scalelayout = findViewById(R.id.bit_layout0);
        // Grows from 10% to full size over 1 s around a random pivot, then advances to the next
        // photo through message 2.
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
                // Resetting here again, 1 s after message 2 already reset it, makes the wait
                // before the next advance start when the zoom ends.
                statecount = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Message 2 advances to the next photo, as a left fling does.
        handler.sendEmptyMessage(2);
    }
    //获取屏幕大小
    private void getScreenWidthAndHeight() {
        ScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        ScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }
    //手势识别左右移动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here and the detector.
        return gestureDetector.onTouchEvent(event);
    }
    protected void setStatusBarFullTransparent() {
        // From Lollipop on, the content draws under a transparent status bar; on KitKat the status
        // bar is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));//设置导航栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
    }
    //##处理handler========================================================================
    //表示弱引用对应的Activity
    static class MyHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity in memory; a cleared
         * reference drops the message.
         */
        WeakReference<NoteImagefolderViewEditBig> mactivity;
        public MyHandler(Looper looper, NoteImagefolderViewEditBig activity) {
            super(looper);
            mactivity = new WeakReference<NoteImagefolderViewEditBig>(activity);
        }
        //接收并回调handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteImagefolderViewEditBig activity = mactivity.get();
            if (activity == null) {
                return;
            } else {
                switch (msg.what) {
                    case 0:         //淡出标题栏
                        // Applies the values the ticker thread last wrote.
                        activity.layouttile.setAlpha(activity.alpha);
                        activity.layouttile.setTranslationY(activity.translation);
                        break;
                    case 1:         //向右移动返回上一个bit
                        // Steps back and wraps from the first photo to the last.
                        activity.bitID=activity.bitID-1;
                        if (activity.bitID<0){
                            // Example: with 5 photos, bitID 0 becomes -1 and wraps to 4.
                            activity.bitID=activity.nimagepath.length-1;
                        }
                        activity.setimageview(activity.cnoteList.get(activity.bitID).bitmap,activity.bitID);
                        // Restarts the auto-play wait, so a manual change also gets the full
                        // interval.
                        activity.statecount=0;
                        break;
                    case 2:         //向左移动跳转到下一个bit
                        // Steps forward and wraps from the last photo to the first.
                        activity.bitID=activity.bitID+1;
                        if (activity.bitID>=activity.nimagepath.length){
                            // Example: with 5 photos, bitID 4 becomes 5 and wraps to 0.
                            activity.bitID=0;
                        }
                        activity.setimageview(activity.cnoteList.get(activity.bitID).bitmap,activity.bitID);
                        activity.statecount=0;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
