/*
 * Drives the registration screen under Robolectric against a local CloudServer that each test
 * starts and the stop method shuts down. Every test reaches the screen from the login screen's
 * register button and fills in the phone, account and password fields. The get-code button makes
 * the cloud record one SMS per phone number. The tests then either feed that SMS back as a
 * broadcast built by deliverPdu or type a code directly, and judge the outcome by dialogs and the
 * cloud's user records.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.Intent;

import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Each test assigns this before any other step, so teardown finds it set even when a later
	 * step throws.
	 */
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	@Test
	public void newUserRegistersWithTheCodeFromTheSms() throws Exception {
		cloud = Cloud.start();
		AppRegisterActivity register = openRegister();

		register.phoneEdit.setText("13900000001");
		register.accountEdit.setText("dave");
		register.pwdEdit.setText("pass123");
		register.getCodeButton.performClick();
		// Both conditions must hold before the text is read below: the cloud has the SMS for this
		// number and the screen has marked the code as sent.
		Cloud.waitFor(() -> cloud.lastSms.containsKey("13900000001") && register.codeSent);

		// the phone receives the SMS the stand-in sent; the code is filled in from it
		String sms = cloud.lastSms.get("13900000001");
		// The broadcast carries a raw PDU under the pdus extra, so the app's receiver must parse
		// it and fill the code field itself; the test only waits for the field to equal the code
		// found in the SMS text.
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] { deliverPdu("10690000", sms) });
		RuntimeEnvironment.getApplication().sendBroadcast(received);
		String code = Cloud.codeIn(sms);
		Cloud.waitFor(() -> code.equals(register.codeEdit.getText().toString()));

		register.verifyButton.performClick();
		AlertDialog done = Cloud.waitForDialog(Cloud.text(R.string.register_success));
		assertNotNull(cloud.findUser("dave"));
		// The stored password must be Utils.encodePassword of the typed text, not the text itself.
		assertEquals(Utils.encodePassword("pass123"), cloud.findUser("dave").password);

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the success dialog must start the login screen within 5000 ms.
		assertEquals(AppLoginActivity.class.getName(), AppRun.nextStarted(5000).getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		cloud = Cloud.start();
		AppRegisterActivity register = openRegister();

		register.phoneEdit.setText("13900000002");
		register.pwdEdit.setText("pass123");
		register.getCodeButton.performClick();
		Cloud.waitFor(() -> register.codeSent);
		// Picks whichever of 000000 and 111111 differs from the code in the SMS, so the entered
		// code is wrong whatever code the cloud generated.
		register.codeEdit.setText("000000".equals(Cloud.codeIn(cloud.lastSms.get("13900000002"))) ? "111111" : "000000");
		register.verifyButton.performClick();
		Cloud.waitForDialog(Cloud.text(R.string.register_illegal_verification_code));
	}

	@Test
	public void registerWithoutTheAgreementTickedAsksToAgreeFirst() throws Exception {
		cloud = Cloud.start();
		AppRegisterActivity register = openRegister();

		register.phoneEdit.setText("13900000003");
		register.pwdEdit.setText("pass123");
		// One click has to leave the box unticked for this test, so the box starts ticked;
		// verifying must then ask for agreement first.
		register.agreeCheckBox.performClick();
		register.verifyButton.performClick();
		Cloud.waitForDialog("请先阅读并同意使用条款和隐私政策");
	}

	@Test
	public void digitsTypedOverASelectionOfAFullPhoneNumberReplaceIt() throws Exception {
		cloud = Cloud.start();
		AppRegisterActivity register = openRegister();

		register.phoneEdit.setText("13900000001");
		register.pwdEdit.setText("pass123");
		// the user selects the "139" and types "138" over it
		register.phoneEdit.getText().replace(0, 3, "138");
		// Editable.replace swaps only the three selected characters, so the number keeps its
		// eleven digits and the SMS must go to the edited number.
		assertEquals("13800000001", register.phoneEdit.getText().toString());

		register.getCodeButton.performClick();
		Cloud.waitFor(() -> cloud.lastSms.containsKey("13800000001"));
	}

	/** From the login screen, as a new user reaches it, to the register screen. */
	static AppRegisterActivity openRegister() throws Exception {
		// Allows 10000 ms to reach the login screen, then 5000 ms for the register screen that the
		// button starts.
		AppLoginActivity login = (AppLoginActivity) AppRun.reach(AppLoginActivity.class, 10000);
		login.findViewById(R.id.registerBtn).performClick();
		return (AppRegisterActivity) AppRun.open(AppRun.nextStarted(5000));
	}

	/** An SMS-DELIVER PDU (UCS-2 text) as the phone's radio hands it over. */
	static byte[] deliverPdu(String sender, String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not octets: 10690000 gives 8.
		pdu.write(sender.length());
		pdu.write(0x81);
		// An odd count of digits is padded with F so the digits pair up into whole octets.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written with its two digits swapped and read as one hex byte: 10690000
			// pairs as 10, 69, 00, 00 and becomes 0x01, 0x96, 0x00, 0x00.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x08); // UCS-2
		pdu.write(new byte[] { 0x62, 0x21, 0x61, 0x70, 0x01, 0x00, 0x00 }); // 2026-12-16 07:10:00
		// UTF-16BE gives two bytes per character of this text, and the length byte written next
		// counts those bytes.
		byte[] body = text.getBytes("UTF-16BE");
		pdu.write(body.length);
		pdu.write(body);
		return pdu.toByteArray();
	}
}
