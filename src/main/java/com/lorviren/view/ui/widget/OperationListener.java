package com.lorviren.view.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.view.R;

import java.util.ArrayList;

/**
 * Operation menu of a screen: builds each row and handles a click on it. The list holds the menu
 * entries as given to OperationListAdapter; unless the screen builds its own, a row is the
 * entry's text on the menu's usual button (smart_home_operation_list_item).
 */
public interface OperationListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities);

	default View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_home_operation_list_item, null);
		}
		((Button) convertView.findViewById(R.id.btn)).setText(String.valueOf(entities.get(position)));
		return convertView;
	}
}
