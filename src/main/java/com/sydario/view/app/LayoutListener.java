package com.sydario.view.app;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Once AuthorityActivity's tab row is laid out, the indicator takes one tab's width and is put
 * under the current tab.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AuthorityActivity owner;
	final LinearLayout layout;

	LayoutListener(AuthorityActivity owner, LinearLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		int width = layout.getWidth() / owner.pageLimit;
		if (width > 0 && width != owner.indicatorWidth) {
			owner.indicatorWidth = width;
			owner.focusIndicator.getLayoutParams().width = width;
			owner.selectTab();
		}
	}
}
