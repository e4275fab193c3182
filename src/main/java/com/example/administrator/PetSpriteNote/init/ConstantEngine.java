/*
 * Holds process-wide static values: the screen size and scale factors that MainActivity.initScreen
 * fills in at start-up, a thread switch read by background loops, camera settings, and many fixed
 * integer codes. The mutable fields are shared by every class that reads them, so writers must run
 * before readers. The order is SCREEN_WIDTH and SCREEN_HEIGHT first, then ScaleSR, then the ratio
 * fields. The final int groups act as request codes, action codes, parameter keys and camera
 * modes, and each group sits in its own numeric range.
 */
package com.example.administrator.PetSpriteNote.init;

import com.example.administrator.PetSpriteNote.assist.ScreenScaleResult;
import com.example.administrator.PetSpriteNote.assist.ScreenScaleUtil;
import com.example.administrator.PetSpriteNote.assist.VertCoord;

public class ConstantEngine {

	/**
	 * The 1080 by 1920 pixel defaults hold only until MainActivity.initScreen overwrites both with
	 * the display's real size, so anything that reads them earlier sees the defaults.
	 */
	public static int SCREEN_HEIGHT = 1920;
	public static int SCREEN_WIDTH = 1080;

	/**
	 * Stays null until ScaleSR first runs. sx and sy are copies of its lucX and lucY, so they only
	 * change when ScaleSR is called again.
	 */
	public static ScreenScaleResult screenScaleResult;
	public static float sx;
	public static float sy;
	/**
	 * Recomputes the scale from the current SCREEN_WIDTH and SCREEN_HEIGHT, so it has to run after
	 * those are set; initScreen calls it right after storing the display metrics.
	 */
	public static void ScaleSR() {
		screenScaleResult = ScreenScaleUtil.calScale(SCREEN_WIDTH, SCREEN_HEIGHT);
		sx=screenScaleResult.lucX;
		sy=screenScaleResult.lucY;
	}
	
	/**
	 * Reference size that the ratios divide by. initScreen sets ratio_width to pixel width /
	 * density / 1080, so both ratios stay 1 until initScreen runs.
	 */
	public static float screenWidthStandard = 1080;   // 角色 屏幕 自适应 参数设置
	public static float screenHeightStandard = 1920;
	public static float ratio_width = 1;
	public static float ratio_height = 1; // 当前屏幕高/标准屏幕高
	//线程开关变量
	public static boolean threadFlag = true;
	public static Object lock= new Object();		//纪录当前按键状况
	public static int keyState = 0x0000;

	//////////////////////////////////////////////////////////////
	// 共用数值
	public static final int SHAKE_NUM = 1; 			// 摇动系数
	public static final int SHAKE_MAX_COUNT = 3000; 			// 摇动力度最大值

	public static final float SOUND_MAX_VALUE =  1.0f; 			// 最大音量
	public static final float SOUND_MIN_VALUE = 0.45f; 			// 最小音量
	public static final float SOUND_DISTANCE=1000.0f; 			// 音量随距离变化参数	

	////////////////////////////////////////////////////////////////
	public static final int RECT_CENTER 		= 0;
	/**
	 * Anchor codes run from 0 to 8: RECT_CENTER is 0, the four corners are 1 to 4 and the four
	 * edge midpoints are 5 to 8.
	 */
	public static final int RECT_LEFT_TOP 		= 1;
	public static final int RECT_LEFT_BOTTOM 	= 2;
	public static final int RECT_RIGHT_TOP 		= 3;
	public static final int RECT_RIGHT_BOTTOM 	= 4;

	public static final int RECT_LEFT_CENTER 	= 5;
	public static final int RECT_RIGHT_CENTER 	= 6;
	public static final int RECT_TOP_CENTER 	= 7;
	public static final int RECT_BOTTOM_CENTER 	= 8;



	public static final float lr_domain = 4; 				//左右侧滑动距离

