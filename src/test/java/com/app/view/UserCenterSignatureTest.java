/*
 * Saves a signature and checks it on the cloud and on the user centre.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

/** Job 2: the personal signature, with its characters-left counter. */
public class UserCenterSignatureTest extends UserCentre {

	@Test
	public void signatureIsSavedAndShown() throws Exception {
		Activity signature = row(open(), R.id.rl_user_introduction);
		type(signature, R.id.et_user_center_change_signature, "热爱生活");
		// Four characters leave 46, so the counter counts down from 50, one per character.
		assertEquals("46", text(signature, R.id.tv_number));
		signature.findViewById(R.id.sure).performClick();

		Activity back = back();
		assertEquals("热爱生活", user.notes);
		assertEquals("热爱生活", text(back, R.id.tv_user_center_introduction));
	}
}
