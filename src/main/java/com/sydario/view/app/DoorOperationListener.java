package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

/** DoorActivity's operation menu: rename (a sensor the family holds), delete after asking. */
class DoorOperationListener implements OperationListener {
	final DoorActivity activity;

	DoorOperationListener(DoorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		activity.dismissOperationPopup();
		if (activity.getString(com.app.view.R.string.change_name).equals(entities.get(position))) {
			activity.onReload();
		} else {
			activity.confirmForceDelete(activity.selectedDoor);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		if (activity.inflater == null) {
			activity.inflater = android.view.LayoutInflater.from(activity);
		}
		return RoomOperationListener.menuRow(activity.inflater, convertView, entities.get(position));
	}
}