	//活动请求代码
	public static final int REQUEST_CODE_MAINVIEW = 1;                //主界面跳转代码
	/**
	 * The request codes 1 to 25 are all distinct, so onActivityResult can tell callers apart by
	 * requestCode alone. MainActivity starts MyMainView with REQUEST_CODE_MAINVIEW and the
	 * explanation page with REQUEST_CODE_EXPLAIN_WEBVIEW.
	 */
	public static final int REQUEST_CODE_NOTECATALOGVIEW = 2;
	public static final int REQUEST_CODE_NOTEDITVIEW = 3;
	public static final int REQUEST_CODE_NOTEPLANVIEW = 4;
	public static final int REQUEST_CODE_NOTEPLANVIEWEDIT = 5;
	public static final int REQUEST_CODE_WEATHERVIEW = 6;
	public static final int REQUEST_CODE_PETSPRITEVIEW = 7;
	public static final int REQUEST_CODE_GAMEVIEW = 8;
	public static final int REQUEST_CODE_PHOTO = 9;
	public static final int REQUEST_CODE_VOISE = 10;
	public static final int REQUEST_CODE_VIDEO = 11;
	public static final int REQUEST_CODE_NOTEDSET = 12;
	public static final int REQUEST_CODE_PHOTO_BIG = 13;
	public static final int REQUEST_CODE_VIDEO_BIG = 14;
	public static final int REQUEST_CODE_IMAGEFOLDER= 15;
	public static final int REQUEST_CODE_IMAGEFOLDER_EDIT= 16;
	public static final int REQUEST_CODE_IMAGEFOLDER_VIEW= 17;

	public static final int REQUEST_CODE_CHOOSE_PHOTO = 18;//选择图片
	public static final int REQUEST_CODE_VIDEOFOLDER= 19;
	public static final int REQUEST_CODE_VIDEOFOLDER_EDIT= 20;
	public static final int REQUEST_CODE_VIDEOFOLDER_VIEW= 21;
	public static final int REQUEST_CODE_CHOOSE_VIDEO = 22;//选择视频
	public static final int REQUEST_CODE_CHOOSE_AUDIO = 23;//选择音频
	public static final int REQUEST_CODE_EXPLAIN = 24;
	public static final int REQUEST_CODE_EXPLAIN_WEBVIEW= 25;

	
	
	//////////////////////////////////////////////////////////////
	//3D数值
	//////////////////////////////////////////////////////////////
		
	public static final float CAMERA_DISTANCE 	= 400; 					// 主3D相机 近切面距离
	/**
	 * These two values equal the last two entries of rows 0, 2 and 3 of INIT_CAMERA below, where
	 * each row holds five floats. Row 1 carries 1 and 100 instead, the same as MENU_NEAR_DISTANCE
	 * and MENU_FAR_DISTANCE. The array repeats these numbers rather than referencing the
	 * constants, so changing a constant leaves the matching array entry unchanged.
	 */
	public static final float FAR_DISTANCE 		= 2000000; 				// 主3D相机 远切面距离
	public static float CAMERA_HIGH_MIN = 120;

	// 各镜头初始参数
	public static final float[][] INIT_CAMERA = {
			{-20, 0, 0, 400, 2000000},
			{0, 0, 0, 1, 100},
			{-20, 0, 0, 400, 2000000},
			{-20, 0, 0, 400, 2000000}};
	
	// 相机初始参数
	public static float OBLIQUE_CAMERA_RIGHT = -30; 						// 右边 斜 视角
	/**
	 * The left and right oblique angles mirror each other at +30 and -30 around the front view's
	 * 0.
	 */
	public static float OBLIQUE_CAMERA = 0; 								// 正视角 视角
	public static float OBLIQUE_CAMERA_LEFT = 30; 							// 左边 斜 视角
	
	public static float ELEVATION_CAMERA_UP = 60;							// 仰视角
	/**
	 * The -20 here matches the first entry of rows 0, 2 and 3 of INIT_CAMERA. None of these camera
	 * angles are final, so any class may change them at runtime and every reader then sees the new
	 * value.
	 */
	public static float ELEVATION_CAMERA = -20; 							// 平视角
	public static float ELEVATION_CAMERA_DOWN = -15;  						// 俯视角
	public static float ELEVATION_CAMERA_TARGET_OFFSET = -13;  		// 角色头部相对身体中心点高度
	
	public static float ELEVATION_MENU_CAMERA = 0;							// 菜单仰俯视角 角度
	public static float OBLIQUE_MENU_CAMERA = 0; 							// 菜单正侧视角 角度	
	
	public static float DIRECTION_CAMERA = 0;								// 游戏相机方向
	public static float DIRECTION_MENU_CAMERA = 0;							// 菜单相机方向
	
