package com.app.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.JSS_Select_CC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;

/** The test account (role 32) logs in to the controller-test screen and checks a controller. */
@RunWith(RobolectricTestRunner.class)
public class JssSelectTest {
	static final String SN = "AB12-CD34-EF56-7890";
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	@Test
	public void testAccountChecksAControllerBySerial() throws Exception {
		cloud = Cloud.start(SN);
		cloud.addUser("tester", "13500000001", Utils.encodePassword("pw")).power = 32;

		AppLoginActivity login = (AppLoginActivity) AppRun.reach(AppLoginActivity.class, 10000);
		login.userNameView.setText("tester");
		login.passwordView.setText("pw");
		login.findViewById(R.id.loginBtn).performClick();
		Intent next = AppRun.nextStarted(5000);
		// straight to the screen, or through the lock screen that opens it afterwards
		String target = next.getStringExtra("classname") != null ? next.getStringExtra("classname")
				: next.getComponent().getClassName();
		assertEquals(JSS_Select_CC.class.getName(), target);

		JSS_Select_CC select = Robolectric.buildActivity(JSS_Select_CC.class).setup().get();
		android.widget.EditText[] inputs = { select.findViewById(R.id.cc_0), select.findViewById(R.id.cc_1),
				select.findViewById(R.id.cc_2), select.findViewById(R.id.cc_3) };
		String[] parts = SN.split("-");
		for (int i = 0; i < 4; i++) {
			inputs[i].requestFocus();
			inputs[i].setText(parts[i]);
		}
		select.findViewById(R.id.sure).performClick();

		Cloud.waitFor(() -> SN.equals(UserInfo.routerSn));
		assertEquals(1, cloud.testRecords.size());
		assertEquals(SN, cloud.testRecords.get(0).ccSn);
	}
}
