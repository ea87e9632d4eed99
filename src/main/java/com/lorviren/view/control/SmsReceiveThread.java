/*
 * Parses the SMS PDUs carried by a received broadcast intent on a background thread. Each message
 * whose body contains the app's sms_flag string is trimmed, given a formatted send time and
 * searched for a six-digit code. The result is then posted to the receiver's handler as message
 * 274 for SmsHandler to deliver. Messages without the flag are only logged.
 */
package com.lorviren.view.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.gsm.SmsMessage;

import com.app.view.R;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsReceiveThread extends Thread
{
  final SMSReceiver receiver;
  private final Intent intent;
  private final Context context;

  SmsReceiveThread(SMSReceiver receiver, Intent intent, Context context)
  {
    this.receiver = receiver;
    this.intent = intent;
    this.context = context;
  }

  @Override
  public void run()
  {
    Bundle bundle = this.intent.getExtras();

    // Each element of the pdus array is one raw PDU byte array, parsed into its own SmsMessage
    // below.
    Object[] myOBJpdus = (Object[])bundle.get("pdus");
    StringBuffer content;
    Object mCode;
    Date time;
    SimpleDateFormat format;
    for (Object myOBJpdu : myOBJpdus) {
      SmsMessage message = SmsMessage.createFromPdu((byte[])myOBJpdu);
      String mobile = message.getOriginatingAddress();
      String mContent = message.getMessageBody();
      mCode = "";
      String mTime = "";
      if ((mContent != null) && 
        (mContent.indexOf(this.context.getString(R.string.sms_flag)) > -1))
      {
        content = new StringBuffer(mContent);
        mContent = content.toString().trim();
        time = new Date(message.getTimestampMillis());
        // The pattern gives year-month-day, then hours:minutes:seconds on a 24-hour clock, in the
        // device's default time zone.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mTime = format.format(time);
        // the verification code is the first run of six digits
        Pattern p = Pattern.compile("\\d{6}");
        Matcher matcher = p.matcher(mContent);
        if (matcher.find()) {
          mCode = matcher.group();
          Log.d("====find=code2===" + mCode);
        }

        // When find fails, mCode is still the empty string, which fails the length test, so the
        // code stays empty.
        if ((!InputeValidate.isNumber((String)mCode)) || 
          (((String)mCode).length() != 6))
        {
          mCode = "";
        }
        Log.d("mResponse==" + this.receiver.listener + 
          "===mobile===" + mobile + "====time===" + mTime + 
          "====content====" + mContent + "===code2===" + 
          (String)mCode);

        // With no handler the whole run ends here, so later PDUs in the same broadcast are not
        // processed either.
        if (this.receiver.handler == null) {
          return;
        }
        Message msg = this.receiver.handler.obtainMessage();
        bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("content", mContent);
        bundle.putString("code2", (String)mCode);
        bundle.putString("time", mTime);
        msg.what = 274;
        msg.setData(bundle);
        this.receiver.handler.sendMessage(msg);
      }

      Log.d("mobile===" + mobile + "====time===" + mTime + 
        "====content====" + mContent + "===code===" + 
        (String)mCode);
    }
  }
}
