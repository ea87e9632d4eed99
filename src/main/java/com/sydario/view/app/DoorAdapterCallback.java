/*
 * Binds one row of IPCListActivity's list to activity.doors at the same position, reusing a
 * recycled row's view holder instead of inflating and looking up its views again.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;

/** A camera row: icon, name (the serial when it has none) and serial. */
class DoorAdapterCallback implements GenericAdapter.ItemBinder {
	final IPCListActivity activity;

	DoorAdapterCallback(IPCListActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IPCListActivity.DoorViewHolder holder;
		// A new row is inflated and its views cached in the tag; a recycled row brings its holder
		// back from the tag.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_smarthome_ipc_list_item, parent, false);
			// DoorViewHolder is an inner class, so it is created through the activity instance.
			holder = activity.new DoorViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.right_ico);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.infoText = (TextView) convertView.findViewById(R.id.device_sn);
			convertView.setTag(holder);
		} else {
			holder = (IPCListActivity.DoorViewHolder) convertView.getTag();
		}
		Door door = activity.doors.get(position);
		// A null or empty name falls back to the serial.
		holder.nameText.setText(door.getName() == null || door.getName().length() == 0 ? door.getSn() : door.getName());
		DeviceController.showSn(holder.infoText, door);
		return convertView;
	}
}
