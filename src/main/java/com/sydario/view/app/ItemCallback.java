package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.app.view.R;
import com.lorviren.view.model.table.User;
import com.lorviren.view.ui.adapter.GenericAdapter;

/**
 * Row of an account that has authorised the user: head image and user name; in edit mode a
 * checkbox showing whether it is selected.
 */
class ItemCallback implements GenericAdapter.ItemBinder {
	final AuthoredActivity owner;

	ItemCallback(AuthoredActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = owner.users.get(position);
		View row = ListCallback.row(owner, convertView, owner.imageLoader, owner.displayOptions, user.getHeadUrl(),
				user.getUserName(), owner.editMode ? "" : "切换");
		CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
		box.setVisibility(owner.editMode ? View.VISIBLE : View.GONE);
		box.setChecked(user.isSelected());
		// The row's click toggles the selection, so the box itself takes no clicks.
		box.setClickable(false);
		return row;
	}
}
