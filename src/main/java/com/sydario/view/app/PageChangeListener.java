package com.sydario.view.app;

import android.support.v4.view.ViewPager;

/**
 * A swipe between the storage tabs of FileSharingActivity3 selects that tab.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FileSharingActivity3 activity;

	PageChangeListener(FileSharingActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.currentIndex != position) {
			activity.currentIndex = position;
			activity.updateTabs();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
