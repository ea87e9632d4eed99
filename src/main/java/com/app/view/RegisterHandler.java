/*
 * Main-thread handler for the register page that applies three message codes posted by the timer
 * and network callbacks: 110 redraws the countdown, 114 shows the registration result and 113
 * records the code request result. It writes the page's registering and codeSent flags, and stops
 * the timer when a code request fails.
 */
package com.app.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**handler that updates the register page on the main thread*/
class RegisterHandler extends Handler {
	final AppRegisterActivity	activity;
	RegisterHandler(AppRegisterActivity	_activity){
		activity = _activity;
	}
	@Override
	public void handleMessage(Message _msg) {
		switch (_msg.what) {
		//update the count down time
		case 110:
          	//verification time over
          	if(activity.remainingSeconds<0){
          		activity.cancelTimer();
          	}else{
          		activity.getCodeButton.setBackgroundResource(R.drawable.get_code_press);
          		activity.getCodeButton.setClickable(false);
          		if(activity.timerText.getVisibility()!=View.VISIBLE)
               		activity.timerText.setVisibility(View.VISIBLE);
          		activity.timerText.setText(activity.remainingSeconds+activity.timerHint);
          	}
          	break;
			//result of request to register
        case 114:
       	 activity.dismissProgress();
       	 if(_msg.arg1==1){
       		 activity.registering = true;
       		 // Success shows a confirm dialog whose callback returns to login; making it
       		 // non-cancelable means only that callback can close it.
       		 activity.showConfirmDialog((String)_msg.obj,
       				 false, false, new RegisterDialogListener(this));
       		 activity.commonDialog.setCancelable(false);
       	 }else{
       		 // A failed registration clears the flag, refreshes the code button and shows the
       		 // error text.
       		 activity.registering = false;
       		 activity.updateCodeButton();
       		 activity.showDialog((String)_msg.obj);
       	 }
       	 break;
			//response to get code
        case 113:
       	 if(_msg.arg1 == 1){
       		 activity.codeSent = true;
       	 }else{
       		 // A failed code request stops the countdown at once and clears codeSent before the
       		 // error is shown.
       		 activity.cancelTimer();
       		 activity.codeSent = false;
       		 activity.showDialog((String)_msg.obj);
       	 }
       	 break;
       	default:{
       		break;
       	}
       }
	}
}
