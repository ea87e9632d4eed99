package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;

/**
 * A tapped device: a single-fire switch (80-82) opens SelectRouteAction once its IR forwarder is known (asked of
 * the cloud server, answered as message 101); any other is chosen, or no longer chosen.
 */
class SelectMechanicalItemClickListener implements AdapterView.OnItemClickListener {
	final SelectMechanical mechanical;

	SelectMechanicalItemClickListener(SelectMechanical mechanical) {
		this.mechanical = mechanical;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of adapter indexes (the pull header).
		int pos = Math.max(position - 1, 0);
		if (pos >= mechanical.adapter.getCount()) {
			return;
		}
		Door door = mechanical.adapter.getItem(pos);
		if (door.getType() >= 80 && door.getType() <= 82) {
			mechanical.showLoadingMessage(mechanical.getString(com.app.view.R.string.router_loading_label));
			mechanical.requestIrSn(door, true);
		} else {
			mechanical.setChecked(door, !mechanical.isChecked(door.getSn() + door.getChannel()));
			mechanical.adapter.notifyDataSetChanged();
		}
	}
}
