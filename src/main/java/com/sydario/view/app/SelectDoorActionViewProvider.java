/*
 * Binds rows of the door action list. Each row view is inflated once, and its holder is stored as
 * the tag for reuse. Only the row whose door name equals selectedDoor's name shows its extra area
 * and icon. That row also gets its checkbox, its name and a new ToggleView wired to
 * SelectDoorActionToggleListener. Every other row hides the extra area and icon.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;
import com.lorviren.view.custom.ToggleView;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

class SelectDoorActionViewProvider implements ItemBinder {
	final SelectDoorAction activity;

	SelectDoorActionViewProvider(SelectDoorAction activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is thrown away when a reused view already
		// carries one in its tag.
		SelectDoorAction.ViewHolder h = activity.new ViewHolder();
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.app_select_outlet_action, null);
			h.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.container = (LinearLayout) convertView.findViewById(R.id.toggleView);
			h.extra = (LinearLayout) convertView.findViewById(R.id.bg_ico);
			h.icon = (ImageView) convertView.findViewById(R.id.ic_line);
			convertView.setTag(h);
		} else {
			h = (SelectDoorAction.ViewHolder) convertView.getTag();
		}
		Door obj = activity.adapter.getItem(position);
		// only the selected door is shown
		if (obj == null
				|| !obj.getName().equals(
						activity.selectedDoor.getName())) {
			h.extra.setVisibility(View.GONE);
			h.icon.setVisibility(View.GONE);
		} else {
			h.extra.setVisibility(View.VISIBLE);
			h.icon.setVisibility(View.VISIBLE);
			// The checkbox reflects the checked flag, which SelectDoorActionItemClickListener
			// flips.
			h.checkBox.setChecked(obj.isChecked());
			h.name.setText(obj.getName());
			Log.debug("=====status==" + obj.isChecked());
			// The toggle starts off when state is 0 and on for any other value, for example on for
			// state 1. Later changes go through SelectDoorActionToggleListener into the same door.
			ToggleView tv = new ToggleView(activity,
					h.container,obj.getState() == 0
					? false : true,1,new SelectDoorActionToggleListener(this, obj));
			tv.setColors(
					activity.getResources().getColor(R.color.scene_toggle_text_focus),
					activity.getResources().getColor(R.color.scene_toggle_text_blur),
					R.color.scene_toggle_focus,R.color.scene_toggle_blur);
			tv.setLabels("布防", "撤防");
		}
		return convertView;
	}

}
