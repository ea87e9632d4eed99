/*
 * Base Activity for the app's screens. onCreate registers the screen with the application and with
 * the NetListener and SocketManager callbacks under its class name, and onDestroy removes those
 * registrations. A static lock timer is started in onPause and cancelled in onResume; on resume,
 * if gesture lock is on and the application marks a lock as pending for this screen,
 * LockScreenActivity is launched. The alive flag gates the shared dialog, loading and toast
 * helpers, so they do nothing after destruction. Socket and network callbacks are turned into
 * toasts, a tip bar and a bottom bar, and subclasses override the empty hooks.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorviren.view.control.ConnectionListener;
import com.lorviren.view.control.NetListener;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用的父Activity：锁屏计时、对话框、提示框及网络与中控状态处理
 */
public class BActivity extends FragmentActivity implements NetListener.NetStateCallback,
		ConnectionListener {
	protected LinearLayout tipBar, secondaryBar;// 提示横幅
	protected TextView tipText, secondaryText;// 提示文本信息
	protected LinearLayout bottomBar;
	protected TextView bottomText, bottomHintText;// 下面的显示信息文本
	protected boolean alive;// 是否活动状态
	public CommonDialog commonDialog;// 公用的dialog
	protected boolean bottomBarEnabled;
	/**
	 * Static, so all BActivity instances share it: a timer started in one screen's onPause is
	 * cancelled by the next screen's onResume.
	 */
	private static Timer lockTimer;
	private static TimerTask lockTask;
	/**
	 * On by default; a subclass must turn it off before its first onPause to avoid the lock timer.
	 */
	protected boolean lockScreenEnabled = true;

	LoadingDialog loadingDialog;
	protected Toast toast;// 提示文本
	protected TextView toastView;
	Timer toastTimer;

	private final int connectTimeout = 5000, retryCode = 1001;
	final int toastDuration = 3000;

	protected Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZZGXApplication application = (ZZGXApplication) getApplication();
		if (application != null) {
			// The application's activity list gets this screen here and loses it again in
			// onDestroy.
			application.addActivity(this);// 当前BaseAcitvity对象调用
		}
		messageHandler = new BaseHandler(this);
		alive = true;
		NetListener.registerListener(getClass().getName(), this);// 添加到监听列表中
		SocketManager.addStatusListener(getClass().getName(), this);// 添加到Socket监听列表中
	}

	public boolean isLockScreenEnabled() {
		return lockScreenEnabled;
	}

	public void setLockScreenEnabled(boolean lockScreenEnabled) {
		this.lockScreenEnabled = lockScreenEnabled;
	}

	@Override
	protected void onDestroy() {
		cancelToast();
		cancelLockTimer();
		ZZGXApplication application = (ZZGXApplication) getApplication();
		if (application != null) {
			// The pending lock is cleared only when the destroyed screen is the current one.
			if (application != null && application.getCurrentActivity() == this) {
				application.setLockPending(false);
			}
			application.removeActivity(BActivity.this);
		}
		dismissLoading();
		alive = false;

		if (commonDialog != null) {
			commonDialog.close();
		}

		NetListener.unregisterListener(getClass().getName());
		SocketManager.removeStatusListener(getClass().getName());
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If any screen resumes within 5000 ms of a pause, the lock task is cancelled before it
		// runs.
		cancelLockTimer();
		System.out.println("=onResume==_lock_screen==_lock_screen="
				+ lockScreenEnabled);
		if (lockScreenEnabled) {
			System.out.println("=onResume==_lock_screen==isEnableGesture="
					+ UserInfo.getGestureLockState() + "==this==" + getClass().getName());
			// All three conditions are required: gesture lock state 1, a pending lock, and this
			// screen being current. Clearing the pending flag afterwards makes the lock screen
			// show once per pending lock.
			if (UserInfo.getGestureLockState() == 1) {
				ZZGXApplication application = (ZZGXApplication) getApplication();
				System.out
						.println("=onResume==_lock_screen==isEnableGesture=11=="
								+ UserInfo.getGestureLockState());
				if (application != null && application.isLockPending()
						&& application.getCurrentActivity() == this) {
					System.out
							.println("=onResume==_lock_screen==isEnableGesture=22=="
									+ UserInfo.getGestureLockState());
					Intent intent = new Intent();
					intent.setClass(this, LockScreenActivity.class);
					intent.putExtra("action_mode", 0);
					startActivity(intent);
					application.setLockPending(false);
				}
			}
		}

	}

	@Override
	protected void onPause() {
		System.out.println("=onStop==_lock_screen===" + lockScreenEnabled);
		if (lockScreenEnabled) {
			// startLockTimer checks lockScreenEnabled again, so both checks must pass.
			startLockTimer(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 显示正在加载的对话框。
	 */
	public void showLoading() {
		// alive turns false in onDestroy, so loading, dialog and toast calls made after
		// destruction are ignored.
		if (alive) {
			showLoadingMessage(getString(R.string.router_loading_label));
		}
	}

	public void showLoadingMessage(String message) {
		if (alive) {
			showLoadingDialog(message, false);
		}
	}

	public void showLoadingDialog(String message, boolean cancelable) {
		if (alive) {
			// A single LoadingDialog is created lazily and reused; it is dismissed before each new
			// message.
			dismissLoading();
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.showMessage(message);
			loadingDialog.setCancelable(cancelable);
		}
	}

	/**
	 * 隐去正在加载的对话框。
	 */
	public void dismissLoading() {
		// onDestroy calls this before setting alive to false; reversing that order would leave the
		// dialog showing.
		if (alive && loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public boolean isActivityGone() {
		return (this == null || isFinishing());
	}

	public void onBackKey() {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The back key is always consumed and sent to onBackKey, which is empty here, so back does
		// nothing unless a subclass overrides it; any other key first dismisses the loading
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			consumed = true;
		} else {
			dismissLoading();
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	private void startLockTimer(Activity currActivity) {
		cancelLockTimer();
		if (lockScreenEnabled) {
			System.out.println("=onStop==_lock_screen==begin_lock_timer==currPage=="
					+ currActivity.getClass().getName());
			// A new Timer is created each time because a cancelled java.util.Timer cannot schedule
			// again; the task runs once after 5000 ms.
			lockTimer = new Timer();
			lockTask = new LockScreenTask(this, currActivity);
			lockTimer.schedule(lockTask, 5000);
		}
	}

	/**
	 * Cancels both the pending task and the Timer's thread.
	 */
	private void cancelLockTimer() {
		if (lockTask != null) {
			lockTask.cancel();
		}
		if (lockTimer != null) {
			lockTimer.cancel();
		}
	}

	public void showDialog(String message) {
		if (alive) {
			// Created lazily, shared by all the show*Dialog methods, and closed in onDestroy.
			if (commonDialog == null) {
				commonDialog = new CommonDialog();
			}
			commonDialog.showMessage(this, message);
		}
	}

	public void showCustomDialog(String message, DialogCallback callback) {
		if (alive) {
			if (commonDialog == null) {
				commonDialog = new CommonDialog();
			}
			commonDialog.showWithCallback(this, message, callback);
		}
	}

	/** Asks message with sure and cancel; sure runs the listener. */
	public void showCustomDialog(String message, final DialogInterface.OnClickListener sure) {
		// Adapter: only a result equal to Boolean.TRUE calls sure, passing a null dialog and
		// BUTTON_POSITIVE; any other result, including null, does nothing.
		showCustomDialog(message, new DialogCallback() {
			@Override
			public void onResult(Object result) {
				if (Boolean.TRUE.equals(result)) {
					sure.onClick(null, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
	}

	public void showCancelableDialog(String message, boolean cancelable,
			DialogCallback callback) {
		if (alive) {
			if (commonDialog == null) {
				commonDialog = new CommonDialog();
			}
			commonDialog.showCancelable(this, message, cancelable, callback);
		}
	}

	public void showConfirmDialog(String message, boolean cancelbutton,
			boolean cancelable, DialogCallback callback) {
		if (alive) {
			if (commonDialog == null) {
				commonDialog = new CommonDialog();
			}
			commonDialog.showConfirm(this, message, cancelbutton, cancelable, callback);
		}
	}

	public void showToast(String message) {
		showToastFor(message, toastDuration);
	}

	public void showToastFor(String message, int duration) {
		if (alive) {
			cancelToast();
			if (toastView == null) {
				// Durations at or above 3000 ms map to LENGTH_LONG, so the default 3000 gives long
				// and 2000 gives short; the single Toast is reused by changing its text and
				// duration.
				int length = duration >= toastDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
				if (toast == null) {
					toast = Toast.makeText(getApplicationContext(), message,
							length);
				} else {
					toast.setText(message);
					toast.setDuration(length);
				}
				toast.show();
			} else {
				// When a subclass provides toastView, the message is shown inline and
				// DelayedRefreshTask is scheduled after the duration in ms; cancelToast stops that
				// timer and clears the view.
				toastView.setVisibility(View.VISIBLE);
				toastView.setText(message);
				toastTimer = new Timer();
				toastTimer.schedule(new DelayedRefreshTask(this), duration);
			}
		}
	}

	public void cancelToast() {
		if (toastTimer != null) {
			toastTimer.cancel();
		}
		if (toastView == null) {
			if (toast != null) {
				toast.cancel();
			}
		} else {
			toastView.setVisibility(View.GONE);
			toastView.setText("");
		}
	}

	public void showTipBar(String message) {
		if (alive && tipBar != null) {
			if (tipBar != null) {
				tipBar.setVisibility(View.VISIBLE);
				tipText.setText(message);
			}
			// A new touch listener is attached on every call.
			tipBar.setOnTouchListener(new ButtonTouchListener(this));
		}
	}

	public void hideTipBar() {
		if (alive && tipBar != null) {
			tipBar.setVisibility(View.GONE);
		}
	}

	public void setBottomBarEnabled(boolean bottomBarEnabled) {
		this.bottomBarEnabled = bottomBarEnabled;
	}

	public void hideBottomBar() {
		if (bottomBar != null) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	public void showBottomBar(String message) {
		// Shows only if setBottomBarEnabled(true) was called and the subclass assigned bottomBar.
		if (bottomBarEnabled && bottomBar != null) {
			if (bottomBar != null) {
				bottomBar.setVisibility(View.VISIBLE);
				bottomText.setText(message);
			}
		}

	}

	/**
	 * 按钮所要执行操作
	 * 
	 * @param code
	 */
	public void handleNetworkAction(int code) {
		if (alive) {
			// Codes 0 and 2 call empty hooks for subclasses, code 1 opens the system Wi-Fi
			// settings, and other codes are ignored.
			switch (code) {
			case 0:
				onReconnect();
				break;
			case 1:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
			case 2:
				onLoginAction();
				break;
			default:
			}
		}
	}

	public void onReconnect() {
	}

	public void onLoginAction() {
	}

	/**
	 * 发送数据包
	 * 
	 * @param parcel
	 */
	public void sendParcel(BaseParcel parcel) {
		// A null parcel is ignored; with no network, a non-cancelable confirm dialog with no
		// cancel button and a null callback is shown; dispatch exceptions are only logged.
		if (parcel != null) {
			if (!NetUtils.isNetworkAvailable(this)) {
				showConfirmDialog("当前网络不可用，无法完成与中控的通信", false, false, null);
			} else {
				try {
					SocketManager.dispatchParcel(parcel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * socket 接收回来的数据包
	 * 
	 * @param parcel
	 */
	public void onParcelReceived(BaseParcel parcel) {
	}

	@Override
	public void onNetStatus(int type, int status) {
		// Maps (type, status) pairs to messages, and unlisted pairs produce nothing. Type 2000
		// with status 2004 shows the bottom bar through onCcStatus(0) when it is enabled,
		// otherwise a toast; status 2005 hides the bar only if it is visible and always shows a
		// toast.
		if (type == 6000) {
			showToast("连接中控失败，因为网络不可用");// 提示框
		} else if (type == 2000) {
			if (status == 2000) {
				showToast("正在连接中控...");// 提示框
			} else if (status == 2006) {
				System.out.println("socket 该账号已经登录");
				showToast(getString(R.string.has_login));// 提示框
			} else if (status == 2003) {
				System.out.println("socket 登录超时");
				showToast("连接中控失败，因为超时");// 提示框
			} else if (status == 2004) {
				if (bottomBarEnabled && bottomBar != null) {
					onCcStatus(0);
				} else {
					showToast("中控掉线，请重启中控");// 中控掉线
				}
			} else if (status == 2005) {
				if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
					onCcStatus(1);
				}
				showToast("连接中控成功，且中控在线");// 中控在线
			}
		} else if (type == 1000) {
			if (status == 1002) {
				showToast("连接中控失败");// 提示框
			}
		} else if (type == 5000) {
			showToast("连接服务器失败，已经服务器长时间没有响应");// 提示框
		}
	}

	@Override
	public void onParcel(BaseParcel parcel) {
		// Any received parcel hides both bars before the subclass hook runs.
		if (parcel != null) {
			hideBottomBar();
			hideTipBar();
			onParcelReceived(parcel);
		}
	}

	@Override
	public void onNetChanged(boolean connected) {
		dispatchNetChange(connected);
	}

	public void onNetworkRestored(Context context, Intent intent) {
		if (alive) {
			hideTipBar();
		}
	}

	/**
	 * 本地网络状态
	 */
	public void dispatchNetChange(boolean connected) {
		// Both hooks get a null context and a null intent, so overrides must not rely on them.
		if (alive) {
			if (connected) {
				onNetworkRestored(null, null);
			} else {
				onNetworkLost(null, null);
			}
		}
	}

	/**
	 * 中控状态
	 */
	public void onCcStatus(int status) {
		if (alive) {
			// Only status 1 hides the bar; any other value asks showBottomBar to show the offline
			// text, which still applies its own checks.
			if (status == 1) {
				hideBottomBar();
			} else {
				showBottomBar(getString(R.string.cc_off_line));
			}
		}
	}

	public void onNetworkLost(Context context, Intent intent) {
		if (alive) {
			showTipBar(getString(R.string.check_network));
		}
	}
}
