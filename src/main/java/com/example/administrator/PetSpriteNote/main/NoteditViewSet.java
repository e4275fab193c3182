/*
 * Shows a note's number, creation time and page count, along with one radio group each for pages 2
 * to 7 to pick that page's type, hiding groups beyond the note's page count. The note comes in
 * serialized in the intent bundle, and its pag1 to pag6 values set which button starts checked in
 * each group. Confirm, the title button and back all go through backActivityData. That method
 * writes each group's checked position into the stored row for that note_ID before returning. Only
 * the data_return code differs: 12 for confirm and 10 otherwise.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

//新建笔记的页面类型设置界面：第2页起每页选择照片、录音或视频
public class NoteditViewSet extends Activity implements View.OnClickListener{
    /**
     * Only the first row is read, for the background.
     */
    public List<Mastermenu> masternotes = new ArrayList<Mastermenu>();
    /**
     * Replaced by the query in checkCnoteUpdate; only its first element is changed and saved.
     */
    private List<Cnote> cnotes = new ArrayList<Cnote>();
    /**
     * Set by getActivityData from the intent bundle; every later step reads it.
     */
    public Cnote extra_note = null ;
    /**
     * Overwritten by the note's own count in initNoteSets; at 7 all six groups stay visible, since
     * i+2 never exceeds it.
     */
    public int page_num =7;
    //第2页到第7页的类型选择，对应pag1到pag6
    private RadioGroup[] pagegroups = new RadioGroup[6];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_set);
        setStatusBarFullTransparent();
        // getActivityData must run first because initNoteSets reads extra_note, and the listeners
        // come last, once pagegroups is filled, since every exit reads the groups.
        getActivityData();
        initNoteSets();
        setViewOnClickListener();
    }
    @Override
    public void onBackPressed()
    {
        // Back saves the choices too and returns 10, so the list only reloads the row.
        backActivityData(10);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_view_edit_button1://进入笔记
                backActivityData(12);
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void initNoteSets()//页面数据加载
    {
        page_num = extra_note.page_num;
        TextView Title1 = (TextView) findViewById(R.id.menu_tile_text1);
        Title1.setText("精灵笔记本");
        TextView Title2 = (TextView) findViewById(R.id.menu_tile_text2);
        Title2.setText("首页->笔记目录->设置笔记");
        // note_ID is padded to three digits: 7 shows as 007, 42 as 042, and 123 or more as it is.
        String order_num = (extra_note.note_ID < 10) ? "00" + extra_note.note_ID :
                (extra_note.note_ID < 100) ? "0" + extra_note.note_ID : Integer.toString(extra_note.note_ID);
        TextView Noteorder = (TextView) findViewById(R.id.edit_view_grid_text3);
        Noteorder.setText("序号" + order_num);
        TextView Notetime = (TextView) findViewById(R.id.edit_view_grid_text4);
        Notetime.setText(Integer.toString(extra_note.note_year) + "年" + Integer.toString(extra_note.note_month) + "月" +
                Integer.toString(extra_note.note_day) + "日" + extra_note.textweek + Integer.toString(extra_note.note_hour) + "点" +
                Integer.toString(extra_note.note_minute) + "分");
        TextView Notepage = (TextView) findViewById(R.id.edit_view_grid_text6);
        Notepage.setText("共" + Integer.toString(page_num) + "页");

        pagegroups[0] = (RadioGroup) findViewById(R.id.set_view_radio_group1);
        pagegroups[1] = (RadioGroup) findViewById(R.id.set_view_radio_group2);
        pagegroups[2] = (RadioGroup) findViewById(R.id.set_view_radio_group3);
        pagegroups[3] = (RadioGroup) findViewById(R.id.set_view_radio_group4);
        pagegroups[4] = (RadioGroup) findViewById(R.id.set_view_radio_group5);
        pagegroups[5] = (RadioGroup) findViewById(R.id.set_view_radio_group6);
        // pags[i] is the stored type of page i+2 and picks which child of pagegroups[i] starts
        // checked.
        int[] pags = {extra_note.pag1, extra_note.pag2, extra_note.pag3, extra_note.pag4, extra_note.pag5, extra_note.pag6};
        for (int i = 0; i < 6; i++) {
            // Child 0 of each group is the page label, so children 1, 2 and 3 are photo, voice
            // and video, the same numbers as the pag values.
            ((RadioButton) pagegroups[i].getChildAt(pags[i])).setChecked(true);
            //第1页为文本，笔记只有page_num页，其后的页不显示
            if (i + 2 > page_num) {
                // With page_num 4, groups i = 3, 4 and 5 are hidden, which are pages 5 to 7;
                // hidden groups keep their checked button and are still saved by checkCnoteUpdate.
                pagegroups[i].setVisibility(View.GONE);
            }
        }

        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        // get(0) throws if the Mastermenu table is empty.
        setmainbackground(masternotes.get(0).main_backgroudID);
    }

    private void setmainbackground(int main_backgroudID) {
        ImageView main_background = (ImageView) findViewById(R.id.main_background);
        switch (main_backgroudID) {
            case 1:
                main_background.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                main_background.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                main_background.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                main_background.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                main_background.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                main_background.setImageResource(R.drawable.menumainback4);
                break;
            default:
                break;
        }
    }
    //--------------------------------------------------------------------------------------监听注册
    private void setViewOnClickListener() {
        Button tileButton = (Button) findViewById(R.id.tileButton);
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
        tileButton.setOnClickListener(this);
        Button setbutton = (Button) findViewById(R.id.set_view_edit_button1);
        setbutton.setOnClickListener(this);
    }
    //读取选中的类型：1照片，2录音，3视频
    private int getpagtype(RadioGroup group) {
        // The checked button's position among the group's children, so the first button after the
        // label gives 1; with nothing checked the id is -1, findViewById finds no view and
        // indexOfChild returns -1.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    /**
     * Writes all six groups, shown or hidden, into pag1 to pag6 of the stored row and saves it;
     * get(0) throws when no row has this note_ID.
     */
    private void checkCnoteUpdate() {
        // The note from the bundle is a copy, so the saved row is looked up again by note_ID.
        LitePal.getDatabase();
        cnotes.clear();
        cnotes = LitePal.where("note_ID = ?", Integer.toString(extra_note.note_ID)).find(Cnote.class);
        cnotes.get(0).pag1 = getpagtype(pagegroups[0]);
        cnotes.get(0).pag2 = getpagtype(pagegroups[1]);
        cnotes.get(0).pag3 = getpagtype(pagegroups[2]);
        cnotes.get(0).pag4 = getpagtype(pagegroups[3]);
        cnotes.get(0).pag5 = getpagtype(pagegroups[4]);
        cnotes.get(0).pag6 = getpagtype(pagegroups[5]);
        cnotes.get(0).save();
    }
    //--------------------------------------------------------------------------------------数据接收&数据回传
    private void getActivityData() {
        Intent intent = this.getIntent();
        // The intent must carry a bundle holding extra_note; getBundleExtra gives null otherwise
        // and the next line throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        this.extra_note = (Cnote)bundle.getSerializable("extra_note");
    }
    /**
     * Saves first, so the row already holds the new page types when the result reaches the caller;
     * every exit, including back, passes through here.
     */
    public void backActivityData(int returnData) {
        checkCnoteUpdate();
        Intent i = new Intent();
        // 12 opens the note's text page, 10 stays on the list; the ID is the note's list position.
        i.putExtra("data_return", returnData);
        // note_ID 5 is returned as 4.
        i.putExtra("data_returnID", extra_note.note_ID-1);
        setResult(RESULT_OK, i);
        finish();
    }
    protected void setStatusBarFullTransparent() {
        // From 5.0 content runs under a transparent status bar with a colorAppBar navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //如果是4.4以下则不执行此方法
    }
}
