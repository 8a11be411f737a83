/*
 * Runs the game: onCreate builds a fixed 800 by 480 layout that holds one GameView, stores the
 * screen size and scale factors in static fields, and sets up a wake lock, an accelerometer shake
 * listener and the Gfan payment SDK. The most recently created activity is kept in a static field
 * so other classes reach it through getInstance, and static accessors let outside listeners reach
 * private fields. Sign-in, sign-out and payment go through the Gfan SDK, with login posted to the
 * UI thread. onPause releases the wake lock and unregisters the sensor, and onResume takes both
 * back.
 */
package com.zalrovik.game.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.statitistics.GfanPayAgent;
import com.mappn.sdk.uc.GfanUCenter;

import java.util.List;
import java.util.UUID;

import unnamed.CancelDialogListener;
import unnamed.ConnectionManager;
import unnamed.DebugLog;
import unnamed.GameView;
import unnamed.GraphicsUtil;
import unnamed.LoginCallback;
import unnamed.MedianFilter;
import unnamed.ModuleDispatcher;
import unnamed.PayCallback;
import unnamed.PayModule;
import unnamed.QuitListener;
import unnamed.ShakeListener;

public class GameActivity extends Activity {



	/**
	 * Created in onCreate without reference counting, taken with a timed acquire in onCreate and
	 * onResume, released in onPause and set to null in onDestroy.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Static root view, replaced on each initGameLayer call; it holds the GameView and becomes the
	 * content view.
	 */
	public static AbsoluteLayout gameLayout;

	/**
	 * Set to this at every onCreate, so it always points at the last activity created.
	 */
	private static GameActivity instance;

	// 这些是游戏主窗体的缺省分辨率 宽度800，高度480
	private static int designWidth;
	private static int designHeight;
	/**
	 * Screen size in pixels, filled by initScreenMetrics from the default display's metrics.
	 */
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Screen size divided by the 800 by 480 design size; a 1280 by 720 screen gives scaleX 1.6 and
	 * scaleY 1.5.
	 */
	private static float scaleX;
	private static float scaleY;
	private static boolean isSupported;

	/**
	 * Obtained in initEventQueues and needed by registerSensor and onPause.
	 */
	private SensorManager sensorManager;
	/**
	 * 存取摇晃检测之后传递过来的数据
	 */
	private MedianFilter eventQueueA, eventQueueB, eventQueueC; 
	/**
	 * 摇晃传感器的事件监听器
	 */
	private SensorEventListener sensorListener;

	// 以下静态方法供外部的监听器访问实例的私有成员
	public static GameView getGameViewOf(GameActivity activity) {
		return activity.gameView;
	}

	/**
	 * Stores the flag on the given activity and returns the same value, so a caller can set and
	 * test it in one expression.
	 */
	public static boolean setPendingFlag(GameActivity activity, boolean pendingFlag) {
		activity.pendingFlag = pendingFlag;
		return pendingFlag;
	}

	public static MedianFilter getEventQueueA(GameActivity activity) {
		return activity.eventQueueA;
	}

	public static MedianFilter getEventQueueB(GameActivity activity) {
		return activity.eventQueueB;
	}

	public static MedianFilter getEventQueueC(GameActivity activity) {
		return activity.eventQueueC;
	}

	public static int getDesignWidth() {
		return designWidth;
	}

	public static int getDesignHeight() {
		return designHeight;
	}

	// 获取屏幕宽度

	public static int getScreenWidth() {
		return screenWidth;
	}

	// 获取屏幕高度

	public static int getScreenHeight() {
		return screenHeight;
	}

	// 获取屏幕缩放比例（宽度)
	public static float getScaleX() {
		return scaleX;
	}

	// 获取屏幕缩放比例（高度）

	public static float getScaleY() {
		return scaleY;
	}

	// 屏幕是否受支持

	public static boolean isSupported() {
		return isSupported;
	}

	// 获取当前游戏实例

	public static GameActivity getInstance() {
		return instance;
	}


	/**
	 * 初始化支付模块
	 */
	private void initPayment() {
		GfanPay.getInstance(this.getApplicationContext()).init();
	}


	/**
	 * 初始化游戏的主显示画布 宽度800 高度480
	 */

	private void initGameLayer() {
		gameLayout = new AbsoluteLayout(this);
		// Reads designWidth and designHeight, so initScreenMetrics must run first; until then both
		// static ints are zero.
		gameLayout.setLayoutParams(new ViewGroup.LayoutParams(designWidth, designHeight));
	}

	/**
	 * 获取当前屏幕的宽度与高度，并且与当前游戏的缺省宽度与缺省高度做对比<br>
	 * 也就是横向缩放与纵向缩放的比例
	 */
	private void initScreenMetrics()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameActivity.screenWidth = metrics.widthPixels;
		GameActivity.screenHeight = metrics.heightPixels;
		// The scales divide by the literal 800 and 480, not by designWidth and designHeight, which
		// are assigned only after this.
		GameActivity.scaleX = screenWidth / 800.0F;
		GameActivity.scaleY = screenHeight / 480.0F;

		GameActivity.designWidth = 800;
		GameActivity.designHeight = 480;

