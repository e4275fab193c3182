/*
 * Edits one photo folder record: its images, a theme text and a background music track, which are
 * shown in a three-column grid and written back to the LitePal database when the user leaves.
 * onCreate reads the serialized folder from the intent and splits its "|#"-joined paths, thumbnail
 * names and rotations into one list item per image. It then starts a polling thread that, every
 * 200 ms on the UI thread, looks for an item the adapter has flagged and opens the photo picker or
 * the large-image page. The issend and isclosethread flags stop two pages from opening at once and
 * pause the polling while another page is in front; onActivityResult clears both. Thumbnails are
 * JPEG files in the app's external files directory and are reloaded by name.
 */
package com.example.administrator.PetSpriteNote.main;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.media.ExifInterface;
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
import com.example.administrator.PetSpriteNote.master.Cnimagefolder;
import com.example.administrator.PetSpriteNote.master.Cnimagefolderedit;
import com.example.administrator.PetSpriteNote.master.CnoteimagefoldereditAdapter;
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

public class NoteImagefolderViewEdit extends Activity implements View.OnClickListener{

    /**
     * Filled with every Mastermenu row by initPlanMenutiles. Only the first row is read, for the
     * skin and the pet level, so at least one row must exist.
     */
    public List<Mastermenu> masternotes = new ArrayList<>();//应用类
    /**
     * One entry per image. The adapter receives this same list instance and sets isedit on
     * entries, and checkCnoteList reads that flag on the UI thread. A single entry whose isupdate
     * is false is the empty placeholder, which every count in this class treats as zero photos.
     */
    private List<Cnimagefolderedit> cnoteList = new ArrayList<>();//应用节点的List
    private CnoteimagefoldereditAdapter adapter;//应用Adapter

