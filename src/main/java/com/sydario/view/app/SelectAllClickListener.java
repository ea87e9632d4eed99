package com.sydario.view.app;

import android.view.View;
import android.widget.TextView;

/** "全选" of AuthoredActivity's edit mode: selects every account, or none when all are selected. */
class SelectAllClickListener implements View.OnClickListener {
	final AuthoredActivity owner;

	SelectAllClickListener(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!owner.editMode || owner.busy) {
			return;
		}
		owner.allSelected = !owner.allSelected;
		((TextView) v).setText(owner.allSelected ? "取消全选" : "全选");
		new SelectAllTask(owner).start();
	}
}
