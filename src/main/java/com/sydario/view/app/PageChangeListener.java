/*
 * Turns a settled page swipe into a tab selection for FileSharingActivity3 or AuthorityActivity.
 * The constructor used sets one owner and leaves the other null.
 */
package com.sydario.view.app;

import android.support.v4.view.ViewPager;

/**
 * A swipe between the storage tabs of FileSharingActivity3, or the pages of AuthorityActivity,
 * selects that tab.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FileSharingActivity3 activity;
	final AuthorityActivity authority;

	PageChangeListener(FileSharingActivity3 activity) {
		this.activity = activity;
		this.authority = null;
	}

	PageChangeListener(AuthorityActivity authority) {
		this.activity = null;
		this.authority = authority;
	}

	@Override
	public void onPageSelected(int position) {
		// The authority owner is checked first, so activity is used only when this listener was
		// built for FileSharingActivity3.
		if (authority != null) {
			// A page that is already current does nothing, so a repeat selection of the same page
			// does not redraw the tabs.
			if (authority.currentTab != position) {
				authority.currentTab = position;
				authority.selectTab();
			}
		} else if (activity.currentIndex != position) {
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
