/*
 * Drives the WAN settings screen from its DHCP layout to PPPoE: fills the account, then uses enter
 * to answer the password and idle-time dialogs, first with rejected values to check their error
 * text. It picks a mode and saves, then waits for the router's WAN settings to change and compares
 * their first fields.
 */
package com.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorviren.view.app.router.RouterWanActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** WAN settings: from DHCP to PPPoE with account, password, idle time (at most 100) and the manual mode. */
@RunWith(RobolectricTestRunner.class)
public class RouterWanTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	/** types into the open input dialog and confirms it */
	static void enter(String... texts) {
		// Works on whichever alert was shown last, so it must follow the tap that opened the
		// dialog; the second field is filled only when two texts are given, as for a password and
		// its confirmation.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText(texts[0]);
		if (texts.length > 1) {
			((EditText) dialog.findViewById(R.id.dialog_input_2)).setText(texts[1]);
		}
		dialog.findViewById(R.id.sure).performClick();
	}

	@Test
	public void switchesToPppoeInManualModeWithItsAccount() throws Exception {
		run = RouterRun.start();
		run.openHostLoggedIn();
		RouterWanActivity2 wan = (RouterWanActivity2) run.open(R.id.rl_router_wan_mang_setting, false);
		Cloud.waitFor(() -> wan.findViewById(R.id.lay_dhcp).getVisibility() == View.VISIBLE);

		wan.findViewById(R.id.txt_pppoe_router).performClick();
		((EditText) wan.findViewById(R.id.pe_userName)).setText("bb0755");
		wan.findViewById(R.id.pe_layout_3).performClick();
		// Five characters are rejected for length and the dialog stays open, so its error text is
		// read from the same latest alert before the valid password is entered into it.
		enter("short", "short");
		assertEquals(wan.getString(R.string.router_wan_pppoe_err_not_enough_len),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_err)).getText().toString());
		enter("pppoe-pass", "pppoe-pass");
		wan.findViewById(R.id.pe_layout_0).performClick();
		// 101 is over the idle-time limit of 100, so the dialog shows the demand error; 30 is then
		// accepted by the same dialog.
		enter("101");
		assertEquals(wan.getString(R.string.router_wan_dialog_null_demand),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_err)).getText().toString());
		enter("30");
		wan.findViewById(R.id.pe__mode_2).performClick();
		wan.findViewById(R.id.save_btn).performClick();

		// Waits for the first field to become "0", then compares only the first five fields, since
		// copyOf truncates the array to that length.
		Cloud.waitFor(() -> "0".equals(run.router.settings.get('3')[0]));
		assertArrayEquals(new String[] { "0", "bb0755", "pppoe-pass", "2", "30" },
				java.util.Arrays.copyOf(run.router.settings.get('3'), 5));
		// After saving in this mode the idle-time row is hidden.
		assertEquals(View.GONE, wan.findViewById(R.id.pe_layout_0).getVisibility());
	}
}