    /**
     * Created in onCreate on the main looper. It receives message 0 (commit the theme text) and
     * message 1 (open the theme input) from onClick.
     */
    public MyHandler handler;
    /**
     * The folder passed in by the caller. savenotefolder rewrites its joined fields from cnoteList
     * and copies them to the database row that has the same note_ID. The large-image page receives
     * it in serialized form.
     */
    public Cnimagefolder extra_note = null;
    /**
     * Position supplied by the caller, 1 when the intent has none. It is handed back unchanged as
     * data_returnID.
     */
    private int extra_data = 1;
    private int imageID = 0;
    /**
     * While true, the polling thread skips checkCnoteList. It is set before leaving for another
     * page or finishing, and cleared when a result comes back.
     */
    private boolean isclosethread = false;
    /**
     * Set by sendActivityData so that a second request made before a result returns is ignored.
     * onActivityResult clears it.
     */
    private boolean issend = false;
    public Bitmap bitmap = null;
    /**
     * Parallel arrays from splitting the folder's joined fields; entry i of each one describes
     * list item i.
     */
    public String[] nimagepath = null;
    public String[] nimagemini = null;
    public String[] nimagedegree = null;
    /**
     * Thumbnail name most recently built by creatfilename. The photo result stores this name in
     * the item and saves the file under it.
     */
    String filename = "";
    /**
     * The add-photo and music actions stop once cnoteList reaches this size. It starts at 100, and
     * initPlanMenutiles replaces it according to the pet level.
     */
    public int CREATNUMAX = 100;//创建照片最大数量
    TextView texttile;
    TextView textaudio;
    TextView textnum;
    EditText textinput;
    ImageView textsend;
    ImageView textedit;
    ImageView imageaudio;
    LinearLayout inputlayout;
    //声明照片Uri
    private Uri imageUri;
    private Uri audioUri;
    /**
     * Holds the activity through a weak reference, so a queued message does not keep a finished
     * activity in memory. A message that arrives after the activity has been collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<NoteImagefolderViewEdit> mactivity;

        public MyHandler(Looper looper, NoteImagefolderViewEdit activity)
        {
            super(looper);
            mactivity = new WeakReference<NoteImagefolderViewEdit>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteImagefolderViewEdit activity = mactivity.get();
            if(activity==null)
            {
                return ;
            }
            switch (msg.what)
            {
                // Saves the typed theme only when the input is not empty. The title is updated,
                // the text goes into extra_note.note_text for the next savenotefolder, and the
                // input bar is cleared and hidden. With empty input the bar stays open.
                case 0:
                {
                    if(!activity.textinput.getText().toString().equals(""))
                    {
                        activity.texttile.setText("照片主题："+activity.textinput.getText());
                        activity.extra_note.note_text = activity.textinput.getText().toString();
                        activity.textinput.setText("");
                        activity.inputlayout.setVisibility(View.GONE);
                    }
                    break;
                }
                // Prefills the input with the current theme, if there is one, and shows the bar.
                case 1:
                {
                    if(!activity.extra_note.note_text.equals(""))
                    {
                        activity.textinput.setText(activity.extra_note.note_text);
                    }
                   activity.inputlayout.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The order matters. getActivityData must run before initPlanMenu, which reads extra_note, and
     * initPlanMenutiles looks up the views that the handler later uses. The polling thread starts
     * last because checkCnoteList reads cnoteList.get(0).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nimagefolder_view_edit);
        setStatusBarFullTransparent();
        getActivityData();
        initHandler();//Handler初始化
        initPlanMenu();//初始化界面
        setViewOnClickListener();//设置控件监听事件
        setRecyclerView();//设置RecyclerView
        ThreadRun();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // A tap at the photo limit does nothing. Without storage permission only the
            // permission request is made, and the picker opens on a later tap once access has been
            // granted.
            case R.id.imagefolder_view_edit_button1:
                if(cnoteList.size()>=CREATNUMAX)//照片数已达等级上限，不再添加
                    break;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)//申请读写内存卡内容的权限
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                   sendActivityData(0,0);
                }
                break;
            // Saves and finishes with result type 10, the same result the back key produces.
            case R.id.imagefolder_view_edit_button2:
                backActivityData(10);
                break;
            case R.id.tileButton:
             onBackPressed();
             break;
            case R.id.menu_image2:
                handler.sendEmptyMessage(0);
                break;
            case R.id.folder_input_edit:
                handler.sendEmptyMessage(1);
                break;
            // Music picking is gated by the same photo-count limit and storage-permission check as
            // adding a photo.
            case R.id.folder_input_music:
                if(cnoteList.size()<CREATNUMAX)
                {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)//申请读写内存卡内容的权限
                    {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        sendActivityData(2,0);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void ThreadRun()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // Polls until the global threadFlag is cleared or this activity is destroyed. While
                // isclosethread is set, for example while another page is open, it skips the list
                // check but keeps sleeping. The check runs on the UI thread, which owns the list.
                while (ConstantEngine.threadFlag && !isDestroyed())
                {
                    if(!isclosethread)
                    {
                        runOnUiThread(new Runnable(){public void run(){checkCnoteList();}});//打开界面须在UI线程
                    }
                    try{
                        Thread.sleep(200);//让线程休眠200毫秒
                    }catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * Stops the polling, saves the folder, and returns type 10 with the caller's position before
     * finishing.
     */
    @Override
    public void onBackPressed()
    {
        isclosethread = true;
        savenotefolder();
        // 创建Intent,返回照片数据
        Intent data = new Intent();
        data.putExtra("data_return",10);
        data.putExtra("data_returnID", extra_data);
        setResult(RESULT_OK,data);
        finish();
    }
    /**
     * Both flags are cleared before the switch, so any return, including a cancelled picker,
     * re-enables polling and new requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        issend = false;
        isclosethread = false;
        switch (requestCode) {
            case ConstantEngine.REQUEST_CODE_IMAGEFOLDER_VIEW://照片
                if (resultCode == RESULT_OK)
                {
                    issend = false;
                   int rentype = data.getIntExtra("data_return", -1);//获取返回数据
                    int renbackID = data.getIntExtra("data_returnID",0);
                    // Only type 10 redraws the whole grid; any other returned type leaves it
                    // unchanged.
                    if(rentype==10)
                    {
                        // 通知Gridview重绘
                        adapter.notifyDataSetChanged();
                    }
                    isclosethread = false;
                }
                break;
            case ConstantEngine.REQUEST_CODE_CHOOSE_PHOTO://调用照片
                if (resultCode == RESULT_OK && data != null)
                {
                    issend = false;
                    //判断手机系统版本号
                    Uri uri = data.getData();
                    String imagePath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        //4.4及以上系统使用这个方法处理照片
                        imagePath = handleImageOnKitKat(data);
                    } else {
                        //4.4以下系统使用这个方法处理照片
                        imagePath = handleImageBeforeKitKat(data);
                    }
                    // The picked image is first decoded unrotated, only to check that it can be
                    // read. The copy stored in the item is decoded again below with the EXIF
                    // rotation applied.
                    Bitmap bm = decodeUriAsBitmap(uri,0);
                    int rotate = readPictureDegree(uri);
                    if(bm!=null)
                    {
                        // Runs before the path check, so a name is built even when the path cannot
                        // be resolved and no file is written.
                        creatfilename();
                        if (imagePath != null)
                        {
                            int mposition = 0;//界面更新位置
                            boolean ismark = false;//是否新增了节点
                            // When only the empty placeholder exists it is filled in place;
                            // otherwise a new item is appended. For example, with three real
                            // photos creatnote returns index 3 and the count becomes 4.
                            if(cnoteList.size()==1&&cnoteList.get(0).isupdate==false)
                            {
                                mposition = 0;
                                ismark = false;
                            }
                            else
                            {
                                mposition = creatnote();
                                ismark = true;
                            }
                            cnoteList.get(mposition).bitmap = decodeUriAsBitmap(uri,rotate);
                            cnoteList.get(mposition).note_imagepath = imagePath;
                            cnoteList.get(mposition).note_imagemini = filename;
                            cnoteList.get(mposition).degree = rotate;
                            cnoteList.get(mposition).isupdate =true;
                            cnoteList.get(mposition).issavebit = false;
                            // Writes the scaled thumbnail under the new name. initPlanMenu later
                            // reloads it by that name through getBmp.
                            saveBimap(cnoteList.get(mposition).bitmap,cnoteList.get(mposition).note_imagemini);
                            textnum.setText("合计："+Integer.toString(cnoteList.size())+"/"+Integer.toString(CREATNUMAX)+"张");
                            // The insert notice is sent only when a row was added. All rows are
                            // then rebound so that every row shows the updated data.
                            if (ismark)
                            {
                                // 通知Gridview刷新
                                adapter.notifyItemInserted(mposition);
                            }
                            adapter.notifyItemRangeChanged(0,cnoteList.size());
                        }
                        else
                        {
                            textnum.setText("合计："+Integer.toString(cnoteList.size())+"/"+Integer.toString(CREATNUMAX)+"张");
                            adapter.notifyItemRangeChanged(0,cnoteList.size());
                        }
                    }
                    isclosethread = false;
                }
                break;
                // A resolved path is stored in note_imageaudio, and its last segment is shown, for
                // example "song.mp3" for "/music/song.mp3". An unresolved path clears the music
                // instead.
                case ConstantEngine.REQUEST_CODE_CHOOSE_AUDIO://音乐
                    if (resultCode == RESULT_OK && data != null) {
                        issend = false;
                        //判断手机系统版本号
                        Uri uri = data.getData();
                        File audiofile =new File(uri.toString());
                        String audioPath = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            //4.4及以上系统使用这个方法处理音乐
                            audioPath = handleAudioOnKitKat(data);
                        } else {
                            //4.4以下系统使用这个方法处理音乐
                            audioPath = handleAudioBeforeKitKat(data);
                        }
                        if (audioPath != null)
                        {
                            String audioname =audioPath.substring(audioPath.lastIndexOf("/") + 1);
                            extra_note.note_imageaudio = audioPath;
                            ((TextView) findViewById(R.id.catalog_grid_text2)).setText("背景音乐："+audioname);
                        }
                        else
                        {
                            extra_note.note_imageaudio = "";
                            ((TextView) findViewById(R.id.catalog_grid_text2)).setText("背景音乐：还未添加音乐");
                        }
                        isclosethread = false;
                    }
                    break;
            default:
                break;
        }
    }

    /**
     * Routes all six controls to onClick and sets the back button's image.
     */
    private void setViewOnClickListener(){
        Button button1 = findViewById(R.id.imagefolder_view_edit_button1);
        button1.setOnClickListener(this);
        Button buttonend = findViewById(R.id.imagefolder_view_edit_button2);
        buttonend.setOnClickListener(this);
        Button returnbutton = findViewById(R.id.tileButton);
        returnbutton.setBackgroundResource(R.drawable.bt_background_tile_back);
        returnbutton.setOnClickListener(this);
        textsend = findViewById(R.id.menu_image2);
        textsend.setOnClickListener(this);
        textedit = findViewById(R.id.folder_input_edit);
        textedit.setOnClickListener(this);
        imageaudio = findViewById(R.id.folder_input_music);
        imageaudio.setOnClickListener(this);
    }
    /**
     * Three vertical columns, with up to 100 off-screen item views kept bound. Because the adapter
     * shares cnoteList, later changes appear after the notify calls.
     */
    private void setRecyclerView(){
        RecyclerView recyclerView = findViewById(R.id.nimagefolder_edit_recycler);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(100);
        adapter = new CnoteimagefoldereditAdapter(cnoteList, this);
        recyclerView.setAdapter(adapter);

    }
    /**
     * The new item's number is one-based. With an empty list it is item 1 at index 0. Returns the
     * index of the new item.
     */
    private int creatnote()
    {
        int maxID = cnoteList.size();
        Cnimagefolderedit note = new Cnimagefolderedit(maxID+1);
        cnoteList.add(note);
        return cnoteList.size()-1;
    }
    public void initHandler(){
        handler = new MyHandler(Looper.myLooper(), this);
    }
    /**
     * An empty path field yields one unfilled placeholder. Otherwise each path becomes an item,
     * with its thumbnail name and rotation taken from the same index of the other two splits. The
     * items are marked as already stored.
     */
    private void initPlanMenu()
    {
        cnoteList.clear();
        if(extra_note.note_imagepath.equals(""))
        {
            for(int i = 0; i < 1; i++)
            {
                creatnote();
            }
        }
        else
        {
            // For example, "a.jpg|#b.jpg" splits into two paths. Each degree entry must parse as
            // an integer, and the other two arrays need at least as many entries as there are
            // paths.
            nimagepath = extra_note.note_imagepath.split("\\|#");
            nimagemini = extra_note.note_imagemini.split("\\|#");
            nimagedegree = extra_note.degree.split("\\|#");
            for(int i=0; i<nimagepath.length;i++)
            {
              creatnote();
              cnoteList.get(i).note_imagepath = nimagepath[i];
              cnoteList.get(i).note_imagemini = nimagemini[i];
              cnoteList.get(i).degree = Integer.parseInt(nimagedegree[i]);
              cnoteList.get(i).bitmap = getBmp(cnoteList.get(i).note_imagemini,cnoteList.get(i).degree);
              cnoteList.get(i).isupdate = true;
              cnoteList.get(i).issavebit = true;
            }
        }
       initPlanMenutiles();
    }
    /**
     * Must run after cnoteList is built, because the photo count it displays depends on that list.
     * Pet level 1 to 5 maps to a limit of 50, 100, 150, 200 or 300; any other level gives 100.
     */
    private void initPlanMenutiles()
    {
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        //加载皮肤
        setmainbackground(masternotes.get(0).main_backgroudID);
        //加载精灵等级
        switch (masternotes.get(0).petsprite_level)
        {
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
        ((TextView) findViewById(R.id.menu_tile_text1)).setText("精灵笔记本");
        ((TextView) findViewById(R.id.menu_tile_text2)).setText("首页->照片收纳目录->照片收纳夹");
        texttile = ((TextView) findViewById(R.id.catalog_grid_text1));
        texttile.setText("照片主题："+extra_note.note_text);
        // Keeps the text after the last slash. A path with no slash is shown whole, because
        // lastIndexOf returns -1 and the substring then starts at 0.
        String audioname =extra_note.note_imageaudio.substring(extra_note.note_imageaudio.lastIndexOf("/") + 1);
        textaudio =((TextView) findViewById(R.id.catalog_grid_text2));
        if(!extra_note.note_imageaudio.equals(""))
        {
            textaudio.setText("背景音乐："+audioname);
        }
        else
        {
            textaudio.setText("背景音乐：还未添加音乐");
        }
        textinput = (EditText) findViewById(R.id.imagefoder_edit_input_text1);
        textnum = (TextView) findViewById(R.id.catalog_grid_text3);
        // The lone placeholder is shown as 0 photos.
        if(cnoteList.size()==1&&cnoteList.get(0).isupdate==false)
        {
            textnum.setText("合计：0/"+Integer.toString(CREATNUMAX)+"张");
        }
        else
        {
            textnum.setText("合计："+Integer.toString(cnoteList.size())+"/"+Integer.toString(CREATNUMAX)+"张");
        }
        inputlayout = (LinearLayout) findViewById(R.id.imagefoder_edit_input_layout);
        inputlayout.setVisibility(View.GONE);
    }
    /**
     * Skin IDs 1 to 6 each select a drawable. Any other ID leaves the image set by the layout.
     */
    private void setmainbackground(int backgroundID)
    {
        ImageView mainback = (ImageView) findViewById(R.id.main_background);
        switch (backgroundID)
        {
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
     * Looks only inside the app's external files directory. An exception counts as not found.
     */
    public boolean isExistFileData(String str) {
        boolean flag = false;
        try {
            File file = new File(getExternalFilesDir(null), str);
            if(file.exists())
            {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Posted to the UI thread each 200 ms. It finds the first item the adapter has flagged with
     * isedit, clears that flag, and opens either the photo picker (when only the placeholder
     * exists) or the large-image page. At most one item is handled per pass. The do-while reads
     * index 0 before checking the size, so the list must not be empty. In this class initPlanMenu
     * always creates at least one item.
     */
    private void checkCnoteList()
    {
        boolean isedit =false;
        int index = 0;
        do
        {
            if(cnoteList.get(index).isedit)
            {
                cnoteList.get(index).isedit = false;
                if(cnoteList.size()==1&&cnoteList.get(0).isupdate==false)
                {
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)//申请读写内存卡内容的权限
                    {
                        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    else
                    {
                        sendActivityData(0,index);
                    }
                }
                else
                {
                    sendActivityData(1,index);
                }
                isedit = true;
                break;
            }
            index++;
        }while ((index<cnoteList.size())&&!isedit);
    }
    /**
     * Type 0 opens the photo picker, 1 the large-image page and 2 the audio picker. The folder is
     * saved first, so the next page and the database see the current list. Further calls are
     * ignored until onActivityResult clears issend.
     */
    public void sendActivityData(int rentype,int position)
    {
        if(!issend)
        {
            issend = true;
            isclosethread = true;
            savenotefolder();
            Intent data;
            Bundle bundle;
            switch (rentype)
            {
                case 0://照片
                    // The crop and size extras are only requests to the picker. The result handler
                    // decodes and scales whatever Uri comes back.
                    data = new Intent(Intent.ACTION_GET_CONTENT,null);
                    data.setType("image/*");
                    data.putExtra("crop", "true");// 开启裁剪
                    data.putExtra("aspectX", 4);
                    data.putExtra("aspectY", 5);
                    data.putExtra("outputX", 120);
                    data.putExtra("outputY", 150);
                    data.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    data.putExtra("outputFormat", "JPEG");
                    data.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    data.putExtra("noFaceDetection", false);
                    data.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
                    data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(data, ConstantEngine.REQUEST_CODE_CHOOSE_PHOTO);
                    break;
                case 1://查看大图跳转页面
                    // Sends the serialized folder, the tapped item's index and the caller's
                    // position.
                    data = new Intent(NoteImagefolderViewEdit.this, NoteImagefolderViewEditBig.class);
                    // 打包数据
                    bundle = new Bundle();
                    bundle.putSerializable("extra_note",extra_note);
                    data.putExtra("bundle",bundle);
                    data.putExtra("extra_data",position);
                    data.putExtra("extra_dataID",extra_data);
                    data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(data,ConstantEngine.REQUEST_CODE_IMAGEFOLDER_VIEW);
                    break;
                case 2://音乐
                    // Picks from the shared external audio collection, filtered to the audio/mp3
                    // type.
                    data = new Intent(Intent.ACTION_PICK,null);
                    data.setType("audio/mp3");
                    data.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);
                    data.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    data.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(data, ConstantEngine.REQUEST_CODE_CHOOSE_AUDIO);
                    break;
            }
        }
    }
    /**
     * Expects a "bundle" extra that holds a serialized Cnimagefolder under "extra_note".
     */
    private void getActivityData()
    {
        Intent data = getIntent();
        Bundle bundle = data.getBundleExtra("bundle");
        extra_note = (Cnimagefolder) bundle.getSerializable("extra_note");
        extra_data = data.getIntExtra("extra_data",extra_data);
    }
    /**
     * Same steps as onBackPressed, except that the caller chooses the result type.
     */
    public void backActivityData(int rentype)
    {
        isclosethread = true;
        savenotefolder();
        // 创建Intent,返回照片收纳夹数据
        Intent data = new Intent();
        data.putExtra("data_return",rentype);
        data.putExtra("data_returnID", extra_data);
        setResult(RESULT_OK,data);
        finish();
    }
    /**
     * Copies the six folder fields from n2 into n1. Any other field of n1, including its ID, is
     * left as it is.
     */
    public  void updatenote(Cnimagefolder n1, Cnimagefolder n2)
    {
        n1.note_imagepath = n2.note_imagepath;
        n1.note_imagemini = n2.note_imagemini;
        n1.degree = n2.degree;
        n1.note_num = n2.note_num;
        n1.note_text = n2.note_text;
        n1.note_imageaudio = n2.note_imageaudio;
    }
    /**
     * Joins each item's path, thumbnail name and rotation with "|#" in list order, the format
     * initPlanMenu splits. For example, degrees 0 and 90 become "0|#90". The placeholder alone
     * saves a count of 0. The matching database row is then overwritten.
     */
    public void savenotefolder(){
        for(int i =0;i<cnoteList.size();i++){
            // Starting fresh at index 0 replaces the old joined values instead of appending to
            // them.
            if(i==0)
            {
                extra_note.note_imagepath = cnoteList.get(i).note_imagepath;
                extra_note.note_imagemini = cnoteList.get(i).note_imagemini;
                extra_note.degree = Integer.toString(cnoteList.get(i).degree);
            }
            else
            {
               extra_note.note_imagepath = extra_note.note_imagepath+"|#"+cnoteList.get(i).note_imagepath;
               extra_note.note_imagemini = extra_note.note_imagemini+"|#"+cnoteList.get(i).note_imagemini;
                extra_note.degree = extra_note.degree+"|#"+ Integer.toString(cnoteList.get(i).degree);
            }
            if(!cnoteList.get(i).issavebit)
            {
                cnoteList.get(i).issavebit = true;
            }
        }
        if(cnoteList.size()==1&&cnoteList.get(0).isupdate==false) {
            extra_note.note_num = 0;
        }
        else
        {
            extra_note.note_num = cnoteList.size();
        }
            List<Cnimagefolder> noteDb = new ArrayList<>();
            LitePal.getDatabase();
            noteDb.clear();
            // Looks up the row by note_ID. The row must exist, because get(0) is called on the
            // result.
            noteDb = LitePal.where("note_ID=" + Integer.toString(extra_note.note_ID)).find(Cnimagefolder.class);
            updatenote(noteDb.get(0),extra_note);
            noteDb.get(0).save();
    }
    /*
    生成文件名
     */
    private void creatfilename()
    {
        //使用Calendar类进行当前时间的获取 与Date();效果一样
        Calendar calendar = Calendar.getInstance();
        //其中Calendar.MONTH + 1是为了获取实际的月份数，因为系统获取的月份数是从 0 开始的
        // 对日期和时间的字段值进行显示返回
        int year = calendar.get (Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The name is the note ID followed by the date and time fields, each after the year padded
        // to two digits. Two picks within the same second produce the same name, and the later one
        // overwrites the earlier file.
        filename = "minimage"+Integer.toString(extra_note.note_ID)+String.format(Locale.US,"%d%02d%02d%02d%02d%02d",year,month,day,hour,minute,second)+".jpg";
    }

    /*
    获取文件Uri
     */
    private Uri getUri(String s)
    {
        // 创建File对象，用于读取保存的照片
        File outputImage = new File(getExternalFilesDir(null), s);
        // 判断文件是否存在，否则进行创建
        try {
            if (!outputImage.exists())
            {
                outputImage.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            // 将File对象转换为Uri对象
            imageUri = Uri.fromFile(outputImage);
        } else
        {
            //7.0及以上系统使用这个方法
            imageUri = FileProvider.getUriForFile(this, "com.example.administrator.PetSpriteNote.main.fileprovider", outputImage);
        }
        return imageUri;

    }
    /**
     * Loads a saved thumbnail by name. Returns null when the file is absent or cannot be decoded,
     * or when reading it throws. If the copy step runs out of memory, the decoded bitmap is kept.
     */
    private Bitmap getBmp(String srt,int degress)
    {
        Bitmap photoBmp = null;
        if(isExistFileData(srt))
        {
            try {
                InputStream mbitmap = getContentResolver().openInputStream(getUri(srt));
                photoBmp = BitmapFactory.decodeStream(mbitmap);
                mbitmap.close();
                if (photoBmp != null)
                {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(0);
                    try
                    {
                        photoBmp = Bitmap.createBitmap(photoBmp, 0, 0, photoBmp.getWidth(), photoBmp.getHeight(), matrix, true);
                    } catch (OutOfMemoryError err)
                    {
                        //内存不足时保留原图
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return photoBmp;
        }
        return photoBmp;
    }
    /*
 保存Bitmap
  */
    public void saveBimap(Bitmap Pbitmap, String srt) {
        File outputImage = new File(getExternalFilesDir(null), srt);
        if (!outputImage.exists())
        {
            try {
                outputImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try
        {
            FileOutputStream out = new FileOutputStream(outputImage);
            if (Pbitmap.compress(Bitmap.CompressFormat.JPEG, 30, out))
            {
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 将图片等比例缩放
     */
    private Bitmap decodeUriAsBitmap(Uri uri,int degrees){
        Bitmap bitmap = null;
        Bitmap bitmapnew = null;
        try {
            InputStream mbitmap = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(mbitmap);
            mbitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null)
        {
            return null;
        }
        //按比例重新创建新的bitmap
        int mwidth = 512;//最大宽度
        int mheight =512;
        int width = bitmap.getWidth();
        int height =  bitmap.getHeight();
        //宽为长边
        if(width>height)
        {
            // Scales the short side to 512 and keeps the aspect ratio. For example, 2000x1000
            // becomes 1024x512 and 1000x3000 becomes 512x1536. The source bitmap is recycled once
            // the scaled copy has been made, unless createBitmap handed back the source itself, as
            // it does for an unrotated 512x512 photo.
            mwidth = width*512/height;
            mheight = 512;
        }
        else if(width<height)
        {
            mheight = height*512/width;
            mwidth = 512;
        }
        else
        {
            mwidth = 512;
            mheight =512;
        }
        float w = (float)mwidth / width;
        float h = (float)mheight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(w, h);
        // The rotation is applied after the scaling, so the 512 limit is measured on the unrotated
        // short side.
        matrix.postRotate(degrees);
        bitmapnew = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (bitmapnew != bitmap && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        return bitmapnew;
    }
    /*
  读取图片旋转角度
   */
    private int readPictureDegree(Uri uri) {
        int degree = 0;
        try {
            InputStream mbitmap = getContentResolver().openInputStream(uri);
            ExifInterface exifInterface = new ExifInterface(mbitmap);
            mbitmap.close();
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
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
    /**
     * Resolves a file path from media documents, download documents, content Uris and file Uris.
     * Any other kind of Uri gives null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String handleImageOnKitKat(Intent data)
    {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri))
        {
            //如果是documents类型的Uri，则通过document  Id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                // Media document IDs have the form "type:number", so the part after the colon is
                // the row ID.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A numeric download id is looked up in the public downloads; any other id, such
                // as "msf:12" on newer systems, is read from the document itself.
                Uri contentUri = docId.matches("\\d+") ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)) : uri;
                imagePath = getImagePath(contentUri, null);
            }
        }
        else if("content".equalsIgnoreCase(uri.getScheme()))
        {
            //如果是content类型的Uri，使用普通方式处理
            imagePath = getImagePath(uri, null);
        }
        else if("file".equalsIgnoreCase(uri.getScheme()))
        {
            //如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Older systems return a plain content Uri, which is queried directly.
     */
    private String handleImageBeforeKitKat(Intent data)
    {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        return imagePath;
    }

    /**
     * Returns the first row's DATA column, or column 0 when that column is missing. Returns null
     * when the query gives no cursor or no rows.
     */
    private String getImagePath(Uri uri, String selection)
    {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index < 0)
                    index = 0;
                path = cursor.getString(index);

            }
            cursor.close();
        }
        return path;
    }
    /**
     * Uses the same routes as handleImageOnKitKat, but queries the audio collection and resolves
     * paths through getAudioPath.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String handleAudioOnKitKat(Intent data)
    {
        String audioPath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri))
        {
            //如果是documents类型的Uri，则通过document  Id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Audio.Media._ID + "=" + id;
                audioPath = getAudioPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = docId.matches("\\d+") ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)) : uri;
                audioPath = getAudioPath(contentUri, null);
            }
        }
        else if("content".equalsIgnoreCase(uri.getScheme()))
        {
            //如果是content类型的Uri，使用普通方式处理
            audioPath = getAudioPath(uri, null);
        }
        else if("file".equalsIgnoreCase(uri.getScheme()))
        {
            //如果是file类型的Uri，直接获取音乐路径即可
            audioPath = uri.getPath();
        }
        return audioPath;
    }

    private String handleAudioBeforeKitKat(Intent data)
    {
        Uri uri = data.getData();
        String audioPath = getAudioPath(uri, null);
        return audioPath;
    }

    /**
     * Returns the first row's audio DATA column, falling back to column 0 when it is missing.
     * Returns null when there is no cursor or no row.
     */
    private String getAudioPath(Uri uri, String selection)
    {
        String path = null;
        //通过Uri和selection来获取真实的音乐路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if (index < 0)
                    index = 0;
                path = cursor.getString(index);

            }
            cursor.close();
        }
        return path;
    }
    /**
     * On Android 5.0 and later the layout extends under a fully transparent status bar, and the
     * navigation bar uses the app color. On 4.4 only the translucent status flag is set.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            //虚拟键绘制在window的装饰View上，设置装饰view可以绘制系统背景
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置颜色为全透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //需要注意：
            //  需要填补本分占据空间的问题（在根布局加android:fitsSystemWindows="true"属性
            //  如果想要单独处理每个界面，catalog设置该属性则-》》catalog.setFitsSystemWindows(true);    catalog为其根布局
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }

    /**
     * Like setStatusBarFullTransparent, except that on 5.0 and later the status bar gets the
     * colorStatusBar color instead of being transparent.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
}
