package com.sydario.view.app;

import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.table.Door;

/** OK of the delete confirmation deletes the outlet from the family. */
class DeleteConfirmListener4 implements DialogCallback {
	final OutletActivity activity;
	final Door door;

	DeleteConfirmListener4(OutletActivity activity, Door door) {
		this.activity = activity;
		this.door = door;
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			activity.removeDoor(door);
		}
	}
}