		// 判断屏幕分辨率支持
		GameActivity.isSupported = (GraphicsUtil.isScreenSupported());
	}

	private void initEventQueues() {
		// Each filter is built with 30, and the ShakeListener reads them through the static
		// getEventQueue accessors.
		eventQueueA = new MedianFilter(30);
		eventQueueB = new MedianFilter(30);
		eventQueueC = new MedianFilter(30);
		
		sensorListener = new ShakeListener(this);
		// registerSensor uses both sensorManager and sensorListener, so this method must run
		// before it.
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
	
	}
	
	/**
	 * 显示官方的登录
	 */
	public void login() {
		// Posted to the UI thread, where the sign-in page must open: the game loop calls this
		// (the tap to start, the server list's back button, a reload).
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GfanUCenter.login(GameActivity.this, new LoginCallback(GameActivity.this));
			}
		});
	}
	
	/**
	 * 显示官方的计费界面
	 */
	public void pay2(float price,int coin,int extra) {
		
		// A random UUID with its hyphens removed, 32 hex characters, becomes the order id that
		// goes to both the pay module and the Gfan order.
		String code = UUID.randomUUID().toString().replace("-", "".trim());
		
		PayModule m = (PayModule)ModuleDispatcher.getInstance().getModule((byte) 48);
		// The pay module receives the order id and coin count before the message goes out and
		// before the payment page opens.
		m.setOrderId(code);
		m.setCoin(coin);
		ConnectionManager.getInstance().sendMessage((byte) 48, (byte) 1);
		
		// Name and description both read the extra amount followed by 金币; the price is multiplied
		// by ten and truncated, so 0.5 becomes 5 and 1.99 becomes 19.
		Order order = new Order(extra+"金币", extra+"金币", (int)(price* 10),code);
		
		
		GfanPay.getInstance(this).pay(order, new PayCallback(this));
		
	}
	
	/**
	 * 注销并重新显示官方的登录
	 */
	public void logout() {
		
		GfanUCenter.logout(this);
		// After signing out, the sign-in page opens again at once through the UI-thread post in
		// login.
		login();
		
	}

	/**
	 * The tap to start: the Gfan sign-in; a refused one opens the game's own login
	 * (GameView.initGameLayer).
	 */
	public void onTapToStart() {
		login();
	}

	/**
	 * The server list's back button: signs out and signs in again, as the start does.
	 */
	public void onServerListBack() {
		logout();
	}


	/**
	 * 依靠GameView来显示游戏内容
	 */
	private GameView gameView;

	private boolean sensorRegistered;

	private boolean pendingFlag;


	public GameView getGameView() {
		return gameView;
	}

	public void acquireWakeLock() {
		// A timed acquire of 600000 ms, which is ten minutes. The lock drops by itself when the
		// time runs out or when onPause releases it, and onResume takes it again.
		wakeLock.acquire(600000);
	}



	/**
	 * 注册所有的传感器，这里注册加速度传感器做摇晃功能
	 */
	public void registerSensor() {

		// Cleared first, so any early return leaves it false and onResume tries to register again.
		sensorRegistered = false;
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() == 0) {
			DebugLog.log("没有重力感应器安装");
			return;
		}
		// Only the first accelerometer in the manager's list is used.
		Sensor gravity = sensors.get(0);
		// If registerListener returns false, the failure is logged and handled the same way as
		// having no sensor.
		boolean result = sensorManager.registerListener(sensorListener, gravity, SensorManager.SENSOR_DELAY_GAME);
		if (!result) {
			DebugLog.log("注册监听器--传感器---失败");
			return;
		}	
		sensorRegistered = true;

		DebugLog.log("注册监听器--传感器---成功");
	}

	public boolean getPendingFlag() {
		return pendingFlag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		instance = this;


		PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen and keyboard at full brightness, and
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken.
		this.wakeLock = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "lockflag");
		// Not counted, so the one release in onPause drops the lock onCreate and onResume took.
		this.wakeLock.setReferenceCounted(false);
		
		this.acquireWakeLock();
		
		// 不需要全屏显示，且不需要标题显示
		GraphicsUtil.setupWindow(this, true);
		// Must come before initGameLayer, which sizes the layout from the design size set here.
		this.initScreenMetrics();

		// 初始化视图层
		this.initGameLayer();

		// 显示游戏主画布
		gameView = new GameView(this);
		// The GameView is the layout's only child and fills the view that setContentView shows.
		gameLayout.addView(gameView);


		setContentView(gameLayout);
		
		
		// Both initEventQueues and registerSensor must run before any onResume, since onResume
		// reads sensorRegistered and may call registerSensor.
		this.initEventQueues();
		
		// 注册监听器
		this.registerSensor();
		
		// 初始化计费模块
		this.initPayment();
		DebugLog.log("onCreate............GameActivity.........");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.wakeLock = null;


		GfanPay.getInstance(this).onDestroy();

		DebugLog.log("onDestroy...");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Key code 4 is KEYCODE_BACK; the key is consumed and a confirm dialog opens instead of
		// the default back handling.
		if (keyCode == 4) {
			AlertDialog.Builder confirm = new AlertDialog.Builder(this);
			confirm.setTitle("提示");
			confirm.setMessage("您确定退出游戏吗？");
			confirm.setPositiveButton("确定", new QuitListener(this));
			confirm.setNegativeButton("取消", new CancelDialogListener(this));
			confirm.show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.gameView.startMusic();
		// The timed hold may already have expired after ten minutes, so the lock is released only
		// while it is held.
		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		// The shake listener stops with the game and onResume registers it again.
		sensorManager.unregisterListener(sensorListener);
		// Reset so that onResume registers the listener again.
		sensorRegistered = false;

		GfanPayAgent.onPause(this);

		DebugLog.log("onPause...");

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.gameView.stopMusic();

		this.acquireWakeLock();
		// Registers only if it is not already registered, which happens after onPause or after an
		// earlier failed attempt.
		if (!sensorRegistered) {
			this.registerSensor();
		}
		// The Gfan statistics agent gets onResume and onPause calls in the same pairs as the
		// activity.
		GfanPayAgent.onResume(this);

		DebugLog.log("onResume...");
	}


	@Override
	protected void onStart() {
		super.onStart();

		DebugLog.log("onStart...this:"+this);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log("onStop...");
		
	}


}
