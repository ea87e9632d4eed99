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
		// Null lists, out-of-range positions and null entries are ignored.
		if (activity.categories != null) {
			if (position < activity.categories.size()) {
				MapAroundActivity.CategoryItem item0 = activity.categories.get(position);
				if (item0 != null) {
					Intent intent0 = new Intent(activity, MapAroundShow.class);
					intent0.putExtra("type", item0.getCode());
					intent0.putExtra("type_name", item0.getName());
					// Opens the result screen with the category's code and name, then finishes
					// this screen.
					Utils.startIntent(activity, intent0, 1);
					activity.finish();
				}
			}
		}
	}
}
