/*
 * Each run measures how long the application has stayed in the background and shuts it down after
 * a long stay. The first run that finds the app backgrounded stamps backgroundTime, later runs
 * measure from that stamp, and a foreground run resets it to zero so the next background period
 * starts fresh.
 */
package com.lorviren.view.control;

import android.content.Intent;

import com.app.view.ExitApp;

import java.util.TimerTask;

class BackgroundTimerTask extends TimerTask
{
  final ZZGXApplication app;

  BackgroundTimerTask(ZZGXApplication app)
  {
    this.app = app;
  }

  @Override
  public void run()
  {
    if (this.app.isInBackground()) {
      System.out.println("===background_time=00000==" + 
        this.app.backgroundTime);
      // Zero means no background stamp has been taken yet, so this run only records the current
      // time.
      if (this.app.backgroundTime == 0L) {
        this.app.backgroundTime = System.currentTimeMillis();
      } else {
        // time spent in the background since it was first noticed
        long elapsed = System.currentTimeMillis() - 
          this.app.backgroundTime;
        System.out.println("===background_time===" + 
          elapsed);
        // 10000000 ms is about 166 minutes; past that the app exits and ExitApp opens with
        // exitType -1.
        if (elapsed > 10000000L)
        {
          this.app.exitApp();
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          ExitApp.exitType = -1;
          intent.setClass(ZZGXApplication.getAppContext(), ExitApp.class);
          this.app.startActivity(intent);
        }
      }
    } else {
      this.app.backgroundTime = 0L;
    }
  }
}
