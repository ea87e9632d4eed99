package com.sydario.view.app;

import com.lorviren.view.model.table.Door;

/** After a failed unbind, OK deletes the outlet all the same (as the delete confirmation does). */
class ForceDeleteListener2 extends DeleteConfirmListener4 {

	ForceDeleteListener2(OutletActivity activity, Door door) {
		super(activity, door);
	}
}
