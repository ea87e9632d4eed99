package com.lorviren.view.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Receives incoming SMS broadcasts. SmsReceiveThread parses them off the receiver thread and
 * SmsHandler hands the sender, text, verification code and time to the listener.
 */
public class SMSReceiver extends BroadcastReceiver
{
  public interface SmsListener
  {
    void onSmsReceived(String mobile, String content, String code, String time);
  }

  final SmsListener listener;
  final Handler handler;

  public SMSReceiver(SmsListener listener)
  {
    this.listener = listener;
    this.handler = new SmsHandler(this);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    new SmsReceiveThread(this, intent, context).start();
  }
}
