/*
 * Binds rows of the single-switch picker to owner.doors. Each row shows the door's name and the
 * icon ViewUtil.getSwitchIcon returns for the door's type.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.ViewUtil;

class SelectSingleSwitchListAdapter implements GenericAdapter.ItemBinder {
	final SelectSingleSwitch owner;

	SelectSingleSwitchListAdapter(SelectSingleSwitch owner) {
		this.owner = owner;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call but is replaced by the tagged one when the view is
		// recycled.
		SelectSingleSwitch.ViewHolder holder = owner.new ViewHolder();
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.app_scene_select_appliance_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			holder.label = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (SelectSingleSwitch.ViewHolder) convertView.getTag();
		}
		// Reads owner.doors by position, so owner.doors must be the list the adapter counts.
		Door door = owner.doors.get(position);
		// A null door leaves a recycled row showing its previous content.
		if (door != null) {
			holder.icon.setImageResource(ViewUtil.getSwitchIcon(door.getType()));
			holder.label.setText(door.getName());
		}
		return convertView;
	}
}
