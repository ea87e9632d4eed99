package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/** The operation menu of an outlet row: its one entry renames the selected outlet. */
class OperationActionListener implements OperationListener {
	final OutletActivity activity;

	OperationActionListener(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		activity.dismissOperationPopup();
		if (position == 0) {
			activity.onReload();
		}
	}
}
