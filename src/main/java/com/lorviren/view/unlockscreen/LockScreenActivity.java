package com.lorviren.view.unlockscreen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;

/**
 * Gesture lock screen. With action_mode 1 the user sets a pattern (drawn twice alike); with
 * action_mode 0 the stored pattern unlocks. Afterwards the class named in "classname" is opened;
 * without it the screen just closes, uncovering the page it locked.
 */
public class LockScreenActivity extends Activity implements LockPatternView.OnPatternListener {
	static final int MIN_POINTS = 4;

	int actionMode;
	String className;
	boolean fromLoginPage;
	String firstPattern;
	LockPatternView patternView;
	TextView msgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lock_screen_activity);
		Intent intent = getIntent();
		actionMode = intent.getIntExtra("action_mode", 0);
		className = intent.getStringExtra("classname");
		fromLoginPage = intent.getBooleanExtra("is_from_login_page", false);
		patternView = (LockPatternView) findViewById(R.id.lockPage);
		msgView = (TextView) findViewById(R.id.txt_msg);
		patternView.setOnPatternListener(this);
		msgView.setText(actionMode == 1 ? "请绘制解锁图案" : "请绘制图案解锁");
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternDetected(String pattern) {
		if (actionMode == 1) {
			setPattern(pattern);
		} else if (pattern.equals(readPattern())) {
			openTarget();
		} else {
			showWrong("图案错误，请重新绘制");
		}
	}

	void setPattern(String pattern) {
		if (pattern.length() < MIN_POINTS) {
			showWrong("至少连接" + MIN_POINTS + "个点，请重新绘制");
		} else if (firstPattern == null) {
			firstPattern = pattern;
			patternView.clearPattern();
			msgView.setText("请再次绘制解锁图案");
		} else if (firstPattern.equals(pattern)) {
			savePattern(pattern);
			openTarget();
		} else {
			firstPattern = null;
			showWrong("与上次绘制的不一致，请重新绘制");
		}
	}

	void showWrong(String msg) {
		patternView.setWrong();
		msgView.setText(msg);
	}

	String readPattern() {
		DbHelper helper = new DbHelper(this);
		try {
			Cursor c = helper.getDatabase().rawQuery("SELECT gesture FROM tb_user_info WHERE user_id=?",
					new String[] { String.valueOf(UserInfo.userId) });
			try {
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		} finally {
			helper.close();
		}
	}

	void savePattern(String pattern) {
		DbHelper helper = new DbHelper(this);
		try {
			SQLiteDatabase db = helper.getDatabase();
			db.execSQL("UPDATE tb_user_info SET gesture=?, isEnableGesture=1 WHERE user_id=?",
					new Object[] { pattern, UserInfo.userId });
		} finally {
			helper.close();
		}
		// reloads the static gesture state from the row just written
		UserInfo userInfo = new UserInfo(this);
		userInfo.loadUser(UserInfo.userId);
		userInfo.close();
	}

	void openTarget() {
		if (fromLoginPage) {
			// the login page leaves the user logged in only on its own way to the home screen
			new UserInfo(this).setLoggedIn(true);
		}
		if (!TextUtils.isEmpty(className)) {
			Intent intent = new Intent();
			intent.setClassName(this, className);
			intent.putExtra("is_from_login_page", fromLoginPage);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && actionMode == 0) {
			// Back does not pass the lock: the app goes to the background instead.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