	/**
	 * These are single shared mutable objects, so a change made through any reference is visible
	 * to every class holding it.
	 */
	public static VertCoord CAMERA_DIRECTION = new VertCoord(0, 0, 0); 		// 相机朝向方向
	public static VertCoord PLAYER_DIRECTION = new VertCoord(0, 0, 0); 		// 角色朝向方向
	public static VertCoord PLAYER_POSITION = new VertCoord(0, 0, 0); 		// 角色 位置
	
	
	
	/**
	 * The menu camera's depth range of 1 to 100 is far shorter than the main camera's 400 to
	 * 2000000.
	 */
	public static final float MENU_FAR_DISTANCE 	= 100; 					// 主菜单相机 远切面距离
	public static final float MENU_NEAR_DISTANCE 	= 1; 					// 主菜单相机 近切面距离
	
	
	/**
	 * MainActivity's start-up loop sleeps MAIN_IMAG_FREQUENCY * 20 = 40 * 20 = 800 ms per pass,
	 * the same value as MAIN_LOGIN_FREQUENCYCOUNT.
	 */
	public static final int MAIN_IMAG_FREQUENCY = 40;       		   //ui图像刷新频率
	public static final int MAIN_FREQUENCY = 20;             //游戏帧刷新频率       
	public static final int MAIN_LOGIN_FREQUENCYCOUNT = 800;   //登陆界面停留时间
	public static final int MAIN_BIT_FREQUENCY = 200;             //时间过渡刷新频率       
	public static final int MAIN_BIT_FREQUENCYCOUNT = 1000;   //时间过渡停留时间
	
	/**
	 * The main, menu and slide cameras use ids 0, 1 and 2.
	 */
	public static final int MENU_CAMERA_ID = 1; 				//镜头序号 选择
	public static final int CAMERA_ID = 0; 					//镜头序号 选择
	public static final int SLIDE_CAMERA_ID = 2; 			//镜头序号 选择
	
	//主类型对话框按键
	public static final int PARAMETER_ACTION_A = 117;
	/**
	 * Dialog keys A to D take 117 to 120, right after GO and FIRE at 115 and 116 and the four
	 * directions at 111 to 114.
	 */
	public static final int PARAMETER_ACTION_B = 118;
	public static final int PARAMETER_ACTION_C = 119;
	public static final int PARAMETER_ACTION_D = 120;
	
	public static final int PARAMETER_ACTION_GO = 115;
	public static final int PARAMETER_ACTION_FIRE = 116;
	
	//游戏暂停手指方向
	public static final int PARAMETER_ACTION_UP = 111;
	public static final int PARAMETER_ACTION_DOWN = 112;
	public static final int PARAMETER_ACTION_LEFT = 113;
	public static final int PARAMETER_ACTION_RIGHT = 114;
	
	//游戏暂停手指触发数据
	public static final int PARAMETER_ACTION_EXIT = 200;
	public static final int PARAMETER_ACTION_PAUSE = 201;
	public static final int PARAMETER_ACTION_SOUND_MENU = 202;
	public static final int PARAMETER_ACTION_VIBRATEON_MENU = 203;
	
	//进度条 发货数据
	public static final int PARAMETER_ACTION_1 = 140;   
	/**
	 * Progress-bar codes run from 140 to 143, just after the two-direction codes that start at
	 * 130.
	 */
	public static final int PARAMETER_ACTION_2 = 141;
	public static final int PARAMETER_ACTION_3 = 142;
	public static final int PARAMETER_ACTION_4 = 143;
	
	//双摇感应方向
	public static final int PARAMETER_ACTION_UPANDLEFT = 130;
	public static final int PARAMETER_ACTION_UPANDRIGHT = 132;
	public static final int PARAMETER_ACTION_DOWNANDLEFT = 133;
	public static final int PARAMETER_ACTION_DOWNANDRIGHT = 134;
	public static final int PARAMETER_ACTION_SLIDE = 130;
	//开启键盘
	public static final int PARAMETER_ACTION_KEYBOARD = 633;
	/**
	 * The keyboard, temporary menu and exit codes (631 to 633) sit just above
	 * PARAMETER_BITMENU_SLIDE_CHANCE at 630.
	 */
	public static final int PARAMETER_ACTION_TEMPBITMENU = 632;
	public static final int PARAMETER_ACTION_TOEXIT = 631;
	
