/*
 * Shows the app's instructions page inside a scroll view. onCreate makes the status bar
 * transparent, reads "extra_data" from the launching intent, and loads the Mastermenu rows through
 * LitePal. The first row's main_backgroudID picks the background image, then the title texts are
 * set and the scroll view is moved to the top. Both on-screen buttons go through onBackPressed, so
 * every exit returns RESULT_OK with data_return 10.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NoteExplainView extends Activity implements View.OnClickListener
{
    /**
     * Replaced by the list LitePal returns in initNoteDits, and only its first row is ever read.
     */
    public List<Mastermenu> masternotes=new ArrayList<Mastermenu>();
    /**
     * Defaults to 1 and keeps that value when the launching intent has no "extra_data" extra.
     */
    public int extra_data = 1;

    private Button notexit_text_button;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_explain_view);

        // Runs after setContentView, so the window flags apply to the layout that was just set.
        setStatusBarFullTransparent();

        getActivityData();
        initNoteDits();

        setViewOnClickListener();
    }
    @Override
    public void onBackPressed()
    {
        // Overriding back returns RESULT_OK with data_return 10 in every case. The caller's
        // onActivityResult then sees a normal return instead of the RESULT_CANCELED that the
        // default back behaviour gives.
        Intent intent = new Intent();
        intent.putExtra("data_return", 10);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 3:
                if (resultCode == RESULT_OK)
                {
                    // 得到上个Activity的data，然后处理
                    int data_return = data.getIntExtra("data_return", -1);
                    switch (data_return)
                    {
                        case 3:
                            break;
                    }
                }
                break;
        }
    }
    @Override
    public void onClick(View v)
    {
        // Both buttons route to onBackPressed, so they finish the page with the same result as the
        // hardware back key.
        switch (v.getId())
        {
            case R.id.edit_view_edit_button1:
                onBackPressed();
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
        }
    }
    //**********自定义函数****************
    private void initNoteDits()
    {
        // Opens or creates the LitePal database before the query below runs.
        LitePal.getDatabase();
        masternotes.clear();
        // The reference is replaced by the list findAll returns, so the clear above only empties
        // the old list object.
        masternotes = LitePal.findAll(Mastermenu.class);
        // Needs at least one Mastermenu row, because get(0) on an empty result throws
        // IndexOutOfBoundsException.
        setmainbackground(masternotes.get(0).main_backgroudID);

        ((TextView) findViewById(R.id.menu_tile_text1)).setText("精灵笔记本");
        ((TextView) findViewById(R.id.menu_tile_text2)).setText("首页->说明书");
        //设置scroll开始位置，在最开始的地方
        final ScrollView case_scroll = findViewById(R.id.explain_scroll);
        // Puts the explanation text back at its start when the page opens.
        case_scroll.smoothScrollTo(0,0);
    }
    /**
     * Maps the stored background ID to a drawable; for example 3 selects menumainback2. Values
     * outside 1 to 6 leave the layout's own image in place.
     */
    private void setmainbackground(int bick_ID)
    {
        ImageView bick_backgroud = (ImageView) findViewById(R.id.main_background);
        switch (bick_ID)
        {
            case 1:
                bick_backgroud.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                bick_backgroud.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                bick_backgroud.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                bick_backgroud.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                bick_backgroud.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                bick_backgroud.setImageResource(R.drawable.menumainback4);
                break;
            default:
                break;
        }
    }
    private void setViewOnClickListener()
    {
        Button tile_button = (Button) findViewById(R.id.tileButton);
        tile_button.setBackgroundResource(R.drawable.bt_background_tile_back);
        tile_button.setOnClickListener(this);
        // 设置listener
        notexit_text_button = (Button) findViewById(R.id.edit_view_edit_button1);
        notexit_text_button.setOnClickListener(this);
    }
    /**
     * A missing extra leaves extra_data at its current value, which is 1 on first creation.
     */
    private void getActivityData()//接受activity列表数据
    {
        Intent intent = getIntent();
        extra_data = intent.getIntExtra("extra_data", extra_data);
    }
    //------------------沉浸式状态栏-----------------------
    //半透明
    protected void setHalfTransparent()
    {
        // On API 21 and above, content is laid out under the status bar and the bar is painted
        // with colorStatusBar. On API 19 and 20 the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {//21表示5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            //设置导航栏颜色
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置导航栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    //判断手机版本
    protected void setStatusBarFullTransparent()
    {
        // Same steps as setHalfTransparent, except that on API 21 and above the status bar colour
        // is fully transparent, so the background image shows through it. The navigation bar keeps
        // colorAppBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {//21表示5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            //设置导航栏颜色
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置导航栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    //------------------沉浸式状态栏结束------------------
}
