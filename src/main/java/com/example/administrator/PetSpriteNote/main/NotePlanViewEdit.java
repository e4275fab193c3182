/*
 * Edits one plan's date, time and text. onCreate reads a serialized Cplan from the intent, fills
 * the label, pickers and text box from it, and sets the background from the first Mastermenu row.
 * The save button reads the pickers into a Calendar, reloads the stored row by planID, writes the
 * new fields and the weekday, and saves. The save button, the title button and back all finish
 * with result 10 and the plan's 0-based position.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.master.Cplan;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

//编辑行程：设置行程的日期、时间和内容
public class NotePlanViewEdit extends Activity implements View.OnClickListener
{
	public List<Mastermenu> masternotes = new ArrayList<>();
	/**
	 * Holds the query result by planID; only the first match is edited.
	 */
	private List<Cplan> cnoteList = new ArrayList<>();   //按序号查询的行程
	/**
	 * Filled by getActivityData before initPlanEdit reads it; it is not the stored row itself.
	 */
	public Cplan extra_note = null;   //传送行程数据
	private DatePicker plandate;     //行程日期
	private TimePicker plantime;     //行程时间
	private EditText plantext;       //行程内容
	// DAY_OF_WEEK 1..7 is Sunday..Saturday.
	private static final String[] weektexts = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	//--------start XML View Init--------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteplan_view_edit);
		setStatusBarFullTransparent();

		// Must run before initPlanEdit, which reads every field of extra_note.
		getActivityData();   //接收行程数据
		initPlanEdit();      //初始化
		setViewOnClickListener();  //按钮监听器
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.plan_edit_button1:   //保存按钮
				// Saves first, so the caller re-reads the updated row when it receives result 10.
				checkplanUpdate();
				backActivityData(10);
				break;
			case R.id.tileButton:    //返回键
				// The title button behaves exactly like back.
				onBackPressed();
				break;
		}
	}

	@Override
	public void onBackPressed()
	{   //不保存返回；行程表只处理返回值10，收到后才恢复子线程
		// Sends the same code as the save button, so the caller only re-reads the row, and nothing
		// is saved.
		backActivityData(10);
	}

	private void setViewOnClickListener()
	{
		Button buttonSave = findViewById(R.id.plan_edit_button1);
		buttonSave.setOnClickListener( this );
		Button tileButton = findViewById(R.id.tileButton);
		// The back-arrow background is set here in code.
		tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
		tileButton.setOnClickListener( this );
	}

	//--------end XML View Init--------


	//--------start XML Menu Init--------
	private void initPlanEdit()
	{
		TextView menutile1 = findViewById(R.id.menu_tile_text1);
		menutile1.setText("精灵笔记本");
		TextView menutile2 = findViewById(R.id.menu_tile_text2);
		menutile2.setText("首页->行程表目录->编辑行程");
		TextView planorder = findViewById(R.id.edit_view_grid_text3);
		planorder.setText("序号" + Integer.toString(extra_note.planID));
		// planmonth is 0-based, so 1 is added for display.
		TextView plandatetext = findViewById(R.id.edit_view_grid_text4);
		// Shows the stored values; picker edits are not reflected here until the caller reopens
		// the plan.
		plandatetext.setText("行程日期:" + Integer.toString(extra_note.planyear) + "年" + Integer.toString(extra_note.planmonth + 1) + "月"
				+ Integer.toString(extra_note.planday) + "日" + extra_note.weektext + Integer.toString(extra_note.planhour) + "点"
				+ Integer.toString(extra_note.planminute) + "分");

		plandate = findViewById(R.id.plan_edit_date);
		// planmonth is already 0-based, which matches what updateDate expects.
		plandate.updateDate(extra_note.planyear, extra_note.planmonth, extra_note.planday);   //月份从0开始
		plantime = findViewById(R.id.plan_edit_time);
		// A 24-hour picker, so planhour 0..23 maps directly with no AM/PM handling.
		plantime.setIs24HourView(true);
		plantime.setHour(extra_note.planhour);
		plantime.setMinute(extra_note.planminute);
		plantext = findViewById(R.id.plan_edit_input_text1);
		plantext.setText(extra_note.plantext);

		LitePal.getDatabase();
		masternotes.clear();   //背景列表
		masternotes = LitePal.findAll(Mastermenu.class);   //更新背景
		// The first Mastermenu row decides the background.
		setmainbackground(masternotes.get(0).main_backgroudID);
	}

	//APP更改背景图
	private void setmainbackground(int id)
	{
		ImageView mMainBackImage = findViewById(R.id.main_background);
		// IDs outside 1..6 leave the layout's own image.
		switch (id) {
			case 1:
				mMainBackImage.setImageResource(R.drawable.menumainback7);
				break;
			case 2:
				mMainBackImage.setImageResource(R.drawable.menumainback8);
				break;
			case 3:
				mMainBackImage.setImageResource(R.drawable.menumainback2);
				break;
			case 4:
				mMainBackImage.setImageResource(R.drawable.menumainback6);
				break;
			case 5:
				mMainBackImage.setImageResource(R.drawable.menumainback3);
				break;
			case 6:
				mMainBackImage.setImageResource(R.drawable.menumainback4);
				break;
		}
	}

	//--------end XML Menu Init--------


	//--------start Plan Manage--------
	//保存行程日期、时间和内容
	private void checkplanUpdate()
	{
		// The date and time fields are all overwritten on the next line, so only the calendar's
		// other fields keep their current values.
		Calendar calendar = Calendar.getInstance();  //日历类对象
		// Seconds are 0: the plan lists compare times with milliseconds cleared.
		calendar.set(plandate.getYear(), plandate.getMonth(), plandate.getDayOfMonth(), plantime.getHour(), plantime.getMinute(), 0);

		LitePal.getDatabase();
		cnoteList.clear();
		// The bundle's plan is a copy; the saved row is looked up again by its planID.
		cnoteList = LitePal.where("planID=?", Integer.toString(extra_note.planID)).find(Cplan.class);
		// Uses the first row that matches planID.
		Cplan plan = cnoteList.get(0);
		plan.planyear = calendar.get(Calendar.YEAR);
		plan.planmonth = calendar.get(Calendar.MONTH);
		plan.planday = calendar.get(Calendar.DAY_OF_MONTH);   //年月日
		plan.planhour = calendar.get(Calendar.HOUR_OF_DAY);
		plan.planminute = calendar.get(Calendar.MINUTE);
		plan.plansecond = 0;   //时分秒
		// As in Cplan: Monday is 1 and Sunday is 7.
		plan.planweek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Example: Sunday has DAY_OF_WEEK 1, which gives 0 and becomes 7; Monday has 2, which
		// gives 1.
		if (plan.planweek == 0)
		{
			plan.planweek = 7;
		}
		// The same DAY_OF_WEEK - 1 indexes weektexts, so Sunday maps to index 0, "星期日".
		plan.weektext = weektexts[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		plan.plantext = plantext.getText().toString();  //行程主要内容
		plan.isupdate = true;     //已更新行程
		// The row was loaded from the database, so save writes back to that row instead of adding
		// a new one.
		plan.save();
	}

	//--------end Plan Manage--------


	//--------start 数据接收&数据回传--------
	private void getActivityData()
	{
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Expects a "bundle" extra holding a serialized Cplan.
		this.extra_note = (Cplan) bundle.getSerializable("extra_note");
	}

	//activity返回数据：行程表按 data_returnID 的位置重新读取该行程
	public void backActivityData(int data)
	{
		Intent intent = new Intent();
		// The caller acts only on the value 10.
		intent.putExtra("data_return", data);
		// planID is 1-based and equals the list position + 1 after the list's sort.
		intent.putExtra("data_returnID", extra_note.planID - 1);
		this.setResult(RESULT_OK, intent);
		// The result must be set before finish so the caller receives it.
		finish();
	}

	//--------end 数据接收&数据回传--------


	//--------start XML STATUS STYLE--------
	protected void setStatusBarFullTransparent()
	{
		// Lollipop and later get a transparent status bar and a set navigation bar colour; KitKat
		// only gets a translucent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{//21表示5.0
			Window window = getWindow();
			//取消全屏
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//添加可以绘制状态栏的标志
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置透明
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
		}
		//19表示4.4
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			//更改状态栏为透明色
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}//--------end XML STATUS STYLE--------
}
