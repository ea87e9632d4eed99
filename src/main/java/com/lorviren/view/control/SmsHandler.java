/*
 * Delivers SMS data that SmsReceiveThread packed into message 274 to the receiver's listener as
 * four strings: mobile, content, code2 and time, on the thread whose looper this handler uses.
 */
package com.lorviren.view.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SmsHandler extends Handler
{
  final SMSReceiver receiver;

  SmsHandler(SMSReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if ((msg.what == 274) && 
      (this.receiver.listener != null)) {
      Bundle bundle = msg.getData();
      if (bundle != null) {
        this.receiver.listener.onSmsReceived(bundle.getString("mobile"), 
          bundle.getString("content"), 
          bundle.getString("code2"), bundle.getString("time"));
      }
    }
  }
}
