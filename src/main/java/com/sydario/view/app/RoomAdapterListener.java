/*
 * Binds one tile per entry of RoomActivity's rooms, reusing the holder cached on a recycled view.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Utils;

/** A room tile of RoomActivity's grid: the room's icon and name; the selected room is marked. */
class RoomAdapterListener implements GenericAdapter.ItemBinder {
	final RoomActivity activity;

	RoomAdapterListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomActivity.ItemHolder holder;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.app_main_room_item, null);
			holder = activity.new ItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ico);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (RoomActivity.ItemHolder) convertView.getTag();
		}
		Room room = activity.rooms.get(position);
		// getDrawableId resolves the room's icon name, with the parlour icon passed as the
		// fallback.
		holder.icon.setImageResource(Utils.getDrawableId(room.getIcon(), R.drawable.ic_room_parlour));
		holder.name.setText(room.getName());
		// Selection is set on the tile view on every bind, so a recycled tile never keeps the
		// previous room's selected state.
		convertView.setSelected(room.isSelected());
		return convertView;
	}
}
