/*
 * Builds each row of SelectAppliance's device list. Recycled rows are reused through a holder kept
 * in the view's tag, so each row view looks up its icon and name views only once.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Device;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

/** A row of SelectAppliance: the appliance's icon and name. */
class ApplianceBinder implements ItemBinder {
	final SelectAppliance appliance;

	ApplianceBinder(SelectAppliance appliance) {
		this.appliance = appliance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectAppliance.ApplianceItemHolder holder;
		// A new row is inflated without a parent, and its holder is an inner instance of
		// SelectAppliance.
		if (convertView == null) {
			convertView = appliance.inflater.inflate(R.layout.app_scene_select_appliance_item, null);
			holder = appliance.new ApplianceItemHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.ico);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (SelectAppliance.ApplianceItemHolder) convertView.getTag();
		}
		Device device = appliance.devices.get(position);
		// Every row gets the same outlet icon, whatever the device's type.
		holder.iconView.setImageResource(R.drawable.ic_main_outlet);
		holder.nameView.setText(device.getName());
		return convertView;
	}
}
