/*
 * Click handler bound to one list row's change button; it passes the row position it was built
 * with to the activity's changeItem.
 */
package com.sydario.view.app;

import android.view.View;

class ChgButtonClick implements View.OnClickListener
{
	final JssItemAdapter outerAdapter;
	private final int position;
	
	ChgButtonClick(JssItemAdapter adapter, int position)
	{
		outerAdapter = adapter;
		this.position = position;
	}
	
	// implements android.view.View.OnClickListener
	@Override
	public void onClick(final View view)
	{
		outerAdapter.activity.changeItem(position);
	}
}
