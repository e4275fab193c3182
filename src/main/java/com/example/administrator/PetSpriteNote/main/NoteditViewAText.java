/*
 * Shows page 1 of a note as editable text, saves edits to the LitePal database, and moves on to
 * the note's next page. onCreate reads the serialized Cnote from the intent first, then fills the
 * header and text views and wires the buttons and the fling detector. A left fling or the
 * next-page button calls sendActivityData, which saves the text and starts the next page's
 * activity for a result, choosing it from the note's pag1 type field. The returned result either
 * reloads the note from the database or closes this page too, and issend blocks a second launch
 * until that result arrives.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Cnote;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class NoteditViewAText extends Activity implements View.OnClickListener{
    /**
     * Filled in initNoteDits with every Mastermenu row; only the first row's main_backgroudID is
     * read, to pick the background image.
     */
    public List<Mastermenu> masternotes = new ArrayList<Mastermenu>();
    private EditText notedit_text;
    private Button notedit_text_button,notexit_text_button;
    /**
     * Holds the rows found by note_ID in checkCnoteUpdate; the list is replaced on each call, so
     * it never outlives one save.
     */
    private List<Cnote> cnotes = new ArrayList<Cnote>();
    /**
     * Note taken from the intent bundle; nearly every method dereferences it, so getActivityData
     * must have set it before initNoteDits runs. checkCnoteUpdate and updatenote keep it in step
     * with the database row, and it is what gets passed on to the next page.
     */
    public Cnote extra_note = null ;
    /**
     * 1-based number of the page shown here; nothing in this class changes it, so the next page is
     * always 2 and its type comes from pag1.
     */
    private int extra_data = 1;
    /**
     * Total pages in the note; the default of 7 is replaced by extra_note.page_num in
     * initNoteDits, and a fling only advances while this differs from extra_data.
     */
    public int page_num =7;
    /**
     * Set when a next-page activity is launched and cleared in onActivityResult, so repeated taps
     * or flings before the result comes back start nothing more.
     */
    private boolean issend = false;
    /**
     * Created at the end of onCreate and fed only by onTouchEvent; of its callbacks only onFling
     * consumes events.
     */
    private GestureDetector gestureDetector;@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notedit_view_atext);
        setStatusBarFullTransparent();
        // Must run before initNoteDits, which reads extra_note without a usable fallback, and
        // setViewOnClickListener comes after both because the views exist only once setContentView
        // has run.
        getActivityData();
        initNoteDits();
        setViewOnClickListener();
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e)

            {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            // dx is down x minus up x. Negative means a swipe to the right, which is consumed but
            // does nothing. Positive means a swipe to the left, which advances. Down at 400 and up
            // at 300 gives dx 100, which is over 30, so the next page opens. Down at 300 and up at
            // 310 gives dx -10, which matches neither branch and returns false. The int cast
            // truncates, so dx 30.9 becomes 30 and does not count.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                //e1是down事件,e2是up
                //向右滑

                if((e1.getX()-e2.getX())<0&&Math.abs((int)(e1.getX()-e2.getX()))>30){
                    return true;
                }
                if((e1.getX()-e2.getX())>0&&Math.abs((int)(e1.getX()-e2.getX()))>30){
                    // With extra_data fixed at 1, this stops the advance only for a one-page note.
                    if (extra_data!=page_num) {
                        sendActivityData(0);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

        });
    }
    @Override

    public void onBackPressed()
    {
        // Saving first means the database holds the edited text before the caller sees the result.
        checkCnoteUpdate();
        Intent i = new Intent();
        // Code 12 tells the caller that this page backed out, with the note's ID minus one; this
        // class answers a child's 12 the same way, so a chain of pages closes one after another.
        i.putExtra("data_return", 12);
        i.putExtra("data_returnID", extra_note.note_ID-1);
        setResult(RESULT_OK, i);           //回传数据到 主 Activity ,
        finish();                          //结束本Activity
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before the request code is checked, so a new page can be launched again even
        // when the child returned a cancel.
        issend = false;
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {

                    int returnedData = data.getIntExtra("data_return", -1);
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {

                    int returnedData = data.getIntExtra("data_return", -1);
                }
                break;
            // Results from the page that sendActivityData started: 10 reloads the note, 11 is
            // ignored, and 12 closes this page as well.
            case ConstantEngine.REQUEST_CODE_NOTEDITVIEW:
                if (resultCode == RESULT_OK) {
                    int returnedData = data.getIntExtra("data_return", -1);
                    int returnedDataID = data.getIntExtra("data_returnID", -1);
                    switch (returnedData) {
                        case 10:
                            List<Cnote> notes = new ArrayList<Cnote>();
                            LitePal.getDatabase();
                            notes.clear();
                            // The child may have saved changes to the row, so it is read back by
                            // ID; get(0) throws if no row has this note_ID.
                            notes = LitePal.where("note_ID=" + Integer.toString(extra_note.note_ID) ).find(Cnote.class);
                            updatenote(extra_note, notes.get(0));
                            break;
                        case 11:

                            break;
                        case 12:
                            onBackPressed();
                            break;

                    }
                }
                break;
            default:
        }
    }
    //按钮初始化设置部分

    @Override

    public void onClick(View v) {
        // Button 1 switches the text box between editable and read-only, button 2 opens the next
        // page, and the title button acts as Back.
        switch (v.getId()) {

            case R.id.edit_view_edit_button1:
                Context context = LitePalApplication.getContext();
                InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive reports whether the input method is attached to the edit box; when it
                // is, the edit box loses focus so the keyboard can hide and text cannot be typed.
                boolean isOpen = inputMgr.isActive(notedit_text);
                if (isOpen) {  //开启状态
                    // Making the box unfocusable stops typing and drops the cursor, and the
                    // keyboard is hidden through the clicked button's window token.
                    notedit_text.setFocusable(false);
                    notedit_text.setFocusableInTouchMode(false);
                    inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                } else {
                    // Focus must be enabled and requested before showSoftInput, because the input
                    // method only attaches to a focused view.
                    notedit_text.setFocusable(true);
                    notedit_text.setFocusableInTouchMode(true);
                    notedit_text.requestFocus();
                    inputMgr.showSoftInput(notedit_text, InputMethodManager.SHOW_IMPLICIT);
                }

                break;
            case R.id.edit_view_edit_button2:
                sendActivityData(0);
                break;
            case R.id.tileButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }

        private void initNoteDits()//页面数据加载
        {
            if(extra_note!=null){
                // The page count shown below and checked in onFling comes from the stored note,
                // not from the default of 7.
                page_num = extra_note.page_num;
            }
            TextView Title1 = (TextView) findViewById(R.id.menu_tile_text1);
            Title1.setText("精灵笔记本");
            TextView Title2 = (TextView) findViewById(R.id.menu_tile_text2);
            Title2.setText("首页->笔记目录->编辑笔记");
            String order_num="1";
            // The ID is zero padded to three digits: 7 shows as 007, 42 as 042, and 123 as 123.
            order_num = ((this.extra_note.note_ID) < 10) ? "00" + String
                    .valueOf(this.extra_note.note_ID) : (this.extra_note.note_ID >= 10)&&(this.extra_note.note_ID < 100) ? "0" + String
                    .valueOf(this.extra_note.note_ID) : String.valueOf(this.extra_note.note_ID);
            TextView Noteorder = (TextView) findViewById(R.id.edit_view_grid_text3);
            Noteorder.setText("序号" + order_num);
            TextView Notetime = (TextView) findViewById(R.id.edit_view_grid_text4);
            // Year, month, day, weekday text, hour and minute are joined with Chinese unit
            // characters and no zero padding, so minute 5 shows as 5 and not 05.
            Notetime.setText(Integer.toString(this.extra_note.note_year) + "年" + Integer.toString(this
                    .extra_note.note_month) + "月" + Integer.toString(this.extra_note.note_day) + "日" +
                    this.extra_note.textweek + Integer.toString(this.extra_note.note_hour) + "点" +
                    Integer.toString(this.extra_note.note_minute) + "分");
            TextView Notetype = (TextView) findViewById(R.id.edit_view_grid_text8);
            Notetype.setText("笔记文本");

            //----------------------------------------------------------------edittext页数
            TextView Notepage = (TextView) findViewById(R.id.edit_view_grid_text6);
            // A note with 3 pages shows 第1/3页 here.
            Notepage.setText("第" + Integer.toString(extra_data) + "/"+Integer.toString(page_num) + "页");
            //----------------------------------------------------------------edittext页数

            notedit_text =(EditText) findViewById(R.id.edit_view_edit_input_text1);
            notedit_text.setText(this.extra_note.note_text);
            notedit_text.setTextColor(Color.parseColor("#FF046e7b"));
            LitePal.getDatabase();
            masternotes.clear();
            // findAll returns every Mastermenu row, and get(0) throws if that table is empty.
            masternotes = LitePal.findAll(Mastermenu.class);
            setmainbackground(masternotes.get(0).main_backgroudID);
    }

    /**
     * IDs 1 to 6 each map to one drawable; any other value leaves the image set by the layout.
     */
    private void setmainbackground(int main_backgroudID) {
        //----------------------------------------------------------------主设置菜单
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
//----------------------------------------------------------------主设置菜单
    }
    //--------------------------------------------------------------------------------------监听注册
    private void setViewOnClickListener() {

        // All three buttons share this activity's onClick, which tells them apart by view ID.
        Button tileButton = (Button) findViewById(R.id.tileButton);
        tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
        tileButton.setOnClickListener(this);

        notedit_text_button = (Button) findViewById(R.id.edit_view_edit_button1);
        notexit_text_button = (Button) findViewById(R.id.edit_view_edit_button2);
        notedit_text_button.setText("编辑文本");
        notexit_text_button.setText("下一页");
        notedit_text_button.setOnClickListener(this);
        notexit_text_button.setOnClickListener(this);
    }

    /**
     * Writes only when the edit box text differs from the in-memory note. extra_note is updated
     * first, so the bundle sent to the next page carries the new text. The row is then looked up
     * by note_ID and saved; get(0) throws if the row is missing. Back and next page both call
     * this, so edits reach the database before another page reads it.
     */
    private void checkCnoteUpdate() {
        if (!this.extra_note.note_text.equals(notedit_text.getText().toString())) {
            this.extra_note.setNote_text(notedit_text.getText().toString());

            LitePal.getDatabase();
            cnotes.clear();
            cnotes = LitePal.where("note_ID=" + Integer.toString(extra_note.note_ID)).find(Cnote.class);

            cnotes.get(0).setNote_text(extra_note.note_text);
            cnotes.get(0).save();
        }
    }
//--------------------------------------------------------------------------------------监听注册
    //--------------------------------------------------------------------------------------数据接收&数据回传
    private void getActivityData() {
        Intent intent = this.getIntent();
        // getBundleExtra returns null when the extra is absent, and the next line would then
        // throw; a caller must send a bundle holding a Serializable under extra_note.
        Bundle bundle = intent.getBundleExtra("bundle");
        this.extra_note = (Cnote)bundle.getSerializable("extra_note");
    }
    public void sendActivityData(final int id) {
        // Only id 0 has a case below; the guard and the save still run for any id.
        if(!issend) {
            issend = true;
            checkCnoteUpdate();
            final Intent intent;
            switch (id) {
                case 0://下一页
                    // The target page number selects the field: page 2 reads pag1, page 3 pag2,
                    // and so on up to page 7 with pag6. In each field 1 opens NoteditViewBImage, 2
                    // opens NoteditViewCVoise, 3 opens NoteditViewDVideo, and any other value
                    // opens this class. With extra_data 1 and pag1 equal to 2, the voice page
                    // opens.
                    switch (extra_data + 1) {
                        case 2:
                            switch (extra_note.pag1) {
                                case 1:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 3:
                            switch (extra_note.pag2) {
                                case 1:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 4:
                            switch (extra_note.pag3) {
                                case 1:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 5:
                            switch (extra_note.pag4) {
                                case 1:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 6:
                            switch (extra_note.pag5) {
                                case 1:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        case 7:
                            switch (extra_note.pag6) {
                                case 1:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewBImage.class);
                                    break;
                                case 2:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewCVoise.class);
                                    break;
                                case 3:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewDVideo.class);
                                    break;
                                default:
                                    intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                                    break;
                            }
                            break;
                        default:
                            intent = new Intent(NoteditViewAText.this, NoteditViewAText.class);
                            break;
                    }

                    Bundle bundle = new Bundle();
                    // The next page gets the note, already holding the saved text, and its own
                    // page number as extra_data.
                    bundle.putSerializable("extra_note", extra_note);
                    intent.putExtra("extra_data", extra_data + 1);
                    intent.putExtra("bundle", bundle);

                    // REORDER_TO_FRONT brings an instance of the target class that is already in
                    // the task to the front instead of creating a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, ConstantEngine.REQUEST_CODE_NOTEDITVIEW);

            }
        }
    }
    /**
     * Copies the text, the six timeCount fields, pag and pag1 to pag6 from the database row into
     * the given note; the ID, date and page_num stay as they were. The parameter hides the field
     * of the same name, and the one caller passes that field.
     */
    public void updatenote(Cnote extra_note,Cnote updatecnote) {
        extra_note.setNote_text(updatecnote.note_text);
        extra_note.timeCount1 = updatecnote.timeCount1;
        extra_note.timeCount2 = updatecnote.timeCount2;
        extra_note.timeCount3 = updatecnote.timeCount3;
        extra_note.timeCount4 = updatecnote.timeCount4;
        extra_note.timeCount5 = updatecnote.timeCount5;
        extra_note.timeCount6 = updatecnote.timeCount6;
        extra_note.pag= updatecnote.pag;
        extra_note.pag1= updatecnote.pag1;
        extra_note.pag2= updatecnote.pag2;
        extra_note.pag3= updatecnote.pag3;
        extra_note.pag4= updatecnote.pag4;
        extra_note.pag5= updatecnote.pag5;
        extra_note.pag6= updatecnote.pag6;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here, and the detector's result decides
        // whether they count as handled.
        return gestureDetector.onTouchEvent(event);
    }
    //--------------------------------------------------------------------------------------数据接收&数据回传
    protected void setStatusBarFullTransparent() {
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
        //如果是4.4以下则不执行此方法
    }
    /**
     * 透明状态栏、显示状态栏并且设置状态栏颜色
     */
    protected void setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
            }
        }
        //如果是4.4以下则不执行此方法
    }}
