/*
 * Receives location callbacks, but only the AMapLocation callback a does any work. It keeps the
 * location on the activity and shows three of its text parts, joined by spaces, in curr_location.
 * The four android Location callbacks are empty.
 */
package com.app.view;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.b;

class LocationUpdateListener implements b {

    final ZZGX3 activity;

    LocationUpdateListener(ZZGX3 activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location loc) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void a(AMapLocation location) {
        // A null location is ignored, and the previous location and text stay.
        if (location!=null) {
            activity.location = location;
            // Concatenation never yields null, so the next check never changes address; null
            // parts are shown as empty text.
            String address = (location.h()==null?"":location.h()) + " " + (location.i()==null?"":location.i()) + " " + (location.c()==null?"":location.c());
            address = address==null?"":address;
            TextView currLocation = (TextView)activity.findViewById(R.id.curr_location);
            // When all three parts are null, the shown text is two spaces, not an empty string.
            currLocation.setText(address);
        }
    }
}
