/*
 * Shows and captures the photo for one page of a multi-page note, and moves between that note's
 * pages. onCreate reads the note and the 1-based page index from the intent, builds the page's
 * JPEG file name and draws any saved "mini" thumbnail. A background loop then decodes the
 * full-size file and posts it through MyHandler to the UI thread. The camera button sends a
 * capture to that file, and the result redraws the photo and rewrites the thumbnail. Swipes and
 * buttons open the next page or return result code 10 or 12 to the previous one; issend and
 * isclosethread coordinate these launches with the loader thread.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NoteditViewBImage extends Activity implements View.OnClickListener {
    /**
     * Reloaded from LitePal in initNoteDits; only the first row's background id is used, so at
     * least one Mastermenu row must exist.
     */
    public List<Mastermenu> masternotes = new ArrayList<>();
    /**
     * Built in onCreate on the main looper, so the loader thread's message 0 is handled on the UI
     * thread, where views may be touched.
     */
    public MyHandler handler;
    /**
     * Deserialized from the intent's "bundle" extra; most methods use it without a null check, so
     * getActivityData must run first.
     */
    public Cnote extra_note = null;
    /**
     * Default of 7 is replaced by extra_note.page_num; the page after the last one is never opened
     * because the next button is hidden and the fling is ignored there.
     */
    public int page_num = 7;
    private GestureDetector gestureDetector;
    private Button notexit_text_button;
    private List<Cnote> cnotes = new ArrayList<>();
    /**
     * 1-based index of this page within the note; stays 1 when the intent carries no "extra_data".
     */
    private int extra_data = 1;
    private ImageView notedit_image;
    /**
     * Rewritten by every getUri call, so it points at the thumbnail after mode 0 and at the
     * full-size file after modes 1 and 2.
     */
    private Uri imageUri=Uri.EMPTY;
    /**
     * Set once a thumbnail is shown or a camera result arrives; the loader thread waits for it.
     */
    private volatile boolean isinited=false;
    /**
     * Set by the handler after the full-size bitmap is drawn, or up front in setImageUpdate(1); it
     * stops the loader from decoding again.
     */
    private volatile boolean isloaded=false;
    /**
     * True while another activity is being started from here; onActivityResult clears it, so a
     * double tap cannot launch twice.
     */
    private boolean issend=false;
    /**
     * Full-size file in getExternalFilesDir(null); the thumbnail shares the directory under "mini"
     * plus this name.
     */
    private String filename="";
    /**
     * Never reset once set, so after any launch or return the loader loop does nothing and later
     * full-size loads go only through setImageUpdate(1).
     */
    private volatile boolean isclosethread=false;
    private Bitmap miniBitmap=null;
    /**
     * Written by the loader thread or the UI thread and read by MyHandler when it draws.
     */
    private Bitmap bitmap=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getActivityData supplies extra_data and extra_note,
        // setViewOnClickListener finds notedit_image before initNoteDits draws into it, and the
        // loader thread starts last, after isinited may already be true.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_bimage);
        setStatusBarFullTransparent();
        getActivityData();
        initHandler();
        setViewOnClickListener();
        initNoteDits();
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX
                    , float velocityY) {
                // e1 minus e2 below zero means the finger moved right; e.g. from x=100 to x=200
                // gives -100, past the 30 px threshold, so the previous page is reached with code
                // 10 unless this is page 1.
                if (e1.getX() - e2.getX() < 0 &&
                        Math.abs((int) (e1.getX() - e2.getX())) > 30) {
                    if(extra_data!=1){
                        backActivityData(10);
                    }
                    return true;
                }
                else if ((e1.getX() - e2.getX()) > 0 &&
                        Math.abs((int) (e1.getX() - e2.getX())) > 30) {
                    if(extra_data!=page_num){
                        sendActivityData(0);
                    }
                    return true;
                }
                return false;
            }
        });
        ThreadRun();
    }
    @Override
    public void onBackPressed() {
        // Code 12 makes each earlier page call its own onBackPressed from onActivityResult, so one
        // back press unwinds the whole chain of pages.
        isclosethread=true;
        Intent data = new Intent();
        data.putExtra("data_return", 12);
        // The returned ID is the note's ID minus one.
        data.putExtra("data_returnID", extra_note.note_ID - 1);
        setResult(RESULT_OK, data);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every request code, including the large-image view, which has no case below,
        // so navigation works again after any return.
        issend = false;
        switch (requestCode) {
            case ConstantEngine.REQUEST_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into filename through the EXTRA_OUTPUT Uri, so mode 1
                    // reloads it, draws it and rebuilds the thumbnail.
                    setImageUpdate(1);
                }
                break;
            case ConstantEngine.REQUEST_CODE_NOTEDITVIEW:
                if (resultCode == RESULT_OK) {
                    int returnedData = data.getIntExtra("data_return", -1);
                    int returnedDataID = data.getIntExtra("data_returnID", -1);
                    switch (returnedData) {
                        case 12:
                            onBackPressed();
                            break;
                        // The next page may have changed the note, so it is reread by note_ID;
                        // get(0) expects that row to exist.
                        case 10:
                            List<Cnote> notes = new ArrayList<>();
                            LitePal.getDatabase();
                            notes.clear();
                            notes = LitePal.where("note_ID=" + Integer.toString(extra_note.note_ID)).find(Cnote.class);
                            // Copies the fields into the in-memory note so later next-page
                            // launches use the updated page types.
                            updatenote(extra_note, notes.get(0));
                            break;
                    }
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_view_image_cam:
                sendActivityData(1);
                break;
            case R.id.edit_view_image_fd:
                // The large view opens only when the full-size file exists and no other launch is
                // pending.
                if(isExistFileData(filename)){
                    if (!issend)
                        sendActivityData(2);
                }
                break;
            case R.id.edit_view_image_button2:
                sendActivityData(0);
                break;
            case R.id.edit_view_image_button3:
                backActivityData(10);
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
        }
    }
    public void ThreadRun() {
        new Thread() {
            @Override
            public void run() {
                // Polls every 200 ms while ConstantEngine.threadFlag is true, until this page is
                // destroyed; it loads the full image only after the thumbnail set isinited and
                // before the handler marks isloaded, so it shows the large bitmap once.
                while (ConstantEngine.threadFlag && !isDestroyed()) {
                    // The flags are volatile fields shared with the UI thread. isclosethread is set
                    // before this activity starts another one or finishes, which stops further
                    // loads from this loop.
                    if(isclosethread==false&&isinited==true&&isloaded==false){
                        // A page whose thumbnail exists but whose full-size file is gone keeps
                        // only the thumbnail.
                        if(isExistFileData(filename)){
                            getUri(1);
                            bitmap=getBmp(imageUri,1);
                            // If the handler has not set isloaded by the end of the 200 ms sleep,
                            // the next pass decodes the file again.
                            handler.sendEmptyMessage(0);
                        }
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    private void setViewOnClickListener() {
        // Repeats the assignment in initNoteDits because the button visibility below depends on
        // page_num.
        if (extra_note != null)
            page_num = extra_note.page_num;
        Button edittitle_back;
        edittitle_back = (Button) findViewById(R.id.tileButton);
        edittitle_back.setBackgroundResource(R.drawable.bt_background_tile_back);
        edittitle_back.setOnClickListener(this);
        notexit_text_button = findViewById(R.id.edit_view_image_button2);
        notexit_text_button.setText("下一页");
        notedit_image = findViewById(R.id.notedit_view_edit_image1);
        findViewById(R.id.edit_view_image_cam).setOnClickListener(this);
        findViewById(R.id.edit_view_image_fd).setOnClickListener(this);
        Button edit_view_image_button3 = findViewById(R.id.edit_view_image_button3);
        // For example, with page_num 3, page 1 hides the previous button and page 3 hides the next
        // one; page 2 shows both.
        if (extra_data == 1) {
            edit_view_image_button3.setVisibility(View.GONE);
        } else {
            edit_view_image_button3.setOnClickListener(this);
        }
        if (extra_data == page_num) {
            notexit_text_button.setVisibility(View.GONE);
        } else {
            notexit_text_button.setOnClickListener(this);
        }
    }
    public void initHandler() {
        // Looper.myLooper() is the caller's looper, so this must be called on the main thread, as
        // onCreate does.
        handler = new MyHandler(Looper.myLooper(), this);
    }
    private void initNoteDits() {
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        setmainbackground(masternotes.get(0).main_backgroudID);
        if (extra_note != null)
            page_num = extra_note.page_num;
        // The file name is built from the note's timestamp, each part after the year padded to two
        // digits, plus the page number. For example, 2020/1/12 3:4:5 on page 2 gives
        // "photo20200112030405" followed by "2.jpg", so different dates never share a name.
        filename="photo" + extra_note.filetime()+
                Integer.toString(extra_data)+".jpg";
        TextView menu_tile_text1 = findViewById(R.id.menu_tile_text1);
        menu_tile_text1.setText("精灵笔记本");
        TextView menu_tile_text2 = findViewById(R.id.menu_tile_text2);
        menu_tile_text2.setText("首页->笔记目录->编辑笔记");
        TextView edit_view_text1 = findViewById(R.id.edit_view_grid_text8);
        edit_view_text1.setText("笔记图片");
        TextView edit_view_grid_text6 = findViewById(R.id.edit_view_grid_text6);
        edit_view_grid_text6.setText("第" + Integer.toString(extra_data) +
                "/" + Integer.toString(page_num) + "页");
        TextView edit_view_grid_text3 = findViewById(R.id.edit_view_grid_text3);
        // Pads the ID to three digits: 7 gives "007", 42 gives "042", and 123 or more is shown
        // unchanged.
        edit_view_grid_text3.setText("序号" + (extra_note.note_ID < 10 ? "00"
                + Integer.toString(extra_note.note_ID) : (extra_note.note_ID >= 10 &&
                extra_note.note_ID < 100) ?
                "0" + Integer.toString(extra_note.note_ID) : Integer.toString(extra_note.note_ID)));
        TextView edit_view_grid_text4 = findViewById(R.id.edit_view_grid_text4);
        edit_view_grid_text4.setText(Integer.toString(extra_note.note_year) + "年" +
                Integer.toString(extra_note.note_month) +
                "月" + Integer.toString(extra_note.note_day) + "日" + extra_note.textweek
                + Integer.toString(extra_note.note_hour) + "点" + Integer.toString(extra_note.note_minute) + "分");
        // Mode 0 shows only the thumbnail; if no thumbnail file exists, isinited stays false and
        // the loader thread never loads the full image until a camera result arrives.
        setImageUpdate(0);
    }
    private void setmainbackground(int item) {
        ImageView background = findViewById(R.id.main_background);
        // Values outside 1 to 6 leave the layout's default background.
        switch (item) {
            case 1:
                background.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                background.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                background.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                background.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                background.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                background.setImageResource(R.drawable.menumainback4);
                break;
        }
    }
    private void setImageUpdate(int mode) {
        try {
            switch (mode) {
                case 0:
                    if(isExistFileData("mini"+filename)){
                        getUri(0);
                        miniBitmap=getBmp(imageUri,0);
                        // A null decode leaves the layout's image, but isinited is still set so
                        // the loader tries the full-size file.
                        if (miniBitmap != null) {
                            notedit_image.setImageBitmap(miniBitmap);
                        }
                        isinited=true;
                    }
                    break;
                case 1: {
                    // Both flags are set first so the loader thread skips this file, because this
                    // path decodes and draws it itself.
                    isinited=true;
                    isloaded=true;
                    if(isExistFileData(filename)){
                        getUri(1);
                        bitmap=getBmp(imageUri,1);
                        handler.sendEmptyMessage(0);
                        // If decoding returned null, saveBimap throws on getWidth and the catch
                        // below absorbs it, leaving the old thumbnail.
                        saveBimap(bitmap,filename);
                    }
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void getActivityData() {
        Intent intent = getIntent();
        extra_data = intent.getIntExtra("extra_data", extra_data);
        Bundle bundle = intent.getBundleExtra("bundle");
        // Expects a "bundle" extra holding "extra_note"; getBundleExtra returns null otherwise and
        // getSerializable then throws.
        extra_note = (Cnote) bundle.getSerializable("extra_note");
    }
    public void sendActivityData(int ID) {
        if (issend == false) {
            issend = true;
            // Stops the loader loop while another activity is in front; it is not turned back on
            // when this page returns.
            isclosethread=true;
            Intent intent;
            Bundle bundle = new Bundle();
            switch (ID) {
                case 0:
                    // The next page's type comes from field pagN for page N+1: page 2 reads pag1,
                    // page 3 reads pag2, up to page 7 reading pag6. Value 1 opens an image page, 2
                    // voice, 3 video, and anything else text. For example, on page 2 with pag2
                    // equal to 2, NoteditViewCVoise opens.
                    switch (extra_data + 1) {
                        case 1:
                            intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                            break;
                        case 2:
                            switch (extra_note.pag1) {
                                case 1:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 3:
                            switch (extra_note.pag2) {
                                case 1:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 4:
                            switch (extra_note.pag3) {
                                case 1:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 5:
                            switch (extra_note.pag4) {
                                case 1:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 6:
                            switch (extra_note.pag5) {
                                case 1:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 7:
                            switch (extra_note.pag6) {
                                case 1:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        // Any page index beyond 7 falls back to the text page.
                        default:
                            intent = new Intent(NoteditViewBImage.this, NoteditViewAText.class);
                            break;
                    }
                    bundle.putSerializable("extra_note", extra_note);
                    // The next page receives its own index, extra_data plus one, together with the
                    // same note object.
                    intent.putExtra("extra_data", extra_data + 1);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_NOTEDITVIEW);
                    break;
                case 1:
                    // Mode 2 uses the full-size name, so the camera saves over filename, which the
                    // REQUEST_CODE_PHOTO result then reloads.
                    getUri(2);
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_PHOTO);
                    break;
                case 2:
                    // The large view gets this page's own index, not the next one.
                    intent = new Intent(NoteditViewBImage.this, NoteditViewBimageBig.class);
                    bundle.putSerializable("extra_note", extra_note);
                    intent.putExtra("extra_data", extra_data);
                    intent.putExtra("bundle", bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_PHOTO_BIG);
                    break;
            }
        }
    }
    public void backActivityData(int ID) {
        // ID 10 tells the previous page to reread the note from the database, as its
        // onActivityResult does for code 10.
        isclosethread=true;
        Intent data = new Intent();
        data.putExtra("data_return", ID);
        data.putExtra("data_returnID", extra_note.note_ID - 1);
        setResult(RESULT_OK, data);
        finish();
    }
    /**
     * Returns null when the stream cannot be opened or decoded, since the exception is caught and
     * logged.
     */
    private Bitmap getBmp(Uri uri,int mode) {
        Bitmap bitmap = null;
        ContentResolver resolver = getContentResolver();
        try {
            InputStream in = resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                // Reads EXIF orientation from the full-size file even when the Uri points to the
                // thumbnail. That is why rotation is applied only when mode is 1: the thumbnail
                // is saved from an already rotated bitmap.
                int degree = readPictureDegree(filename);
                Matrix matrix = new Matrix();
                // Mode 0 uses an identity matrix, so createBitmap keeps the thumbnail's
                // orientation.
                if(mode==1)
                    matrix.postRotate(degree);
                try{
                    // On OutOfMemoryError the decoded bitmap is kept without rotation.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                }catch (OutOfMemoryError error){
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Looks only in the app's external files directory; any exception yields false. The parameter
     * hides the field of the same name.
     */
    public boolean isExistFileData(String filename) {
        File file = null;
        boolean val = false;
        try {
            file = new File(getExternalFilesDir(null), filename);
            val = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }
    /**
     * Writes "mini" plus the given name as a JPEG at quality 50, scaled so the shorter side
     * becomes 512 px and the aspect ratio is kept.
     */
    public void saveBimap(Bitmap save,String filename){
        String minname="mini"+filename;
        File file=new File(getExternalFilesDir(null),minname);
        if(!file.exists()){
            try{
                file.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        int w=save.getWidth();
        int h=save.getHeight();
        int nnew_w=512;
        int new_h=512;
        // For example, 4000x3000 gives width 512*4000/3000 = 682 after integer division and height
        // 512; 3000x4000 gives 512x682; a square image gives 512x512.
        if(w>h){
            nnew_w=new_h*w/h;
        }else if(w<h){
            new_h=nnew_w*h/w;
        }
        float scaleWidth = ((float) nnew_w) / w;
        float scaleHeight = ((float) new_h) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newHeadBitmap = Bitmap.createBitmap(save, 0, 0, w, h,
                matrix, true);
        boolean issucess=false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The stream is flushed and closed only when compress reports success.
            issucess=newHeadBitmap.compress(Bitmap.CompressFormat.JPEG, 50,out);
            if(issucess){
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
     * Copies the text, the six time counts and the page-type fields pag to pag6 from the database
     * row; other fields of note keep their values.
     */
    public void updatenote(Cnote note, Cnote results) {
        note.setNote_text(results.note_text);
        note.timeCount1 = results.timeCount1;
        note.timeCount2 = results.timeCount2;
        note.timeCount3 = results.timeCount3;
        note.timeCount4 = results.timeCount4;
        note.timeCount5 = results.timeCount5;
        note.timeCount6 = results.timeCount6;
        note.pag = results.pag;
        note.pag1 = results.pag1;
        note.pag2 = results.pag2;
        note.pag3 = results.pag3;
        note.pag4 = results.pag4;
        note.pag5 = results.pag5;
        note.pag6 = results.pag6;
    }
    static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while messages are still queued;
         * handleMessage then returns without drawing.
         */
        WeakReference<NoteditViewBImage> mactivity;

        public MyHandler(Looper loop, NoteditViewBImage activity) {
            super(loop);
            mactivity = new WeakReference<NoteditViewBImage>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteditViewBImage activity = mactivity.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 0:
                    // Message 0 draws the bitmap the sender stored in the field, then sets
                    // isloaded so the loader loop stops decoding.
                    activity.notedit_image.setImageBitmap(activity.bitmap);
                    activity.isloaded=true;
                    break;
            }
        }
    }
    private void getUri(int mode) {
        String path=filename;
        // Mode 0 targets the thumbnail; modes 1 and 2 both target the full-size file.
        if(mode==0){
            path="mini"+filename;
        }
        File file = new File(getExternalFilesDir(null),path);
        try {
            // Every mode keeps an existing file and only creates a missing one. Mode 2 is the
            // camera target: the camera replaces the photo only when a shot is taken, so a
            // cancelled capture keeps the saved one.
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Below Android N a file Uri is used; from N on, FileProvider builds a content Uri, whose
        // authority must match a provider declared for the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            imageUri = Uri.fromFile(file);
        }
        else{
            imageUri=FileProvider.getUriForFile(this,"com.example.administrator.PetSpriteNote.main.fileprovider",file);
        }
    }
    /**
     * Rotations of 90, 180 and 270 map to those degrees; normal, flipped or unreadable
     * orientations and IOException give 0.
     */
    private int readPictureDegree(String path) {
        File file = new File(getExternalFilesDir(null), path);
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(file.getPath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Routes touches that no child view consumed to the detector, so swipes on empty areas
        // reach onFling.
        return this.gestureDetector.onTouchEvent(event);
    }
    protected void setStatusBarFullTransparent() {
        // From Lollipop the layout extends under a transparent status bar and the navigation bar
        // takes colorAppBar; on KitKat only the translucent-status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
    }
    /**
     * Same as setStatusBarFullTransparent except that the status bar takes colorStatusBar instead
     * of being transparent.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorAppBar));
            }
        }
    }
}
