/*
 * Home screen activity of the note app. It loads one master record and the note, plan,
 * image-folder and video-folder lists from LitePal, then shows the counts, a season-based
 * background, a star level, a countdown to the next plan and a seven-item menu that opens child
 * screens. A loop thread started in onCreate drives everything periodic: it posts menu checks to
 * the UI thread, sends message 0 to MyHandler to refresh plan states and the countdown, runs the
 * login-based level check once its counter reaches 30, and steps the level animation that message
 * 1 draws. The stored level is masternotes.get(0).petsprite_level and masterlevel is the level on
 * screen; any difference between them starts the animation. Returns from child screens reload the
 * lists, and the exit paths lead through a dialog to the home screen.
 */
package com.example.administrator.PetSpriteNote.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.MyPlanService;
import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.assist.CalculateUtil;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cmainmenumap;
import com.example.administrator.PetSpriteNote.master.Cnimagefolder;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.CnotemainAdapter;
import com.example.administrator.PetSpriteNote.master.Cnvideofolder;
import com.example.administrator.PetSpriteNote.master.Cplan;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

/**
 * Listens to its own exit and title buttons through onClick; menu taps arrive instead as isedit
 * flags that the loop thread polls.
 */
public class MyMainView extends Activity implements View.OnClickListener {

    /**
     * All code here reads and writes only element 0; initBase saves a default row when the table
     * is empty, so index 0 exists once initBase has run.
     */
    public List<Mastermenu> masternotes = new ArrayList<>();//总数据

    /**
     * These four lists are replaced, not refilled, by each initBase call. initMastermenu derives
     * the on-screen counts from their sizes, and checkplan and MyHandler reorder and mark
     * tempplans in memory.
     */
    public List<Cnote> tempnotes = new ArrayList<>();//所有笔记列表

    public List<Cplan> tempplans = new ArrayList<>();//所有行程列表

    public List<Cnimagefolder> tempimages = new ArrayList<>();//所有照片夹列表

    public List<Cnvideofolder> tempvideos = new ArrayList<>();//所有视频夹列表

    /**
     * Request code passed together with PERMISSION_ALL in verifyPermissions.
     */
    private static  final  int REQUEST_CODE_PERMISSIONS=1;

    /**
     * Permissions that verifyPermissions checks and, if any one is missing, requests together.
     */
    private static String[] PERMISSION_ALL = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Seven menu entries built in initMainMenu and handed to CnotemainAdapter; checkCnoteList
     * polls their isedit flags.
     */
    private List<Cmainmenumap> cnoteList = new ArrayList<>();

    /**
     * Created in initHandler on the looper of the thread running onCreate, so its messages are
     * handled on the UI thread even when the loop thread sends them.
     */
    public MyHandler handler; //全局的handler

    /**
     * initMastermenu first loads the stored values into these counts, compares them, then
     * overwrites them with counts taken from the lists.
     */
    public int notenum=0;
    public int plansnum=0;
    public int imagenum=0;
    public int videonum=0;
    /**
     * One-shot requests to move the level by a step. initMastermenu sets them, and
     * setMasternoteslevel applies and clears them when the level check runs.
     */
    public boolean isuplevel=false;
    public boolean isdownlevel=false;

    /**
     * Loaded from the stored record in initMainMenu, then moved to the current time by each
     * checkMastermenu, so a later check in the same run measures the gap from that check rather
     * than from the previous launch.
     */
    public long loginTimeInMillis=0;//上次登入时间
    /**
     * Loop passes since start or since the last reset. The loop raises it to 30, then parks it at
     * 100 and runs checkMastermenu once; setting it back to 0 anywhere schedules another check 30
     * passes later.
     */
    public int logincount=0;//判断精灵升级降级等级的计数器
    /** Set by the first level check of this start, so a re-armed check counts no second login. */
    private boolean islogincounted=false;
    /**
     * Level currently drawn by the stars. While it differs from the stored level the loop runs the
     * change animation, and the last animation step copies the stored level here.
     */
    public int masterlevel=1;
    /**
     * Progress of the level-change animation, rising from 0 to 1 in steps of 0.05; a value of 0
     * marks the pass that plays the notification sound.
     */
    public float addecimagealpha=0.0f;
    /**
     * Set to 1 for a rise or for a drop while the animation runs; MyHandler picks the up or down
     * image by which of the two equals 1.
     */
    public float addstaralpha=0; //增加星级的显示
    public float decstaralpha=0; //降低星级的显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById. initHandler must come before
        // initMainMenu because initMastermenu sends message 1, and initBase must too because
        // initMainMenu reads masternotes.get(0).
        setContentView(R.layout.main_view);
        setStatusBarFullTransparent();
        initHandler();//初始化handler
        initBase();//初始化基础数据
        initMainMenu();
        setViewOnClickListener();
        // cnoteList is filled by initMainMenu above, so the adapter starts with all seven entries.
        setRecyclerView();
        // The loop thread uses handler and masternotes, so it starts only after both are ready.
        ThreadRun();
        startservice();//开启通知闹钟服务

