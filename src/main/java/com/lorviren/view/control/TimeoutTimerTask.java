/*
 * When it fires it posts an empty message 100 to ZZGXApplication.handler.
 */
package com.lorviren.view.control;

import java.util.TimerTask;

class TimeoutTimerTask extends TimerTask
{
  final ZZGXApplication app;

  TimeoutTimerTask(ZZGXApplication app)
  {
    this.app = app;
  }

  @Override
  public void run()
  {
    ZZGXApplication.handler.sendEmptyMessage(100);
  }
}
