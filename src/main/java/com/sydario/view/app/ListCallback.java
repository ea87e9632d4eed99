package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;

/**
 * Row of an account I have authorised: head image, user name and "取消授权", which cancels it.
 */
class ListCallback implements GenericAdapter.ItemBinder {
	final AthorizationActivity owner;

	ListCallback(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AthorizationActivity.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.app_authorization_item, null);
			holder = owner.new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.ic_head_icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AthorizationActivity.ViewHolder) convertView.getTag();
		}
		final AuthorizatedItem item = owner.items.get(position);
		holder.name.setText(item.getTitle());
		holder.checkBox.setVisibility(View.GONE);
		owner.imageLoader.displayImage(item.getDetail(), holder.avatar, owner.displayOptions);
		holder.info.setText("取消授权");
		holder.info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.cancelAuthorization(item, true);
			}
		});
		return convertView;
	}
}
