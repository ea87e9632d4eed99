/*
 * Drives the operation menu of the action set activity. getView shows each menu entry's string on
 * a button in a reused row, and onItemClick acts on the chosen entry and then closes the menu.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

class OperationListAdapter implements OperationListener
{
	final ActionSetActivity activity;

	OperationListAdapter(ActionSetActivity activity)
	{
		this.activity = activity;
	}

	// implements com.lorviren.view.ui.widget.OperationListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id, ArrayList<?> entities)
	{
		switch (position) {
			case 0:
				// Only the first entry does anything: it saves the activity's actions when at
				// least one exists. Every choice still hides the menu.
				if (activity.actions.size() > 0) {
					activity.saveActions(activity.actions);
				}
				break;
			default:
				break;
		}
		activity.hideMenu();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities)
	{
		ActionSetActivity.OperationViewHolder viewHolder = activity.new OperationViewHolder();
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.smart_home_operation_list_item, null);
			viewHolder.button = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ActionSetActivity.OperationViewHolder) convertView.getTag();
		}
		// Positions past the end of the entity list leave the button's text as it was.
		if (position < entities.size()) {
			viewHolder.button.setText((String) entities.get(position));
		}
		return convertView;
	}
}
