/*
 * Binds rows of the door selection list. The row view is inflated once and its holder stored as
 * the tag for reuse. Each non-null door gets the door icon and its name.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

class SelectDoorViewProvider implements ItemBinder {
	final SelectDoor activity;

	SelectDoorViewProvider(SelectDoor activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call and discarded when a reused view supplies one.
		SelectDoor.DoorViewHolder h = activity.new DoorViewHolder();
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.app_scene_select_appliance_item, null);
			h.icon = (ImageView) convertView.findViewById(R.id.ico);
			h.container = (LinearLayout) convertView.findViewById(R.id.bg_ico);
			h.label = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(h);
		} else {
			h = (SelectDoor.DoorViewHolder) convertView
					.getTag();
		}
		Door obj = activity.adapter.getItem(position);
		// A null item leaves a reused row showing the icon and name from its previous bind.
		if (obj != null) {
			h.icon.setImageResource(R.drawable.ic_door);
			h.label.setText(obj.getName());
		}
		return convertView;
	}

}
