package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

/**
 * Builds each row by taking the door at that position from the activity's doors. Creating and
 * reusing the row view is left to activity.getItemView.
 */
class SelectCurtainActionViewProvider implements ItemBinder {
	final SelectCurtainAction activity;

	SelectCurtainActionViewProvider(SelectCurtainAction activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item comes from doors rather than from the adapter, so each row shows what doors
		// holds at that index when it is drawn.
		Door obj = activity.doors.get(position);
		convertView =  activity.getItemView(obj, position, convertView,parent);
		return convertView;
	}

}
