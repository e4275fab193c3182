/*
 * Reads a page number and a serialized Cnote from the starting intent, rebuilds the recorded file
 * name from them and plays that file from the app's external files folder in a full-screen
 * VideoView. The first Mastermenu row sets the background. Tapping the video and the back key both
 * go through onBackPressed, which stops playback and returns RESULT_OK with an empty intent before
 * finishing.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 笔记视频页的放大播放：按笔记的创建时间和页码找到录好的视频文件，全屏播放。
 * 点击画面或按返回键停止播放并回到视频页。
 */
public class NoteditViewDVideoBig extends Activity implements View.OnClickListener {
    /**
     * Only its first row is read, for the background.
     */
    public List<Mastermenu> masternotes = new ArrayList<>();

    private VideoView notedit_video;//放大播放窗口

    /**
     * Page number from the intent, 1 when extra_data is missing; it ends the file name.
     */
    private int extra_data = 1;//页面名
    /**
     * Filled from the intent bundle before initNoteDits reads it.
     */
    public Cnote extra_note = null;

    private String filename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_dvideo_big);
        setStatusBarFullTransparent();
        // getActivityData comes first because initNoteDits reads extra_note and extra_data, and
        // setViewOnClickListener must look up notedit_video before initNoteDits plays into it.
        getActivityData();
        setViewOnClickListener();
        initNoteDits();
    }

    @Override
    public void onBackPressed() {//系统“返回”键监听事件
        notedit_video.stopPlayback();//停止播放
        // 视频页收到RESULT_OK后重新读取预览帧，不读取其它数据
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notedit_view_edit_video1_big://点击画面返回
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void setViewOnClickListener() {
        notedit_video = (VideoView) findViewById(R.id.notedit_view_edit_video1_big);
        notedit_video.setOnClickListener(this);
    }

    private void initNoteDits() {
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        // get(0) throws if the Mastermenu table is empty.
        setmainbackground(masternotes.get(0).main_backgroudID);

        // 文件名与NoteditViewDVideo录像时的写法一致：创建时间（年后各项补足两位），加上页码
        filename = "video" + extra_note.filetime() + Integer.toString(extra_data) + ".mp4";//视频文件名

        // For page 3 the name is video, then the creation time text, then 3 and .mp4, inside
        // getExternalFilesDir(null).
        File file = new File(getExternalFilesDir(null), filename);
        // A missing file plays nothing and leaves the view empty; leaving still returns RESULT_OK.
        if (file.exists()) {
            notedit_video.setVideoPath(file.getPath());
            notedit_video.start();//开始播放
        }
    }

    /**
     * IDs 1 to 6 each choose a drawable; any other value leaves the ImageView unchanged.
     */
    private void setmainbackground(int MENUBACK) {//主页面背景
        ImageView layout = findViewById(R.id.main_background);
        switch (MENUBACK) {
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

    private void getActivityData() {
        Intent intent = getIntent();
        extra_data = intent.getIntExtra("extra_data", extra_data);//获取intent对象的解包数据
        // getBundleExtra gives null when the intent has no bundle, so callers must send one
        // holding extra_note or the next line throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        extra_note = (Cnote) bundle.getSerializable("extra_note");
    }

    protected void setStatusBarFullTransparent() {
        // From 5.0 content runs under a transparent status bar with a colorAppBar navigation bar;
        // 4.4 only makes the status bar translucent.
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
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
