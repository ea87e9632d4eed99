/*
 * Drives the gesture lock screen in Robolectric by sending synthetic touches to its pattern view.
 * open starts the screen with a mode extra and the name of the screen to start afterwards, message
 * reads the screen's prompt, next pops the activity it started, and draw turns dot indices into
 * touch points. The user is saved first through UserInfo's static id and name. In set-up mode (1)
 * the same pattern must be drawn twice before the screen finishes, while in unlock mode (0) a
 * different pattern is refused and the screen stays open.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockPatternView;
import com.lorviren.view.unlockscreen.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Gesture lock: a pattern is set (drawn twice), then it unlocks; a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

	@Test
	public void setPatternThenUnlock() throws Exception {
		UserInfo.userId = 7;
		UserInfo.userName = "tom";
		new UserInfo(RuntimeEnvironment.getApplication()).save();

		LockScreenActivity set = open(1);
		draw(set, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制解锁图案", message(set));
		draw(set, 0, 1, 2, 5, 8);
		// After the second matching drawing the set-up screen finishes, starts the screen named by
		// the classname extra and records gesture state 1.
		assertTrue(set.isFinishing());
		assertEquals("com.app.view.ZZGX2", next().getComponent().getClassName());
		assertEquals(1, UserInfo.getGestureLockState());

		LockScreenActivity lock = open(0);
		draw(lock, 0, 3, 6, 7);
		assertEquals("图案错误，请重新绘制", message(lock));
		// The refusal is saved as a screenshot under target/screens.
		AppRun.shot(lock, new File("target/screens/lock-wrong.png"));
		assertFalse(lock.isFinishing());
		draw(lock, 0, 1, 2, 5, 8);
		assertTrue(lock.isFinishing());
		assertEquals("com.app.view.ZZGX2", next().getComponent().getClassName());
	}

	/**
	 * In these tests mode 1 sets a pattern and mode 0 checks one; idling the main looper after
	 * setup runs what the screen posted during start-up before any touch arrives.
	 */
	static LockScreenActivity open(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class);
		intent.putExtra("action_mode", mode);
		intent.putExtra("classname", "com.app.view.ZZGX2");
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class, intent);
		c.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	static String message(LockScreenActivity activity) {
		return ((TextView) activity.findViewById(R.id.txt_msg)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the next start, or
	 * null when none is left.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The screen a login leads to: when it is the gesture set-up, the pattern is drawn twice first. */
	static Intent pastGestureSetup(Intent next) throws Exception {
		// Only a login that leads to LockScreenActivity is diverted, and any other intent is
		// returned untouched. The pattern is drawn twice to pass the confirm step, and the screen
		// AppRun.nextStarted(5000) reports afterwards replaces next.
		if (LockScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
			LockScreenActivity lock = (LockScreenActivity) AppRun.open(next);
			draw(lock, 0, 1, 2, 5, 8);
			draw(lock, 0, 1, 2, 5, 8);
			next = AppRun.nextStarted(5000);
		}
		return next;
	}

	/** Draws through the given dots (0-8, row by row) with one finger. */
	public static void draw(LockScreenActivity activity, int... cells) {
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.lockPage);
		// The dots form a centred 3x3 square whose side is the view's shorter edge, and left and
		// top are the margins along the longer axis. For a 300x400 view, size is 100, left is 0
		// and top is 50, so dot 5 (row 1, column 2) is touched at (250, 200).
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - size * 3) / 2f, top = (view.getHeight() - size * 3) / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			float x = left + size * (cells[i] % 3 + 0.5f), y = top + size * (cells[i] / 3 + 0.5f);
			// The first dot goes down and each later dot is a move, so the pattern is one
			// continuous stroke; the up at the last dot ends the drawing, and every event carries
			// the same time t.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			if (i == cells.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}
