package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;

/**
 * Flips the tapped door's checked flag and redraws the list.
 */
class SelectDoorActionItemClickListener implements AdapterView.OnItemClickListener {
	final SelectDoorAction activity;

	SelectDoorActionItemClickListener(SelectDoorAction activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes the first position
		position = position - 1 < 0 ? 0 : position - 1;
		Door obj = activity.adapter.getItem(position);
		if (obj != null) {
			Log.debug("obj.get_rc_id()====" + obj.getId());
			// The checked flag flips.
			obj.setChecked(!obj.isChecked());
			// Copies the new flag into doors at the same index, so doors and the adapter item
			// agree.
			activity.doors.get(position).setChecked(
					obj.isChecked());
			Log.debug("===obj.status===" + obj.isChecked());
			// The redraw updates the checkbox.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
