package com.lorviren.view.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (jfeinstein10, repackaged and obfuscated; not served): a
 * left menu behind the activity's content. Only the members the app calls, under the names it
 * calls them: the menu is opened and closed with toggle(); the content then slides right, leaving
 * the behind offset of it in view.
 */
public class SlidingMenu extends FrameLayout {
	private final FrameLayout behind;
	private final FrameLayout above;
	private View menu;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		above = new FrameLayout(activity);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	/** setMode: only LEFT (0) is used. */
	public void d(int mode) {
	}

	/** setTouchModeAbove: the menu opens through toggle() only. */
	public void l(int touchMode) {
	}

	/** setShadowDrawable: no shadow is drawn here. */
	public void n(int drawableRes) {
	}

	/** setShadowWidth */
	public void q(int width) {
	}

	/** setTouchmodeMarginThreshold */
	public void e(int margin) {
	}

	/** setBehindOffsetRes: how much of the content stays visible while the menu is open. */
	public void j(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
	}

	/** setFadeDegree: how far the menu is faded while closed. */
	public void b(float degree) {
		fadeDegree = degree;
	}

	/** attachToActivity(activity, SLIDING_CONTENT): the content view moves above the menu. */
	public void a(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** setMenu(layoutRes) */
	public void b(int layoutRes) {
		behind.removeAllViews();
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
		behind.addView(menu);
	}

	/** getMenu() */
	public View b() {
		return menu;
	}


	public void toggle(boolean animate) {
		menuShowing = !menuShowing;
		behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		behind.setAlpha(menuShowing ? 1f : 1f - fadeDegree);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		above.setTranslationX(menuShowing ? width - behindOffset : 0);
		if (menu != null) {
			menu.getLayoutParams().width = width - behindOffset;
			menu.requestLayout();
		}
	}
}
