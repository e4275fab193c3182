/*
 * Lists the stored video folder entries, creates new ones and opens an editor for a chosen one,
 * returning 10 to its caller when left. onCreate loads every Cnvideofolder and the first
 * Mastermenu from LitePal, makes one entry when none are stored, then binds the adapter to that
 * same list, so later changes reach the screen through notify calls. A background thread has
 * checkCnoteList run on the UI thread every 200 ms to open the editor for a flagged entry. An
 * editor result of 10 refreshes that entry from the database in place.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.CnotevideofolderAdapter;
import com.example.administrator.PetSpriteNote.master.Cnvideofolder;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

//视频收纳目录：列出所有视频收纳夹，新建、打开、删除
public class NoteVideofolderView extends Activity implements View.OnClickListener
{
    public RecyclerView recyclerView;
    /**
     * Built in setRecyclerView around the cnoteList object that exists at that moment; assigning a
     * new list to cnoteList afterwards would leave the adapter showing the old one.
     */
    private CnotevideofolderAdapter adapter;
    //笔记本存储
    public List<Mastermenu> masternotes=new ArrayList<Mastermenu>();
    //视频收纳夹列表，适配器与检测线程共用同一个列表
    private List<Cnvideofolder> cnoteList=new ArrayList<Cnvideofolder>();
    private  int extra_data = 1;
    //显示的数量，只有一条未更新的占位条目时为0
    int notenum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nvideofolder_view);

        setStatusBarFullTransparent();

        getActivityData();
        // initPlanMenu replaces cnoteList with a new list from the database, so it has to run
        // before setRecyclerView hands that list to the adapter.
        initPlanMenu();
        setViewOnClickListener();
        setRecyclerView();

        ThreadRun();//开启多线程
    }
    @Override
    public void onClick(View v)
    {
        int cnotelistid=0;
        switch (v.getId())
        {
            case R.id.imagefolder_view_edit_button1://新建视频收纳夹
                setTextnum();//删除最后一条后重新计数
                // notenum is 0 only when the list holds a single entry with isupdate false, the
                // placeholder made when nothing was stored; that entry is reused so no second row
                // appears.
                if(notenum==0)
                {
                    cnotelistid = noncreatnote();//只有占位条目时直接使用它
                    // Counts again so the total reads 1 and the list turns visible, now that the
                    // reused entry has isupdate set.
                    setTextnum();
                    adapter.notifyDataSetChanged();
                }
                else {
                    // With three entries the new one gets note_ID 4 and index 3;
                    // notifyItemInserted adds that row and the range change rebinds every row.
                    cnotelistid = creatnote();
                    adapter.notifyItemInserted(cnotelistid);
                    adapter.notifyItemRangeChanged(0, cnoteList.size());
                }
                sendActivityData(cnotelistid);
                break;
            case R.id.imagefolder_view_edit_button2:
                backActivityData(10);//返回数据给上个activity
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Polls on a plain Thread so the UI thread never sleeps; the loop condition is checked before
     * each post, so the loop stops once threadFlag is false or the activity is destroyed.
     */
    public void ThreadRun()
    {
        new Thread()//开启多线程
        {
            @Override
            public void run()
            {
                while (ConstantEngine.threadFlag && !isDestroyed())//界面销毁时结束
                {
                    runOnUiThread(new Runnable(){public void run(){checkCnoteList();}});//打开界面须在UI线程
                    try
                    {
                        Thread.sleep(200);//休眠0.2秒
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed()
    {
        Intent intent=new Intent();
        intent.putExtra("data_return",10);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the folder editor's results are handled, and only RESULT_OK with data_return 10
        // changes anything; other codes leave the list as it is.
        switch (requestCode)
        {
            case ConstantEngine.REQUEST_CODE_VIDEOFOLDER_EDIT:
                if(resultCode==RESULT_OK)
                {
                    int data_return =data.getIntExtra("data_return",-1);
                    int cnoteid = data.getIntExtra("data_returnID",0);//列表位置
                    switch (data_return)
                    {
                        case 10://按编号重新读取收纳夹
                            ((TextView) findViewById(R.id.catalog_grid_text3)).setText("合计："+Integer.toString(cnoteList.size())+"条");
                            List<Cnvideofolder> extra_notes=new ArrayList<Cnvideofolder>();
                            LitePal.getDatabase();
                            extra_notes.clear();
                            // The saved row is found by the entry's note_ID and its first match is
                            // used, so at least one row with that ID must exist or get(0) throws.
                            extra_notes = LitePal.where("note_ID=?", Integer.toString(cnoteList.get(cnoteid).note_ID)).find(Cnvideofolder.class);
                            // Fields are copied into the existing entry rather than replacing it,
                            // so the adapter's list keeps the same objects and only needs a
                            // redraw.
                            updatenote(cnoteList.get(cnoteid),extra_notes.get(0));
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
                break;
        }
    }

    //*******************自定义函数***************************************************************
    private void setViewOnClickListener()
    {
        Button imagefolder_view_edit_button1 = (Button) findViewById(R.id.imagefolder_view_edit_button1);
        // 设置listener
        imagefolder_view_edit_button1.setOnClickListener(this);

        Button imagefolder_view_edit_button2 = (Button) findViewById(R.id.imagefolder_view_edit_button2);
        // 设置listener
        imagefolder_view_edit_button2.setOnClickListener(this);

        Button tile_button = (Button) findViewById(R.id.tileButton);
        tile_button.setBackgroundResource(R.drawable.bt_background_tile_back);
        // 设置listener
        tile_button.setOnClickListener(this);
    }
    private void setRecyclerView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.nimagefolder_view_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager    (layoutManager);

        adapter = new CnotevideofolderAdapter(cnoteList,NoteVideofolderView.this);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Saves a new entry whose note_ID is the list size plus one, so the entry added at index i
     * carries ID i+1. The returned last index is the new entry only when the save succeeded.
     */
    private int creatnote()
    {
        int nsize = cnoteList.size();
        Cnvideofolder extra_notes=new Cnvideofolder(nsize+1);//编号为列表长度+1
        extra_notes.isupdate=nsize>0;//建在已有条目旁时算作真实条目，空列表的占位条目除外
        extra_notes.save();
        boolean issuccess=extra_notes.isSaved();
        if(issuccess)
            cnoteList.add(extra_notes);
        return  cnoteList.size()-1;
    }
    /**
     * Turns the placeholder at index 0 into a real entry by clearing it, applying insertfolder(1),
     * setting isupdate and saving. It returns 0, since it runs only while the list holds that one
     * entry.
     */
    private int noncreatnote()//未建主编目创建
    {
        Cnvideofolder newNotes=cnoteList.get(0);//赋值更新
        newNotes.clearfolder();
        newNotes.insertfolder(1);
        newNotes.isupdate=true;
        newNotes.save();
        return  cnoteList.size()-1;
    }
    private void initPlanMenu()
    {
        LitePal.getDatabase();
        cnoteList.clear();
        cnoteList = LitePal.findAll(Cnvideofolder.class);
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        // Only the first Mastermenu row is read, and get(0) throws if the table is empty.
        setmainbackground(masternotes.get(0).main_backgroudID);
        // With no stored folders a placeholder is made with isupdate false, which setTextnum
        // counts as 0.
        if(cnoteList.size()<=0)
            creatnote();//列表为空时先建一条
        initPlanMenutiles();
    }
    private void initPlanMenutiles()//数据更新
    {
        ((TextView) findViewById(R.id.menu_tile_text1)).setText("精灵笔记本");
        ((TextView) findViewById(R.id.menu_tile_text2)).setText("首页->视频收纳目录");
        setTextnum();
    }
    private void setmainbackground(int bick_ID)
    {
        ImageView bick_backgroud=(ImageView) findViewById(R.id.main_background);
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
    /**
     * Counts the entries for the total and hides the list at 0; one entry with isupdate false
     * gives a total of 0 and an invisible list, while two entries give 2 whatever their flags.
     */
    private  void setTextnum()
    {
        TextView extra_text =(TextView) findViewById(R.id.catalog_grid_text3);
        notenum=cnoteList.size();
        if(cnoteList.size()==1)
            if(cnoteList.get(0).isupdate==false)
                notenum=0;
        extra_text.setText("合计："+Integer.toString(notenum)+"条");

        // Looked up here too because the first call comes from initPlanMenu, before
        // setRecyclerView has set the field.
        recyclerView =(RecyclerView) findViewById(R.id.nimagefolder_view_recycler);
        if(notenum==0)
            recyclerView.setVisibility(View.INVISIBLE);
        else
            recyclerView.setVisibility(View.VISIBLE);
    }
    /**
     * Called only through runOnUiThread, so cnoteList is read and changed on the UI thread alone.
     * It clears the first isedit flag it finds and opens that position, so later flagged entries
     * wait for the next poll.
     */
    private void checkCnoteList() {//检测状态 动作监听更新
        int cnum = 0;
        int cflog = 0;
        do {
            if (cnoteList.get(cnum).isedit) {
                cnoteList.get(cnum).isedit = false;
                sendActivityData(cnum);
                cflog = 1;
            }
            cnum++;
        }while (cnum < cnoteList.size() && cflog == 0);
    }
    /**
     * The entry goes in a bundle as a Serializable under extra_note, with its list position under
     * extra_data. REORDER_TO_FRONT brings a running editor forward instead of stacking another
     * one.
     */
    public void sendActivityData(int dataid)
    {
        Intent intent = new Intent(this, NoteVideofolderViewEdit.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_note",cnoteList.get(dataid));
        intent.putExtra("bundle",bundle);//导入参数
        intent.putExtra("extra_data",dataid);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent,ConstantEngine.REQUEST_CODE_VIDEOFOLDER_EDIT);
    }
    private void getActivityData()//接受activity列表数据
    {
        Intent intent=getIntent();
        extra_data=intent.getIntExtra("extra_data",extra_data);
    }
    public void backActivityData(int dataid)
    {
        Intent intent=new Intent();
        intent.putExtra("data_return",dataid);
        setResult(RESULT_OK,intent);
        finish();
    }
    //只复制内容，编号、isupdate、isedit不变
    public  void updatenote(Cnvideofolder newNote,Cnvideofolder oldNote)
    {
        newNote.note_imagepath   =oldNote.note_imagepath;  //视频路径
        newNote.note_imagemini   =oldNote.note_imagemini;  //缩略图路径
        newNote.degree           =oldNote.degree;          //角度
        newNote.note_num         =oldNote.note_num;        //收纳视频数量
        newNote.note_text        =oldNote.note_text;       //视频主题
        newNote.note_imageaudio  =oldNote.note_imageaudio;
    }
    //----------------沉浸式状态栏-----------------------
    protected void setStatusBarFullTransparent()
    {//判断手机版本
        // From 5.0 the layout extends under a transparent status bar and the navigation bar takes
        // colorAppBar; 4.4 gets only a translucent status bar, and older versions stay unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {//5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    //--------------------------------------------------
}
