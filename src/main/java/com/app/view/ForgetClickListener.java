/*
 * Routes clicks on the forgot-password page by view id to back, next, get-code and call actions on
 * ForgetActivity. The submitting and requestingCode flags make next and get-code taps do nothing
 * while those flags are set.
 */
package com.app.view;

import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

/**listener to listener click event*/
class ForgetClickListener implements View.OnClickListener{
	final ForgetActivity	activity;
	ForgetClickListener(ForgetActivity _activity){
		activity = _activity;
	}

	@Override
	public void onClick(View _v) {
		switch (_v.getId()) {
		//fore close this page
        case R.id.back_title:
       	 Utils.hideSoftInput(activity);
       	 activity.goBack();
       	 break;
       //click next to next page
        case R.id.next:
       	 // The keyboard is hidden only when a submit actually starts.
       	 if(!activity.submitting){
       		 Utils.hideSoftInput(activity);
       		 activity.submitNext();
       	 }
       	 break;
       //click to get code
        case R.id.verification_btn:
       	 if(!activity.requestingCode)
       		 activity.getCode();
       	 break;
       //click to call phone
        case R.id.call_btn:
       	 // With no SIM card the call is not attempted; a message is shown and the method returns
       	 // before logging.
       	 if(TelephonyManager.SIM_STATE_ABSENT==activity.telephonyManager.getSimState()){
       		 activity.showMessage(activity.getString(R.string.verify_sim_exists));
       		 return;
       	 }

       	// The call attempt is logged before the dial intent starts.
       	Log.record(activity.getApplicationContext(), ForgetActivity.class.getName(),
					"忘记密码界面", "拨打客服电话", "");
       	 // ACTION_CALL dials the number directly without the dialer confirmation, and Android
       	 // requires the CALL_PHONE permission for it.
       	 Intent serviceIntent = new Intent(Intent.ACTION_CALL, Uri.parse(activity.getString(R.string.phone_number)));
       	 activity.startActivity(serviceIntent);

       	 break;
       default:
       	 break;
		}
	}
}
