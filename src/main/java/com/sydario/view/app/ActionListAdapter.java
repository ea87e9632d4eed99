/*
 * Binds each row of the action list to owner.items, showing the label, the checkbox state and an
 * on/off ToggleView built inside the row's container. User changes flow back into the same Item
 * through ActionCheckClickListener and ActionToggleCallback.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.custom.ToggleView;
import com.lorviren.view.ui.adapter.GenericAdapter;

class ActionListAdapter implements GenericAdapter.ItemBinder {
	final SelectSingleSwitchAction owner;

	ActionListAdapter(SelectSingleSwitchAction owner) {
		this.owner = owner;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but is replaced by the tagged one when a view is
		// recycled.
		SelectSingleSwitchAction.CheckHolder holder = owner.new CheckHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.app_select_outlet_action, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.container = (LinearLayout) convertView.findViewById(R.id.toggleView);
			convertView.setTag(holder);
		} else {
			holder = (SelectSingleSwitchAction.CheckHolder) convertView.getTag();
		}
		// Indexes owner.items directly, so the adapter's count must match that list.
		SelectSingleSwitchAction.Item action = owner.items.get(position);
		if (action != null) {
			holder.titleView.setText(action.getLabel());
			holder.checkBox.setChecked(action.isChecked());
			// A fresh ToggleView is built on each bind from the item's stored on state, so a
			// recycled row shows this item's value.
			ToggleView toggleView = new ToggleView(owner, holder.container, 
					action.isOn(), 1, new ActionToggleCallback(this, action));
			toggleView.setColors(owner.getResources().getColor(R.color.scene_toggle_text_focus), 
					owner.getResources().getColor(R.color.scene_toggle_text_blur), 
					R.color.scene_toggle_focus, R.color.scene_toggle_blur);
			// A new listener on each bind ties the checkbox to this position's item rather than
			// the one the recycled view showed before.
			holder.checkBox.setOnClickListener(new ActionCheckClickListener(this, action));
		}
		return convertView;
	}
}
