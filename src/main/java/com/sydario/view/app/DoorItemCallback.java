/*
 * Binds one row of OutletActivity's list to activity.doors at the same position. The title, state
 * text and switch icon come from the door and the activity's switch state. The three click
 * listeners are set again on every bind, so a recycled row always acts on the door it now shows.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;

/**
 * A row of OutletActivity: the outlet's name (and channel), its state, the switch that turns the
 * channel on or off through the controller, rename and delete.
 */
class DoorItemCallback implements GenericAdapter.ItemBinder {
	final OutletActivity activity;

	DoorItemCallback(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OutletActivity.ViewHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_smarthome_switch_item, null);
			holder = activity.new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ic);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.ico_next_page);
			holder.switchIcon = (ImageView) convertView.findViewById(R.id.ic_toggle);
			holder.editIcon = (ImageView) convertView.findViewById(R.id.edit_btn);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (OutletActivity.ViewHolder) convertView.getTag();
		}
		final Door door = activity.doors.get(position);
		// Kept final so the switch listener updates this row's icon.
		final ImageView switchIcon = holder.switchIcon;
		holder.iconView.setImageResource(R.drawable.ic_outlet);
		String name = door.getName();
		// A channel above 0 is appended to the name; e.g. name "Outlet" with channel 2 shows
		// "Outlet 2路", while channel 0 shows the name alone.
		if (door.getChannel() > 0) {
			name += " " + door.getChannel() + "路";
		}
		holder.titleView.setText(name);
		// A state of 1 shows as opened; any other value shows as closed.
		byte state = activity.getSwitchState(door, (byte) door.getPos());
		holder.statusView.setText(state == 1 ? "已打开" : "已关闭");
		activity.updateSwitchIcon(state, switchIcon);
		holder.switchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle goes through only when canTriggerClick allows it.
				if (activity.canTriggerClick()) {
					activity.toggleSwitch(door, (byte) door.getPos(), switchIcon);
				}
			}
		});
		holder.editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectedDoor is set before onReload, so onReload runs with this row's door
				// selected.
				activity.selectedDoor = door;
				activity.onReload();
			}
		});
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting goes through confirmDelete with this row's door.
				activity.confirmDelete(door);
			}
		});
		return convertView;
	}
}
