/*
 * Binds one row of APPDeviceListActivity's list to activity.doors at the same position, reusing a
 * recycled row's view holder. The room icon, name, serial, update time and online status are set
 * on every bind, so a recycled row never keeps the previous device's values.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;

/**
 * A device row of APPDeviceListActivity: name (the serial when it has none), serial, time of the
 * last report, online or offline, and the room mark (grey while the device is in no room).
 */
class DoorItemCreator implements GenericAdapter.ItemBinder {
	final APPDeviceListActivity activity;

	DoorItemCreator(APPDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		APPDeviceListActivity.DeviceViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_smarthome_devicelist_item, parent, false);
			holder = activity.new DeviceViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.addressText = (TextView) convertView.findViewById(R.id.device_sn);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (APPDeviceListActivity.DeviceViewHolder) convertView.getTag();
		}
		Door door = activity.doors.get(position);
		// A room id above 0 gets the normal icon; 0 or below gets the grey one.
		holder.icon.setImageDrawable(door.getRoomId() > 0 ? activity.sceneStatusIcon : activity.sceneStatusIconGray);
		// A null or empty name falls back to the serial.
		holder.nameText.setText(door.getName() == null || door.getName().length() == 0 ? door.getSn() : door.getName());
		DeviceController.showSn(holder.addressText, door);
		// The update time is shown as the device holds it, unformatted.
		holder.timeText.setText(door.getUpdateTime());
		holder.statusText.setText(door.isOnline() ? "在线" : "离线");
		// setCompoundDrawables does not size drawables, so onlineIcon and offlineIcon need their
		// bounds set beforehand or they will not show.
		holder.statusText.setCompoundDrawables(door.isOnline() ? activity.onlineIcon : activity.offlineIcon, null, null, null);
		return convertView;
	}
}
