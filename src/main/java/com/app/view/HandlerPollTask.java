package com.app.view;

import java.util.TimerTask;

/**
 * Timer task that posts message 210 to the activity's handler, so the work runs on the handler's
 * thread rather than the timer thread.
 */
class HandlerPollTask extends TimerTask {
    final ZZGX3 activity;

    HandlerPollTask(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(210);
        }
    }
}
