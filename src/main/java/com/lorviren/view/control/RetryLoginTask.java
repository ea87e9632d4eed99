/*
 * Scheduled once by SocketManager.startHeartbeat; when it fires it reconnects the socket unless
 * the manager is released or auto-reconnect is off.
 */
package com.lorviren.view.control;

import java.util.TimerTask;

class RetryLoginTask extends TimerTask
{
  final SocketManager manager;

  RetryLoginTask(SocketManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    if ((!this.manager.isUnavailable()) && 
      (this.manager.autoReconnect))
      this.manager.connectSocket();
  }
}
