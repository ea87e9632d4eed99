package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;

/**
 * Flips the tapped door's status and redraws the list.
 */
class SelectDoorActionItemClickListener implements AdapterView.OnItemClickListener {
	final SelectDoorAction activity;

	SelectDoorActionItemClickListener(SelectDoorAction activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// the list header takes the first position
		position = position - 1 < 0 ? 0 : position - 1;
		Door obj = (Door) activity.doorAdapter.getItem(position);
		if (obj != null) {
			Log.debug("obj.get_rc_id()====" + obj.getRcId());
			// Status 1 becomes 0, and every other value becomes 1.
			obj.setStatus(obj.getStatus() == 1 ? (byte) 0
					: (byte) 1);
			// Copies the new status into doors at the same index, so doors and the adapter item
			// agree.
			activity.doors.get(position).setStatus(
					obj.getStatus());
			Log.debug("===obj.status===" + obj.getStatus());
			// The redraw updates the checkbox, which shows status 1 as checked.
			activity.doorAdapter.notifyDataSetChanged();
		}
	}
}