        verifyPermissions(MyMainView.this);

    }

    /**
     * Both buttons end at the same exit dialog; the title button reaches it through onBackPressed.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exitButton:
                if(v.getContext()!=null){
                    showExitDialog(this);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("data_return", 10);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    //初始化ＨＡＮＤＬＥＲ消息处理
    public void initHandler(){
        handler = new MyHandler(Looper.myLooper(),MyMainView.this);
    }

    /**
     * Polling loop on a plain thread. It runs while ConstantEngine.threadFlag is true and ends once
     * this activity is destroyed. Each pass handles menu taps (on the UI thread, since starting a
     * screen walks the views), asks the handler to redraw the plan countdown (message 0), steps
     * the level check counter, and advances the level animation.
     */
    public void ThreadRun(){

        new Thread(){
            public void run(){
                // The condition is read again on each pass, so clearing ConstantEngine.threadFlag
                // or destroying the activity ends the loop after at most one more sleep.
                while(ConstantEngine.threadFlag&&!isDestroyed()){
                    runOnUiThread(new Runnable(){public void run(){checkCnoteList();}});//打开界面时会遍历视图，须在UI线程
                    // Message 0 makes MyHandler recompute plan states and redraw the countdown
                    // text on each pass.
                    handler.sendEmptyMessage(0);
                    // Trace: starting from 0, passes 1 to 30 raise the counter to 30. The next
                    // pass sees 30, sets 100 so this branch cannot fire again, and runs the level
                    // check. At 100 neither branch matches until something resets it to 0.
                    if(logincount<30){
                        logincount++;
                    }else if(logincount==30){
                        logincount=100;
                        // Runs on this background thread, not the UI thread, and saves the record
                        // through setMasternoteslevel.
                        checkMastermenu();
                    }
                    // Runs on every pass but does nothing while the stored and displayed levels
                    // match.
                    checkaddecstarvisible();

                    try {
                        // This pass length sets the pace of the countdown refresh, the 30-pass
                        // delay before the level check and the speed of the level animation.
                        Thread.sleep(ConstantEngine.MAIN_IMAG_FREQUENCY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; it opens the exit dialog, whose confirm button only
        // switches to the home screen.
        showExitDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return from a child screen reloads the lists from the database and recounts,
        // whether or not the child changed data. It holds the same lock as the loop thread's level
        // check, so neither sees the other's half-done edits of the master record.
        initBase();
        // With the fresh lists, initMastermenu recomputes the counts and may set isuplevel or
        // isdownlevel and reset logincount, which makes the loop run another level check.
        initMastermenu();
        switch (requestCode) {
            case ConstantEngine.REQUEST_CODE_NOTECATALOGVIEW://从catelog返回
                if (resultCode == RESULT_OK) {
                    data.getIntExtra("data_return", -1);
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTEPLANVIEW://从行程返回
                if (resultCode == RESULT_OK) {
                    int msg=data.getIntExtra("data_return", -1);
                    // A result of 10 from the plan screen restarts MyPlanService by stopping it
                    // and then starting it; any other value leaves the service as it was.
                    if(msg==10){
                        stopservice();
                        startservice();
                    }

                }
                break;
            case ConstantEngine.REQUEST_CODE_WEATHERVIEW:
                if (resultCode == RESULT_OK) {
                    data.getIntExtra("data_return", -1);
                }
                break;
            case ConstantEngine.REQUEST_CODE_PETSPRITEVIEW:
                if (resultCode == RESULT_OK) {
                    data.getIntExtra("data_return", -1);
                }
                break;
            case ConstantEngine.REQUEST_CODE_GAMEVIEW:
                if (resultCode == RESULT_OK) {
                    data.getIntExtra("data_return", -1);
                }
                break;
            default:
                break;
        }
    }


    private void setViewOnClickListener(){

        Button exitbutton = (Button)findViewById(R.id.exitButton);
        exitbutton.setOnClickListener(this);

        Button returnbutton = (Button)findViewById(R.id.tileButton);
        returnbutton.setOnClickListener(this);
    }


    private void setRecyclerView(){
        // A vertical LinearLayoutManager stacks the seven menu entries as a list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.menu_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyMainView.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CnotemainAdapter adapter = new CnotemainAdapter(cnoteList);
        recyclerView.setAdapter(adapter);
    }

    public void initBase(){
        // Opens or creates the LitePal database before the first query.
        LitePal.getDatabase();//初始化首次打开数据库
        //初始化总数据
        masternotes = LitePal.findAll(Mastermenu.class);
        // An empty table gets one default row, and the list is read again so that index 0 refers
        // to the saved row.
        if(masternotes.size()<=0){//创建默认数据
            Mastermenu masternote = new Mastermenu();
            masternote.save();
            masternotes = LitePal.findAll(Mastermenu.class);
        }

        int tempint = 0;
        // Only the sign of the truncated value matters below. A positive result picks the first
        // background of each season pair; zero or negative picks the second, and a value between
        // -1 and 1 truncates to 0.
        float randommint = CalculateUtil.calculate_random_pm(2);
        tempint = (int)(randommint);

        //初始化主页背景
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        int todaymonth = calendar.get(Calendar.MONTH) + 1;
        // January, February, November and December map to 1 or 2; March, April, September and
        // October to 3 or 4; May to August to 5 or 6. Example: July with a positive tempint gives
        // 5. The ID changes only in memory here and is stored by a later save() on the same
        // record, such as the one in setstarvisible.
        switch (todaymonth) {
            case 1:
            case 2:
                if(tempint>0) {
                    masternotes.get(0).main_backgroudID = 1;
                }else{
                    masternotes.get(0).main_backgroudID = 2;
                }
                break;
            case 3:
            case 4:
                if(tempint>0) {
                    masternotes.get(0).main_backgroudID = 3;
                }else{
                    masternotes.get(0).main_backgroudID = 4;
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                if(tempint>0) {
                    masternotes.get(0).main_backgroudID = 5;
                }else{
                    masternotes.get(0).main_backgroudID = 6;
                }
                break;
            case 9:
            case 10:
                if(tempint>0) {
                    masternotes.get(0).main_backgroudID = 3;
                }else{
                    masternotes.get(0).main_backgroudID = 4;
                }
                break;
            case 11:
            case 12:
                if(tempint>0) {
                    masternotes.get(0).main_backgroudID = 1;
                }else{
                    masternotes.get(0).main_backgroudID = 2;
                }
                break;
            // Reached only for a month value outside 1 to 12.
            default:
                masternotes.get(0).main_backgroudID = 3;
        }

        // The old list objects are emptied, then the fields are pointed at the new lists returned
        // by findAll.
        tempnotes.clear();
        tempplans.clear();
        tempimages.clear();
        tempvideos.clear();
        //初始化时条件查询所有符合条件的行程等数据
        tempnotes = LitePal.findAll(Cnote.class);
        tempplans = LitePal.findAll(Cplan.class);
        tempimages = LitePal.findAll(Cnimagefolder.class);
        tempvideos = LitePal.findAll(Cnvideofolder.class);
    }

    private void initMainMenu(){
        // Reads the stored last-login time before any level check overwrites it in the record;
        // checkMastermenu measures its gap from this value.
        loginTimeInMillis=masternotes.get(0).loginTimeInMillis;
        //同步数据
        initMastermenu();
        //添加菜单主体
        cnoteList.clear();
        Cmainmenumap cmainmenumap;
        // Builds seven entries, passing 1 to 7 to insertnotetop; checkCnoteList opens a screen for
        // menu_ID values 1 to 7.
        for (int i = 0; i < 7; i++) {
            cmainmenumap = new Cmainmenumap();
            cmainmenumap.insertnotetop(i + 1);
            cnoteList.add(cmainmenumap);
        }

        TextView textView1 = (TextView)findViewById(R.id.menu_tile_text1);
        textView1.setText("精灵记事本");
        TextView textView2 = (TextView)findViewById(R.id.menu_tile_text2);
        textView2.setText("首页");
        //初始化背景
        setmainbackground(masternotes.get(0).main_backgroudID);
    }
    //根据主页背景ID设置主页图片
    private void setmainbackground(int backgroudid){
        ImageView backimage = (ImageView) findViewById(R.id.main_background);

        // IDs 1 to 6 each map to one drawable; any other ID leaves the image from the layout in
        // place.
        switch (backgroudid){
            case 1:
                backimage.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                backimage.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                backimage.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                backimage.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                backimage.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                backimage.setImageResource(R.drawable.menumainback4);
                break;
            default:
                break;
        }

    }
    private void initMastermenu(){
        // m_state is set to 1 and tested just below, so the level label and the stars are
        // refreshed on every call, not only the first.
        masternotes.get(0).m_state = 1;

        // Levels above 5 wrap back to 1; levels below 1 are left as they are.
        if(masternotes.get(0).petsprite_level>5){
            masternotes.get(0).petsprite_level = 1;
        }
        masterlevel = masternotes.get(0).petsprite_level;
        notenum = masternotes.get(0).notenum;
        plansnum = masternotes.get(0).plansnum;
        imagenum = masternotes.get(0).imagenum;
        videonum = masternotes.get(0).videonum;

        //首次初始化
        if(masternotes.get(0).m_state==1){
            masternotes.get(0).m_state=0;
            //精灵等级显示
            TextView textView_pslevel = (TextView)findViewById(R.id.main_tile_text1);
            textView_pslevel.setText("我的等级：");
            setstarvisible();
        }

        // Message 1 shows the change overlay when the stored and displayed levels differ;
        // otherwise it hides the overlay and redraws the stars.
        handler.sendEmptyMessage(1); //显示等级的星级添加

        // True when all four stored counts from the previous run were zero, so the first item ever
        // created can trigger a level rise below.
        boolean issetdefalse = false;

        if(notenum==0&&plansnum==0&&imagenum==0&&videonum==0){
            issetdefalse = true;
        }

        // A list with exactly one item counts as zero when that item's isupdate is false, while
        // two or more items always count in full. Example: one note with isupdate false gives
        // notenum 0, and two such notes give 2.
        notenum =  tempnotes.size();
        if(tempnotes.size()==1){
            if(tempnotes.get(0).isupdate==false){
                notenum = 0;
            }
        }

        plansnum =  tempplans.size();
        if(tempplans.size()==1){
            if(tempplans.get(0).isupdate==false){
                plansnum = 0;
            }
        }

        imagenum =  tempimages.size();
        if(tempimages.size()==1){
            if(tempimages.get(0).isupdate==false){
                imagenum = 0;
            }
        }

        videonum = tempvideos.size();
        if(tempvideos.size()==1){
            if(tempvideos.get(0).isupdate==false){
                videonum = 0;
            }
        }

        // Going from all-zero stored counts to any nonzero count requests one level up. Resetting
        // logincount makes the loop run a new check, which applies the request, about 30 passes
        // later.
        if(issetdefalse){
            if(notenum>0||plansnum>0||imagenum>0||videonum>0){
                isuplevel = true;
                logincount=0;
            }
        }

        // Having no items at all while above level 1 requests one level down, again by re-arming
        // the check.
        if(notenum==0&&plansnum==0&&imagenum==0&&videonum==0&&masternotes.get(0).petsprite_level>1){
            isdownlevel=true;
            logincount=0;
        }

        TextView textView_pslevel = (TextView)findViewById(R.id.main_tile_text3);
        textView_pslevel.setText("笔记合计："+Integer.toString(notenum)+"条");

        textView_pslevel = (TextView)findViewById(R.id.main_tile_text4);
        textView_pslevel.setText("行程规划："+Integer.toString(plansnum)+"条");

        textView_pslevel = (TextView)findViewById(R.id.main_tile_text5);
        textView_pslevel.setText("照片收纳："+Integer.toString(imagenum)+"条");

        textView_pslevel = (TextView)findViewById(R.id.main_tile_text6);
        textView_pslevel.setText("视频收纳："+Integer.toString(videonum)+"条");

        // The new counts are stored in memory only; they reach the database with the next save()
        // on this record.
        masternotes.get(0).notenum = notenum;
        masternotes.get(0).plansnum = plansnum;
        masternotes.get(0).imagenum = imagenum;
        masternotes.get(0).videonum = videonum;

    }

    /**
     * Advances the level-change animation by one step per loop pass and asks MyHandler through
     * message 1 to draw it; it does nothing while petsprite_level and masterlevel agree.
     */
    private void checkaddecstarvisible(){

            // The direction is chosen again on each pass: a higher stored level gives the rise
            // image, a lower one the drop image.
            if(masternotes.get(0).petsprite_level!=masterlevel){
                if(masternotes.get(0).petsprite_level>masterlevel){
                    addstaralpha=1.0f;
                    decstaralpha=0.0f;
                }else if(masternotes.get(0).petsprite_level<masterlevel){
                    addstaralpha=0.0f;
                    decstaralpha=1.0f;
                }

                // addecimagealpha is 0 only on the first pass of an animation, so the notification
                // sound plays once per level change.
                if(addecimagealpha==0.0f){
                    Uri mp3UrlUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//提醒音

                    Ringtone ringtone = null;
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), mp3UrlUri);
                    ringtone.play();
                }

                // In steps of 0.05 the fade lasts about 20 passes. From the halfway point the
                // direction value is lowered by 0.05 after being set back to 1 at the top, so it
                // reads 0.95 on those passes.
                addecimagealpha+=0.05f;
                if(addecimagealpha>=0.5f){
                    if(addstaralpha>0.0f){
                        addstaralpha -= 0.05f;
                    }

                    if(decstaralpha>0.0f){
                        decstaralpha -= 0.05f;
                    }

                }
                // At the end the displayed level catches up with the stored one, so the message
                // sent below takes MyHandler's other branch, which hides the overlay and redraws
                // the stars.
                if(addecimagealpha>=1.0f){
                    addecimagealpha = 0.0f;
                    //刷新精灵等级显示
                    masterlevel = masternotes.get(0).petsprite_level;
                }
                handler.sendEmptyMessage(1);
            }
    }

    /**
     * Shows as many star images as the stored level from 1 to 5 and sets the matching limits:
     * videosecondmax 60, 120, 180, 240 and 300 and voiseminutemax 30, 60, 90, 120 and 180 for
     * levels 1 to 5. A level outside 1 to 5 changes neither. The record is saved in every case,
     * which also stores in-memory changes made elsewhere, such as the background ID and the
     * counts.
     */
    private void setstarvisible(){
        ImageView starimage1 = (ImageView) findViewById(R.id.star_image1);
        ImageView starimage2 = (ImageView) findViewById(R.id.star_image2);
        ImageView starimage3 = (ImageView) findViewById(R.id.star_image3);
        ImageView starimage4 = (ImageView) findViewById(R.id.star_image4);
        ImageView starimage5 = (ImageView) findViewById(R.id.star_image5);
        switch (masternotes.get(0).petsprite_level) {
            case 1:
                starimage1.setVisibility(View.VISIBLE);
                starimage2.setVisibility(View.INVISIBLE);
                starimage3.setVisibility(View.INVISIBLE);
                starimage4.setVisibility(View.INVISIBLE);
                starimage5.setVisibility(View.INVISIBLE);
                masternotes.get(0).videosecondmax = 60;
                masternotes.get(0).voiseminutemax = 30;
                break;
            case 2:
                starimage1.setVisibility(View.VISIBLE);
                starimage2.setVisibility(View.VISIBLE);
                starimage3.setVisibility(View.INVISIBLE);
                starimage4.setVisibility(View.INVISIBLE);
                starimage5.setVisibility(View.INVISIBLE);
                masternotes.get(0).videosecondmax = 120;
                masternotes.get(0).voiseminutemax = 60;
                break;
            case 3:
                starimage1.setVisibility(View.VISIBLE);
                starimage2.setVisibility(View.VISIBLE);
                starimage3.setVisibility(View.VISIBLE);
                starimage4.setVisibility(View.INVISIBLE);
                starimage5.setVisibility(View.INVISIBLE);
                masternotes.get(0).videosecondmax = 180;
                masternotes.get(0).voiseminutemax = 90;
                break;
            case 4:
                starimage1.setVisibility(View.VISIBLE);
                starimage2.setVisibility(View.VISIBLE);
                starimage3.setVisibility(View.VISIBLE);
                starimage4.setVisibility(View.VISIBLE);
                starimage5.setVisibility(View.INVISIBLE);
                masternotes.get(0).videosecondmax = 240;
                masternotes.get(0).voiseminutemax = 120;
                break;
            case 5:
                starimage1.setVisibility(View.VISIBLE);
                starimage2.setVisibility(View.VISIBLE);
                starimage3.setVisibility(View.VISIBLE);
                starimage4.setVisibility(View.VISIBLE);
                starimage5.setVisibility(View.VISIBLE);
                masternotes.get(0).videosecondmax = 300;
                masternotes.get(0).voiseminutemax = 180;
                break;
            default:
                break;
        }
        masternotes.get(0).save();
    }

    /**
     * Login-based level rules, run about 1.2 s after start or after a reset. Level goes up once
     * per day after enough logins that day: more than 3, 6, 10 or 20 at levels 1–4. Level goes
     * down after a long gap: 3 or more days at levels 2–3, 2 or more days at levels 4–5. Only the
     * first check of a start counts a login.
     */
    private synchronized void checkMastermenu(){
        //更新精灵等级条件
        long currentTimeInMillis = System.currentTimeMillis();
        // Gap since the last login or last check in milliseconds; dividing by 86,400,000 truncates
        // it to whole days. Example: 2 days 23 hours gives day 2, enough to drop a level at 4 or 5
        // but not at 2 or 3.
        long between = (currentTimeInMillis - loginTimeInMillis) ;//得到两者的毫秒数
        // The new time is written into the record here and saved by setMasternoteslevel at the
        // end.
        masternotes.get(0).loginTimeInMillis = currentTimeInMillis;
        Long day = between / (1000*60*60*24);//计算两日期相差多少天
        // On the same calendar date as the last login, this login is counted once per start. A
        // different date restarts the day's count at 1 and clears the daily rise flag. A gap of 2
        // or more days always falls on a different date, so below a drop and a login-based rise
        // never fire together.
        if(checkmillionSecondsToday(loginTimeInMillis)){
            if(!islogincounted){
                masternotes.get(0).loginTimes++;
            }
            masternotes.get(0).isLoginSameDay=true;
        }else{
            masternotes.get(0).loginTimes=1;
            masternotes.get(0).isLoginSameDay=false;
            masternotes.get(0).isleveluptoday=false;
        }
        // Moving the reference to now means a re-armed check in the same run sees a gap of 0 days
        // on the same date.
        loginTimeInMillis=currentTimeInMillis;
        islogincounted=true;

        // Example: at level 2 with loginTimes 7 and no rise yet today, the level becomes 3, and
        // isleveluptoday blocks further login-based rises until the date changes.
        switch(masternotes.get(0).petsprite_level){
            case 1:
                if(masternotes.get(0).loginTimes>3&&masternotes.get(0).isleveluptoday==false){
                    masternotes.get(0).petsprite_level++;
                    masternotes.get(0).isleveluptoday=true;
                }
                break;
            case 2:
                if(masternotes.get(0).loginTimes>6&&masternotes.get(0).isleveluptoday==false){
                    masternotes.get(0).petsprite_level++;
                    masternotes.get(0).isleveluptoday=true;
                }
                // A drop cancels any pending isdownlevel request and sets isleveluptoday so that
                // no login-based rise follows that day; resetting logincount schedules another
                // check.
                if(day>=3){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                    masternotes.get(0).isleveluptoday=true;
                }
                break;
            case 3:
                if(masternotes.get(0).loginTimes>10&&masternotes.get(0).isleveluptoday==false){
                    masternotes.get(0).petsprite_level++;
                    masternotes.get(0).isleveluptoday=true;
                }
                if(day>=3){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                    masternotes.get(0).isleveluptoday=true;
                }
                break;
            case 4:
                if(masternotes.get(0).loginTimes>20&&masternotes.get(0).isleveluptoday==false){
                    masternotes.get(0).petsprite_level++;
                    masternotes.get(0).isleveluptoday=true;
                }
                if(day>=2){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                    masternotes.get(0).isleveluptoday=true;
                }
                break;
            case 5:
                if(day>=2){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                    masternotes.get(0).isleveluptoday=true;
                }
                break;
            default:
                break;
        }
        // setMasternoteslevel reads the level after any change above, so one check can move two
        // steps. Example: at level 1 with more than 3 logins today and isuplevel set, the level
        // ends at 3.
        setMasternoteslevel();
    }
    //设置精灵等级
    private void setMasternoteslevel(){
        switch(masternotes.get(0).petsprite_level){
            case 1:
                if(isuplevel){
                    isuplevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level++;
                }
                break;
            case 2:
                if(isuplevel){
                    isuplevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level++;
                }
                if(isdownlevel){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                }
                break;
            case 3:
                if(isuplevel){
                    isuplevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level++;
                }
                if(isdownlevel){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                }
                break;
            case 4:
                if(isuplevel){
                    isuplevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level++;
                }
                if(isdownlevel){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                }
                break;
            case 5:
                if(isdownlevel){
                    isdownlevel=false;
                    logincount=0;
                    masternotes.get(0).petsprite_level--;
                }
                break;
            default:
                break;
        }
        masternotes.get(0).save();
    }

    /**
     * Exchange sort of tempplans by plan time, earliest first. Field values move through
     * updatenote with planTemp as scratch instead of list elements being swapped, so each slot
     * keeps its object while the plan data moves. Afterwards planID is renumbered 1 to n in time
     * order; lists of 0 or 1 plan are left as they are, planID included.
     */
    private void checkplansort(){//行程表排序

        if(tempplans.size()>1){
            Cplan planTemp = new Cplan(0);
            int planssize = tempplans.size();
            for(int j=0;j<planssize-1;j++) {
                for (int i = j + 1; i < planssize; i++) {

                    if(getplancurrentime(tempplans.get(j)) > getplancurrentime(tempplans.get(i))){
                        updatenote(planTemp,tempplans.get(j));
                        updatenote(tempplans.get(j),tempplans.get(i));
                        updatenote(tempplans.get(i),planTemp);
                    }
                }
            }
            for (int i=0;i<planssize;i++){//重置序号
                tempplans.get(i).planID = i+ 1;
            }
        }
    }

    /**
     * Builds the instant from the stored plan fields. planmonth goes straight into Calendar.set,
     * where 0 means January, and the milliseconds keep the current time's value because they are
     * not cleared here, unlike in checkplan.
     */
    private long getplancurrentime(Cplan plan){
        Calendar calc = Calendar.getInstance();
        calc.set(plan.planyear, plan.planmonth, plan.planday,plan.planhour,plan.planminute,plan.plansecond);

        return calc.getTimeInMillis();
    }
    /**
     * Compares calendar dates in the device's default time zone and ignores the time of day.
     * Example: 23:59 yesterday and 00:01 today are two minutes apart but give false; a stored time
     * of 0 lies decades back and gives false.
     */
    private boolean checkmillionSecondsToday(long millionSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millionSeconds);

        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar endday = Calendar.getInstance();

        int endyear = endday.get(Calendar.YEAR);
        int endmouth = endday.get(Calendar.MONTH);
        int enddate = endday.get(Calendar.DAY_OF_MONTH);

        if(startYear==endyear &&startMonth== endmouth&&startDay== enddate){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Date test for a plan: its stored year, month and day are compared with today's Calendar
     * fields, so planmonth is compared in Calendar's 0-based form.
     */
    private boolean checkplanTodaytime(Cplan plan){ //行程是否在今日

        Calendar todaytime = Calendar.getInstance();
        int todaytimeyear = todaytime.get(Calendar.YEAR);
        int todaytimemonth = todaytime.get(Calendar.MONTH);
        int todaytimeday = todaytime.get(Calendar.DAY_OF_MONTH);

        int planyear = plan.planyear;
        int planmonth = plan.planmonth;
        int planday = plan.planday;

        if(planyear==todaytimeyear&&planmonth==todaytimemonth&&planday==todaytimeday){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Copies every listed field from oldplan into newplan, planID and m_state included;
     * checkplansort uses it to move plan data between list slots.
     */
    public void updatenote(Cplan newplan,Cplan oldplan){

        newplan.planID=oldplan.planID;
        newplan.planweek=oldplan.planweek;
        newplan.planyear=oldplan.planyear;
        newplan.planmonth=oldplan.planmonth;
        newplan.planday=oldplan.planday;
        newplan.planhour=oldplan.planhour;
        newplan.planminute=oldplan.planminute;
        newplan.plansecond=oldplan.plansecond;

        newplan.creatyear=oldplan.creatyear;
        newplan.creatmonth=oldplan.creatmonth;
        newplan.creatday=oldplan.creatday;
        newplan.creathour=oldplan.creathour;
        newplan.creatminute=oldplan.creatminute;
        newplan.creatsecond=oldplan.creatsecond;

        newplan.m_state=oldplan.m_state;   //0：已过时间，1：下一条提醒，2：未到时间，3：今日未到时间，4：今日已过时间
        newplan.weektext=oldplan.weektext;
        newplan.plantext=oldplan.plantext;

        newplan.isedit=oldplan.isedit;
        newplan.isdel=oldplan.isdel;
        newplan.isclear=oldplan.isclear;
        newplan.isupdate=oldplan.isupdate;

    }

    /**
     * Marks each plan's state for MyHandler's countdown. First a plan gets 0 if its time, with
     * milliseconds cleared, is before now, and 2 otherwise. After sorting, the earliest plan still
     * marked 2 becomes 1. Then plans dated today, except that one, turn 2 into 3 and 0 into 4.
     * Example at 12:00 with plans at 08:00 today, 18:00 today and 09:00 tomorrow: they end as 4, 1
     * and 2.
     */
    private void checkplan(){
        long currenttime = System.currentTimeMillis();
        if(tempplans.size()>0){
            long plantime = 0;
            Calendar calc ;

            for(int i=0;i<tempplans.size();i++){
                calc = Calendar.getInstance();
                calc.set(tempplans.get(i).planyear,tempplans.get(i).planmonth,tempplans.get(i).planday,tempplans.get(i).planhour,tempplans.get(i).planminute,tempplans.get(i).plansecond);
                calc.set(Calendar.MILLISECOND,0);//毫秒清零

                plantime=calc.getTimeInMillis();
                tempplans.get(i).m_state = 0;
                if(plantime>=currenttime){
                    tempplans.get(i).m_state = 2;
                }
            }
            checkplansort();
            // The loop body runs at least once, which the size check above allows, and stops at
            // the first plan marked 2; if there is none, no plan gets state 1.
            boolean isfindone = false;int i=0;
            do{
                if(tempplans.get(i).m_state==2){
                    tempplans.get(i).m_state = 1;
                    isfindone=true;

                }
                i++;
            }while (isfindone==false&&i<tempplans.size());

            for(int j=0;j<tempplans.size();j++){
                if(tempplans.get(j).m_state!=1){
                    if(checkplanTodaytime(tempplans.get(j))==true){
                        if(tempplans.get(j).m_state ==2){
                            tempplans.get(j).m_state = 3;
                        }else if(tempplans.get(j).m_state ==0){
                            tempplans.get(j).m_state = 4;
                        }
                    }
                }
            }
        }

    }

    /**
     * Posted by the loop thread to the UI thread. Each tapped menu item sets isedit, which is
     * cleared here so the screen opens once per tap. Each request code selects a branch in
     * onActivityResult; codes 15, 19, 24 and 25 fall to default.
     */
    private void checkCnoteList(){

        //监测序号子菜单按钮的事件
        for(int k=0;k<cnoteList.size();k++){

            if(cnoteList.get(k).isedit){
                cnoteList.get(k).isedit=false;
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target screen
                // forward instead of stacking a new one.
                switch (cnoteList.get(k).menu_ID){
                    // Entries 1, 3, 4 and 5 pass the current level as extra_data; entries 6 and 7
                    // open the same web screen and are told apart by extra_data 1 or 2.
                    case 1:
                        Intent intent1 = new Intent(MyMainView.this,NoteCatalogView.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent1.putExtra("extra_data",masternotes.get(0).petsprite_level);
                        startActivityForResult(intent1,ConstantEngine.REQUEST_CODE_NOTECATALOGVIEW);
                        break;
                    case 2:
                        Intent intent2 = new Intent(MyMainView.this,NotePlanView.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent2,ConstantEngine.REQUEST_CODE_NOTEPLANVIEW);
                        break;
                    case 3:
                        Intent intent3 = new Intent(MyMainView.this,NoteImagefolderView.class);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent3.putExtra("extra_data",masternotes.get(0).petsprite_level);
                        startActivityForResult(intent3,ConstantEngine.REQUEST_CODE_IMAGEFOLDER);
                        break;
                    case 4:
                        Intent intent4 = new Intent(MyMainView.this,NoteVideofolderView.class);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent4.putExtra("extra_data",masternotes.get(0).petsprite_level);
                        startActivityForResult(intent4,ConstantEngine.REQUEST_CODE_VIDEOFOLDER);
                        break;
                    case 5:
                        Intent intent5 = new Intent(MyMainView.this,NoteExplainView.class);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent5.putExtra("extra_data",masternotes.get(0).petsprite_level);
                        startActivityForResult(intent5,ConstantEngine.REQUEST_CODE_EXPLAIN);
                        break;
                    case 6:
                        Intent intent6 = new Intent(MyMainView.this,NoteExplainWebView.class);
                        intent6.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent6.putExtra("extra_data",1);
                        startActivityForResult(intent6,ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW);
                        break;
                    case 7:
                        Intent intent7 = new Intent(MyMainView.this,NoteExplainWebView.class);
                        intent7.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent7.putExtra("extra_data",2);
                        startActivityForResult(intent7,ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW);
                        break;
                }
            }
        }
    }
    //弹出退出窗口提示
    private void showExitDialog(Context context) {
        // Confirming calls exitRelease; cancelling only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(MyMainView.this,R.style.NoBackGroundDialog);
        dialog.setIcon(R.mipmap.main_icon);
        dialog.setTitle("退出精灵记事本");
        dialog.setMessage("您确定要退出吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitRelease();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                return;
            }
        });
        // The buttons are styled after show(), because an AlertDialog creates its buttons when it
        // is shown.
        AlertDialog dialog1 = dialog.create();
        dialog1.setInverseBackgroundForced(true);
        dialog1.show();

        //获取到Button对象
        Button yesButton=dialog1.getButton(AlertDialog.BUTTON_POSITIVE);//positive按钮
        Button noButton=dialog1.getButton(AlertDialog.BUTTON_NEGATIVE);//negative按钮

        //设置按钮的对齐、背景和宽度
        yesButton.setGravity(Gravity.CENTER);
        yesButton.setBackgroundResource(R.drawable.bt_background);
        yesButton.setWidth(400);

        noButton.setGravity(Gravity.CENTER);
        noButton.setBackgroundResource(R.drawable.bt_background);
        noButton.setWidth(400);

        //获取布局params对象
        LinearLayout.LayoutParams yesButtonLayParams = (LinearLayout.LayoutParams)yesButton.getLayoutParams();
        yesButtonLayParams.weight = 10;//这个是在此基础上的相应的权重根据需要自己设置
        yesButtonLayParams.gravity = Gravity.CENTER;//设置向中间靠拢
        yesButtonLayParams.leftMargin = 20;
        yesButtonLayParams.rightMargin = 20;
        yesButtonLayParams.topMargin = 40;
        yesButtonLayParams.bottomMargin = 40;

        yesButton.setLayoutParams(yesButtonLayParams);

        LinearLayout.LayoutParams noButtonLayParams = (LinearLayout.LayoutParams)noButton.getLayoutParams();
        noButtonLayParams.weight = 10;
        noButtonLayParams.gravity = Gravity.CENTER;
        noButtonLayParams.leftMargin = 20;
        noButtonLayParams.rightMargin = 20;
        noButtonLayParams.topMargin = 40;
        noButtonLayParams.bottomMargin = 40;

        noButton.setLayoutParams(noButtonLayParams);

    }
    //开启消息提醒服务
    private void startservice(){

        // Calling startService on a running service delivers a new start request to it rather than
        // creating a second instance.
        Intent intent = new Intent(this, MyPlanService.class);
        startService(intent);

    }
    //关闭消息提醒服务
    private void stopservice(){

        Intent stopintent = new Intent(this, MyPlanService.class);
        stopService(stopintent);

    }
    //回到桌面
    public void exitRelease(){
        // Finds the activity that currently answers the home intent and starts it as a launcher
        // entry, which sends this task to the background. The activity is not finished, so its
        // loop thread keeps running.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        final String currentHomePackage = resolveInfo.activityInfo.packageName;
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(new ComponentName(currentHomePackage, resolveInfo.activityInfo.name));
        startActivitySafely(i);
    }
    private void startActivitySafely(Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK lets the home activity start in its own task; a missing activity
        // or a refused start shows a short toast instead of crashing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }
    //申请权限
    public static void verifyPermissions(Activity activity) {
        // If any of the three is not granted, the whole PERMISSION_ALL array is requested under
        // REQUEST_CODE_PERMISSIONS.
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission1!= PackageManager.PERMISSION_GRANTED ||permission2!= PackageManager.PERMISSION_GRANTED
                ||permission3!= PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_ALL,
                    REQUEST_CODE_PERMISSIONS
            );
        }
    }

    //单独处理自己的handle，避免内存泄露，静态内部类＋弱引用
    static class MyHandler  extends  Handler {

        /**
         * Holds the activity weakly so queued messages do not keep a destroyed activity in memory;
         * handleMessage drops a message once the reference is cleared.
         */
        WeakReference<MyMainView> mactivity;

        public MyHandler(Looper looper, MyMainView activity){
            super(looper);
            mactivity = new WeakReference<MyMainView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyMainView activity=mactivity.get();
            if(activity==null){
                return;
            }
            switch (msg.what) {
                case 0:

                    TextView textView6 = (TextView) activity.findViewById(R.id.main_tile_text8);
                    // checkplan runs on each message 0, so plan states follow the clock even when
                    // no plan has changed.
                    activity.checkplan();//刷新行程状态
                    // plansnum comes from initMastermenu, so a single plan whose isupdate is false
                    // also shows the no-plan text.
                    if (activity.plansnum == 0) {
                        textView6.setText("没有需要出行的行程");
                        return;
                    } else {
                        boolean isfindone = false;

                        for (int i = 0; i < activity.tempplans.size(); i++) {
                            if (activity.tempplans.get(i).m_state == 1) {
                                long currenttime = System.currentTimeMillis();
                                long plantime = activity.getplancurrentime(activity.tempplans.get(i));

                                plantime = plantime - currenttime;
                                // When the next plan's time has been reached, the reminded text is
                                // shown instead of a countdown.
                                if (plantime <= 0) {
                                    textView6.setText("今日行程已提醒");
                                    isfindone = true;

                                } else {
                                    Long secondunit, minuteunit, hourunit, dayunit;
                                    secondunit = 1000L;
                                    minuteunit = secondunit * 60;
                                    hourunit = minuteunit * 60;
                                    dayunit = hourunit * 24;

                                    // Splits the remaining milliseconds into days, hours, minutes
                                    // and seconds. Example: 93,784,000 ms gives 1 day, 2 hours, 3
                                    // minutes and 4 seconds. Leading zero units are left out, so
                                    // 64,000 ms shows as 1 minute 4 seconds.
                                    Long day = plantime / dayunit;//计算两日期相差多少天
                                    Long hour = (plantime - day * dayunit) / hourunit;//计算两日期相差多少小时
                                    Long minute = (plantime - day * dayunit - hour * hourunit) / minuteunit;//计算两日期相差多少分钟
                                    Long second = (plantime - day * dayunit - hour * hourunit - minute * minuteunit) / secondunit;//计算两日期相差多少秒

                                    if (day == 0) {
                                        if (hour == 0) {
                                            if (minute == 0) {
                                                textView6.setText("距最近行程还有：" + Long.toString(second) + "秒");
                                            } else {
                                                textView6.setText("距最近行程还有：" + Long.toString(minute) + "分钟" + Long.toString(second) + "秒");
                                            }
                                        } else {
                                            textView6.setText("距最近行程还有：" + Long.toString(hour) + "小时" + Long.toString(minute) + "分钟" + Long.toString(second) + "秒");
                                        }
                                    } else {
                                        textView6.setText("距最近行程还有：" + Long.toString(day) + "天" + Long.toString(hour) + "小时" + Long.toString(minute) + "分钟" + Long.toString(second) + "秒");
                                    }

                                    isfindone = true;
                                }
                            }
                        }
                        // With no next plan, a plan marked 4, meaning dated today and already
                        // past, shows the reminded text; otherwise the no-plan text is shown.
                        if (isfindone == false) {
                            for (int i = 0; i < activity.tempplans.size(); i++) {
                                if (activity.tempplans.get(i).m_state == 4) {
                                    textView6.setText("今日行程已提醒");
                                    isfindone = true;
                                    break;
                                }
                            }
                            if (isfindone == false) {
                                textView6.setText("没有需要出行的行程");
                            }
                        }
                    }

                    break;
                case 1:
                    ImageView addecimage = (ImageView) activity.findViewById(R.id.addec_xing_image);
                    ImageView starimage = (ImageView) activity.findViewById(R.id.addec_xing_star);
                    // While the levels differ the overlay is shown, with the star's alpha taken
                    // from animation progress; for example, addecimagealpha 0.5 gives 127 out of
                    // 255.
                    if (activity.masternotes.get(0).petsprite_level != activity.masterlevel) {

                        addecimage.setVisibility(View.VISIBLE);
                        starimage.setVisibility(View.VISIBLE);
                        starimage.setImageAlpha((int) (activity.addecimagealpha * 255));
                        // The image is switched only on passes where a direction value equals
                        // exactly 1; on other passes it keeps the image already set.
                        if (activity.addstaralpha == 1.0f) {
                            addecimage.setImageResource(R.drawable.xingadd);
                        } else if (activity.decstaralpha == 1.0f) {
                            addecimage.setImageResource(R.drawable.xingdec);
                        }
                    } else {

                        addecimage.setVisibility(View.INVISIBLE);
                        starimage.setVisibility(View.INVISIBLE);
                        // setstarvisible also saves the record, so this branch writes to the
                        // database each time it runs.
                        activity.setstarvisible();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    //沉浸式状态栏＋导航条
    protected void setStatusBarFullTransparent() {
        // From Android 5.0 the layout extends under a transparent status bar and the navigation
        // bar takes colorAppBar; on 4.4 the translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//布局单独占页面
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //给窗体设置沉浸式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    //半透明状态栏＋导航条
    protected void setHalfTransparent() {
        // Works like setStatusBarFullTransparent, except that the status bar takes colorStatusBar
        // instead of being transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//布局单独占页面
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //给窗体设置沉浸式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }

}
