/*
 * Shows one photo of a note full-screen, over a background chosen from the first stored menu row.
 * onCreate reads the note and photo index from the Intent and shows the small "mini" copy at once
 * on the UI thread. A polling worker thread then decodes the full-size file and posts message 0 to
 * MyHandler, which swaps the bitmap into the view on the main looper. The boolean flags, the
 * Bitmap fields and imageUri are shared between the UI thread and that worker thread.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class NoteditViewBimageBig extends Activity implements View.OnClickListener {
    public MyHandler handler;
    public List<Mastermenu> masternotes = new ArrayList<>();

    private ImageView notedit_image;

    /**
     * Photo index taken from the "extra_data" Intent extra; it stays 1 when the extra is absent.
     */
    private int extra_data=1;
    public Cnote extra_note=null;

    /**
     * Uri.EMPTY marks that no file was found yet; getBmp compares against this exact instance and
     * skips decoding while it is still set.
     */
    private Uri imageUri=Uri.EMPTY;

    /**
     * isinited opens the worker's load, isloaded keeps it to a single attempt, and isclosethread
     * cancels a load that has not started yet.
     */
    private boolean isinited=false;
    private boolean isloaded=false;
    private boolean isclosethread=false;

    private Bitmap miniBitmap=null;
    private Bitmap bitmap=null;

    private String filename="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_bimage_big);

        setStatusBarFullTransparent();

        getActivityData();

        initHandler();

        setViewOnClickListener();
        initNoteDits();

        ThreadRun();
    }

    @Override
    public void onBackPressed() {
        // Set before finishing so that a full-size load which has not begun yet is skipped; the
        // caller gets RESULT_OK with an empty Intent.
        isclosethread=true;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the enlarged photo closes the page, the same way the back button does.
            case R.id.notedit_view_edit_image1_big:
                onBackPressed();
                break;
        }
    }

    public void ThreadRun(){
        Thread thread = new Thread(){
            @Override
            public void run(){
                // Polls every 200 ms while the global ConstantEngine.threadFlag stays true, until
                // this activity is destroyed. Finishing it stops only the load.
                while (ConstantEngine.threadFlag && !isDestroyed()){

                    // 加载完整大图，完成后通知界面刷新
                    if(!isclosethread && isinited && (!isloaded)){
                        // judge 1 selects the full-size file without the "mini" prefix; getUri
                        // leaves imageUri unchanged when that file does not exist.
                        getUri(filename,1);
                        bitmap=getBmp(imageUri,filename,1);
                        // Marked as loaded even when decoding returned null, so a missing or
                        // unreadable file is not retried on every poll.
                        isloaded=true;
                        if (bitmap!=null)
                            handler.sendEmptyMessage(0);
                    }

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**

     *@desc 设置响应事件
     */
    private void setViewOnClickListener() {
        notedit_image = (ImageView) findViewById(R.id.notedit_view_edit_image1_big);

        notedit_image.setOnClickListener(this);
    }

    public void initHandler() {
        // Called from onCreate, so the looper is the main one and handleMessage can touch views.
        handler = new MyHandler(Looper.myLooper(),this);
    }

    private void initNoteDits(){
        // Opens or creates the LitePal database before the query below.
        LitePal.getDatabase();
        masternotes.clear();
        masternotes = LitePal.findAll(Mastermenu.class);
        // Expects at least one Mastermenu row; only the first row's background ID is used.
        setmainbackground(masternotes.get(0).main_backgroudID);

        // The date fields after the year are padded to two digits. For example, month 5 adds "05",
        // as the photo page does, so the name matches the saved file. extra_data selects which
        // photo of the note is shown.
        filename = "photo" + extra_note.filetime()
                + Integer.toString(extra_data)+".jpg";

        // judge 0 reads "mini" + filename, for example "miniphoto…2.jpg", so a small image is
        // visible before the worker loads the large one.
        getUri(filename,0);//从文件获取mini图片
        miniBitmap= getBmp(imageUri,filename,0);

        if(miniBitmap!=null){
            notedit_image.setImageBitmap(miniBitmap);
        }

        // Set last so that the worker starts only after filename is built.
        isinited=true;
    }

    /**
     * 设置背景图
     */
    private void setmainbackground(int backID) {
        ImageView main_back=(ImageView)findViewById(R.id.main_background);
        // IDs 1 to 6 map to background drawables; any other value leaves the layout's own
        // background.
        switch (backID){
            case 1:
                main_back.setImageResource(R.drawable.menumainback7);
                break;
            case 2:
                main_back.setImageResource(R.drawable.menumainback8);
                break;
            case 3:
                main_back.setImageResource(R.drawable.menumainback2);
                break;
            case 4:
                main_back.setImageResource(R.drawable.menumainback6);
                break;
            case 5:
                main_back.setImageResource(R.drawable.menumainback3);
                break;
            case 6:
                main_back.setImageResource(R.drawable.menumainback4);
                break;
            default:
                break;
        }
    }

    /**
     * True only when a file with this name exists in the app's external files directory; any
     * exception yields false.
     */
    public boolean isExistFileData(String name) {
        try {
            File file = new File(getExternalFilesDir(null),name);
            if (file.exists()) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void getActivityData(){
        Intent intent=getIntent();
        extra_data=intent.getIntExtra("extra_data",extra_data);

        Bundle bundle=intent.getBundleExtra("bundle");
        // Requires a "bundle" extra holding a serialized Cnote under "extra_note".
        extra_note=(Cnote) bundle.getSerializable("extra_note");
    }

    /**
     * Decodes the URI, rotates the image by its EXIF angle, then turns any image that is still
     * landscape upright. Any exception is printed, and whatever bitmap was decoded so far
     * (possibly null) is returned.
     */
    private Bitmap getBmp(Uri uri,String file,int judge){
        Bitmap bitmap0=null;
        if (judge==0){
            // The prefix only affects which file's EXIF data is read; the pixels come from uri.
            file="mini"+file;
        }
        if(uri!=Uri.EMPTY){
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                bitmap0 = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap0!=null) {
                    // A missing file or a missing orientation tag gives 0, so the image is not
                    // turned by EXIF.
                    int degree = readPictureDegree(file);
                    Matrix matrixc = new Matrix();
                    matrixc.postRotate(degree);// 顺时针旋转
                    try {
                        // On OutOfMemoryError the unrotated bitmap is kept and processing
                        // continues.
                        bitmap0=Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(), bitmap0.getHeight(),
                                matrixc, true);
                    } catch (OutOfMemoryError e) {
                    }

                    // Example: a 3000x4000 photo tagged 270 becomes 4000x3000 after the first
                    // turn. The mini copy is then turned 270 more (540, net 180) and the full copy
                    // 90 more (360 in total). An untagged 4000x3000 image is turned 90 to
                    // 3000x4000.
                    if(bitmap0.getHeight()<bitmap0.getWidth()){
                        Matrix matrix0= new Matrix();
                        if(degree==270){
                            if(judge==0) matrix0.postRotate(270);
                            else matrix0.postRotate(90);
                        }
                        else matrix0.postRotate(90);
                        try {
                            bitmap0=Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(), bitmap0.getHeight(),
                                    matrix0, true);
                        } catch (OutOfMemoryError e) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap0;
    }

    /**
     * Stores the result in the imageUri field instead of returning it, and assigns the field only
     * when the file exists.
     */
    private void getUri(String file,int judge){
        if (judge==0){
            file="mini"+file;
        }
        File outputImage = new File(getExternalFilesDir(null),file);
        if (outputImage.exists()){
            if(Build.VERSION.SDK_INT <Build.VERSION_CODES.N){
                imageUri = Uri.fromFile(outputImage);
            }
            else {
                imageUri = FileProvider.getUriForFile(this,
                        "com.example.administrator.PetSpriteNote.main.fileprovider", outputImage);
            }
        }
    }

    /**
     * Maps the EXIF orientation of a file in the external files directory to 90, 180 or 270
     * clockwise degrees; normal, flipped or unreadable tags give 0.
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        File file=new File(getExternalFilesDir(null),path);
        if(file.exists()){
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
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return degree;
    }


    /**
     *@desc 沉浸式标题栏
     */
    protected void setStatusBarFullTransparent() {
        // From Lollipop on, content is laid out behind a transparent status bar, and the
        // navigation bar takes colorAppBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //低版本上，设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
    }
    /**
     * Same layout as setStatusBarFullTransparent, but the status bar is painted colorStatusBar
     * instead of being transparent.
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //低版本上，设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        }
    }

    /**
     * Holds the activity only weakly, so a message still queued after the page closes does not
     * keep the activity in memory.
     */
    static class MyHandler extends Handler {

        WeakReference<NoteditViewBimageBig> mactivity;

        public MyHandler(Looper looper, NoteditViewBimageBig activity) {
            super(looper);
            mactivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteditViewBimageBig activity  = mactivity.get();
            // Skipped once the activity has been collected.
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                // Replaces the mini preview with the full-size bitmap the worker decoded; only
                // what 0 is handled.
                activity.isloaded=true;
                activity.notedit_image.setImageBitmap(activity.bitmap);
            }
        }

    }

}
