/*
 * Robolectric tests that reach the about and feedback screens from the settings screen against a
 * local CloudServer. They check the shown version and the way back, the feedback form's refusals
 * and accepted upload, and a hotline call that depends on SIM state. Each test starts its own
 * server, which the After method stops.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sydario.view.app.About;
import com.sydario.view.app.AppSetting;
import com.sydario.view.app.Feedback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/** The about page and the feedback page, opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	@Test
	public void aboutShowsTheVersionAndGoesBackToSettings() throws Exception {
		cloud = Cloud.start();
		AppSetting settings = SettingsTest.settings(cloud, 1);
		settings.findViewById(R.id.layout_about).performClick();
		// HomeTest.next gives the intent the click started, and AppRun.open builds that screen
		// from it.
		About about = (About) AppRun.open(HomeTest.next());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		about.findViewById(R.id.back_title).performClick();
		assertEquals(AppSetting.class.getName(), HomeTest.next().getComponent().getClassName());
		// The about screen finishes itself as it starts the settings screen again.
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackIsSentAndTheHotlineCalled() throws Exception {
		cloud = Cloud.start();
		AppSetting settings = SettingsTest.settings(cloud, 1);
		settings.findViewById(R.id.layout_feedback).performClick();
		Feedback feedback = (Feedback) AppRun.open(HomeTest.next());
		EditText text = (EditText) feedback.findViewById(R.id.feedback_view);

		// Sending with an empty text is refused first with the dialog string.
		feedback.findViewById(R.id.feedback_button).performClick();
		Cloud.waitForDialog(Cloud.text(R.string.dialog));
		// 256 copies of one character exceed the allowed length, so the length dialog is expected.
		text.setText(new String(new char[256]).replace('\0', '好'));
		feedback.findViewById(R.id.feedback_button).performClick();
		Cloud.waitForDialog(Cloud.text(R.string.surpass_signature_number2));
		text.setText("门磁报警太灵敏了");
		feedback.findViewById(R.id.feedback_button).performClick();
		Cloud.waitForDialog("反馈成功，谢谢您的意见");
		// The stub records each feedback; the first holds the typed text and user id 7.
		assertEquals("门磁报警太灵敏了", cloud.settingCalls.feedback.get(0).text);
		assertEquals(7, cloud.settingCalls.feedback.get(0).userId);

		TelephonyManager phone = (TelephonyManager) feedback.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM the hotline button shows a dialog instead of calling.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		feedback.findViewById(R.id.operation_btn).performClick();
		Cloud.waitForDialog(Cloud.text(R.string.verify_sim_exists));
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		feedback.findViewById(R.id.operation_btn).performClick();
		// With a ready SIM the same button starts a call intent to the hotline number.
		Intent call = HomeTest.next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
