package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sydario.view.app.GangedActivity;
import com.sydario.view.app.SelectAppliance;
import com.sydario.view.app.SelectKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cloud.LinkageCalls;
import cloud.SceneCalls;

/**
 * Job 5: linkage (联动, GangedActivity from the menu grid): the door sensors' page, a sensor's
 * linkage given an appliance key (appv2_ganged_addganged_keepold), its time window, week days and
 * push setting saved (appv2_ganged_updatetime), saved again once the first save is answered, and
 * shown again (appv2_ganged_gettime) when the linkage is reopened.
 */
public class LinkageTest extends SecurityHome {

	/** the page list of the pager whose first row reads text, null if none */
	static ListView row(ViewPager pager, String text) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			shadowOf(list).populateItems();
			if (list.getChildCount() == 1 && text.equals(((TextView) list.getChildAt(0)).getText().toString())) {
				return list;
			}
		}
		return null;
	}

	/** the linkage screen of the door sensor 大门门磁, from the menu grid's 联动 */
	Activity linkage(ZZGX2 menu) throws Exception {
		device("0A1B2C", "大门门磁", 49);
		device("0D0E0F", "厨房烟感", 50);
		HomeTest.tap(menu, 11);
		return doorSensor(AppRun.open(AppRun.nextStarted(5000)));
	}

	/** the linkage of the door sensor 大门门磁, tapped on the linkage screen's page */
	static Activity doorSensor(Activity ganged) throws Exception {
		ViewPager pager = (ViewPager) ganged.findViewById(R.id.viewPager);
		Cloud.waitFor(() -> row(pager, "大门门磁  SN:0A1B2C") != null);
		ListView doors = row(pager, "大门门磁  SN:0A1B2C");
		doors.performItemClick(doors.getChildAt(0), 0, 0);
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** the linkage's 高级: its settings screen */
	static Activity high(Activity linkage) throws Exception {
		linkage.findViewById(R.id.operation_btn).performClick();
		return AppRun.open(AppRun.nextStarted(5000));
	}

	/** 高级 given the window 08:00–18:30 on Monday and Friday, with push, and saved: once answered */
	static Activity saved(Activity high) throws Exception {
		high.findViewById(R.id.start_time).performClick();
		PermissionsTest.setTime(8, 0);
		high.findViewById(R.id.end_time).performClick();
		PermissionsTest.setTime(18, 30);
		high.findViewById(R.id.week_1).performClick();
		high.findViewById(R.id.week_5).performClick();
		high.findViewById(R.id.enable_jpush).performClick();
		high.findViewById(R.id.operation_btn).performClick();
		Cloud.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		return high;
	}

	@Test
	public void doorLinkageWindowIsSavedTwiceAndShownAgain() throws Exception {
		start();
		Activity high = saved(high(linkage(menu())));
		LinkageCalls.Linkage l = cloud.linkageCalls.linkages.get("0A1B2C/1/1");
		assertEquals("08:00", l.time1);
		assertEquals("18:30", l.time2);
		assertEquals(0x22, l.week);
		assertEquals(1, l.allowPush);

		// the first save answered, the lock is cleared: a second save is sent
		high.findViewById(R.id.week_1).performClick();
		high.findViewById(R.id.operation_btn).performClick();
		Cloud.waitFor(() -> l.week == 0x20);
		shadowOf(Looper.getMainLooper()).idle();

		// back on the linkage screen, the sensor's 高级 shows what was saved
		high.findViewById(R.id.back_title).performClick();
		Activity again = high(doorSensor(AppRun.open(AppRun.nextStarted(5000))));
		assertEquals("08:00", ((TextView) again.findViewById(R.id.start_time)).getText().toString());
		assertEquals("18:30", ((TextView) again.findViewById(R.id.end_time)).getText().toString());
		assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.week_5)).getCurrentTextColor());
		assertNotEquals(Color.WHITE, ((TextView) again.findViewById(R.id.week_1)).getCurrentTextColor());
		assertTrue(((CheckBox) again.findViewById(R.id.enable_jpush)).isChecked());
	}

	@Test
	public void appliancesKeysAreAddedToTheDoorLinkageWhichKeepsItsSavedDaysAndPush() throws Exception {
		start();
		RoomDevicesTest.rooms(cloud, "客厅");
		saved(high(linkage(ActionPickerTest.television(cloud, cc, menu())))).findViewById(R.id.back_title).performClick();

		doorSensor(AppRun.open(AppRun.nextStarted(5000))).findViewById(R.id.btn_add_actions).performClick();
		SelectKey keys = ActionPickerTest.chooseKey((SelectAppliance) AppRun.open(AppRun.nextStarted(5000)));
		RoomDevicesTest.tapRow(RoomDevicesTest.list(keys), 0);
		keys.findViewById(R.id.operation_btn).performClick();
		Cloud.waitForDialog(Cloud.text(R.string.add_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent ganged = AppRun.nextStarted(2000);
		assertEquals(GangedActivity.class.getName(), ganged.getComponent().getClassName());
		LinkageCalls.Linkage l = cloud.linkageCalls.linkages.get("0A1B2C/1/1");
		SceneCalls.Action added = l.actions.get(0);
		assertEquals(cloud.deviceCalls.appliances.values().iterator().next().id, added.deviceId);
		assertEquals("静音", added.actionName);
		assertEquals("08:00 18:30 34 1", l.time1 + " " + l.time2 + " " + l.week + " " + l.allowPush);

		// back from the key picker, 高级 serves the same sensor: its push row shows, checked
		doorSensor(AppRun.open(ganged)).findViewById(R.id.btn_add_actions).performClick();
		keys = ActionPickerTest.chooseKey((SelectAppliance) AppRun.open(AppRun.nextStarted(5000)));
		keys.findViewById(R.id.back_title).performClick();
		Activity high = high(AppRun.open(AppRun.nextStarted(5000)));
		assertEquals(View.VISIBLE, high.findViewById(R.id.layout_jpush).getVisibility());
		assertTrue(((CheckBox) high.findViewById(R.id.enable_jpush)).isChecked());
	}
}
