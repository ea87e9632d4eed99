/*
 * Builds each row of SelectMechanical's list from its doors. A holder caching the name and
 * checkbox views is kept in the view's tag. The name comes from toState(door).deviceName, and the
 * box shows isChecked for the door's key.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

/** A row of SelectMechanical: the device's name and whether it (this channel) is chosen. */
class SelectMechanicalBinder implements ItemBinder {
	final SelectMechanical mechanical;

	SelectMechanicalBinder(SelectMechanical mechanical) {
		this.mechanical = mechanical;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectMechanical.ItemViewHolder holder;
		if (convertView == null) {
			convertView = mechanical.inflater.inflate(R.layout.app_model_add_item, null);
			holder = mechanical.new ItemViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (SelectMechanical.ItemViewHolder) convertView.getTag();
		}
		Door door = mechanical.doors.get(position);
		holder.nameText.setText(mechanical.toState(door).deviceName);
		// The box takes no taps, so a tap reaches the list's item click, which toggles the choice
		// and redraws.
		holder.checkBox.setClickable(false);
		// The key is the same getSn() + getChannel() expression the click listener toggles, so row
		// and click agree.
		holder.checkBox.setChecked(mechanical.isChecked(door.getSn() + door.getChannel()));
		return convertView;
	}
}
