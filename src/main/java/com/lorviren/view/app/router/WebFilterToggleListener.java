package com.lorviren.view.app.router;

import com.lorviren.view.control.router.ContentFilterParcel.FilterItem;
import com.lorviren.view.control.router.ContentFilterParcel.WebFilter;
import com.lorviren.view.custom.ToggleCallback;

/** The toggle of a web filter row: puts the new state into its item and saves the web filter. */
class WebFilterToggleListener implements ToggleCallback {
	final WebFragment.FilterListAdapter adapter;
	final FilterItem item;
	final WebFilter filter;

	WebFilterToggleListener(WebFragment.FilterListAdapter adapter, FilterItem item, WebFilter filter) {
		this.adapter = adapter;
		this.item = item;
		this.filter = filter;
	}

	@Override
	public void onClick(boolean on, int value) {
	}

	@Override
	public void onClick(boolean on) {
		item.setEnabled(on);
		adapter.fragment.saveFilter(filter);
	}
}