	//权限
	public static final int PARAMETER_AMPHIBIOUS_CHANCE = 610;  //水陆空
	//两边参数
	public static final int PARAMETER_RESTREMIND = 600;  //数补给自动满
	public static final int PARAMETER_PROGRESSBAR_CHANCE = 620;
	public static final int PARAMETER_BITMENU_SLIDE_CHANCE = 630;  // 左右滑动开启禁止解锁
	
	
	//背景音乐
	public static final int PARAMETER_MUSIC_BG0 = 300;  //主机界面
	/**
	 * Background music keys run from 300 to 305, with BG0 at 300.
	 */
	public static final int PARAMETER_MUSIC_BG1 = 301;  //战斗音乐
	public static final int PARAMETER_MUSIC_BG2 = 302;  //元气恢复音乐
	public static final int PARAMETER_MUSIC_BG3 = 303;  //胜利播放音乐
	public static final int PARAMETER_MUSIC_BG4 = 304;  //胜利播放音乐
	public static final int PARAMETER_MUSIC_BG5 = 305;  //胜利播放音乐
	
	
	//游戏参数数据
	public static final int PARAMETER_ISMUSICON = 100;      //音乐是否开启
	/**
	 * Game setting keys run from 100 to 110, from the music switch at 100 up to the player level
	 * at 110.
	 */
	public static final int PARAMETER_ISSOUNDON = 101;      //音效是否开启
	public static final int PARAMETER_ISVIBRATEON = 102;     //震动是否开启
	
	public static final int PARAMETER_ISGAMEON = 103;       //游戏是否开启
	public static final int PARAMETER_ISLOADEDOK = 104;       //是否加载完毕
	public static final int PARAMETER_ISNOBACK = 105;
	public static final int PRAMETER_ISLIGHT = 106;
	public static final int PARAMETER_COMPLEXITY = 107;       //游戏难度

	public static final int PARAMETER_PASSID = 108;       //游戏参数数据
	public static final int PARAMETER_PLAYER_TYPE = 109;      //飞机类型
	public static final int PARAMETER_PLAYERS_LEVEL = 110;    //飞机等级
		
	//游戏奖励数据
	public static final int PARAMETER_BONUS1 = 402;
	/**
	 * Bonus keys 402 to 409 follow the two load-state keys at 400 and 401.
	 */
	public static final int PARAMETER_BONUS2 = 403;
	public static final int PARAMETER_BONUS3 = 404;
	public static final int PARAMETER_BONUS4 = 405;
	public static final int PARAMETER_BONUS5 = 406;
	public static final int PARAMETER_BONUS6 = 407;
	public static final int PARAMETER_BONUS7 = 408;
	public static final int PARAMETER_BONUS8 = 409;
	
	//加载状态数据
	public static final int PARAMETER_ISFIRSTLOADEDOK = 400;       //是否第一次进入
	public static final int PARAMETER_ISRELOADEDOK = 401;       //是否加载完毕
	
	//游戏战斗数据
	public static final int PARAMETER_ISWIN = 500;       //是否胜利
    
	//内购计费参数
	public static final int PARAMETER_PAY =501;
	/**
	 * Purchase item codes run from 502 to 506 after PARAMETER_PAY at 501. Payment outcomes use 509
	 * for success and 510 for failure.
	 */
	public static final int PARAMETER_BUY_LIFE =502;
	public static final int PARAMETER_BUY_OIL =503;
	public static final int PARAMETER_BUY_MISSLE1 =504;
	public static final int PARAMETER_BUY_BULLET1 =505;
	public static final int PARAMETER_BUY_MISSILE2 =506;
	
	public static final int PARAMETER_PAY_OK =509;
	public static final int PARAMETER_PAY_FALSE =510;
	
	public static final int   STATIC_CTRL_CAMERA_MODE = 0; 		// 纯固定 相机和朝向
	/**
	 * Three camera modes are defined: static (0), follow (1) and slide (3).
	 */
	public static final int   FOLLOW_CTRL_CAMERA_MODE = 1; 		// 方向  追随角色移动，朝向不变
	public static final int   SLIDE_CTRL_CAMERA_MODE = 3; 		// 方向 追随角色移动，朝向滑动改变
	
}
