/*
 * Reminds the user of scheduled plans: the service loads every Cplan through LitePal and posts a
 * notification when the earliest upcoming one comes due. onCreate runs checkplan to pick that
 * plan, then builds the handler and starts a poll thread. Every 200 ms the thread calls
 * checkplannotification, which sends message 0 once the chosen plan's time is reached. The handler
 * builds the notification from the tempplan copy and calls checkplan again to pick the next plan.
 * States mean 0 passed, 2 upcoming and 1 chosen next, and both check methods synchronize on the
 * service.
 */
package com.example.administrator.PetSpriteNote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.main.MainActivity;
import com.example.administrator.PetSpriteNote.master.Cplan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class MyPlanService extends Service {
	/**
	 * initbase replaces this list with the LitePal result before the poll thread starts; after
	 * that, only the synchronized check methods read or change it.
	 */
	public List<Cplan> tempplans=new ArrayList<Cplan>();//要处理的日程集合
	/**
	 * Copy of the plan chosen as next due; the notification text is read from this copy, not from
	 * the list.
	 */
	public Cplan tempplan=new Cplan(0);
	/**
	 * Lead time in ms subtracted from each plan time: at 0 a plan fires at its own moment, and at
	 * 60000 it fires one minute earlier.
	 */
	public long timeup=0;
	private volatile boolean isdestroyed=false;//服务销毁后轮询结束
	
	//通知相关
	public MyHandler handler;

	public MyPlanService() {
	}
	/**
	 * 实现IBinder接口 通过onBind传递参数
	 */
	class DownloadBinder extends Binder{
		public void startDownload(){}
		public int getProgress(){return 0;}
	}
	private DownloadBinder mBinder=new DownloadBinder();
	//生命周期
	public void onCreate(){
		super.onCreate();
		initbase();
		initHandler();
		ThreadRun();
	}
	@Override
	public int onStartCommand(Intent intent,int flags,int startID){
		return super.onStartCommand(intent,Service.START_STICKY,startID);
	}
	@Override
	public void onDestroy() {
		// The poll loop sees this flag on its next check, about 200 ms later at most.
		isdestroyed=true;
		super.onDestroy();
	}
	//1.初始化数据库
	private void initbase(){
		tempplans.clear();
		tempplans= LitePal.findAll(Cplan.class);
		checkplan();
	}
	//初始化handler及子线程
	public void initHandler(){
		// onCreate runs on the main thread, so messages are handled there while the polling runs
		// on its own thread.
		handler =new MyHandler(Looper.myLooper(),MyPlanService.this);
	}

	public void ThreadRun(){
		new Thread(){
			public void run(){
				// Polls every 200 ms while ConstantEngine.threadFlag stays true, until this service
				// is destroyed.
				while (ConstantEngine.threadFlag&&!isdestroyed){
					checkplannotification();
					try{sleep(200);}catch(InterruptedException e){e.printStackTrace();}
				}
			}
		}.start();
	}
	private synchronized void checkplannotification(){
		for(int i=0;i<tempplans.size();i++){
			// Only the plan that checkplan chose has state 1, so at most one plan can fire per
			// selection.
			if(tempplans.get(i).m_state==1){
				// Once sent, the plan is marked passed, so the next poll does not queue another
				// message for it before checkplan runs on the handler thread.
				if(getplancurrentime(tempplans.get(i))-System.currentTimeMillis()-timeup<=0){
					handler.sendEmptyMessage(0);
					tempplans.get(i).m_state=0;
				}
			}
		}
	}
	/**
	 * Example with timeup 0 at 10:00: a 09:00 plan gets timewait below 0 and state 0, and an 11:00
	 * plan gets state 2. After sorting, the 11:00 plan is the first state-2 entry, so it becomes
	 * state 1, is copied to tempplan, and the method returns true.
	 */
	private synchronized boolean checkplan(){
		long timewait=0;
		long currenttime=System.currentTimeMillis();
		if(tempplans.size()>0){
			for (int i=0;i<tempplans.size();i++) {
				Calendar cc= Calendar.getInstance();
				cc.set(tempplans.get(i).planyear,tempplans.get(i).planmonth,tempplans.get(i).planday,tempplans.get(i).planhour,tempplans.get(i).planminute,tempplans.get(i).plansecond);
				cc.set(Calendar.MILLISECOND,0);
				timewait=cc.getTimeInMillis()-timeup-currenttime;
				tempplans.get(i).m_state=0;
				if(timewait>=0){
					tempplans.get(i).m_state=2;
				}
			}
			// Sorting first makes the first state-2 entry the earliest upcoming plan.
			checkplansort();
			//查找最近的一个进度
			int curentposition=0;
			for (int i=0;i<tempplans.size();i++) {
				if(tempplans.get(i).m_state==2){
					curentposition=i;
					tempplans.get(curentposition).m_state=1;
					updatenote(tempplan,tempplans.get(curentposition));
					return true;
				}
			}
		}
		// Returns false when the list is empty or every plan is past; then no plan has state 1 and
		// the poll loop sends nothing.
		return false;
	}
	/**
	 * Plan fields become epoch ms in the device time zone; the month is zero-based, which is why
	 * the title adds 1.
	 */
	private long getplancurrentime(Cplan plan){
		Calendar cc=Calendar.getInstance();
		cc.set(plan.planyear, plan.planmonth, plan.planday, plan.planhour, plan.planminute,plan.plansecond);
		return cc.getTimeInMillis();
	}
	//赋值
	public void updatenote(Cplan plang,Cplan planf){
		plang.planID=planf.planID;
		plang.planweek=planf.planweek;
		plang.planyear=planf.planyear;
		plang.planmonth=planf.planmonth;
		plang.planday=planf.planday;
		plang.planhour=planf.planhour;
		plang.planminute=planf.planminute;
		plang.plansecond=planf.plansecond;
		plang.creatyear=planf.creatyear;
		plang.creatmonth=planf.creatmonth;
		plang.creatday=planf.creatday;
		plang.creathour=planf.creathour;
		plang.creatminute=planf.creatminute;
		plang.creatsecond=planf.creatsecond;
		plang.m_state=planf.m_state;
		plang.weektext=planf.weektext;
		plang.plantext=planf.plantext;
		plang.isedit=planf.isedit;
		plang.isdel=planf.isdel;
		plang.isclear=planf.isclear;
		plang.isupdate=planf.isupdate;
	}
	//按时间排序
	private void checkplansort(){
		if(tempplans.size()>1){
			Cplan planTemp=new Cplan(0);
			int size=tempplans.size();
			for(int i=0;i<size-1;i++){
				for(int j=i+1;j<size;j++) {
					if(getplancurrentime(tempplans.get(i))>getplancurrentime(tempplans.get(j))){
						updatenote(planTemp,tempplans.get(i));
						updatenote(tempplans.get(i),tempplans.get(j));
						updatenote(tempplans.get(j),planTemp);
					}
				}
			}
			for(int i=0;i<tempplans.size();i++){
				// The 1-based position in time order becomes the number shown in the notification
				// text.
				tempplans.get(i).planID=(i+1);
			}
		}
	}

	//通知
	static class MyHandler extends Handler{
		WeakReference<MyPlanService> mservice;
		public MyHandler(Looper looper,MyPlanService service){
			super(looper);
			mservice=new WeakReference<MyPlanService>(service);
		}
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			final MyPlanService service=mservice.get();
			if(service == null){
				return; //Service已经回收，无需再处理
			}
			switch (msg.what){
				case 0:
					Intent notificationintent=new Intent(service, MainActivity.class);
					notificationintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					PendingIntent pintent=PendingIntent.getActivity(service,0,notificationintent,PendingIntent.FLAG_CANCEL_CURRENT);
					NotificationManager manager=(NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
					// Notification channels are required from Android O; the same channel id is
					// created again on each reminder.
					if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
						//创建NotificationChannel
						String channel_description="行程提醒";
						String channel_name="行程提醒:";
						String channel_id="1";
						int importance=NotificationManager.IMPORTANCE_HIGH;
						NotificationChannel channel=new NotificationChannel(channel_id,channel_name,importance);
						channel.setDescription(channel_description);
						channel.enableLights(true);//开启通知指示灯
						channel.setLightColor(Color.GREEN);//设置指示灯颜色
						channel.enableVibration(true);//设置震动
						channel.setVibrationPattern(new long[]{0,300,500,700});
						channel.setBypassDnd(true);
						channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
						manager.createNotificationChannel(channel);
					}
					Notification notification=new NotificationCompat.Builder(service,"1")
							.setContentTitle("行程提醒:"+Integer.toString(service.tempplan.planyear)
									+"年"+Integer.toString(service.tempplan.planmonth+1)
									+"月"+Integer.toString(service.tempplan.planday)
									+"日"+Integer.toString(service.tempplan.planhour)
									+"点"+Integer.toString(service.tempplan.planminute)
									+"分")
							.setContentText("(序号："+Integer.toString(service.tempplan.planID)+")"+service.tempplan.plantext)
							.setWhen(System.currentTimeMillis())
							.setSmallIcon(R.mipmap.main_icon)
							.setLargeIcon(BitmapFactory.decodeResource(service.getResources(),R.drawable.note_main_bell))
							.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
							.setPriority(NotificationCompat.PRIORITY_HIGH)
							.setAutoCancel(true)
							.setContentIntent(pintent)
							.build();
					// A fixed id of 1 makes each new reminder replace the previous one.
					manager.notify(1,notification);
					// The plan that just fired is now past and gets state 0, so this picks the
					// next upcoming plan or leaves none chosen.
					service.checkplan();
					break;
			}
		}
	}
	@Override
	public IBinder onBind(Intent intent){
		return mBinder;
	}
}
