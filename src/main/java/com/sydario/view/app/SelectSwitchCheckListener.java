/*
 * Copies a row checkbox's state into its ActionItem on each click; SelectSwitchItemBinder reads it
 * back with isChecked when the row is bound, so the tick follows the item rather than the recycled
 * view.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.utils.Log;

class SelectSwitchCheckListener implements View.OnClickListener {
	final SelectSwitchItemBinder viewFactory;
	private final SelectSwitchAction.ActionItem item;

	SelectSwitchCheckListener(final SelectSwitchItemBinder viewFactory,
			final SelectSwitchAction.ActionItem item) {
		this.viewFactory = viewFactory;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		Log.debug("==checkBox.isChecked()==" + checkBox.isChecked());
		item.setChecked(checkBox.isChecked());

	}

}
