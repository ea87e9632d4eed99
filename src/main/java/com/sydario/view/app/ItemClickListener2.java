package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.User;

/**
 * A tap on an account of AuthoredActivity: in edit mode it selects or unselects it, otherwise it
 * switches to it.
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final AuthoredActivity owner;

	ItemClickListener2(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.busy) {
			return;
		}
		User user = owner.users.get(position);
		if (owner.editMode) {
			user.setSelected(!user.isSelected());
			owner.adapter.notifyDataSetChanged();
		} else {
			owner.switchAccount(user.getId());
		}
	}
}
