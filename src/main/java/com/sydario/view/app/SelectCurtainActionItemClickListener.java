/*
 * Flips the checked flag of the tapped door in the activity's doors, then gives the list back to
 * the adapter so the row is redrawn.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;

class SelectCurtainActionItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCurtainAction activity;

	SelectCurtainActionItemClickListener(SelectCurtainAction activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes the first position
		position = position - 1 < 0 ? 0 : position - 1;
		// Positions 0 and 1 both map to index 0, so a tap on the header toggles the first door.
		Door obj = activity.doors.get(position);
		if (obj != null) {
			obj.setChecked(!obj.isChecked() ? true : false);
			// The same list is passed back, so this call only makes the adapter show the new flag.
			activity.adapter.setData(activity.doors);
		}
	}
}
