/*
 * Binds one row of the switch action list from action.actions: a name, a checkbox and an on/off
 * toggle, with listeners that write user changes back into the row's ActionItem.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.custom.ToggleView;

class SelectSwitchItemBinder implements GenericAdapter.ItemBinder {

	final SelectSwitchAction action;
	
	SelectSwitchItemBinder( final SelectSwitchAction action){
		this.action=action;
	}
	@Override
	public View getView(int position, View conView,
			ViewGroup parent) {
		// A fresh holder is made on each call but replaced by the tagged one when a view is
		// recycled.
		SelectSwitchAction.ViewHolder holder = action. new ViewHolder();
		if (conView == null) {
			conView = LayoutInflater.from(action).inflate(
					R.layout.app_select_outlet_action, null);
			holder.checkBox = (CheckBox) conView.findViewById(R.id.checkbox);
			holder.nameText = (TextView) conView.findViewById(R.id.name);
			holder.container = (LinearLayout) conView
					.findViewById(R.id.toggleView);
			conView.setTag(holder);
		} else {
			holder = (SelectSwitchAction.ViewHolder) conView.getTag();
		}
		
		SelectSwitchAction.ActionItem item = action.actions.get(position);
		// A null item leaves a recycled row showing its previous content.
		if (item != null) {
			holder.nameText.setText(item.getActionName());
			holder.checkBox.setChecked(item.isChecked());
			// A new ToggleView is built in the container on every bind, starting from item.isOn();
			// its changes reach the item through SelectSwitchToggleListener.
			ToggleView toggleView=new ToggleView(action, holder.container, item.isOn(), 1, new SelectSwitchToggleListener( this,item));
			toggleView.setColors(action.getResources().getColor(R.color.scene_toggle_text_focus),
					action.getResources().getColor(R.color.scene_toggle_text_blur),
					R.color.scene_toggle_focus,
					R.color.scene_toggle_blur);
			holder.checkBox.setOnClickListener(new SelectSwitchCheckListener( this,item));
		}

		return conView;
	}
 
	

}
