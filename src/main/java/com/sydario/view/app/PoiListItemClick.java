/*
 * Opens the map results screen for the category tapped in the activity's category list, passing
 * its code and name as the type and type_name extras, then finishes the current activity.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.utils.Utils;

class PoiListItemClick implements AdapterView.OnItemClickListener
{
	final MapAroundActivity activity;
	
	PoiListItemClick(MapAroundActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A null list, a position past its end or a null entry ignores the tap.
		if (activity.categories != null) {
			if (position < activity.categories.size()) {
				MapAroundActivity.CategoryItem item = activity.categories.get(position);
				if (item != null) {
					Intent intent = new Intent(activity, MapAroundShow.class);
					intent.putExtra("type", item.getCode());
					intent.putExtra("type_name", item.getName());
					Utils.startIntent(activity, intent, Utils.ANIM_FORWARD);
					activity.finish();
				}
			}
		}
	}
}
