/*
 * Builds or reuses a list row for the appliance at a position, caching its three views in a holder
 * stored as the row's tag so recycled rows skip the lookups.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.ViewUtil;

/** A row of DeviceActivity: the appliance's type icon and name, and whether a remote is bound to it. */
class DeviceItemBinder implements GenericAdapter.ItemBinder {
	final DeviceActivity activity;

	DeviceItemBinder(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceActivity.ItemViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_bind_room_list, null);
			holder = activity.new ItemViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.is_bind);
			// The shared row layout has a radio button, which these rows hide.
			convertView.findViewById(R.id.radio).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (DeviceActivity.ItemViewHolder) convertView.getTag();
		}
		Device device = activity.devices.get(position);
		holder.icon.setImageResource(ViewUtil.getIconResId(device.getType()));
		holder.title.setText(device.getName());
		// An rc id above 0 means a remote is bound, so the subtitle is blank; otherwise it shows
		// the not-bound text. Because rows are reused, both cases must set the text.
		holder.subtitle.setText(device.getRcId() > 0 ? "" : activity.getString(R.string.appliance_not_bind));
		// Selection is set on every bind so a recycled row never keeps the previous appliance's
		// highlight.
		convertView.setSelected(device.isSelected());
		return convertView;
	}
}
