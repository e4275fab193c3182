/*
 * Shows the trip plans stored with LitePal, keeps a state for each plan and a live countdown to
 * the nearest upcoming one, and passes plans to NotePlanViewEdit for editing. onCreate loads the
 * records, sorts them by target time and marks their states, then binds them to a RecyclerView and
 * starts a background thread. Every 200 ms that thread asks the UI thread to open any plan flagged
 * for editing and posts a refresh message to MyHandler. cnoteList is shared by the adapter, the
 * sort, the state check and the handler, and the background thread reaches it only through the
 * main looper. isclosethread pauses that work while the edit screen is open; onActivityResult
 * reloads the edited record, re-sorts the list, resumes the loop and restarts MyPlanService.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.PetSpriteNote.MyPlanService;
import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.CnoteplanAdapter;
import com.example.administrator.PetSpriteNote.master.Cplan;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class NotePlanView extends Activity implements View.OnClickListener
{
	public RecyclerView recyclerView;
	/**
	 * Only the first row's main_backgroudID is read, to pick the background image.
	 */
	public List<Mastermenu> masternotes = new ArrayList<>();
	/**
	 * Replaced by the LitePal query in initPlanMenu and afterwards changed only in place, because
	 * the adapter holds this same list object.
	 */
	private List<Cplan> cnoteList = new ArrayList<>();   //行程列表
	private CnoteplanAdapter adapter;
	private TextView textzuijinplan;
	public Cplan extra_note = null;   //传送行程数据
	private int extra_data = 1;   //传送数据
	/**
	 * setTextnum sets this to the list size, except that a single record whose isupdate is false
	 * counts as 0.
	 */
	public int plannum = 0;     //行程记录总数
	/**
	 * Written on the UI thread and read by the background loop; volatile lets the loop see a
	 * change without locking. It is true while the edit screen is open or the activity is closing.
	 */
	private volatile boolean isclosethread = false;

	//Handler 内部类
	static class MyHandler extends Handler
	{
		WeakReference<NotePlanView> mactivity;   //弱引用

		/**
		 * initHandler passes the main looper, so handleMessage runs where views may be touched.
		 */
		public MyHandler(Looper looper, NotePlanView activity)
		{
			super(looper);
			mactivity = new WeakReference<>(activity);
		}

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The handler holds the activity weakly; once it has been collected, pending messages
			// are dropped instead of touching dead views. While the background work is paused
			// (isclosethread, the edit screen is open) they are dropped too, so a queued refresh
			// cannot re-sort the list under the plan being edited.
			NotePlanView activity = mactivity.get();
			if (activity == null || activity.isclosethread)
			{
				return;
			} else
			{
				// Message 0 is the only one sent, by the loop in ThreadRun. It re-runs checkplan,
				// so once the nearest plan passes, state 1 moves to the next upcoming record.
				if (msg.what == 0)
				{
					TextView planstatus = activity.findViewById(R.id.catalog_grid_text4);
					activity.checkplan();
					//剩余时间显示格式：X天X小时X分钟X秒
					planstatus.setText("没有需要出行的行程");
					//显示最近行程
					activity.checkzuijinplan();
					//处理消息
					for (int i = 0; i < activity.cnoteList.size(); i++)
					{
						if (activity.cnoteList.get(i).m_state == 1)
						{
							long times = activity.getplancurrentime(activity.cnoteList.get(i)) - System.currentTimeMillis();
							if (times == 0)  //剩余时间为0
							{
								planstatus.setText("没有需要出行的行程");
							} else
							{
								// Each unit is split off from what the larger units leave.
								// Example: 93,784,000 ms gives 1 day (86,400,000), then 7,384,000
								// ms gives 2 hours, 184,000 ms gives 3 minutes and 4,000 ms gives
								// 4 seconds, shown as 1天2小时3分钟4秒.
								Integer days = 86400 * 1000;    //1440分钟
								Integer hours = 60 * 60 * 1000;   //60分钟
								Integer minutes = 60 * 1000;      //60秒
								Integer seconds = 1000;      //1秒
								long timer = times / days;
								long timed = (times - timer * days) / hours;
								long timem = (times - timer * days - timed * hours) / minutes;
								long timesec = (times - timer * days - timed * hours - timem * minutes) / seconds;
								// Leading zero units are left out, so text with no days starts at
								// hours, and so on; once a unit is shown, every smaller one is
								// shown too.
								if (timer == 0)
								{
									if (timed == 0)
									{
										if (timem == 0)
										{
											planstatus.setText(Long.toString(timesec) + "秒");
										} else
											planstatus.setText(Long.toString(timem) + "分钟" + Long.toString(timesec) + "秒");
									} else
										planstatus.setText(Long.toString(timed) + "小时" + Long.toString(timem) + "分钟" + Long.toString(timesec) + "秒");
								} else
									planstatus.setText(Long.toString(timer) + "天" + Long.toString(timed) + "小时" + Long.toString(timem) + "分钟" + Long.toString(timesec) + "秒");
							}
						}
					}
				}
			}
		}
	}

	//--------start XML View Init--------

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteplan_view);
		setStatusBarFullTransparent();

		// Must run before setRecyclerView, because it replaces cnoteList with the list loaded from
		// LitePal and the adapter has to be built on that list.
		initPlanMenu();  //初始化
		setViewOnClickListener();  //按钮监听器
		setRecyclerView();  //设置RecyclerView控件

		// The handler must exist before the thread starts, since the loop posts to it on its first
		// pass.
		initHandler();   //oncreat启动handler
		ThreadRun();     //oncreat启动Thread
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.plan_view_edit_button1:      //新建行程按钮
				int id_data = 0;
				// plannum is 0 when the only record is an untouched placeholder, so that record is
				// reset and reused instead of adding a second one. It is counted again here, since
				// clearing the last plan in the list leaves the placeholder.
				setTextnum();
				if (plannum == 0) {
					// Record 0 is reset and given isupdate, so the recount then shows it as one
					// plan.
					id_data = noncreatnote();
					setTextnum();
					adapter.notifyDataSetChanged();
				} else {
					// Appends a saved record and returns its index; the following range change
					// redraws every row.
					id_data = creatnote();
					adapter.notifyItemInserted(id_data);   //刷新某个一子项
					adapter.notifyItemRangeChanged(0, cnoteList.size());
				}
				// Opens the edit screen for that index, which pauses the loop.
				sendActivityData(id_data);
				break;
			case R.id.plan_view_edit_button2:   //列表按钮
				// Closes with result 10, the same value the back button returns.
				backActivityData(10);
				break;
			case R.id.tileButton:    //返回键
				onBackPressed();
				break;
		}
	}

	public void initHandler()
	{
		// Called from onCreate, Looper.myLooper() is the main looper.
		handler = new MyHandler(Looper.myLooper(), this);   //当前
	}

	public MyHandler handler;   //消息处理

	public void ThreadRun()
	{
		Thread mThread = new Thread()  //新建线程
		{
			public void run()
			{
				// Loops every 200 ms until the shared flag is cleared or this activity is destroyed;
				// while the edit screen is open, isclosethread only skips the work.
				while (ConstantEngine.threadFlag && !isDestroyed())  //判断线程标志
				{
					if (!isclosethread)
					{
						// Runs on the UI thread, which sorts and rewrites the same list, and it
						// starts the edit screen.
						runOnUiThread(new Runnable(){public void run(){checkCnoteList();}});        //UI线程 逻辑处理
						// The runnable and this message are queued on the main looper in that
						// order. If checkCnoteList opens the edit screen, it sets isclosethread
						// first, and the handler then drops this refresh.
						handler.sendEmptyMessage(0);   //发送消息
					}
					try
					{
						// This period sets how often states and the countdown refresh, up to five
						// times a second.
						sleep(200);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		mThread.start();
	}

	@Override
	public void onBackPressed()
	{    //Activity退出时暂停子线程处理
		// Pauses the loop's work while the activity finishes; the loop ends once isDestroyed is
		// true.
		isclosethread = true;
		Intent intent = new Intent();
		intent.putExtra("data_return", 10);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{   //对ACTIVITY进行判断
		// Any other request code or result is ignored.
		if (requestCode == ConstantEngine.REQUEST_CODE_NOTEPLANVIEWEDIT && resultCode == RESULT_OK)
		{
			// Defaults to -1 when the extra is absent, which is not 10, so the refresh is skipped.
			int returnData = data.getIntExtra("data_return", -1);
			// Index into cnoteList of the edited record; it defaults to 0.
			int returnDataid = data.getIntExtra("data_returnID", 0);
			if (returnData == 10)
			{
				isclosethread = false;
				TextView textnum = findViewById(R.id.catalog_grid_text3);
				// Shows the raw list size, without the placeholder rule in setTextnum.
				textnum.setText("合计：" + Integer.toString(cnoteList.size()) + "条");
				//更新行程列表
				List<Cplan> cnoteplan = new ArrayList<>();
				LitePal.getDatabase();
				cnoteplan.clear();
				// Reads the saved copy by the in-memory record's planID, which checkplansort keeps
				// equal to its position plus one. get(0) below expects at least one row to match.
				cnoteplan = LitePal.where("planID=" + Integer.toString(cnoteList.get(returnDataid).planID)).find(Cplan.class);
				// Fields are copied into the existing object instead of replacing it, so the
				// adapter's list keeps the same instances.
				updatenote(cnoteList.get(returnDataid), cnoteplan.get(0));   //更新行程
				checkplansort();   //重新行程排序
				checkplan();   //重新检测行程
				adapter.notifyDataSetChanged(); //刷新当前的列表
				stopservice();    //重启服务
				startservice();
			}
		}
	}

	private void setViewOnClickListener()
	{
		Button buttonAddplane = findViewById(R.id.plan_view_edit_button1);
		Button button2 = findViewById(R.id.plan_view_edit_button2);
		buttonAddplane.setOnClickListener( this );
		button2.setOnClickListener( this );
		Button tileButton = findViewById(R.id.tileButton);
		tileButton.setBackgroundResource(R.drawable.bt_background_tile_back);
		tileButton.setOnClickListener( this );
	}

	private void setRecyclerView()
	{
		//单子项控件初始化
		RecyclerView rvNotePlan = findViewById(R.id.noteplan_recycler);
		LinearLayoutManager lLManager = new LinearLayoutManager(this);
		//设置遍历方式是纵向遍历
		lLManager.setOrientation(LinearLayoutManager.VERTICAL);
		//控件的遍历方式
		rvNotePlan.setLayoutManager(lLManager);
		//得到行程列表的适配器
		adapter = new CnoteplanAdapter(cnoteList, this);
		//它的适配其为列表适配器
		rvNotePlan.setAdapter(adapter);

	}

	//点击加号增加行程
	private int creatnote()
	{
		// Passes size + 1, the one-based value checkplansort would write as planID for a record at
		// the end.
		int notenew = cnoteList.size();
		Cplan notenewplan = new Cplan(notenew + 1);
		notenewplan.save();
		// Only a saved record joins the list. Otherwise the returned index is that of the previous
		// last record, or -1 when the list is empty.
		if (notenewplan.isSaved())
		{
			cnoteList.add(notenewplan);
		}
		return cnoteList.size() - 1;
	}

	//没有行程时重置第一条行程
	private int noncreatnote()
	{
		// Refilled through insertplan(1). With the single record this method returns index 0.
		cnoteList.get(0).clearplan();
		cnoteList.get(0).insertplan(1);
		cnoteList.get(0).isupdate = true;
		cnoteList.get(0).save();
		return cnoteList.size() - 1;
	}

	//--------end XML View Init--------


	//--------start XML Menu Init--------
	private void initPlanMenu()
	{
		LitePal.getDatabase();   //创建数据库
		cnoteList.clear();
		// Replaces the list object itself, which is why the adapter is created only after this
		// method.
		cnoteList = LitePal.findAll(Cplan.class);   //更新列表
		masternotes.clear();   //背景列表
		masternotes = LitePal.findAll(Mastermenu.class);   //更新背景
		// Needs at least one Mastermenu row.
		setmainbackground(masternotes.get(0).main_backgroudID);
		// Ensures at least one record, which checkzuijinplan and checkCnoteList read at index 0
		// without a size check.
		if (cnoteList.size() <= 0)
		{   //如果行程列表数量小于等于0,则加一个空的记录
			creatnote();
		}
		//进行重新排序和校验行程信息
		checkplansort();
		// checkplan sorts again and gives state 1 to the first upcoming record, which
		// initPlanMenutiles then reads.
		checkplan();
		initPlanMenutiles();
	}

	//初始化Menu Tiles数据
	private void initPlanMenutiles()
	{
		TextView menutile1 = findViewById(R.id.menu_tile_text1);
		menutile1.setText("精灵笔记本");
		TextView menutile2 = findViewById(R.id.menu_tile_text2);
		menutile2.setText("首页->行程表目录");
		setTextnum();
		textzuijinplan = findViewById(R.id.catalog_grid_text2);
		checkzuijinplan();
	}

	//APP更改背景图
	private void setmainbackground(int id)
	{
		ImageView mMainBackImage = findViewById(R.id.main_background);
		// IDs 1 to 6 pick an image; any other value leaves the layout's image unchanged.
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

	//显示行程条目数
	private void setTextnum()
	{
		TextView textnum = findViewById(R.id.catalog_grid_text3);
		plannum = cnoteList.size();   //合计
		// A lone record with isupdate false counts as none, so the total reads 0 and the list is
		// hidden.
		if (cnoteList.size() == 1) {
			if (cnoteList.get(0).isupdate == false) {
				plannum = 0;
			}
		}

		textnum.setText("合计：" + Integer.toString(plannum) + "条");
		recyclerView = this.findViewById(R.id.noteplan_recycler);
		if (plannum == 0) {
			recyclerView.setVisibility(View.INVISIBLE);    //控件隐藏,仍占空间
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	//显示最近行程
	private void checkzuijinplan()
	{
		int zuijinplannum = -1;   //最近行程项数记录-1
		boolean isFlag = false;
		int i = 0;
		// Stops at the first record with state 1. The number shown is one-based, so index 2 shows
		// as 序号3.
		do {
			if (cnoteList.get(i).m_state == 1)
			{    //找到最近行程
				isFlag = true;
				zuijinplannum = i;
			}
			i++;
		} while (isFlag == false && i < cnoteList.size());
		if (zuijinplannum >= 0)
		{
			textzuijinplan.setText("距最近行程(序号" + Integer.toString(zuijinplannum + 1) + ")还有");
		} else
		{
			textzuijinplan.setText("新建一个行程吧！");
		}
	}

	//--------end XML Menu Init--------


	//--------start Plan Manage--------
	//edit控件通讯行程内容
	private void checkCnoteList()
	{
		boolean isFlag = false;
		int i = 0;
		// Only the first flagged record opens per pass. Its flag is cleared before
		// sendActivityData, so a later pass does not open it again.
		do {
			if (cnoteList.get(i).isedit == true)
			{   //是否是要编辑
				cnoteList.get(i).isedit = false;
				sendActivityData(i);
				isFlag = true;
			}
			i++;
		} while (i < cnoteList.size() && isFlag == false);
	}

	//发送数据
	public void sendActivityData(int aim)
	{
		// onActivityResult clears this only on RESULT_OK with data_return 10.
		isclosethread = true;    //子线程关闭
		Intent intent = new Intent(this, NotePlanViewEdit.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_note", cnoteList.get(aim));
		intent.putExtra("bundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在则移到前台
		// This request code is the one onActivityResult checks.
		startActivityForResult(intent, ConstantEngine.REQUEST_CODE_NOTEPLANVIEWEDIT);
	}

	//activity返回数据
	public void backActivityData(int data)
	{
		isclosethread = true;    //子线程关闭
		Intent intent = new Intent();
		intent.putExtra("data_return", data);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	//更新note数据  tempnote保持不变存储原来数据，note是目标参数
	public void updatenote(Cplan note, Cplan tempnote)
	{
		// Copies every listed field, planID included, so the sort can swap the contents of two
		// entries while each object stays at its position.
		note.planID = tempnote.planID;
		note.planweek = tempnote.planweek;
		note.planyear = tempnote.planyear;
		note.planmonth = tempnote.planmonth;
		note.planday = tempnote.planday;   //年月日
		note.planhour = tempnote.planhour;
		note.planminute = tempnote.planminute;
		note.plansecond = tempnote.plansecond;   //时分秒
		note.creatyear = tempnote.creatyear;
		note.creatmonth = tempnote.creatmonth;
		note.creatday = tempnote.creatday;   //年月日
		note.creathour = tempnote.creathour;
		note.creatminute = tempnote.creatminute;
		note.creatsecond = tempnote.creatsecond;   //时分秒
		note.m_state = tempnote.m_state;
		note.weektext = tempnote.weektext;
		note.plantext = tempnote.plantext;  //行程主要内容存取
		note.isedit = tempnote.isedit;
		note.isdel = tempnote.isdel;
		note.isclear = tempnote.isclear;
		note.isupdate = tempnote.isupdate;     //已更新行程
	}

	//对行程内容进行排序
	private void checkplansort()
	{
		//交换排序
		if (cnoteList.size() > 1)
		{
			int i, j, min;
			// Used only as swap space; it is never saved.
			Cplan temCplan = new Cplan(0);
			for (i = 0; i < cnoteList.size() - 1; i++) {    //按时间从早到晚
				min = i;
				// min always stays i. Each later record with an earlier time swaps contents with
				// position i, so after the inner loop position i holds the earliest time. Example:
				// times 30, 10, 20 become 10, 30, 20, then 10, 20, 30 in the next pass.
				for (j = i + 1; j < cnoteList.size(); j++) {
					if (getplancurrentime(cnoteList.get(min)) > getplancurrentime(cnoteList.get(j))) {
						updatenote(temCplan, cnoteList.get(min));
						updatenote(cnoteList.get(min), cnoteList.get(j));
						updatenote(cnoteList.get(j), temCplan);
					}
				}
			}
			// planID is renumbered 1, 2, 3 and so on by position after sorting, and each record is
			// saved. A single record is neither renumbered nor saved here.
			for (i = 0; i < cnoteList.size(); i++) {   //填写更新排序后的行程ID
				cnoteList.get(i).planID = i + 1;
				cnoteList.get(i).save();
			}
		}
	}

	//获取行程目标时间
	private long getplancurrentime(Cplan plan)
	{
		Calendar calendar = Calendar.getInstance();  //日历类对象
		// The plan month goes to Calendar as is, so it is read as zero-based, like Calendar.MONTH.
		// Milliseconds are not set and keep the current instant's value.
		calendar.set(plan.planyear, plan.planmonth, plan.planday, plan.planhour, plan.planminute, plan.plansecond);  //设置为行程时间
		return calendar.getTimeInMillis();
	}

	//检测行程是否为今天
	private boolean checkplanTodaytime(Cplan plan)
	{
		Calendar calendar = Calendar.getInstance();  //日历类对象
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Compares the date only, so a plan at any time of today matches.
		if (plan.planyear == year &&
				plan.planmonth == month &&
				plan.planday == day) {
			return true;
		} else {
			return false;
		}
	}

	//检查行程状态
	private void checkplan()
	{
		// Taken once, so every record is compared with the same instant.
		long c_plan = System.currentTimeMillis();
		if (cnoteList.size() > 0)
		{
			for (int i = 0; i < cnoteList.size(); i++)
			{
				Calendar calendar = Calendar.getInstance();    //日历类对象
				calendar.set(cnoteList.get(i).planyear,
						cnoteList.get(i).planmonth,
						cnoteList.get(i).planday,
						cnoteList.get(i).planhour,
						cnoteList.get(i).planminute,
						cnoteList.get(i).plansecond);  //设置日历为行程时间

				calendar.set(Calendar.MILLISECOND, 0);      //毫秒值置为0
				long u_plan = calendar.getTimeInMillis();    //获取行程时间
				// First pass: 0 for a past time, 2 for one at or after now. Example: at 09:00,
				// plans at 08:00 and 10:00 get 0 and 2.
				cnoteList.get(i).m_state = 0;
				if (u_plan >= c_plan)    //尚未过期的行程
				{
					cnoteList.get(i).m_state = 2;  //标识为未完成的行程
				}
			}
			//行程重新排序
			checkplansort();

			int i;
			boolean isFlag = false;
			//将状态2 转换状态1 最近行程
			i = 0;
			// After sorting, the earliest upcoming record becomes state 1; the size check above
			// keeps get(0) valid.
			do {
				if (cnoteList.get(i).m_state == 2)      //处于未完成的行程
				{
					cnoteList.get(i).m_state = 1;
					isFlag = true;
				}
				i++;
			} while (isFlag == false && i < cnoteList.size());

			//检测行程是否是今天的行程 2-->3  0-->4
			for (i = 0; i < cnoteList.size(); i++) {
				if (cnoteList.get(i).m_state != 1) {
					if (checkplanTodaytime(cnoteList.get(i)))    //行程时间为今天的
					{
						if (cnoteList.get(i).m_state == 2)   //未完成的行程的
						{
							cnoteList.get(i).m_state = 3;
						} else if (cnoteList.get(i).m_state == 0) //已完成的行程
						{
							cnoteList.get(i).m_state = 4;
						}
					}
				}
			}
		}
	}

	//启动行程服务
	private void startservice()
	{
		Intent startIntent = new Intent(this, MyPlanService.class);
		startService(startIntent);
	}

	private void stopservice()
	{
		Intent stopIntent = new Intent(this, MyPlanService.class);
		stopService(stopIntent);
	}//--------end Plan Manage--------

	//--------start XML STATUS STYLE--------
	protected void setStatusBarFullTransparent()
	{
		// From API 21, content is laid out under a transparent status bar, and the navigation bar
		// takes colorAppBar.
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
			//提示：若要为其添加背景和阴影效果，即可通过为根视图添加fitsSystemWindows属性来实现
			//更改状态栏为透明色
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)    //清除底栏阴影
			{
				getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
			}
		}
	}

	protected void setHalfTransparent()
	{    //半透明状态栏，底部导航栏
		// Same as setStatusBarFullTransparent, except that from API 21 the status bar takes
		// colorStatusBar instead of being transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			//取消全屏
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//添加可以绘制状态栏的标志
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));  //设置自己
			window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{       //版本Android 4.4    以上
			//提示：若要为其添加背景和阴影效果，即可通过为根视图添加fitsSystemWindows属性来实现
			//更改状态栏为透明色
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)    //清除底栏阴影
			{
				getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAppBar));
			}
		}
	}//--------end XML STATUS STYLE--------
}
