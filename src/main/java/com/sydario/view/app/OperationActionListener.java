package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.view.R;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.smart_home_operation_list_item, null);
		}
		((Button) convertView.findViewById(R.id.btn)).setText((String) entities.get(position));
		return convertView;
	}
}
