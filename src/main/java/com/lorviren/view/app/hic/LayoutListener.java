package com.lorviren.view.app.hic;

import android.view.ViewTreeObserver;

/** Once the pager has its size, the pages are built to it (screenHeight centres the video box). */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HCPicPreview activity;

	LayoutListener(HCPicPreview activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.screenHeight = activity.viewPager.getHeight();
		activity.setupPager(true);
	}
}
