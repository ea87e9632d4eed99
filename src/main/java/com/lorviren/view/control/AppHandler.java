/*
 * Runs on the application's handler thread and turns two message codes into work: code 100 opens
 * the JSSTestTimeout screen in a new task with the stack above it cleared, and code 110 runs
 * ZZGXApplication.init for the application it holds.
 */
package com.lorviren.view.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sydario.view.app.JSSTestTimeout;

class AppHandler extends Handler
{
  final ZZGXApplication app;

  AppHandler(ZZGXApplication app)
  {
    this.app = app;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // 100 is posted by TimeoutTimerTask and opens JSSTestTimeout. 110 starts a session
    // (ZZGXApplication.init).
    switch (msg.what)
    {
    case 100:
      Intent intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.setClass(this.app.getApplicationContext(), 
        JSSTestTimeout.class);
      this.app.startActivity(intent);
      break;
    case 110:
      ZZGXApplication.init(this.app);
    }
  }
}
