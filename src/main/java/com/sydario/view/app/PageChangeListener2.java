package com.sydario.view.app;

import android.support.v4.view.ViewPager;

/**
 * A swipe between the upload and download tabs of FileSharingManager selects that tab.
 */
class PageChangeListener2 implements ViewPager.OnPageChangeListener {
	final FileSharingManager manager;

	PageChangeListener2(FileSharingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPageSelected(int position) {
		if (manager.currentTab != position) {
			manager.currentTab = position;
			manager.updateTabs();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
