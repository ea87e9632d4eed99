package com.lorviren.view.app.router;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.control.router.ContentFilterParcel.FilterItem;

/** A tap on a web filter row switches its item on or off and saves the web filter at once. */
class WebItemClickListener implements AdapterView.OnItemClickListener {
	final WebFragment fragment;

	WebItemClickListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FilterItem item = (FilterItem) parent.getItemAtPosition(position);
		if (item != null) {
			item.setEnabled(item.getByteVal() != 1);
			fragment.saveFilter(fragment.getFilter());
		}
	}
}
