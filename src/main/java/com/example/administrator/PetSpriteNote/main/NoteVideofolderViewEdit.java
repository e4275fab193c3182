/*
 * Lets the user build one note's folder of videos. The note's "|#"-joined path, thumbnail-name and
 * degree strings become a grid of entries; videos can be added from the system picker up to a
 * level-based limit; the list is joined back and saved to the same database row. An empty folder
 * is held as one placeholder entry whose isupdate is false, so the list is never empty. A
 * background thread checks every 200 ms for an entry flagged isedit and opens the video picker or
 * the large view, with issend and isclosethread blocking a second launch until onActivityResult
 * clears them. Each picked video gets a frame grabbed, scaled and saved as a time-stamped JPEG
 * thumbnail in the app's external files directory.
 */
package com.example.administrator.PetSpriteNote.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.CnotevideofoldereditAdapter;
import com.example.administrator.PetSpriteNote.master.Cnvideofolder;
import com.example.administrator.PetSpriteNote.master.Cnvideofolderedit;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class NoteVideofolderViewEdit extends Activity implements View.OnClickListener{

    /**
     * Bound in onCreate to the main looper; onClick posts message 0 (commit the typed title) and 1
     * (open the title input) to it.
     */
    public MyHandler handler;
    //菜单列表
    public List<Mastermenu> masternotes = new ArrayList<Mastermenu>();
    //USER NOTE
    private List<Cnvideofolderedit> cnoteList = new ArrayList<>();
    // RecyclerView
    private CnotevideofoldereditAdapter adapter;
    //IMAGE CODE
    private Uri imageUri,audioUri;
    // activity 数据传递Cnvideofolder
    public Cnvideofolder extra_note = null;
    /**
     * Stays 1 when the intent has no "extra_data"; it is passed unchanged as extra_dataID to the
     * large view and returned as data_returnID.
     */
    private int extra_data = 1;
    private int imageID = 0;
    //线程是否暂停控制
    private boolean isclosethread = false;
    // 避免第一次点击后切换Activity会重复打开应用产生BUG
    private boolean issend = false;
    //缩略图
    public Bitmap bitmap = null;
    /**
     * Default thumbnail decoded from imagebk in initPlanMenu, shown for a picked video whose frame
     * cannot be read.
     */
    public Bitmap tempbitmap = null;
    //控件
    TextView texttile;
    EditText textinput;
    TextView textnum;
    LinearLayout inputlayout;
    ImageView textsend,textedit,imageaudio;
    //按路径存储的缩略图
    public String[] nimagepath = null;
    /**
     * Pieces of the stored strings split in initPlanMenu; indexed together with nimagepath and
     * nimagedegree, so all three must line up entry by entry.
     */
    public String[] nimagemini = null;
    public String[] nimagedegree = null;

    /**
     * Set by creatfilename just before it becomes the thumbnail file name of a newly picked video.
     */
    String filename = "";

    /**
     * Upper bound on entries, replaced from the stored level in initPlanMenu; 100 holds only
     * before that or for an unknown level.
     */
    public int CREATNUMAX = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nvideofolder_view_edit);
        setStatusBarFullTransparent();

        // Order matters: extra_note must be read before initPlanMenu uses it, the list must be
        // filled before the adapter wraps it, and polling starts last because checkCnoteList reads
        // entry 0 at once.
        getActivityData();
        initHandler();
        initPlanMenu();
        setViewOnClickListener();
        setRecyclerView();

        ThreadRun();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tileButton:
                onBackPressed();
                break;
            case R.id.imagefolder_view_edit_button1:
                // Ignored once the list holds CREATNUMAX entries; the placeholder counts as one,
                // so an empty folder passes. Without storage permission this click only asks for
                // it, and a later click opens the picker.
                if(cnoteList.size()<CREATNUMAX){
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }else sendActivityData(2,0);
                }
                break;
            case R.id.imagefolder_view_edit_button2:
                backActivityData(10);
                break;
            case R.id.menu_image2:
                handler.sendEmptyMessage(0);
                break;
            case R.id.folder_input_edit:
                handler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    public void ThreadRun(){
        new Thread(){
            @Override
            public void run() {
                // Polls every 200 ms while ConstantEngine.threadFlag stays true, until this activity
                // is destroyed. When isclosethread is true the loop keeps running but skips the
                // check. The check runs on the UI thread, the one that adds to cnoteList.
                while (ConstantEngine.threadFlag && !isDestroyed()){
                    if (!isclosethread)runOnUiThread(new Runnable(){public void run(){checkCnoteList();}});//打开界面须在UI线程
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed(){
        // Polling is paused first so no other screen is launched while the folder is saved and the
        // activity finishes.
        isclosethread = true;
        savenotefolder();
        Intent intent = new Intent();
        // 10 is the same return code the second button sends through backActivityData.
        intent.putExtra("data_return", 10);
        intent.putExtra("data_returnID", extra_data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both flags are cleared on every result, including a cancel, so a new launch is allowed
        // and polling resumes.
        issend = false;
        isclosethread = false;
        switch(requestCode){
            case ConstantEngine.REQUEST_CODE_VIDEOFOLDER_VIEW:
                if(resultCode == RESULT_OK){
                    issend = false;
                    int databack = data.getIntExtra("data_return", -1);
                    int dataID = data.getIntExtra("data_returnID", 0);
                    // Only return code 10 redraws the whole grid.
                    if(databack == 10)adapter.notifyDataSetChanged();
                    isclosethread = false;
                }
                break;
            case ConstantEngine.REQUEST_CODE_CHOOSE_VIDEO:
                if(resultCode == RESULT_OK){
                    if (data != null) {
                        issend = false;
                        String imagepath;
                        Uri uri = data.getData();
                        // Document URIs from the newer picker need the KitKat handler to reach a
                        // file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)imagepath = handleVideoOnKitKat(data);
                        else imagepath = handleVideoBeforeKitKat(data);
                        if (imagepath != null) {
                            // Example: "/sdcard/DCIM/x.y/clip.mp4" gives "clip.mp4", then "mp4".
                            // The check is case-sensitive, so "clip.MP4" is skipped, and a name
                            // without a dot is compared whole.
                            String extensionName = imagepath.substring(imagepath.lastIndexOf("/") + 1);
                            extensionName = extensionName.substring(extensionName.lastIndexOf(".") + 1);
                            if(extensionName.equals("mp4")||extensionName.equals("3gp")) {
                                creatfilename();
                                if (imagepath != null) {
                                    int create = 0;
                                    boolean isinsert = false;
                                    // The placeholder of an empty folder is filled in place with
                                    // no insert reported; otherwise a new entry is appended and
                                    // its index returned.
                                    if (cnoteList.size() == 1 && !cnoteList.get(0).isupdate) {
                                        create = 0;
                                    } else {
                                        create = creatnote();
                                        isinsert = true;
                                    }
                                    cnoteList.get(create).note_imagepath = imagepath;
                                    cnoteList.get(create).note_imagemini = filename;
                                    cnoteList.get(create).degree = 0;
                                    cnoteList.get(create).isupdate = true;
                                    cnoteList.get(create).issavebit = false;
                                    // When no frame can be read, the shared default bitmap is
                                    // shown and no thumbnail file is written.
                                    Bitmap bitmap = getVideoBmp(imagepath);
                                    if(bitmap!=null) {
                                        cnoteList.get(create).bitmap = bitmap;
                                        cnoteList.get(create).isloadbmp = true;
                                        saveBimap(cnoteList.get(create).bitmap, cnoteList.get(create).note_imagemini);
                                    }else{
                                        cnoteList.get(create).bitmap = tempbitmap;
                                        cnoteList.get(create).isloadbmp = true;

                                    }
                                    textnum.setText("合计：" + Integer.toString(cnoteList.size()) + "条");
                                    if (isinsert) {
                                        adapter.notifyItemInserted(create);
                                    }
                                    // Every row is rebound after the possible insert, since the
                                    // placeholder may have turned into a real entry.
                                    adapter.notifyItemRangeChanged(0, cnoteList.size());
                                } else {
                                    textnum.setText("合计：" + Integer.toString(cnoteList.size()) + "条");
                                    adapter.notifyItemRangeChanged(0, cnoteList.size());
                                }
                            }
                        }
                        isclosethread = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setViewOnClickListener(){
        Button button1 = (Button)findViewById(R.id.imagefolder_view_edit_button1);
        button1.setOnClickListener(this);
        Button button2 = (Button)findViewById(R.id.imagefolder_view_edit_button2);
        button2.setOnClickListener(this);
        Button button3 = (Button)findViewById(R.id.tileButton);
        button3.setBackgroundResource(R.drawable.bt_background_tile_back);
        button3.setOnClickListener(this);
        textsend = (ImageView)findViewById(R.id.menu_image2);
        textsend.setOnClickListener(this);
        textedit = (ImageView)findViewById(R.id.folder_input_edit);
        textedit.setOnClickListener(this);
    }

    private void setRecyclerView(){
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.videofolder_edit_recycler_layout);
        // Three vertical columns; the 100-view cache keeps cells from being rebound while
        // scrolling a folder of typical size.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(100);
        // The adapter holds this same list object, so each change to it must be followed by a
        // notify call.
        adapter = new CnotevideofoldereditAdapter(cnoteList,this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the entry with its 1-based position and returns its 0-based index; with 2 entries the
     * new one is built with 3 and 2 is returned.
     */
    private int creatnote(){
        int id = cnoteList.size();
        Cnvideofolderedit n = new Cnvideofolderedit(id+1);
        cnoteList.add(n);
        return cnoteList.size()-1;
    }

    public void initHandler() {
        handler = new MyHandler(Looper.myLooper(),this);
    }

    /**
     * Needs at least one Mastermenu row, since get(0) supplies the background and level, and an
     * extra_note from getActivityData.
     */
    private void initPlanMenu(){
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        setmainbackground(masternotes.get(0).main_backgroudID);

        tempbitmap = BitmapFactory.decodeResource(getResources(),R.drawable.imagebk);

        cnoteList.clear();
        // "\\|#" escapes the pipe, which is otherwise regex alternation. Example: paths
        // "/a.mp4|#/b.mp4", minis "m1.jpg|#m2.jpg" and degrees "0|#0" give two entries. The mini
        // and degree strings need at least as many pieces as the paths, and each degree piece must
        // parse as an int.
        if (!extra_note.note_imagepath.equals("")){
            nimagepath = extra_note.note_imagepath.split("\\|#");
            nimagemini = extra_note.note_imagemini.split("\\|#");
            nimagedegree = extra_note.degree.split("\\|#");
            for (int ii=0;ii<nimagepath.length;ii++){
                creatnote();
                cnoteList.get(ii).note_imagepath = nimagepath[ii];
                cnoteList.get(ii).note_imagemini = nimagemini[ii];
                cnoteList.get(ii).degree = Integer.parseInt(nimagedegree[ii]);
                // The thumbnail is read from the saved file; getBmp yields null when the file is
                // missing or unreadable.
                cnoteList.get(ii).bitmap = getBmp(cnoteList.get(ii).note_imagemini,cnoteList.get(ii).degree);
                // Entries read from storage count as real, already saved and with their bitmap
                // loaded.
                cnoteList.get(ii).isupdate = true;
                cnoteList.get(ii).issavebit = true;
                cnoteList.get(ii).isloadbmp = true;
            }
        }else {
            // An empty folder gets one placeholder so the list is never empty.
            for (int ii=0;ii<1;ii++){
                creatnote();
            }
        }
        // Level 1 to 5 maps to 50, 100, 150, 200 or 300 entries.
        switch (masternotes.get(0).petsprite_level) {
            case 1:
                CREATNUMAX = 50;
                break;
            case 2:
                CREATNUMAX = 100;
                break;
            case 3:
                CREATNUMAX = 150;
                break;
            case 4:
                CREATNUMAX = 200;
                break;
            case 5:
                CREATNUMAX = 300;
                break;
            default:
                CREATNUMAX = 100;
                break;
        }
        initPlanMenutiles();
    }

    /**
     * Must run after the list is filled and CREATNUMAX is set, since the count text uses both. It
     * also finds the views that the handler and onActivityResult write to.
     */
    private void initPlanMenutiles() {
        TextView t1 = (TextView) findViewById(R.id.menu_tile_text1);
        t1.setText("精灵笔记本");
        TextView t2 = (TextView) findViewById(R.id.menu_tile_text2);
        t2.setText("首页->视频收纳目录->视频收纳夹");
        texttile = (TextView) findViewById(R.id.catalog_grid_text1);
        texttile.setText("视频主题："+extra_note.note_text);
        String imagename = extra_note.note_imageaudio;

        String destination = imagename.substring(imagename.lastIndexOf("/")+1);
        textinput = (EditText)findViewById(R.id.imagefoder_edit_input_text1);
        textnum = (TextView)findViewById(R.id.catalog_grid_text3);
        // A lone placeholder is shown as zero entries.
        if(cnoteList.size()==1&&!cnoteList.get(0).isupdate){
            textnum.setText("合计：0/"+Integer.toString(CREATNUMAX)+"条");
        }else {
            textnum.setText("合计：" + Integer.toString(cnoteList.size())+
                    "/"+Integer.toString(CREATNUMAX)+"条");
        }
        inputlayout = (LinearLayout)findViewById(R.id.imagefoder_edit_input_layout);
        // The title input stays hidden until message 1 opens it.
        inputlayout.setVisibility(View.GONE);
    }



    /**
     * Maps stored background ids 1 to 6 to drawables; any other id keeps the layout's own image.
     */
    private void setmainbackground(int backgroudID){
        ImageView mainbg = (ImageView)findViewById(R.id.main_background);
        switch (backgroudID){
            case 3:
                mainbg.setImageResource(R.drawable.menumainback2);
                break;
            case 5:
                mainbg.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                mainbg.setImageResource(R.drawable.menumainback4);
                break;
            case 4:
                mainbg.setImageResource(R.drawable.menumainback6);
                break;
            case 1:
                mainbg.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                mainbg.setImageResource(R.drawable.menumainback8);
                break;
            default:
                break;
        }
    }

    /**
     * Looks only in the app's external files directory, where saveBimap writes; any exception
     * counts as absent.
     */
    public boolean isExistFileData(String fileName) {
        try {
            File file = new File(this.getExternalFilesDir(null), fileName);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans from the first entry and stops after the first one with isedit set, clearing the flag
     * so the next poll does not open a screen again. The do-while reads entry 0 before testing the
     * size, so it relies on the list never being empty. Tapping the placeholder opens the video
     * picker after the permission check; tapping a real entry opens the large view at that index.
     */
    private void checkCnoteList(){
        boolean isback = false;
        int i = 0;
        do{
            if(cnoteList.get(i).isedit){
                isback = true;
                cnoteList.get(i).isedit = false;
                if(cnoteList.size()==1&&!cnoteList.get(0).isupdate){
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }else sendActivityData(2,i);
                }else sendActivityData(1,i);
            }
            if (!cnoteList.get(i).isloadbmp){
                cnoteList.get(i).note_imagepath.equals("");
            }
            i++;
        }while(i<cnoteList.size()&&!isback);
    }

    /**
     * Only the first call gets through until onActivityResult resets issend, so a poll and a click
     * in quick succession start one screen. The folder is saved first, so extra_note sent to the
     * large view and the stored row hold the current entries.
     */
    public void sendActivityData(int rentype, int position) {
        if (!issend){
            issend = true;
            isclosethread = true;
            savenotefolder();
            switch (rentype) {
                case 0:
                    // Type 0 asks for a photo cropped at 4:5 to 120x150 JPEG, written to imageUri.
                    Intent in0 = new Intent(Intent.ACTION_PICK, null);
                    in0.setType("image/*");
                    in0.putExtra("crop", "true");
                    in0.putExtra("aspectX", 4);
                    in0.putExtra("aspectY", 5);
                    in0.putExtra("outputX", 120);
                    in0.putExtra("outputY", 150);
                    in0.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    in0.putExtra("outputFormat", "JPEG");
                    in0.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    in0.putExtra("noFaceDetection", false);
                    in0.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(in0, ConstantEngine.REQUEST_CODE_CHOOSE_PHOTO);
                    break;
                case 1:
                    Intent intent = new Intent(this, NoteVideofolderViewEditBig.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_note", extra_note);
                    intent.putExtra("bundle", extras);
                    // The position picks which entry the large view opens on.
                    intent.putExtra("extra_data", position);
                    intent.putExtra("extra_dataID", extra_data);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_VIDEOFOLDER_VIEW);
                    break;
                case 2:
                    Intent in2 = new Intent(Intent.ACTION_PICK, null);
                    in2.setType("video/*");
                    // Type 2 opens the video picker; its result is handled under
                    // REQUEST_CODE_CHOOSE_VIDEO.
                    in2.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    in2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(in2, ConstantEngine.REQUEST_CODE_CHOOSE_VIDEO);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Expects a "bundle" extra holding the folder under "extra_note"; without it the bundle lookup
     * fails.
     */
    private void getActivityData(){
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        extra_note = (Cnvideofolder) bundle.getSerializable("extra_note");
        extra_data = intent.getIntExtra("extra_data", extra_data);
    }

    /**
     * Same steps as onBackPressed, but the caller picks the return code.
     */
    public void backActivityData(int backactivityID) {
        isclosethread = true;
        savenotefolder();
        Intent intent = new Intent();
        intent.putExtra("data_return", backactivityID);
        intent.putExtra("data_returnID", extra_data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies six fields but not note_ID, so the stored row keeps its own id.
     */
    public void updatenote(Cnvideofolder note1,Cnvideofolder note2){
        note1.note_imagepath = note2.note_imagepath;
        note1.note_imagemini = note2.note_imagemini;
        note1.degree = note2.degree;
        note1.note_num = note2.note_num;
        note1.note_text = note2.note_text;
        note1.note_imageaudio = note2.note_imageaudio;
    }

    /**
     * Example: entries with paths /a.mp4 and /b.mp4 and degrees 0 and 0 give "/a.mp4|#/b.mp4" and
     * "0|#0", the format initPlanMenu splits.
     */
    public void savenotefolder(){
        for(int i = 0;i<cnoteList.size();i++){
            if(i==0){
                extra_note.note_imagepath = cnoteList.get(i).note_imagepath;
                extra_note.note_imagemini = cnoteList.get(i).note_imagemini;
                extra_note.degree = Integer.toString(cnoteList.get(i).degree);
            }else{
                extra_note.note_imagepath = extra_note.note_imagepath+"|#"+cnoteList.get(i).note_imagepath;
                extra_note.note_imagemini = extra_note.note_imagemini+"|#"+cnoteList.get(i).note_imagemini;
                extra_note.degree = extra_note.degree+"|#"+Integer.toString(cnoteList.get(i).degree);
            }
            if(!cnoteList.get(i).issavebit){
                cnoteList.get(i).issavebit = true;
            }
        }
        // A lone placeholder is stored as a count of 0.
        if(cnoteList.size()==1&&!cnoteList.get(0).isupdate){
            extra_note.note_num = 0;
        }else {extra_note.note_num = cnoteList.size();}

        List<Cnvideofolder> notees = new ArrayList<Cnvideofolder>();
        LitePal.getDatabase();
        notees.clear();
        // A stored row with the same note_ID must exist; the first match takes the joined strings
        // and is saved.
        notees = LitePal.where("note_ID" + "=" +
                Integer.toString(extra_note.note_ID)).find(Cnvideofolder.class);
        updatenote(notees.get(0),extra_note);
        notees.get(0).save();
    }

    /**
     * Called once for each accepted video, before its entry takes filename.
     */
    private void creatfilename(){
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        mMonth=mMonth+1;
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        int mHour = ca.get(Calendar.HOUR_OF_DAY);
        int mMinute = ca.get(Calendar.MINUTE);
        int mSecond = ca.get(Calendar.SECOND);
        // Joins the fields with each after the year padded to two digits. Example: note_ID 7 at
        // 2024-1-5 9:03:08 gives "minvideo720240105090308.jpg". Two picks within the same second
        // give the same string. MONTH is counted from 0, so 1 is added to it.
        filename = "minvideo"+Integer.toString(extra_note.note_ID)+String.format(Locale.US,"%d%02d%02d%02d%02d%02d",mYear,mMonth,mDay,mHour,mMinute,mSecond)+".jpg";
    }

    /**
     * Creates an empty file if it is absent so the URI names an existing file, and stores the URI
     * in imageUri as well. Below Android N it is a file URI; from N on it is a FileProvider
     * content URI under this authority.
     */
    private Uri getUri(String filename){
        File file = new File(this.getExternalFilesDir(null), filename);
        try {
            if(!file.exists())file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(file);
        }else{
            imageUri = FileProvider.getUriForFile(this, "com.example.administrator.PetSpriteNote.main.fileprovider", file);
        }
        return imageUri;
    }

    /**
     * Returns null when the source cannot be opened or yields no frame; the retriever is released
     * in every case.
     */
    private Bitmap getVideoBmp(String path){
        Bitmap bitmap1;
        int maxw = 512;
        int maxh = 512;
        int bw1;
        int bh1;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            bitmap1 = media.getFrameAtTime();
        }catch (RuntimeException e){
            return null;
        }finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 取不到帧时由调用方使用默认缩略图
        if (bitmap1 == null) {
            return null;
        }
        bw1 = bitmap1.getWidth();
        bh1 = bitmap1.getHeight();
        int bw2,bh2;
        // The short side becomes 512 and the long side keeps the ratio. Example: 1920x1080 gives
        // 1920*512/1080 = 910, so 910x512; 720x1280 gives 512x910; a square gives 512x512.
        if(bw1>bh1){
            bw2 = (bw1*maxw)/bh1;
            bh2 = maxh;
        }else if(bw1<bh1){
            bw2 = maxw;
            bh2 = (bh1*maxw)/bw1;
        }else {
            bw2 =maxw;
            bh2 = maxh;
        }
        float scaleWidth = ((float) bw2) / bw1;
        float scaleHeight = ((float) bh2) / bh1;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The scaled copy is returned and the full-size frame is recycled to free its memory.
        Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bw1, bh1,
                matrix, true);
        if (!bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
        return bitmap;
    }

    /**
     * Returns null when the thumbnail file is absent or cannot be opened or decoded.
     */
    private Bitmap getBmp(String imagemini,int degree){
        Bitmap bitmap = null;
        if (isExistFileData(imagemini)){
            try {
                InputStream in = getContentResolver().openInputStream(getUri(imagemini));
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    Matrix m = new Matrix();
                    // Rotating by 0 gives a same-size copy; on OutOfMemoryError the decoded bitmap
                    // is kept.
                    m.postRotate(0.0F);
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError omm) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Writes JPEG at quality 40 into the app's external files directory; the stream is flushed and
     * closed only when compress reports success.
     */
    public void saveBimap(Bitmap bitmap,String imagemini){
        File outputImage = new File(this.getExternalFilesDir(null), imagemini);
        if (!outputImage.exists()){
            try {
                outputImage.createNewFile();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputImage);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Turns the picked URI into a file path, or null for an unknown authority or scheme.
     */
    @TargetApi(19)
    private String handleVideoOnKitKat(Intent data) {
        String vpath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Example: document id "video:42" gives "42" and the selection "_id=42" on the
                // external video table.
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Video.Media._ID + "=" + id;
                vpath = getVideoPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A numeric downloads id is looked up in the public downloads; any other id, such
                // as "msf:12" on newer systems, is read from the document itself.
                Uri contentUri = docId.matches("\\d+") ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)) : uri;
                vpath = getVideoPath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            vpath = getVideoPath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取视频路径即可
            vpath = uri.getPath();
        }
        return vpath;
    }
    // Android 4.4 以前的处理方式
    private String handleVideoBeforeKitKat(Intent data){
        String vpath = null;
        Uri uri = data.getData();
        // 如果是普通类型的Uri，则使用普通方式处理
        vpath = getVideoPath(uri, null);
        return vpath;
    }

    /**
     * Reads only the first row; null when the query gives no cursor or no rows.
     */
    private String getVideoPath(Uri uri, String selection){
        String vpath = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Asks for the DATA column, the file-system path, and falls back to column 0 when
                // it is missing.
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index < 0)index = 0;
                vpath = cursor.getString(index);
            }
            cursor.close();
        }
        return vpath;
    }

    /**
     * From 5.0 the layout runs under a transparent status bar with the navigation bar in
     * colorAppBar; on 4.4 the status bar is only made translucent.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
            }
        }
    }
    //设置半透明状态栏
    protected void setHalfTransparent() {
        // Same as setStatusBarFullTransparent, except the status bar takes colorStatusBar instead
        // of being transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
            }
        }
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<NoteVideofolderViewEdit> mactivity;
        public MyHandler(Looper mainLooper, NoteVideofolderViewEdit activity) {
            super(mainLooper);
            mactivity = new WeakReference<NoteVideofolderViewEdit>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteVideofolderViewEdit activity = mactivity.get();
            if (activity == null) return;
            switch (msg.what){
                case 0:
                    // An empty input changes nothing and leaves the input row open.
                    if(!activity.textinput.getText().toString().equals("")) {
                        activity.texttile.setText("视频主题："+activity.textinput.getText());
                        activity.extra_note.note_text = activity.textinput.getText().toString();
                        activity.textinput.setText("");
                        activity.inputlayout.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // The input is prefilled with the current title, if any, before it is shown.
                    if (!activity.extra_note.note_text.equals("")) {
                        activity.textinput.setText(activity.extra_note.note_text);
                    }
                    activity.inputlayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
