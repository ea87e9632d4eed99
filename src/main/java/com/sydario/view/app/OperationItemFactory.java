/*
 * Builds each row of FileSharingManager's operation menu from a reused or newly inflated item
 * view. The row's text is the manager's operationItems entry at the same position.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;

/**
 * A row of FileSharingManager's operation menu.
 */
class OperationItemFactory implements GenericAdapter.ItemBinder {
	final FileSharingManager manager;
	final LayoutInflater inflater;

	OperationItemFactory(FileSharingManager manager, LayoutInflater inflater) {
		this.manager = manager;
		this.inflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout's own root is the row and no parent layout
			// parameters are applied.
			convertView = inflater.inflate(R.layout.smart_home_operation_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.btn)).setText(manager.operationItems.get(position));
		return convertView;
	}
}
