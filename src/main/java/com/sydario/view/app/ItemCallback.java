package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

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
		AuthoredActivity.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.app_authorization_item, null);
			holder = owner.new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.ic_head_icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AuthoredActivity.ViewHolder) convertView.getTag();
		}
		User user = owner.users.get(position);
		holder.name.setText(user.getUserName());
		holder.info.setText(owner.editMode ? "" : "切换");
		holder.checkBox.setVisibility(owner.editMode ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(user.isSelected());
		// The row's click toggles the selection, so the box itself takes no clicks.
		holder.checkBox.setClickable(false);
		owner.imageLoader.displayImage(user.getHeadUrl(), holder.avatar, owner.displayOptions);
		return convertView;
	}
}
