/*
 * Builds each tile of SecurityActivity's grid from activity.items. A new view is inflated with a
 * holder that caches its icon and name views. A recycled view reuses the holder kept in its tag.
 * Either way, the tile gets the item's iconRes and label.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;

/** A tile of SecurityActivity's grid: the entry's icon and label. */
class SecurityItemBinder implements GenericAdapter.ItemBinder {
	final SecurityActivity activity;

	SecurityItemBinder(SecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecurityActivity.SecurityItemHolder holder;
		// The tag set here is what the else branch casts back, so every recycled view must have
		// come from this binder.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_main_room_item, null);
			holder = activity.new SecurityItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (SecurityActivity.SecurityItemHolder) convertView.getTag();
		}
		SecurityActivity.SecurityItem item = activity.items.get(position);
		holder.icon.setImageResource(item.iconRes);
		holder.titleView.setText(item.label);
		return convertView;
	}
}
