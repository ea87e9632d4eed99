/*
 * Forwards every message to SocketManager.handleMessage on the thread whose looper this handler
 * uses.
 */
package com.lorviren.view.control;

import android.os.Handler;
import android.os.Message;

class SocketManagerHandler extends Handler
{
  final SocketManager manager;

  SocketManagerHandler(SocketManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.manager.handleMessage(msg);
  }
}
