package com.lorviren.view.app.router;

import android.view.View;
import android.widget.AdapterView;

/** A click on a router screen's view or list row: handed to the screen's onViewClick/onListItemClick. */
class RouterViewClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	final RouterBaseActivity activity;

	RouterViewClickListener(RouterBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onViewClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onListItemClick(position);
	}
}
