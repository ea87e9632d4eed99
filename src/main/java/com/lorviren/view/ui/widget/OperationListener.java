package com.lorviren.view.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Operation menu of a screen: builds each row and handles a click on it. The list holds the menu
 * entries as given to OperationListAdapter.
 */
public interface OperationListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities);

	View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities);
}
