package com.lorviren.view.app.smarthome;

import static com.lorviren.view.control.SocketSessionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.app.view.AppRun;
import com.app.view.DeviceListTest;
import com.app.view.R;
import com.app.view.RoomDevicesTest;
import com.app.view.ZZGX2;
import com.lorviren.view.control.HomeSession;
import com.lorviren.view.control.SocketSessionTest;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.Key;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cloud.ControlCalls;
import cloud.DeviceCalls;

/** The custom IR remote of an appliance, its keys learned and sent through the room's forwarder. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest extends HomeSession {

	@After
	public void closeDb() {
		helper.close();
	}

	static void press(View key) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static View key(RCCustomActivity2 remote, int index) {
		GridView grid = (GridView) remote.findViewById(R.id.gridView);
		shadowOf(grid).populateItems();
		return grid.getChildAt(index).findViewById(R.id.custom_0);
	}

	static void type(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	DbHelper helper;

	/**
	 * "dan" logged in; the IR forwarders paired with the controller, moved into his rooms in that
	 * order through the device list: the menu grid
	 */
	ZZGX2 forwardersInRooms(String... serials) throws Exception {
		for (String sn : serials) {
			home.cc.paired.put(sn, 224);
		}
		return DeviceListTest.moveIntoRooms((ZZGX2) AppRun.open(SocketSessionTest.login()), serials);
	}

	/** "dan" logged in; the living room (60) with its IR forwarder IR-0001 in the home */
	SQLiteDatabase livingRoom() throws Exception {
		RoomDevicesTest.rooms(home.cloud, "客厅");
		forwardersInRooms("IR-0001");
		helper = new DbHelper(RuntimeEnvironment.getApplication());
		return helper.getDatabase();
	}

	/**
	 * An appliance added in the room at that place (type at that offset of the gallery) and bound to
	 * the model of its type; its remote's first key pressed: the code as the controller sent it
	 */
	String firstKeySent(ZZGX2 menu, int room, int type, String name) throws Exception {
		Activity appliances = RoomDevicesTest.bindAppliance(menu, room, type, name);
		RCCustomActivity2 remote = (RCCustomActivity2) AppRun.open(RoomDevicesTest.openRemote(appliances, name));
		waitFor(() -> remote.rcController.getLoadStatus() == 1 && remote.adapter != null, 10000);
		int sent = home.cc.irSent.size();
		press(key(remote, 0));
		waitFor(() -> home.cc.irSent.size() > sent, 10000);
		return home.cc.irSent.get(sent);
	}

	@Test
	public void theTelevisionAndTheAirConditionerOfTwoRoomsSendThroughTheirRoomsForwarders() throws Exception {
		RoomDevicesTest.model(home.cloud, 30, 2, "海尔电视", 1, "电源", "A1B2C3");
		RoomDevicesTest.model(home.cloud, 31, 1, "格力空调", 1, "开关", "D4E5F6");
		RoomDevicesTest.rooms(home.cloud, "客厅", "主卧");
		ZZGX2 menu = forwardersInRooms("7D04-00E0", "7D04-00E1");
		helper = new DbHelper(RuntimeEnvironment.getApplication());

		assertEquals("7D04-00E0:A1B2C3", firstKeySent(menu, 0, 1, "客厅电视"));
		assertEquals("7D04-00E1:D4E5F6", firstKeySent(menu, 1, 0, "主卧空调"));
	}

	@Test
	public void aForwarderThatTheCloudListsInTheRoomSendsOnceTheRoomsDevicesAreListed() throws Exception {
		RoomDevicesTest.model(home.cloud, 30, 2, "海尔电视", 1, "电源", "A1B2C3");
		RoomDevicesTest.rooms(home.cloud, "客厅");
		// moved into the living room earlier, on another phone
		DeviceCalls.Device forwarder = new DeviceCalls.Device();
		forwarder.id = 900;
		forwarder.familyId = 50;
		forwarder.roomId = 60;
		forwarder.type = 224;
		forwarder.sn = "7D04-00E0";
		forwarder.name = "红外转发器";
		home.cloud.deviceCalls.devices.put("50/7D04-00E0", forwarder);
		helper = new DbHelper(RuntimeEnvironment.getApplication());

		assertEquals("7D04-00E0:A1B2C3", firstKeySent((ZZGX2) AppRun.open(SocketSessionTest.login()), 0, 1, "客厅电视"));
	}

	/**
	 * The fan (5) in the living room, bound to the custom remote 8 whose keys (ids 1, 2...,
	 * property ids -1, -2...) have the given names and no code yet; its screen opened as the
	 * appliance's remote (rc_params device_id only: the remote is the one bound to it).
	 */
	RCCustomActivity2 fanRemote(SQLiteDatabase db, String... keys) throws Exception {
		db.execSQL("INSERT INTO tb_device(id, device_name, rc_id, room_id, family_id) VALUES (5, '风扇', 8, 60, 50)");
		db.execSQL("INSERT INTO tb_remote_controller(id, rc_name) VALUES (8, '风扇遥控')");
		for (int i = 1; i <= keys.length; i++) {
			db.execSQL("INSERT INTO tb_key(id, rc_id, key_name, property_id, code_type, key_code) VALUES (?, 8, ?, ?, 0, '')",
					new Object[] { i, keys[i - 1], -i });
		}
		Bundle params = new Bundle();
		params.putInt("device_id", 5);
		RCCustomActivity2 remote = (RCCustomActivity2) AppRun.open(
				new Intent(RuntimeEnvironment.getApplication(), RCCustomActivity2.class).putExtra("rc_params", params));
		waitFor(() -> remote.rcController.getLoadStatus() == 1 && remote.adapter != null, 10000);
		return remote;
	}

	@Test
	public void keyIsLearnedSentAddedAndTheRemoteSaved() throws Exception {
		SQLiteDatabase db = livingRoom();
		RCCustomActivity2 remote = fanRemote(db, "开关");
		assertEquals("风扇遥控", remote.titleName.getText().toString());

		// not learned yet: the screen offers to learn it, and the forwarder's code is kept
		press(key(remote, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Key onOff = (Key) remote.rcController.getShowKeyList().get(0);
		waitFor(() -> !remote.isStudying && onOff.getKeyCode().length() == 12, 10000);

		press(key(remote, 0));
		waitFor(() -> home.cc.irSent.size() == 1, 10000);
		assertEquals("IR-0001:" + onOff.getKeyCode(), home.cc.irSent.get(0));

		// a touch that the grid cancels (a scroll) sends nothing; a press afterwards sends once
		View onOffKey = key(remote, 0);
		onOffKey.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		onOffKey.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		press(onOffKey);

		remote.findViewById(R.id.operation_btn).performClick();
		remote.editPopup.getContentView().findViewById(R.id.add_key).performClick();
		type("摇头");
		// the new key learned: the controller answers it after the codes sent before
		press(key(remote, 1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Key swing = (Key) remote.rcController.getShowKeyList().get(1);
		waitFor(() -> !remote.isStudying && swing.getKeyCode().length() == 12, 10000);
		assertEquals(2, home.cc.irSent.size());
		remote.findViewById(R.id.operation_btn).performClick();
		remote.editPopup.getContentView().findViewById(R.id.change_rc_name).performClick();
		type("卧室风扇");
		remote.findViewById(R.id.operation_btn).performClick();
		remote.editPopup.getContentView().findViewById(R.id.save_btn).performClick();
		waitFor(() -> remote.rcController.getShowKeyList().size() == 2 && count(db, "SELECT * FROM tb_key WHERE rc_id=8") == 2, 10000);
		assertEquals(1, count(db, "SELECT * FROM tb_remote_controller WHERE id=8 AND rc_name='卧室风扇'"));
		assertEquals(1, count(db, "SELECT * FROM tb_key WHERE key_name='开关' AND key_code='" + onOff.getKeyCode() + "'"));

		// back hands the remote to the screen that opened it
		remote.onBackKey();
		Intent rc = ((ZZGXApplication) remote.getApplication()).getSavedIntent("RC");
		assertEquals(8, rc.getIntExtra("rc_id", 0));
		assertTrue(remote.isFinishing());
	}

	/** in edit mode a released key opens its menu; clicks its entry (1 rename, 2 key type, 3 delete) */
	static void keyMenu(RCCustomActivity2 remote, int key, int entry) {
		press(key(remote, key));
		ListView menu = (ListView) remote.operationDialog.contentView.findViewById(R.id.listview);
		shadowOf(menu).populateItems();
		menu.performItemClick(menu.getChildAt(entry), entry, entry);
	}

	@Test
	public void keysAreRenamedRetypedAndDeletedInEditModeAndSaved() throws Exception {
		SQLiteDatabase db = livingRoom();
		RCCustomActivity2 remote = fanRemote(db, "开关", "风速");
		remote.findViewById(R.id.operation_btn).performClick();
		remote.editPopup.getContentView().findViewById(R.id.edit_rc).performClick();

		keyMenu(remote, 0, 1);
		type("电源");
		keyMenu(remote, 0, 2);
		remote.choiceDialog.getListView().setItemChecked(1, true);
		remote.choiceDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		keyMenu(remote, 1, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, remote.rcController.getShowKeyList().size());

		remote.findViewById(R.id.operation_btn).performClick();
		remote.editPopup.getContentView().findViewById(R.id.save_btn_2).performClick();
		waitFor(() -> count(db, "SELECT * FROM tb_key WHERE rc_id=8") == 1, 10000);
		assertEquals(1, count(db, "SELECT * FROM tb_key WHERE id=1 AND key_name='电源' AND code_type=1"));
		assertTrue(!remote.isEditMode);
	}

	@Test
	public void soundSystemTakesAModelRemoteAndSendsItsKeys() throws Exception {
		ControlCalls.Model sony = new ControlCalls.Model();
		sony.rcId = 30;
		sony.typeId = 5;
		sony.name = "索尼音响";
		sony.keys.add(new Object[] { 1, "电源", 0, "A1B2C3" });
		sony.keys.add(new Object[] { 3, "音量+", 0, "0A0B0C" });
		home.cloud.controlCalls.models.put(30, sony);
		DeviceCalls.Appliance appliance = new DeviceCalls.Appliance();
		appliance.id = 6;
		appliance.familyId = 50;
		appliance.roomId = 60;
		appliance.type = 5;
		appliance.name = "音响";
		home.cloud.deviceCalls.appliances.put(6, appliance);
		SQLiteDatabase db = livingRoom();
		db.execSQL("INSERT INTO tb_device(id, device_name, rc_id, room_id, family_id) VALUES (6, '音响', 0, 60, 50)");

		// DeviceActivity's bind chooser opens the models of the appliance's type
		Intent chooser = new Intent(RuntimeEnvironment.getApplication(), DeviceModelActivity.class)
				.putExtra("device_id", 6).putExtra("type_id", 5)
				.putExtra("back_class_name", "com.sydario.view.app.DeviceActivity");
		DeviceModelActivity models = (DeviceModelActivity) AppRun.open(chooser);
		ListView list = (ListView) models.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 1, 10000);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent back = AppRun.nextStarted(10000);
		assertEquals("com.sydario.view.app.DeviceActivity", back.getComponent().getClassName());
		assertEquals(30, appliance.rcId);
		Intent rc = ((ZZGXApplication) models.getApplication()).getSavedIntent("RC");
		assertEquals(30, rc.getIntExtra("rc_id", 0));

		Bundle params = new Bundle();
		params.putInt("device_id", 6);
		RCSoundActivity sound = (RCSoundActivity) AppRun.open(
				new Intent(RuntimeEnvironment.getApplication(), RCSoundActivity.class).putExtra("rc_params", params));
		waitFor(() -> sound.rcController.getLoadStatus() == 1, 10000);
		sound.findViewById(R.id.ic_volumein).performClick();
		waitFor(() -> home.cc.irSent.size() == 1, 10000);
		assertEquals("IR-0001:0A0B0C", home.cc.irSent.get(0));

		// the model has no mute key: it sends nothing, not the key pressed before it
		sound.findViewById(R.id.ic_mute).performClick();
		sound.findViewById(R.id.ic_power).performClick();
		waitFor(() -> home.cc.irSent.contains("IR-0001:A1B2C3"), 10000);
		assertEquals(Arrays.asList("IR-0001:0A0B0C", "IR-0001:A1B2C3"), home.cc.irSent);
		assertTrue(ShadowToast.showedToast("该遥控器没有这个按键"));
	}

	static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
