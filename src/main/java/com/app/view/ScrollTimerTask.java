package com.app.view;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
    final ZZGX3 activity;

    ScrollTimerTask(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        ZZGX3 mainActivity = this.activity;
        mainActivity.slideOffset -= 5;
        System.out.println("==curr_translate==" + this.activity.slideOffset + "===newsH===" + this.activity.slideHeight);
        if (this.activity.handler != null) {
            this.activity.handler.sendEmptyMessage(190);
        }
        // With slideHeight 12 and an offset of 0, the third run reaches -15, the first value below
        // -12, and stops the timer.
        if (this.activity.slideOffset < (-this.activity.slideHeight)) {
            if (this.activity.handler != null) {
                this.activity.handler.sendEmptyMessage(200);
            }
            this.activity.cancelSlideTimer();
        }
    }
}
