/*
 * Timer tick that decrements secondsLeft and then posts message 113, so the countdown display is
 * updated on the handler's thread rather than the timer thread.
 */
package com.app.view;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask {

    final AppBindCCActivity1 activity;

    CountdownTask2(AppBindCCActivity1 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.secondsLeft--;
        if (activity.timerHandler != null) {
            activity.timerHandler.sendEmptyMessage(113);
        }
    }
}
