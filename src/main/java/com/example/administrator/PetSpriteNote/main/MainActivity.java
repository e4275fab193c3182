/*
 * Launch screen that measures the display into ConstantEngine, loads saved Mastermenu records
 * through LitePal and then opens MyMainView. onCreate runs initScreen, the layout, initHandler and
 * initBase in that order, then starts a worker thread. When the database holds no records, a
 * consent dialog appears first, and the worker waits on isfirstlogin until the user agrees. The
 * worker never touches views: it posts message 0 to MyHandler, which runs on the looper of the
 * creating thread and starts the next activity. Links in the consent text post messages 1 and 2
 * through the same handler to open the agreement or privacy page.
 */
package com.example.administrator.PetSpriteNote.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.example.administrator.PetSpriteNote.R;
import com.example.administrator.PetSpriteNote.init.ConstantEngine;
import com.example.administrator.PetSpriteNote.master.Mastermenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends Activity {
	/**
	 * Holds the last data_return extra. It is -1 until a result arrives, and its current value is
	 * also the fallback when the extra is missing.
	 */
	public int returnedData = -1;
	public MyHandler handler;
	public int bgstate = 0;//bgstate 背景状态 达到1时进入主界面后置为3
	public List<Mastermenu> masternotes = new ArrayList<Mastermenu>();
	public boolean isfirstlogin = false;//数据库中没有用户数据时为首次使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initScreen calls requestWindowFeature, which the platform only accepts before
		// setContentView, so it must stay first. initHandler must come before alertDialog and
		// ThreadRun, because the dialog's links and the worker both post to handler.
		initScreen();
		setContentView(R.layout.activity_main);
		initHandler();
		initBase();
		// The dialog is shown only when initBase found no records. The worker below still starts,
		// but it does not advance bgstate while isfirstlogin is true.
		if (isfirstlogin){ alertDialog(MainActivity.this);}
		bgstate = 0;
		ThreadRun();
	}

	/*******  进入线程 ********/
	public void ThreadRun() {
		new Thread() {
			@Override
			public void run() {
				// The loop ends once threadFlag is cleared or the activity is destroyed, for
				// example after the user declines and finish() runs.
				while (ConstantEngine.threadFlag && !isDestroyed()) {
					if(!isfirstlogin) {
						// Counts passes: pass one moves bgstate from 0 to 1, and pass two sees 1,
						// sets 3 and posts message 0. MyMainView therefore opens about 800 ms
						// after start, after one 40 * 20 ms sleep. At 3 neither branch matches, so
						// the launch happens once per onCreate.
						if (bgstate<1) {bgstate++;}
						else if (bgstate==1){bgstate=3;handler.sendEmptyMessage(0);}
					}
					try {
						Thread.sleep(ConstantEngine.MAIN_IMAG_FREQUENCY*20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public void  initBase(){
		masternotes.clear();
		// Opens or creates the LitePal database before the query. An empty result from findAll
		// marks the first use and triggers the consent dialog.
		LitePal.getDatabase();
		masternotes = LitePal.findAll(Mastermenu.class);
		if (masternotes.size()<=0) {isfirstlogin = true;}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only results from MyMainView are handled. A data_return of 10 switches the
			// background to the exiting image and posts message 10.
			case ConstantEngine.REQUEST_CODE_MAINVIEW://ui问题 待改进
				if (resultCode == RESULT_OK) {
					returnedData = data.getIntExtra("data_return",returnedData);
					if(returnedData == 10) {//退出软件
						RelativeLayout rl = findViewById(R.id.main_layout);
						rl.setBackgroundResource(R.drawable.exitingback);
						handler.sendEmptyMessage(10);
					}
					break;
				}
		}
	}
	/*******  初始化消息处理器 ****************/
	public void initHandler() {
		// Binds to the looper of the thread running onCreate. handleMessage therefore runs on that
		// thread and can start activities, even though message 0 is sent from the worker.
		handler = new MyHandler(Looper.myLooper(), this);
	}
	/*******  消息处理器 ********/
	static class MyHandler extends Handler {
		/**
		 * A weak reference keeps queued messages from holding a finished activity in memory; a
		 * message that arrives after the activity is collected is dropped.
		 */
		WeakReference<MainActivity> mactivity;
		public MyHandler(Looper mainLooper, MainActivity activity) {
			super(mainLooper);
			mactivity = new WeakReference<MainActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MainActivity activity = mactivity.get();
			if (activity == null) {return;}
			switch (msg.what) {
				case 0:///继续
					Intent mastermenu = new Intent(activity,MyMainView.class);
					// REORDER_TO_FRONT brings an existing MyMainView instance forward instead of
					// stacking a new one. Its result returns to onActivityResult under
					// REQUEST_CODE_MAINVIEW.
					mastermenu.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivityForResult(mastermenu,ConstantEngine.REQUEST_CODE_MAINVIEW);
					break;
				case 1:///弹出用户协议
					Intent agreement = new Intent(activity,NoteExplainWebView.class);
					agreement.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// extra_data tells NoteExplainWebView which link was tapped: 1 for the 《用户协议》
					// spans and 2 for the 《隐私政策》 spans.
					agreement.putExtra("extra_data",1);
					activity.startActivityForResult(agreement,ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW);
					break;
				case 2:///弹出隐私政策
					Intent privacy = new Intent(activity,NoteExplainWebView.class);
					privacy.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					privacy.putExtra("extra_data",2);
					activity.startActivityForResult(privacy,ConstantEngine.REQUEST_CODE_EXPLAIN_WEBVIEW);
					break;
			}
		}
	}

	/**
	 * 初始化屏幕
	 */
	public void initScreen() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //不指定屏幕方向
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Overwrites the 1080 by 1920 defaults with the default display's real pixel size.
		ConstantEngine.SCREEN_HEIGHT = dm.heightPixels;
		ConstantEngine.SCREEN_WIDTH = dm.widthPixels;
		ConstantEngine.SCREEN_HEIGHT = dm.heightPixels;
		ConstantEngine.SCREEN_WIDTH = dm.widthPixels;
		// Must follow the assignments above, because ScaleSR reads SCREEN_WIDTH and SCREEN_HEIGHT.
		ConstantEngine.ScaleSR();

		// Dividing by density converts pixels to dp before comparing with the standard size. For
		// example, 1080 px at density 3 is 360 dp, and 360 / 1080 gives a ratio_width of about
		// 0.33.
		ConstantEngine.ratio_width = ConstantEngine.SCREEN_WIDTH / dm.density / ConstantEngine.screenWidthStandard;
		ConstantEngine.ratio_height = ConstantEngine.SCREEN_HEIGHT / dm.density / ConstantEngine.screenHeightStandard;
	}

	public void exitRelease() {
		// Resolves whichever activity handles the home intent and launches it as a launcher entry.
		// This sends the user to the home screen without finishing this activity.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = getPackageManager().resolveActivity(home, 0);
		ActivityInfo activityInfo = info.activityInfo;
		Intent launchesIntent = new Intent(Intent.ACTION_MAIN);
		launchesIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchesIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
		startActivitySafely(launchesIntent);
	}

	private void startActivitySafely(Intent intent) {
		// NEW_TASK lets the target start in its own task. If no activity matches or permission is
		// denied, a toast is shown in place of a crash.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException | SecurityException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
	}

	//首次使用弹框
	private void alertDialog(Context context) {
		// Consent dialog built on an empty AlertDialog whose whole window is replaced by a custom
		// layout. Because it is not cancelable, only the two buttons can close it.
		final AlertDialog.Builder adlgBuilder = new AlertDialog.Builder(MainActivity.this);
		AlertDialog adlgDialog = adlgBuilder.create();
		adlgDialog.setCancelable(false);//设置为false后返回键不能关闭对话框
		adlgDialog.show();
		//在dialog.show()之后设置内容，画面方可在整个屏幕中显示。
		Window window = adlgDialog.getWindow();
		window.setContentView(R.layout.main_view_yinsi);
		// The text goes through generateSp so that both document titles become clickable links.
		TextView textView = window.findViewById(R.id.bit_image_textID);
		textView.setText(generateSp("为了更好的为您提供服务，请您务必阅读、充分理解《用户协议》和《隐私政策》各条款。" +
				"如您同意《用户协议》和《隐私政策》，请点击“同意”开始使用我们的产品和服务。"));
		textView.setMovementMethod(new LinkMovementMethod());    //必不可少，否则点击不响应
		Button agree = window.findViewById(R.id.login_button2);//pop确定按钮
		Button nparty = window.findViewById(R.id.login_button1);//pop取消按钮
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes the dialog; clearing the flag lets the worker loop go ahead.
				adlgDialog.dismiss();
				isfirstlogin = false;
			}
		});
		nparty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adlgDialog.dismiss();
				// finish() makes isDestroyed() true, which ends the worker loop without ever
				// opening MyMainView.
				finish();
			}
		});
	}
	//首次使用弹框
	private void showLoginDialog(Context context) {
		// Builds the same consent prompt with the dialog's own positive and negative buttons
		// instead of a custom layout. Agreeing clears isfirstlogin, and declining finishes the
		// activity.
		AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this,R.style.NoBackGroundDialog);
		builder2.setIcon(R.mipmap.main_icon);
		builder2.setTitle("精灵记事本");
		String mess2 = "为了更好的为您提供服务，请您务必阅读、充分理解《用户协议》和《隐私政策》各条款。" +
				"如您同意《用户协议》和《隐私政策》，请点击“同意”开始使用我们的产品和服务。";
		builder2.setMessage(generateSp(mess2));
		builder2.setCancelable(false);
		builder2.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isfirstlogin = false;
			}
		}) ;
		builder2.setNegativeButton("暂不同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		AlertDialog dialog2=builder2.create(); //创建AlertDialog对象
		dialog2.setInverseBackgroundForced(true);
		dialog2.show(); //显示对话框
		//按钮在show()之后才能取到
		Button positiveButton = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
		Button negativeButton = dialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
		// Both buttons get the same centered 400 by 60 size and background.
		positiveButton.setGravity(Gravity.CENTER);
		positiveButton.setBackgroundResource(R.drawable.bt_background);
		positiveButton.setWidth(400);
		positiveButton.setHeight(60);
		negativeButton.setGravity(Gravity.CENTER);
		negativeButton.setBackgroundResource(R.drawable.bt_background);
		negativeButton.setWidth(400);
		negativeButton.setHeight(60);
		LinearLayout.LayoutParams positions= (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
		// An equal weight of 10 on both buttons splits the button row evenly. The margins add 20
		// px at each side and 40 px above and below.
		positions.weight=10;
		positions.gravity = Gravity.CENTER;
		positions.leftMargin = 20;
		positions.rightMargin = 20;
		positions.topMargin = 40;
		positions.bottomMargin = 40;
		positiveButton.setLayoutParams(positions);
		LinearLayout.LayoutParams positionn= (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
		positionn.weight=10;
		positionn.gravity = Gravity.CENTER;
		positionn.leftMargin = 20;
		positionn.rightMargin = 20;
		positionn.topMargin = 40;
		positionn.bottomMargin = 40;
		negativeButton.setLayoutParams(positionn);
	}

	/**
	 * Wraps every occurrence of each title in a clickable span. Each search restarts just past the
	 * previous match, so repeated titles each get their own span; the consent text holds each
	 * title twice and so gets four spans. Clicking posts message 1 for the agreement or 2 for the
	 * privacy policy to handler.
	 */
	public SpannableString generateSp(String str){
		SpannableString sp = new SpannableString(str);
		String keyWord = "《用户协议》";
		int start = 0;
		while (str.indexOf(keyWord,start) > -1) {
			final int position = str.indexOf(keyWord,start);
			sp.setSpan(new QMUITouchableSpan(
					getResources().getColor(R.color.colorFont_0098FA),
					getResources().getColor(R.color.colorFont_0098FA),
					getResources().getColor(R.color.colorWhite),
					getResources().getColor(R.color.colorWhite)) {
				@Override
				public void onSpanClick(View widget) {
					handler.sendEmptyMessage(1);
				}
			}, position , position + keyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			start = position + keyWord.length();
		}
		keyWord = "《隐私政策》";
		start = 0;
		while (str.indexOf(keyWord,start) > -1) {
			final int position = str.indexOf(keyWord,start);
			sp.setSpan(new QMUITouchableSpan(
					getResources().getColor(R.color.colorFont_0098FA),
					getResources().getColor(R.color.colorFont_0098FA),
					getResources().getColor(R.color.colorWhite),
					getResources().getColor(R.color.colorWhite)) {
				@Override
				public void onSpanClick(View widget) {
					handler.sendEmptyMessage(2);
				}
			}, position , position + keyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			start = position + keyWord.length();
		}
		return sp;
	}

	/**
	 * A ClickableSpan whose text color, background and underline come from its own fields rather
	 * than the default link style. Subclasses supply onSpanClick.
	 */
	public abstract class QMUITouchableSpan extends ClickableSpan {
		private int mNormalTextColor;
		private int mPressedTextColor;
		private int mNormalBackgroundColor;
		private int mPressedBackgroundColor;
		private boolean mIsPressed;
		private boolean mIsNeedUnderline = false;

		public QMUITouchableSpan(
				int normalTextColor,
				int pressedTextColor,
				int normalBackgroundColor,
				int pressedBackgroundColor) {
			super();
			mNormalTextColor = normalTextColor;
			mPressedTextColor = pressedTextColor;
			mNormalBackgroundColor = normalBackgroundColor;
			mPressedBackgroundColor = pressedBackgroundColor;
			setIsNeedUnderline(true);
			// Starting pressed means updateDrawState paints the pressed colors until
			// setPressed(false) is called. In generateSp the pressed and normal colors are equal,
			// so the look stays the same either way.
			setPressed(true);
		}

		public abstract void onSpanClick(View widget);

		@Override
		public final void onClick(View widget) {
			// Forwards the click only while the widget is attached to a window, so a click
			// delivered after the view leaves the screen is ignored.
			if (ViewCompat.isAttachedToWindow(widget)) {
				onSpanClick(widget);
			}
		}
		public void setNormalTextColor(int normalTextColor) {
			this.mNormalTextColor = normalTextColor;
		}
		public int getNormalBackgroundColor() {
			return mNormalBackgroundColor;
		}
		public void setPressedTextColor(int pressedTextColor) {
			this.mPressedTextColor = pressedTextColor;
		}
		public int getNormalTextColor() {
			return mNormalTextColor;
		}
		public int getPressedBackgroundColor() {
			return mPressedBackgroundColor;
		}
		public int getPressedTextColor() {
			return mPressedTextColor;
		}
		public void setPressed(boolean isSelected) {
			mIsPressed = isSelected;
		}
		public boolean isPressed() {
			return mIsPressed;
		}

		public void setIsNeedUnderline(boolean needUnderline) {
			this.mIsNeedUnderline = needUnderline;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Runs on each redraw of the span. mIsPressed picks the pressed or normal pair, and
			// bgColor fills the area behind the span's text.
			ds.setColor(mIsPressed ? mPressedTextColor: mNormalTextColor);
			ds.bgColor = mIsPressed ? mPressedBackgroundColor : mNormalBackgroundColor;
			ds.setUnderlineText(mIsNeedUnderline);
		}
	}
}
