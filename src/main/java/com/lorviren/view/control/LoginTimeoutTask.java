/*
 * Fires once, 40000 ms after SocketManager.startTimeoutTimer arms it, and reports status 2000 with
 * reason 2003 to the manager's own status listener unless the manager has been released.
 */
package com.lorviren.view.control;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask
{
  final SocketManager manager;

  LoginTimeoutTask(SocketManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    if ((!this.manager.isUnavailable()) && 
      (this.manager.smartHomeListener != null)) {
      this.manager.smartHomeListener
        .onStatusChanged(2000, 2003);
    }
  }
}
