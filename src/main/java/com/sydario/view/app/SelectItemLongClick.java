/*
 * Long-pressing a row makes it the selected one and refreshes the list so that row's operation bar
 * shows.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

class SelectItemLongClick implements AdapterView.OnItemLongClickListener
{
	final JSS_Select_CC activity;
	
	SelectItemLongClick(JSS_Select_CC activity)
	{
		this.activity = activity;
	}
	
	// implements android.widget.AdapterView.OnItemLongClickListener
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
	{
		activity.selectedIndex = position;
		activity.refreshList();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
