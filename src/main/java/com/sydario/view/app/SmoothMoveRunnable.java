package com.sydario.view.app;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

/**
 * Animates the marker by blending startLatLng with the position marker.g() had when this was made
 * and passing the result to marker.a. This repeats every 16 ms.
 */
class SmoothMoveRunnable implements Runnable {
   final MapAroundShow show;
	
	private final long startTime;
	private final Interpolator interpolator;
	private final com.amap.api.maps.model.e marker;
	private final LatLng startLatLng;
	private final LatLng target;
	private final Handler handler;
   
        SmoothMoveRunnable(final MapAroundShow listener, final long time, final Interpolator interpolator, final com.amap.api.maps.model.e marker, final LatLng startLatLng, final Handler handler) {
        show = listener;
		
		this.startTime = time;
		this.interpolator = interpolator;
		this.marker = marker;
		this.startLatLng = startLatLng;
		this.target = marker.g();
		this.handler = handler;
    }
   

   @Override
   public void run() {
      // startTime must come from the same uptime clock.
      long elapsed = SystemClock.uptimeMillis() - startTime;
				// The raw fraction reaches 1 after 1000 ms. For example, 500 ms gives 0.5 before
				// the interpolator is applied.
				final float t = interpolator.getInterpolation((float) elapsed
															  / (1000f));
				final double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
				final double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
				marker.a(new LatLng(lat, lng));
				System.out.println("t===" + t);
				// keep animating at about 60 frames per second until the end
				if (t < 1) {
					System.out.println("t=222==" + t);
					// Posting stops only once t reaches 1.
					handler.postDelayed(this, 16);
				}
   }
}
