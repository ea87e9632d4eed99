/*
 * Edits the age and the family name through the shared change screen, reached from user-centre
 * rows. Each value is checked on the stub cloud and on the centre screen the app returns to.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;

/** Job 3: age (3 digits at most, 300 the highest) and family name, through the one edit screen. */
public class UserCenterChangeTest extends UserCentre {

	@Test
	public void ageAndFamilyNameAreSavedAndShown() throws Exception {
		Activity age = row(open(), R.id.rl_user_center_age);
		type(age, R.id.et_user_center_change_content, "301");
		age.findViewById(R.id.sure).performClick();
		Cloud.waitForDialog(Cloud.text(R.string.error_dialog)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 301 is above the limit of 300, so after the error dialog the cloud user's age is still
		// empty.
		assertEquals("", user.age);
		((EditText) age.findViewById(R.id.et_user_center_change_content)).append("0");
		assertEquals("301", text(age, R.id.et_user_center_change_content));
		type(age, R.id.et_user_center_change_content, "30");
		age.findViewById(R.id.sure).performClick();
		Activity back = back();
		assertEquals("30", user.age);
		assertEquals("30", text(back, R.id.tv_user_center_age));

		Activity family = row(back, R.id.rl_user_family_name);
		type(family, R.id.et_user_center_change_content, "幸福之家");
		family.findViewById(R.id.sure).performClick();
		back = back();
		assertEquals("幸福之家", cloud.families.get(50).name);
		assertEquals("幸福之家", text(back, R.id.tv_user_center_family_name));
	}
}
