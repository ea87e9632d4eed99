/*
 * Mirrors a row's checkbox into its Item: each click copies the box's new checked state into the
 * bound action, which ActionListAdapter reads back when it redraws the row.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.utils.Log;

class ActionCheckClickListener implements View.OnClickListener {
	final ActionListAdapter owner;
	private final SelectSingleSwitchAction.Item action;

	ActionCheckClickListener(ActionListAdapter owner, SelectSingleSwitchAction.Item action) {
		this.owner = owner;
		this.action = action;
	}
	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		Log.debug("==checkBox.isChecked()==" + checkBox.isChecked());
		action.setChecked(checkBox.isChecked());
	}
}
