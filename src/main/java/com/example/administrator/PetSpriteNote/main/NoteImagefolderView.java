/*
 * Lists the Cnimagefolder rows stored through LitePal in a vertical RecyclerView. The
 * CnoteimagefolderAdapter holds the same cnoteList object this activity edits. onCreate loads the
 * rows, creates a placeholder row (isupdate false) when the table is empty, and picks the
 * background from the first Mastermenu row. It then starts a thread that, every 200 ms, checks on
 * the UI thread for an entry whose isedit flag is set and opens NoteImagefolderViewEdit with that
 * entry's index. The add button either turns the placeholder into a real folder or appends a new
 * row, then opens the editor. When the editor returns data_return 10, the entry at the returned
 * index is refreshed from its database row.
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
import com.example.administrator.PetSpriteNote.master.Cnimagefolder;
import com.example.administrator.PetSpriteNote.master.CnoteimagefolderAdapter;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NoteImagefolderView extends Activity implements View.OnClickListener
{
    public RecyclerView recyclerView;
    private CnoteimagefolderAdapter adapter;
    //笔记本存储
    public List<Mastermenu> masternotes=new ArrayList<Mastermenu>();
    /**
     * Each Cnimagefolder row read from the database is one list entry; the adapter and the polling
     * check share this same list object.
     */
    private List<Cnimagefolder> cnoteList=new ArrayList<Cnimagefolder>();
    /**
     * Declared with a null value and not assigned anywhere in this class.
     */
    public   Cnimagefolder extra_note=null;
    private  int extra_data = 1;
    /**
     * Displayed count of folders, set only by setTextnum. A list holding just the placeholder
     * counts as 0.
     */
    int notenum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nimagefolder_view);

        setStatusBarFullTransparent();

        getActivityData();
        initPlanMenu();
        setViewOnClickListener();
        // Must run after initPlanMenu, which reassigns cnoteList. The adapter is built here, so it
        // receives the loaded list and not the empty initial one.
        setRecyclerView();

        // Started last, because checkCnoteList reads index 0 before any size check and needs the
        // row that initPlanMenu guarantees.
        ThreadRun();//开启多线程
    }
    @Override
    public void onClick(View v)
    {
        int cnotelistid=0;
        switch (v.getId())
        {
            case R.id.imagefolder_view_edit_button1://问题编辑需求，增加要还是修改
                // With a count of 0, the placeholder entry is reused instead of adding a second
                // row. It is counted again here, since clearing the last folder in the list
                // leaves the placeholder.
                setTextnum();
                if(notenum==0)
                {
                    // noncreatnote edits entry 0 in place, so no insertion is signalled and the
                    // whole list is refreshed instead.
                    cnotelistid = noncreatnote();
                    setTextnum();
                    adapter.notifyDataSetChanged();
                }
                else {
                    // With two real folders this appends at index 2, which is then both the
                    // inserted position and the index opened in the editor.
                    cnotelistid = creatnote();
                    adapter.notifyItemInserted(cnotelistid);
                    // Rebinds every position so that views showing positions keep matching the
                    // list.
                    adapter.notifyItemRangeChanged(0, cnoteList.size());
                }
                sendActivityData(cnotelistid);
                break;
            case R.id.imagefolder_view_edit_button2:
                // Finishes with the same result (data_return 10) that back returns.
                backActivityData(10);//返回数据给上个activity
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void ThreadRun()
    {
        // The loop ends when ConstantEngine.threadFlag is cleared or the activity is destroyed, so
        // the thread stops on its own after the page closes.
        new Thread()//开启多线程
        {
            @Override
            public void run()
            {
                // Polls every 200 ms while ConstantEngine.threadFlag is set, until this activity is
                // destroyed; the check itself runs on the UI thread, which owns the list.
                while (ConstantEngine.threadFlag && !isDestroyed())
                {
                    // cnoteList is touched only on the UI thread, so the adapter and this check
                    // never read it at the same time.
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
        // Same result as the return button and the title button.
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case ConstantEngine.REQUEST_CODE_IMAGEFOLDER_EDIT:
                if(resultCode==RESULT_OK)
                {
                    int data_return =data.getIntExtra("data_return",-1);
                    // The index of the edited entry in cnoteList, defaulting to 0 when the extra
                    // is absent.
                    int cnoteid = data.getIntExtra("data_returnID",0);
                    switch (data_return)
                    {
                        case 10://不进行数据库更新
                            ((TextView) findViewById(R.id.catalog_grid_text3)).setText("合计："+Integer.toString(cnoteList.size())+"条");
                            List<Cnimagefolder> extra_notes=new ArrayList<Cnimagefolder>();
                            LitePal.getDatabase();
                            extra_notes.clear();
                            // Looks up the saved row by the note_ID of the entry at that index,
                            // and expects at least one match for get(0).
                            extra_notes = LitePal.where("note_ID=" + Integer.toString(cnoteList.get(cnoteid).note_ID)).find(Cnimagefolder.class);
                            // Copies the saved field values into the in-memory entry the adapter
                            // shows; nothing is written back to the database.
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
    /**
     * The adapter keeps a reference to cnoteList, so later in-place changes to the list reach it
     * after a notify call.
     */
    private void setRecyclerView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.nimagefolder_view_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager    (layoutManager);

        adapter = new CnoteimagefolderAdapter(cnoteList,NoteImagefolderView.this);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Creates and saves a new row built with the current size plus one, for example 3 when two
     * entries exist. It is added to the list only if the save succeeded. The return value is
     * always the last index. If the save fails, that index is the previously last entry, and that
     * entry is what the caller opens.
     */
    private int creatnote()
    {
        int nsize = cnoteList.size();
        Cnimagefolder extra_notes=new Cnimagefolder(nsize+1);
        extra_notes.isupdate=nsize>0;//建在已有条目旁时算作真实条目，空列表的占位条目除外
        extra_notes.save();
        boolean issuccess=extra_notes.isSaved();
        if(issuccess)
            cnoteList.add(extra_notes);
        return  cnoteList.size()-1;
    }
    /**
     * Reuses entry 0 instead of adding a row: its folder content is cleared and reset with
     * insertfolder(1). Setting isupdate to true makes setTextnum count it as a real folder. The
     * returned index is 0 when the list holds one entry.
     */
    private int noncreatnote()//未建主编目创建
    {
        Cnimagefolder newNotes=cnoteList.get(0);//赋值更新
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
        // Reassigns cnoteList to the query result; this must happen before setRecyclerView hands
        // the list to the adapter.
        cnoteList = LitePal.findAll(Cnimagefolder.class);
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        // Needs at least one Mastermenu row; get(0) throws on an empty table.
        setmainbackground(masternotes.get(0).main_backgroudID);
        if(cnoteList.size()<=0)
            creatnote();//列表为空时先建一条
        initPlanMenutiles();
    }
    private void initPlanMenutiles()//数据更新
    {
        ((TextView) findViewById(R.id.menu_tile_text1)).setText("精灵笔记本");
        ((TextView) findViewById(R.id.menu_tile_text2)).setText("首页->照片收纳目录");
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
     * Looks for fileName under the app's external files directory. It returns true only when the
     * file exists; any exception is printed and gives false.
     */
    public boolean isExistFileData(String fileName)//判断文件是否存在
    {
        try
        {
            File file = new File(getExternalFilesDir(null),fileName);
            if (file.exists())
                return  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }
    private  void setTextnum()
    {
        TextView extra_text =(TextView) findViewById(R.id.catalog_grid_text3);
        notenum=cnoteList.size();
        // For example, one entry with isupdate false gives a count of 0 and hides the list. One
        // entry with isupdate true gives 1 and shows it.
        if(cnoteList.size()==1)
            if(cnoteList.get(0).isupdate==false)
                notenum=0;
        extra_text.setText("合计："+Integer.toString(notenum)+"条");

        recyclerView =(RecyclerView) findViewById(R.id.nimagefolder_view_recycler);
        // INVISIBLE hides the list but keeps its space in the layout.
        if(notenum==0)
            recyclerView.setVisibility(View.INVISIBLE);
        else
            recyclerView.setVisibility(View.VISIBLE);
    }
    /**
     * Opens at most one entry per call: the first one with isedit set. The flag is cleared before
     * the editor opens, so the next poll does not open it again. If entries 1 and 3 are flagged,
     * this poll opens 1 and a later poll opens 3. The do-while reads index 0 before checking the
     * size, so the list must not be empty.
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
    public void sendActivityData(int dataid)
    {
        Intent intent = new Intent(this, NoteImagefolderViewEdit.class);
        Bundle bundle = new Bundle();
        // The entry is passed as a Serializable inside a Bundle under "bundle", and its list index
        // is passed as "extra_data".
        bundle.putSerializable("extra_note",cnoteList.get(dataid));
        intent.putExtra("bundle",bundle);//导入参数
        intent.putExtra("extra_data",dataid);
        // REORDER_TO_FRONT brings an editor instance already in the task to the front instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent,ConstantEngine.REQUEST_CODE_IMAGEFOLDER_EDIT);
    }
    private void getActivityData()//接受activity列表数据
    {
        Intent intent=getIntent();
        extra_data=intent.getIntExtra("extra_data",extra_data);
    }
    /**
     * Finishes with RESULT_OK and the given code under "data_return".
     */
    public void backActivityData(int dataid)
    {
        Intent intent=new Intent();
        intent.putExtra("data_return",dataid);
        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * Overwrites six fields of newNote with those of oldNote and leaves every other field as it
     * was; nothing is saved.
     */
    public  void updatenote(Cnimagefolder newNote,Cnimagefolder oldNote)
    {
        newNote.note_imagepath   =oldNote.note_imagepath;  //原始路径
        newNote.note_imagemini   =oldNote.note_imagemini;  //缩略图路径
        newNote.degree           =oldNote.degree;          //角度
        newNote.note_num         =oldNote.note_num;        //音频或文本编号
        newNote.note_text        =oldNote.note_text;
        newNote.note_imageaudio  =oldNote.note_imageaudio; //对应的录音编号
    }
    //----------------沉浸式状态栏-----------------------
    protected void setStatusBarFullTransparent()
    {//判断手机版本
        // On API 21 and above, lays content under a fully transparent status bar and paints the
        // navigation bar with colorAppBar. On API 19 and 20 it sets the translucent-status flag.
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//21表示5.0
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
    }
    protected void setHalfTransparent()
    {//底部保持颜色
        // Same as setStatusBarFullTransparent, except that on API 21 and above the status bar is
        // painted with colorStatusBar instead of made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {//5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//21表示5.0
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
    }
    //--------------------------------------------------
}
