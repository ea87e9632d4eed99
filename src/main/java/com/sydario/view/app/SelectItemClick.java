/*
 * Tapping any row other than the selected one clears the selection to -1 and refreshes, which
 * hides the operation bar; tapping the selected row does nothing.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

class SelectItemClick implements AdapterView.OnItemClickListener
{
	final JSS_Select_CC activity;
	
	SelectItemClick(JSS_Select_CC instance)
	{
		activity = instance;
	}
	
	// implements android.widget.AdapterView.OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		if (activity.selectedIndex != position) {
			activity.selectedIndex = -1;
			activity.refreshList();
		}
	}
}
