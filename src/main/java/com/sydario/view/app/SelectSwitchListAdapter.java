/*
 * Binds rows of the switch picker to the items of owner.adapter. Each row shows the door's name
 * and one of three switch icons chosen by the door's type.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;

class SelectSwitchListAdapter implements GenericAdapter.ItemBinder {
	final SelectSwitch owner;

	SelectSwitchListAdapter(SelectSwitch owner) {
		this.owner = owner;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call but is replaced by the tagged one when the view is
		// recycled.
		SelectSwitch.ViewHolder holder = owner.new ViewHolder();
		if(convertView == null){
			convertView = owner.inflater.inflate(R.layout.app_scene_select_appliance_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			convertView.setTag(holder);
		}else{
			holder = (SelectSwitch.ViewHolder) convertView.getTag();
		}
		// Reads through owner.adapter rather than a list field, so the row matches the adapter's
		// own item at this position.
		Door door = owner.adapter.getItem(position);
		if(door != null) {
			holder.label.setText(door.getName());
			// Types 1, 7 and 10 get ic_switch_1; 2, 8 and 11 get ic_switch_2; 3, 9 and 12 get
			// ic_switch_3. For example, type 8 shows ic_switch_2.
			if (door.getType() == 1 || door.getType() == 7 || door.getType() == 10) {
				holder.icon.setImageResource(R.drawable.ic_switch_1);
			} else if (door.getType() == 2 || door.getType() == 8 || door.getType() == 11) {
				holder.icon.setImageResource(R.drawable.ic_switch_2);
			} else if (door.getType() == 3 || door.getType() == 9 || door.getType() == 12) {
				// Any other type sets no icon, so a recycled row keeps the icon it showed before.
				holder.icon.setImageResource(R.drawable.ic_switch_3);
			}
		}
		return convertView;
	}
}
