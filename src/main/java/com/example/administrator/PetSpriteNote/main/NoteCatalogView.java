/*
 * Lists the notes kept in the LitePal database, lets the user add one, and opens the note settings
 * or text editor screen for a chosen note, folding the saved changes back into the list when that
 * screen returns. cnoteList is the one in-memory list shared by the adapter, the click handler,
 * the result handler and the polling callback, so after the adapter is built it is only added to
 * or has its elements updated. When the table is empty, one note is created with isupdate false. A
 * list holding only that note counts as zero notes and the list view is hidden. A background loop
 * posts a check every 200 ms that opens the editor for the first note flagged isedit.
 */
package com.example.administrator.PetSpriteNote.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.CnotecatalogAdapter;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NoteCatalogView extends Activity implements View.OnClickListener{
    /**
     * Rows of the Mastermenu table; only the first row's background ID is read, in
     * initNoteCatalogs.
     */
    public List<Mastermenu> masternotes = new ArrayList<Mastermenu>();
    public TextView textpage;
    public TextView textnum;
    public RecyclerView recyclerView;
    /**
     * initNoteCatalogs replaces this reference with the database result, which is why it runs
     * before setRecyclerView hands the list to the adapter.
     */
    private List<Cnote> cnoteList = new ArrayList<Cnote>();
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private CnotecatalogAdapter adapter ;
    /**
     * Page-count choice from the launching intent, default 1; values 1 to 5 map to 3 to 7 pages in
     * creatnote, noncreatnote and setTextnum.
     */
    private int extra_data = 1;
    /**
     * Set only by setTextnum: the list size, or 0 when the single entry is the placeholder whose
     * isupdate is still false.
     */
    int notenum = 0;    //记录笔记本数量
    /**
     * Requested together by verifyPermissions under REQUEST_CODE_PERMISSIONS and tested together
     * by lackPermissions.
     */
    private static String[] PERMISSION_ALL = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notecatalog_view);
        setStatusBarFullTransparent();
        getActivityData();
        // Must run before setRecyclerView, because it reassigns cnoteList and the adapter has to
        // be built from the loaded list.
        initNoteCatalogs();
        setViewOnClickListener();
        setRecyclerView();
        // Started last, after the adapter exists, since the posted checks read cnoteList and may
        // open the editor.
        ThreadRun();//线程
    }
    /*****************************************************************************************
     * 函数功能：建立点击事件
     * *****************************************************************************************/
    private void setViewOnClickListener(){    //建立点击事件
        Button newbutton1 = (Button)findViewById(R.id.catalog_view_edit_button1);//设置建立笔记事件
        newbutton1.setOnClickListener(this);
        Button backbutton = (Button)findViewById(R.id.catalog_view_edit_button2);//返回主界面事件
        backbutton.setOnClickListener(this);
        Button tileButton = (Button)findViewById(R.id.tileButton);
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
        tileButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.catalog_view_edit_button1:
                int cord;
                // With notenum zero the list holds only the placeholder note, so it is reused in
                // place at index 0 rather than a second note being appended. It is counted again
                // here, since clearing the last note in the list leaves the placeholder.
                setTextnum();
                if (notenum == 0){//列表笔记数量为零时
                    cord = noncreatnote();
                    // The placeholder now has isupdate true, so this recount gives 1 and makes the
                    // list visible again.
                    setTextnum();
                    adapter.notifyDataSetChanged();
                }else {//列表有笔记时
                    // Appends after the existing notes; with two notes in the list, the new one
                    // lands at index 2 and that index is returned.
                    cord = creatnote();//建立笔记
                    //刷新数据
                    adapter.notifyItemInserted(cord);//插入了一个数据，调用notifyItemInserted,更新RecyclerView
                    // Rebinds every row, not only the inserted one, so each row is redrawn against
                    // the longer list.
                    adapter.notifyItemRangeChanged(0,cnoteList.size());
                }
                // In both branches cord indexes the new or reused note. The count label for an
                // appended note is refreshed later, when the settings screen returns 10, 11 or 12
                // and initNoteCatalogtiles runs.
                sendActivityData(1,cord);
                break;
            case R.id.catalog_view_edit_button2:
                // Finishes with code 10, the same result that onBackPressed returns.
                backActivityData(10);
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returnID must index cnoteList and its note_ID must have a database row, because
        // get(returnID) and get(0) below are not guarded.
        if (requestCode == ConstantEngine.REQUEST_CODE_NOTEDSET) {//传数据给修改表单
            if (resultCode == RESULT_OK){
                int returnData = data.getIntExtra("data_return", -1); //提取数据
                int returnID = data.getIntExtra("data_returnID", -1); //提取数据ID
                switch (returnData) {
                    case 10://返回主界面,并保持原来ID
                        List<Cnote> cnotes = new ArrayList<Cnote>();
                        LitePal.getDatabase();
                        cnotes.clear();
                        // Reloads the saved row by note_ID, since the settings screen writes its
                        // changes to the database; the list entry is then updated in place, so the
                        // adapter keeps the same objects.
                        cnotes = LitePal.where("note_ID="+Integer.toString(cnoteList.get(returnID).note_ID)).find(Cnote.class);
                        // Sets the file-present flags on the reloaded row; updatenote then copies
                        // them into the list entry.
                        checknoteFile(cnotes.get(0));    //检查附件
                        updatenote(cnoteList.get(returnID),cnotes.get(0));//更新数据
                        adapter.notifyDataSetChanged();//刷新数据列表
                        initNoteCatalogtiles();//刷新导航
                        break;
                    case 11://返回主界面,且清空原来ID
                    // 11 and 12 share one path: the same refresh as 10, followed by opening the
                    // text editor for the same note.
                    case 12://创建快捷笔记
                        cnotes = new ArrayList<Cnote>();
                        LitePal.getDatabase();
                        cnotes.clear();
                        cnotes = LitePal.where("note_ID="+Integer.toString(cnoteList.get(returnID).note_ID)).find(Cnote.class);
                        checknoteFile(cnotes.get(0));    //检查附件
                        updatenote(cnoteList.get(returnID),cnotes.get(0));//更新数据
                        adapter.notifyDataSetChanged();//刷新数据列表
                        initNoteCatalogtiles();//刷新导航
                        // Chains straight into the text editor, whose result arrives under
                        // REQUEST_CODE_NOTEDITVIEW below.
                        sendActivityData(0,returnID);
                        break;
                }
            }
        }
        else if (requestCode == ConstantEngine.REQUEST_CODE_NOTEDITVIEW) {//接收修改笔记本的请求码
            if (resultCode == RESULT_OK){
                int returnData = data.getIntExtra("data_return", -1); //提取数据
                int returnID = data.getIntExtra("data_returnID", -1); //提取数据ID
                switch (returnData) {
                    case 10://返回主界面,并保持原来ID
                    case 11://返回主界面,且清空原来ID
                    case 12://创建快捷笔记
                        List<Cnote> cnotes = new ArrayList<Cnote>();
                        LitePal.getDatabase();
                        cnotes.clear();
                        // All three codes get the same reload-and-copy refresh; any other code
                        // leaves the list untouched.
                        cnotes = LitePal.where("note_ID="+ Integer.toString(cnoteList.get(returnID).note_ID)).find(Cnote.class);
                        checknoteFile(cnotes.get(0));    //检查附件
                        updatenote(cnoteList.get(returnID),cnotes.get(0));//更新数据
                        adapter.notifyDataSetChanged();//刷新数据列表
                        initNoteCatalogtiles();//刷新导航
                        break;
                }
            }
            // Runs on every return from the editor, whatever the result code, after any refresh
            // above.
            if (lackPermissions(this)) { //检查权限
                verifyPermissions(this);
            }
        }
    }
    @Override
    public void onBackPressed() {//返回主页面
        // Uses code 10, matching the back button handled in onClick.
        Intent backdata2menu = new Intent();
        backdata2menu.putExtra("data_return",10);
        setResult(RESULT_OK,backdata2menu);
        finish();
    }

    public void ThreadRun(){
        //线程
        Thread t1=new Thread()
        {
            @Override
            public void run() {
                // Polls every 200 ms until ConstantEngine.threadFlag turns false or this activity
                // is destroyed.
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    // The check reads cnoteList and starts the editor, so it runs on the UI thread,
                    // which also changes the list.
                    runOnUiThread(new Runnable(){public void run(){checkCnoteList();}});
                        try {
                            Thread.sleep(200);
                            } catch (InterruptedException e) {
                            // An interrupt is only printed and the loop goes on, so only the loop
                            // condition ends it.
                            e.printStackTrace();
                        }
                }
            }
        };
        // No reference to the thread is kept; it stops only through threadFlag or the activity
        // being destroyed.
        t1.start();
    }
    /**
     * The do-while reads index 0 before checking the size, so the list must not be empty. The scan
     * stops at the first flagged note, so at most one editor opens per tick. With flags at indices
     * 1 and 3, one tick opens note 1 and the next opens note 3.
     */
    private void checkCnoteList(){
        boolean isedit = false;
        int i=0;
        do {
            if(cnoteList.get(i).isedit == true){
                isedit = true;
                // The flag is cleared before the editor opens, so the next tick does not open the
                // same note again.
                cnoteList.get(i).isedit=false;
                sendActivityData(0,i);
            }
        i++;
        }while(i<cnoteList.size() && isedit == false);
    }
    /*****************************************************************************************
     * 函数功能：建立一条笔记
     * return int   返回cord行列表的位置
     * *****************************************************************************************/
    private int creatnote(){//建立笔记
        // The note number is size plus 1; with three notes in the list, the new note gets number
        // 4.
        int cord = cnoteList.size();//获得当前界面标签最后的卡片标签
        Cnote newcnote = new Cnote(cord+1);//分配笔记号
        //设置笔记本页数
        switch (extra_data){
            case 1:
                newcnote.setPage_num(3);
                break;
            case 2:
                newcnote.setPage_num(4);
                break;
            case 3:
                newcnote.setPage_num(5);
                break;
            case 4:
                newcnote.setPage_num(6);
                break;
            case 5:
                newcnote.setPage_num(7);
                break;
            default:
                break;
        }
        // With cord 0 the list was empty, so this note is the placeholder and is not counted by
        // setTextnum.
        newcnote.isupdate = cord > 0;//建在已有笔记旁时算作真实笔记，空列表的占位笔记除外
        newcnote.save();//保存笔记
        //建立笔记本
        if (newcnote.isSaved()) {//保存笔记
            // Added only when the save succeeded; otherwise the index returned below points at the
            // previous last entry.
            cnoteList.add(newcnote);
        }
        cord = cnoteList.size()-1;
        return cord;
    }

    /*****************************************************************************************
     * 函数功能：建立一条笔记同时对列表笔记指定ID
     * return int   返回cord行列表的位置
     * *****************************************************************************************/
    private int noncreatnote(){//建立笔记
        //置顶笔记本
        cnoteList.get(0).insertnotetop(1);//插入笔记本
        // Marking it updated makes setTextnum count it as a real note from now on.
        cnoteList.get(0).isupdate = true;
        //设置笔记本页数
        switch (extra_data){
            case 1:
                cnoteList.get(0).setPage_num(3);
                break;
            case 2:
                cnoteList.get(0).setPage_num(4);
                break;
            case 3:
                cnoteList.get(0).setPage_num(5);
                break;
            case 4:
                cnoteList.get(0).setPage_num(6);
                break;
            case 5:
                cnoteList.get(0).setPage_num(7);
                break;
            default:
                break;
        }
        //保存笔记本
        cnoteList.get(0).save();
        return cnoteList.size()-1;
    }

    private void initNoteCatalogs(){//初始化笔记本
        LitePal.getDatabase();
        masternotes.clear();//清空原来数据
        masternotes=LitePal.findAll(Mastermenu.class);//读入主表
        // Expects at least one Mastermenu row; get(0) throws on an empty table.
        setmainbackground(masternotes.get(0).main_backgroudID);
        cnoteList.clear();//清空原来数据
        cnoteList=LitePal.findAll(Cnote.class);
        if (cnoteList.size()<=0){
            // Ensures the list has an entry for noncreatnote and checkCnoteList, both of which
            // read index 0.
            creatnote();
        }
        // Also counts the notes and sets the list's visibility, through setTextnum.
        initNoteCatalogtiles();
    }

    private void initNoteCatalogtiles(){//初始化标题名称
        // Called after each refresh from onActivityResult as well, so the count and visibility
        // follow the list.
        TextView metilename1 = (TextView)findViewById(R.id.menu_tile_text1);
        metilename1.setText("精灵笔记本");
        TextView metilename2 = (TextView)findViewById(R.id.menu_tile_text2);
        metilename2.setText("首页->笔记目录");
        setTextnum();//设置文本显示
    }


    private void setmainbackground(int backgroundID){//设置主界面背景
        ImageView back = (ImageView) findViewById(R.id.main_background);
        // IDs 1 to 6 pick a drawable; any other ID leaves the image the layout sets.
        switch (backgroundID){
            case 1:
                back.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                back.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                back.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                back.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                back.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                back.setImageResource(R.drawable.menumainback4);
                break;
            default:
                break;
        }
    }
    private void setTextnum(){//设置文本显示
        textnum = (TextView)findViewById(R.id.catalog_grid_text5);
        notenum = (cnoteList.size());
        // One entry that is not updated is the placeholder, so it counts as 0; three saved notes
        // count as 3.
        if ((cnoteList.size()==1)&&(cnoteList.get(0).isupdate==false)){
            notenum = 0;
        }
        //统计笔记附属数据数量
        for (int i =0;i<cnoteList.size();i++){
            checknoteFile(cnoteList.get(i));
            //统计文件附件
        }
        textnum.setText("合计："+Integer.toString(notenum)+"条");
        textpage = (TextView)findViewById(R.id.catalog_grid_text6);
        // Starts at 7, so any extra_data outside 1 to 5 shows 7 pages.
        int setpagenum = 7;
        switch (extra_data){
            case 1:
                setpagenum = 3;
                break;
            case 2:
                setpagenum = 4;
                break;
            case 3:
                setpagenum = 5;
                break;
            case 4:
                setpagenum = 6;
                break;
            case 5:
                setpagenum = 7;
                break;
            default:
                break;
        }

        textpage.setText(Integer.toString(setpagenum)+"页");
        recyclerView = (RecyclerView)findViewById(R.id.catalog_recycler);
        if (notenum == 0){
            // INVISIBLE hides the placeholder row while the list keeps its place in the layout.
            recyclerView.setVisibility(View.INVISIBLE);
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    /*****************************************************************************************
     * 函数功能：设置列表表单
     * *****************************************************************************************/
    private void setRecyclerView(){//初始化RecyclerView的布局和设置
        // A local variable for the same view that setTextnum stores in the field.
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.catalog_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed cnoteList itself, which is the list the rest of this activity
        // changes.
        adapter = new CnotecatalogAdapter(cnoteList,this);
        recyclerView.setAdapter(adapter);
    }
    private void getActivityData(){//获取Activity传送过来的数据
        Intent data = getIntent();
        // Keeps the default 1 when the intent carries no extra_data.
        extra_data = data.getIntExtra("extra_data", extra_data);
    }
    /**
     * Code 0 opens the text editor and code 1 opens the settings screen; any other code does
     * nothing. The note goes as a Serializable under "extra_note" in a Bundle named "bundle", and
     * the result comes back to onActivityResult under the matching request code.
     */
    public void sendActivityData(int returnData,int cord){//发送Activity数据数据
        Intent intent;
        switch (returnData){
            case 0://发送笔记里面的参数给编辑，提取数据ID
                intent = new Intent(this, NoteditViewAText.class);
                // If the editor activity is already in the task, it is brought to the front rather
                // than started again.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                Bundle mbundle = new Bundle();
                mbundle.putSerializable("extra_note",cnoteList.get(cord));
                intent.putExtra("bundle",mbundle);
                // Note edits reach this list only through that result, which reloads the row from
                // the database.
                startActivityForResult(intent,ConstantEngine.REQUEST_CODE_NOTEDITVIEW);
                break;
            case 1://传数据给修改表单

                intent = new Intent(this, NoteditViewSet.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_note",cnoteList.get(cord));
                intent.putExtra("bundle",bundle );
                startActivityForResult(intent,ConstantEngine.REQUEST_CODE_NOTEDSET);
                break;
            default:
                break;
        }
    }
    /**
     * Finishes with the given code under "data_return", for the calling screen to read.
     */
    public void backActivityData(int returnData){//返回Activity参数数据
        Intent backdata2menu = new Intent();
        backdata2menu.putExtra("data_return",returnData);
        setResult(RESULT_OK,backdata2menu);
        finish();
    }

    //权限用

    public static void verifyPermissions(Activity activity) {
        /**
         * 检查是否有RECORD_AUDIO权限
         */
        //申请录音权限
        int permissionRecordAudio = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        // A single request covers all three permissions when any one of them is missing.
        int permissionWriteStorage = ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE);
        //如果没有录音或读写sd卡权限
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED || permissionWriteStorage!= PackageManager.PERMISSION_GRANTED || permissionReadStorage!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_ALL, REQUEST_CODE_PERMISSIONS);
        }
    }
    public boolean lackPermissions(Activity activity) {
        //申请录音权限
        int permissionRecordAudio = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        int permissionWriteStorage = ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean result;
        //如果没有录音或读写sd卡权限
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED || permissionWriteStorage!= PackageManager.PERMISSION_GRANTED || permissionReadStorage!= PackageManager.PERMISSION_GRANTED) {
            result = true;
        }else{
            result = false;
        }
        return result;
    }
    /*****************************************************************************************
     * 函数功能：更新笔记
     * *****************************************************************************************/
    public void updatenote(  Cnote indata, Cnote outdata){//更新笔记
        indata.setNote_text(outdata.note_text);
        indata.timeCount1 = outdata.timeCount1;
        indata.timeCount2 = outdata.timeCount2;
        indata.timeCount3 = outdata.timeCount3;
        indata.timeCount4 = outdata.timeCount4;
        indata.timeCount5 = outdata.timeCount5;
        indata.timeCount6 = outdata.timeCount6;
        indata.pag = outdata.pag;
        indata.pag1 = outdata.pag1;
        indata.pag2 = outdata.pag2;
        indata.pag3 = outdata.pag3;
        indata.pag4 = outdata.pag4;
        indata.pag5 = outdata.pag5;
        indata.pag6 = outdata.pag6;
        indata.isExitpag1 = outdata.isExitpag1;
        indata.isExitpag2 = outdata.isExitpag2;
        indata.isExitpag3 = outdata.isExitpag3;
        indata.isExitpag4 = outdata.isExitpag4;
        indata.isExitpag5 = outdata.isExitpag5;
        indata.isExitpag6 = outdata.isExitpag6;
        indata.imagenum = outdata.imagenum;
        indata.voisenum = outdata.voisenum;
        indata.videonum = outdata.videonum;
    }
    /*****************************************************************************************
     * 函数功能：检查笔记
     * *****************************************************************************************/
    public void checknoteFile( Cnote note){//检查笔记
        String notetag2;
        String notetag3;
        String notetag4;
        String notetag5;
        String notetag6;
        String notetag7;
        // The file name base joins date and time parts, each after the year padded to two digits,
        // then the slot number 2 to 7, so a note from 2020-1-2 3:4:5 gives base 202001020304052
        // for the first slot.
        notetag2 = note.filetime()+Integer.toString(2);
        notetag3 =note.filetime()+Integer.toString(3);
        notetag4 =note.filetime()+Integer.toString(4);
        notetag5 =note.filetime()+Integer.toString(5);
        notetag6 =note.filetime()+Integer.toString(6);
        notetag7 =note.filetime()+Integer.toString(7);
        // pagN selects the slot's file type and uses suffix N plus 1: pag3 equal to 2 gives
        // "sound" plus the base plus "4" plus ".aac". A type outside 1 to 3 leaves the bare name,
        // which is still checked.
        switch (note.pag1){
            case 1:
                notetag2 ="photo"+notetag2+".jpg";
                break;
            case 2:
                notetag2 ="sound"+notetag2+".aac";
                break;
            case 3:
                notetag2 ="video"+notetag2+".mp4";
                break;
            default:
                break;
        }
        switch (note.pag2){
            case 1:
                notetag3 ="photo"+notetag3+".jpg";
                break;
            case 2:
                notetag3 ="sound"+notetag3+".aac";
                break;
            case 3:
                notetag3 ="video"+notetag3+".mp4";
                break;
            default:
                break;
        }
        switch (note.pag3){
            case 1:
                notetag4 ="photo"+notetag4+".jpg";
                break;
            case 2:
                notetag4 ="sound"+notetag4+".aac";
                break;
            case 3:
                notetag4 ="video"+notetag4+".mp4";
                break;
            default:
                break;
        }
        switch (note.pag4){
            case 1:
                notetag5 ="photo"+notetag5+".jpg";
                break;
            case 2:
                notetag5 ="sound"+notetag5+".aac";
                break;
            case 3:
                notetag5 ="video"+notetag5+".mp4";
                break;
            default:
                break;
        }
        switch (note.pag5){
            case 1:
                notetag6 ="photo"+notetag6+".jpg";
                break;
            case 2:
                notetag6 ="sound"+notetag6+".aac";
                break;
            case 3:
                notetag6 ="video"+notetag6+".mp4";
                break;
            default:
                break;
        }
        switch (note.pag6){
            case 1:
                notetag7 ="photo"+notetag7+".jpg";
                break;
            case 2:
                notetag7 ="sound"+notetag7+".aac";
                break;
            case 3:
                notetag7 ="video"+notetag7+".mp4";
                break;
            default:
                break;
        }

        boolean isexit;
        // Each check looks in the app's external files directory, through isExistFileData.
        isexit = isExistFileData(notetag2);
        if (isexit==true){
            note.isExitpag1 = true;
        }else {
            note.isExitpag1 = false;
        }

        isexit = isExistFileData(notetag3);
        if (isexit==true){
            note.isExitpag2 = true;
        }else {
            note.isExitpag2 = false;
        }

        isexit = isExistFileData(notetag4);
        if (isexit==true){
            note.isExitpag3 = true;
        }else {
            note.isExitpag3 = false;
        }

        isexit = isExistFileData(notetag5);
        if (isexit==true){
            note.isExitpag4 = true;
        }else {
            note.isExitpag4 = false;
        }

        isexit = isExistFileData(notetag6);
        if (isexit==true){
            note.isExitpag5 = true;
        }else {
            note.isExitpag5 = false;
        }

        isexit = isExistFileData(notetag7);
        if (isexit==true){
            note.isExitpag6 = true;
        }else {
            note.isExitpag6 = false;
        }
        // Called after all six flags are updated.
        note.calnum();
    }
    public boolean isExistFileData(String fileName) {
        boolean rev = false;
        try {
            // The name is resolved under getExternalFilesDir(null); any exception is printed and
            // reported as a missing file.
            File file = new File(getExternalFilesDir(null),fileName);
            if(file.exists())   {
                rev = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rev;
    }
    /*****************************************************************************************
     * 函数功能：设置透明状态栏和导航栏
     * 第一个setStatusBarFullTransparent()属于全透明， 第二个setHalfTransparent()为了实现5.0要求的半透明效果
     * 如果不想要导航栏可以把导航栏的颜色设置为和状态栏一致 或者将布局中的全局属性去除 android:fitsSystemWindows="true"
     * ******************************************************************************************/
    protected void setStatusBarFullTransparent() {
        // On API 21 and up, the layout extends under a fully transparent status bar, and the
        // navigation bar takes colorAppBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    /**
     * Same as setStatusBarFullTransparent, except that on API 21 and up the status bar takes
     * colorStatusBar instead of being transparent.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }

}
