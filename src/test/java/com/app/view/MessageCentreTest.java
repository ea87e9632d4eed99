/*
 * Runs the message centre on the SecurityHome fixture, inheriting its start, menu and stub
 * controller cc. A door alarm pushed by the controller raises notification 1, whose content intent
 * opens the centre. A JPush message broadcast while the centre is open adds a row on top. Tapping
 * a row sets a stored flag to 1, and select-all followed by delete empties both the list and the
 * CInformation table.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.control.SocketSessionTest;
import com.lorviren.view.control.table.CInformation;
import com.lorviren.view.model.table.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6: the message centre lists the controller's door alarm (opened from its notification),
 * shows a message pushed while it is open, marks a tapped one read and deletes the selected ones.
 */
public class MessageCentreTest extends SecurityHome {

	/**
	 * Returns 0 while the list has no adapter, so waitFor can poll before the centre has loaded.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static String title(ListView list, int row) {
		// populateItems makes the list create the child views that getChildAt needs.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void alarmsAndPushedMessagesAreListedReadAndDeleted() throws Exception {
		start();
		ZZGX2 menu = menu();
		// The login count is read first, so the wait below sees the new controller session rather
		// than an earlier login.
		int before = cc.logins;
		// the rooms home starts MainService, whose controller session hears the alarms
		HomeTest.tap(menu, 0);
		AppRun.open(AppRun.nextStarted(10000));
		SocketSessionTest.waitFor(() -> cc.logins > before, 10000);
		cc.pushDoorAlarm("0A1B2C", 1);
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SocketSessionTest.waitFor(() -> shadowOf(nm).getNotification(1) != null, 10000);
		Notification n = shadowOf(nm).getNotification(1);
		// The intent saved in the notification's PendingIntent is opened as a tap on the
		// notification would open it.
		Activity centre = AppRun.open(shadowOf(n.contentIntent).getSavedIntent());
		ListView list = (ListView) centre.findViewById(R.id.listView);
		Cloud.waitFor(() -> rows(list) == 1);
		assertEquals("守门者普通警报", title(list, 0));

		Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		push.putExtra("cn.jpush.android.TITLE", "烟感报警");
		push.putExtra("cn.jpush.android.MESSAGE", "厨房有烟");
		push.putExtra("cn.jpush.android.EXTRA", "{\"device_type\":50,\"cmd\":1,\"id_str\":\"0D0E0F\"}");
		app.sendBroadcast(push);
		Cloud.waitFor(() -> rows(list) == 2);
		// The pushed message sits at row 0, so the newest row comes first.
		assertEquals("烟感报警", title(list, 0));

		CInformation table = new CInformation(app);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The tap is checked through the stored records: the first entry for the user now has flag
		// 1.
		assertEquals(1, table.getInformations(UserInfo.userId).get(0).getFlag());

		centre.findViewById(R.id.operation_btn).performClick();
		centre.findViewById(R.id.select_all).performClick();
		centre.findViewById(R.id.delete_btn).performClick();
		Cloud.waitFor(() -> rows(list) == 0);
		assertEquals(0, table.getInformations(UserInfo.userId).size());
		table.close();
	}
}
