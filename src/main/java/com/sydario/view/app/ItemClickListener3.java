/*
 * Opens the outlet details screen for a tapped row of the outlet list, passing the row's Door as
 * the "door" extra with the forward animation.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

/** A tap on an outlet row opens its details (OutletDetails) with the row's door. */
class ItemClickListener3 implements AdapterView.OnItemClickListener {
	final OutletActivity activity;

	ItemClickListener3(OutletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter, so a row that has none (null) opens nothing.
		Door door = (Door) parent.getItemAtPosition(position);
		if (door == null) {
			return;
		}
		Intent intent = new Intent(activity, OutletDetails.class);
		intent.putExtra("door", door);
		Utils.startIntent(activity, intent, Utils.ANIM_FORWARD);
	}
}
