/*
 * Changes the password from the user centre. A wrong old password brings up a dialog with the
 * server's text. After retyping only the old field the change succeeds, stored encoded on the
 * cloud and in plain text in the local database.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;

import org.junit.Test;

/** Job 4: the password, refused with the server's message for a wrong old one. */
public class UserCenterPasswordTest extends UserCentre {

	@Test
	public void wrongOldPasswordShowsTheServersMessageAndTheRightOneChangesIt() throws Exception {
		Activity password = row(open(), R.id.rl_user_password);
		type(password, R.id.et_old_password, "nope");
		type(password, R.id.et_new_password, "newpw1");
		type(password, R.id.et_verify_password, "newpw1");
		password.findViewById(R.id.sure).performClick();
		Cloud.waitForDialog("原密码错误").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The new and confirm fields keep newpw1 from the first attempt.
		type(password, R.id.et_old_password, "pw");
		password.findViewById(R.id.sure).performClick();
		Cloud.waitForDialog(Cloud.text(R.string.change_success));
		assertEquals(Utils.encodePassword("newpw1"), user.password);
		DbHelper db = new DbHelper(password);
		assertEquals("newpw1", UserInfo.getPassword(db.getDatabase(), user.id));
		db.close();
	}
}
