/*
 * When run, it only calls stopLocation on the activity.
 */
package com.app.view;

class HomeRefreshTask implements Runnable {

    final ZZGX3 activity;

    HomeRefreshTask(ZZGX3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopLocation();
    }
}
