/*
 * When the route button is tapped, flips the location activity's isReady flag, swaps the button's
 * top icon to match, and passes the new flag to aMap.a.
 */
package com.sydario.view.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.app.view.R;

class RouteToggleClick implements View.OnClickListener
{
	final MapLocationActivity activity;
	
	RouteToggleClick(MapLocationActivity activity)
	{
		this.activity = activity;
	}

	// implements android.view.View.OnClickListener
	@Override
	public void onClick(final View pv)
	{
		activity.isReady = !activity.isReady;
		TextView tv = (TextView)pv;	
		if (activity.isReady) {
			Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_gps_route);
			// setCompoundDrawables draws nothing unless bounds are set, so each icon is first
			// given its own minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv.setCompoundDrawables(null, drawable, null, null);
		} else {
			Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_gps_route_focus);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv.setCompoundDrawables(null, drawable, null, null);
		}
		activity.aMap.a(activity.isReady);
	}
}
