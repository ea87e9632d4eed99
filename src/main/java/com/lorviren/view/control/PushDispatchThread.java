/*
 * Runs PushReceiver.dispatch for one push bundle on its own thread, passing the context and bundle
 * captured at construction.
 */
package com.lorviren.view.control;

import android.content.Context;
import android.os.Bundle;

class PushDispatchThread extends Thread
{
  final PushReceiver receiver;
  private final Context context;
  private final Bundle bundle;

  PushDispatchThread(PushReceiver receiver, Context context, Bundle data)
  {
    this.receiver = receiver;
    this.context = context;
    this.bundle = data;
  }

  @Override
  public void run()
  {
    this.receiver.dispatch(this.context, this.bundle);
  }
}
