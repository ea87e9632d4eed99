/*
 * Changes the phone number: the screen shows the current one and asks the stub cloud for a code
 * for the new number. The SMS the cloud recorded is delivered back as a broadcast, so the app
 * fills in the code itself before confirming.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.sydario.view.app.UserCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the phone number, with the code the SMS brings. */
public class UserCenterPhoneTest extends UserCentre {

	@Test
	public void phoneNumberChangesWithTheCodeFromTheSms() throws Exception {
		Activity phone = row(open(), R.id.rl_user_phone_number);
		assertEquals("13700000001", text(phone, R.id.et_old_phone_number));
		type(phone, R.id.et_new_phone_number, "13700000002");
		phone.findViewById(R.id.verification_btn).performClick();
		// The cloud records the last SMS per number; an entry for the new number means the code
		// was sent.
		Cloud.waitFor(() -> cloud.lastSms.containsKey("13700000002"));

		String sms = cloud.lastSms.get("13700000002");
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] { RegisterTest.deliverPdu("10690000", sms) });
		RuntimeEnvironment.getApplication().sendBroadcast(received);
		Cloud.waitFor(() -> Cloud.codeIn(sms).equals(text(phone, R.id.et_verification_code)));
		phone.findViewById(R.id.sure).performClick();

		Cloud.waitForDialog(Cloud.text(R.string.change_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("13700000002", user.phone);
		Activity back = back();
		assertEquals("13700000002", text(back, R.id.tv_user_center_phone_number));
		// Going back leads to the user centre, which shows the new number.
		assertTrue(back instanceof UserCenterActivity);
	}
}
