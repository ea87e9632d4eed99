/*
 * Keeps the app-wide state that screens share: a list of open screens that exitApp finishes
 * together, a name-to-screen map used for lookups and result listeners, and string-keyed intents
 * and data handed between screens. Activity lifecycle callbacks track the last resumed screen and
 * a count of started screens, which tells whether the app is in the background. onCreate sets the
 * static context and handler and starts one daemon Timer. That timer runs the periodic background
 * check and also the test-session timeout that reset schedules, so reset needs onCreate to have
 * run first.
 */
package com.lorviren.view.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.lorviren.view.control.table.DbHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用对象：打开的页面、后台计时、页面间传递的 Intent
 */
public class ZZGXApplication extends Application implements Application.ActivityLifecycleCallbacks {

	/** 路由请求的结果回调 */
	public interface ResultListener {
		void onResult(int category, int id, ArrayList<?> list);
	}

	public static boolean started;
	public static Handler handler;
	private static Context appContext;
	private static SQLiteDatabase database;

	/** 第一次在后台被发现的时间，回到前台为 0 */
	long backgroundTime;
	/**
	 * A plain list, so a screen added twice is held twice, and each removeActivity call drops one
	 * entry.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	private final HashMap<String, Intent> savedIntents = new HashMap<String, Intent>();
	/** 页面间传递的数据（键为页面类名） */
	private final HashMap<String, Object> savedData = new HashMap<String, Object>();
	/**
	 * One screen per name: adding a screen under a name already in use replaces the earlier
	 * screen.
	 */
	private final HashMap<String, Activity> namedActivities = new HashMap<String, Activity>();
	private Activity currentActivity;
	/**
	 * Goes up by one for each started screen and down by one for each stopped one. When screens
	 * switch, the new one starts before the old one stops, so the count stays above zero.
	 */
	private int startedCount;
	private boolean lockPending;
	private boolean exiting;
	private boolean serviceStopped;
	private boolean mainDestroyed;
	private Timer timer;
	private TimerTask timeoutTask;

	// 后台检查的间隔
	private static final long BACKGROUND_CHECK_PERIOD = 60000L;
	// 测试账号的会话时长，到时打开超时提示页面
	private static final long TEST_SESSION_TIMEOUT = 30 * 60000L;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here so getAppContext and getDatabase work from process start; init may replace it
		// later.
		appContext = getApplicationContext();
		handler = new AppHandler(this);
		registerActivityLifecycleCallbacks(this);
		// Installed for every thread of the process that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		registerReceiver(new NetListener(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// A daemon timer thread shared by the background check and the session timeout.
		timer = new Timer(true);
		// The first check runs one minute after start, then once every minute.
		timer.schedule(new BackgroundTimerTask(this), BACKGROUND_CHECK_PERIOD, BACKGROUND_CHECK_PERIOD);
	}

	public static Context getAppContext() {
		return appContext;
	}

	/** The app's database, opened on first use and kept open. */
	public static synchronized SQLiteDatabase getDatabase() {
		// A database found closed is opened again. Because the method is synchronized, two threads
		// cannot open two helpers at once.
		if (database == null || !database.isOpen()) {
			database = new DbHelper(appContext).getDatabase();
		}
		return database;
	}

	/**
	 * 开始一次会话：记下应用上下文，清除退出标志
	 */
	public static void init(Context context) {
		// Keeps the application context, not the passed screen, so the static field never holds a
		// screen.
		appContext = context.getApplicationContext();
		if (appContext instanceof ZZGXApplication) {
			((ZZGXApplication) appContext).exiting = false;
		}
	}

	/** 中控会话登录的应答（0x1002）：在线状态已由 SocketConnection 报告，应答体没有要保存的内容 */
	static void handleFirstConnect(byte[] payload) {
		// Only the payload length is logged, with 0 for null.
		System.out.println("first connect payload bytes=" + (payload == null ? 0 : payload.length));
	}

	/** 重新开始测试账号的会话计时 */
	public void reset() {
		// Each call restarts the count: calls at minute 0 and minute 20 leave one pending task,
		// due at minute 50.
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		// A cancelled TimerTask cannot be scheduled again, so a new one is made on each call.
		timeoutTask = new TimeoutTimerTask(this);
		timer.schedule(timeoutTask, TEST_SESSION_TIMEOUT);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** A screen that others look up by name while it is open (scene settings, scene switches). */
	public void addActivity(String name, Activity activity) {
		namedActivities.put(name, activity);
	}

	public Activity findActivity(String name) {
		return namedActivities.get(name);
	}

	public void removeActivity(String name) {
		namedActivities.remove(name);
	}

	/** The screen open under that name, when it takes results. */
	public ResultListener getResultListener(String name) {
		Activity activity = namedActivities.get(name);
		// Null when no screen is open under the name, or when that screen does not take results.
		return activity instanceof ResultListener ? (ResultListener) activity : null;
	}

	/** 最近一个回到前台的页面 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public boolean isInBackground() {
		return startedCount == 0;
	}

	/** 关闭所有页面 */
	public void exitApp() {
		exiting = true;
		// Loops over a copy so the list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	/** 主页面（ZZGX3）已销毁 */
	public void setMainDestroyed(boolean destroyed) {
		mainDestroyed = destroyed;
	}

	public void setServiceFlag(boolean stopped) {
		serviceStopped = stopped;
	}

	/** 应用提供图案锁屏 */
	public boolean isLockEnabled() {
		return true;
	}

	public boolean isLockPending() {
		return lockPending;
	}

	public void setLockPending(boolean lockPending) {
		this.lockPending = lockPending;
	}

	public void putIntent(String key, Intent intent) {
		savedIntents.put(key, intent);
	}

	public Intent getSavedIntent(String key) {
		return savedIntents.get(key);
	}

	/**
	 * A screen's intent when it names a device (device_sn), kept under the key; else, when it is
	 * opened without one (as the screens it opens come back to it), the one kept last.
	 */
	public Intent keepIntent(String key, Intent intent) {
		// Example: opened with device_sn, the intent is stored and returned. Opened again without
		// it, the stored one comes back. With nothing stored, the given intent is returned
		// unchanged.
		if (intent.getStringExtra("device_sn") != null) {
			savedIntents.put(key, intent);
		} else if (savedIntents.get(key) != null) {
			intent = savedIntents.get(key);
		}
		return intent;
	}

	public void removeSavedIntent(String key) {
		savedIntents.remove(key);
	}

	public void putData(String key, Object data) {
		savedData.put(key, data);
	}

	public Object getData(String key) {
		return savedData.get(key);
	}

	public void removeData(String key) {
		savedData.remove(key);
	}

	/** 丢弃上一个会话留下的页面间 Intent */
	public static void clearSession(Context context) {
		((ZZGXApplication) context.getApplicationContext()).savedIntents.clear();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
