/*
 * Robolectric tests, drawing with native graphics, that add one action to an existing scene
 * through each kind of picker. The scene's settings screen offers the kinds in a dialog list, the
 * picker lists devices registered on the stub, and most kinds lead to a second screen choosing a
 * way, an opening or a key. After the success dialog the test returns to the settings screen for
 * profile 800 and checks what its page lists and what the cloud stub recorded. SceneTest supplies
 * the servers, login and scene list and is stopped after each test.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorviren.view.control.table.DbHelper;
import com.sydario.view.app.SceneActivity;
import com.sydario.view.app.SceneSetActivity;
import com.sydario.view.app.SelectAppliance;
import com.sydario.view.app.SelectCurtain;
import com.sydario.view.app.SelectCurtainAction;
import com.sydario.view.app.SelectDoor;
import com.sydario.view.app.SelectDoorAction;
import com.sydario.view.app.SelectKey;
import com.sydario.view.app.SelectMechanical;
import com.sydario.view.app.SelectOutlet;
import com.sydario.view.app.SelectOutletAction;
import com.sydario.view.app.SelectSingleSwitch;
import com.sydario.view.app.SelectSingleSwitchAction;
import com.sydario.view.app.SelectSwitch;
import com.sydario.view.app.SelectSwitchAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;
import cloud.SceneCalls;
import stub.cc.CcServer;

/** The action pickers, each from the settings of judy's scene 旧场景 (id 800). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionPickerTest {
	/**
	 * One SceneTest holds the servers and stubs that every helper here uses.
	 */
	final SceneTest scenes = new SceneTest();
	/**
	 * Kept so a test can return to the settings screen that opened the picker.
	 */
	SceneSetActivity settings;

	@After
	public void stop() {
		scenes.stop();
	}

	/** From the scene list, opens the scene's settings and the picker of that kind (0 appliance ... 4 switch, 5 single-fire switch, 6 mechanical). */
	Activity openPicker(SceneActivity list, int kind) throws Exception {
		// Acts on the scene list's first row and opens the settings screen it starts, waiting up
		// to 2000 for the intent.
		SceneTest.operation(list, 0, 2);
		settings = (SceneSetActivity) AppRun.open(AppRun.nextStarted(2000));
		// The operation button opens a dialog of kinds; its list is laid out before clicking, so
		// kind serves as both row index and position.
		settings.findViewById(R.id.operation_btn).performClick();
		ListView kinds = ShadowAlertDialog.getLatestAlertDialog().getListView();
		shadowOf(kinds).populateItems();
		kinds.performItemClick(kinds.getChildAt(kind), kind, kind);
		return AppRun.open(AppRun.nextStarted(2000));
	}

	/** Waits for the picker's list to show that many rows and taps row i. */
	static void tapRow(Activity picker, int count, int i) throws Exception {
		// Waiting for the row count first keeps the tap from landing before the list has loaded.
		ListView list = RoomDevicesTest.list(picker);
		Cloud.waitFor(() -> RoomDevicesTest.rows(list) == count);
		RoomDevicesTest.tapRow(list, i);
	}

	/** Sure on the success dialog leads back to the scene's settings, which open. */
	static SceneSetActivity backToSettings() throws Exception {
		// The positive button must start the settings screen again for profile 800; the extra
		// defaults to 0, so a missing extra fails the check.
		AlertDialog done = Cloud.waitForDialog(Cloud.text(R.string.add_success));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent back = AppRun.nextStarted(2000);
		assertEquals(SceneSetActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(800, back.getIntExtra("profiles_id", 0));
		return (SceneSetActivity) AppRun.open(back);
	}

	/** The appliance page of the settings shows the one action: its device and what it does. */
	static void lists(SceneSetActivity settings, String device, String action) throws Exception {
		// Waits until the settings page shows exactly one row.
		Cloud.waitFor(() -> SceneTest.page(settings).getCount() == 1);
		assertEquals(device, SceneTest.pageRow(settings, 0, R.id.name));
		assertEquals(action, SceneTest.pageRow(settings, 0, R.id.action));
	}

	/** Checks row i of an action screen's ways and turns it on. */
	static void checkOn(ListView rows, int i) {
		// Way i is child i + 1, so one child comes before the ways; the checkbox picks the way and
		// the toggle turns it on.
		shadowOf(rows).populateItems();
		rows.getChildAt(i + 1).findViewById(R.id.checkbox).performClick();
		rows.getChildAt(i + 1).findViewById(R.id.toggleView).performClick();
	}

	@Test
	public void aMechanicalDeviceIsAddedToTheScene() throws Exception {
		SceneActivity list = scenes.openScenes();
		// Registers a device of type 89 on the stub; the recorded action must carry that type.
		scenes.devices.cloudDevice("MH000001", "阀门机械手", 89, 60);
		SelectMechanical devices = (SelectMechanical) openPicker(list, 6);

		// nothing chosen: the screen says so
		ListView rows = RoomDevicesTest.list(devices);
		// With no row tapped, the operation button only shows a toast and nothing is saved.
		Cloud.waitFor(() -> RoomDevicesTest.rows(rows) == 1);
		devices.findViewById(R.id.operation_btn).performClick();
		assertEquals("你还没有选择要动作列表", ShadowToast.getTextOfLatestToast());

		RoomDevicesTest.tapRow(rows, 0);
		devices.findViewById(R.id.operation_btn).performClick();
		backToSettings();
		// Each test adds one action, so the first value is the only one recorded.
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		assertEquals(89, added.deviceType);
		assertEquals("阀门机械手", added.deviceName);
		assertEquals(1, added.addition0);
	}

	@Test
	public void anOutletIsAddedToTheScene() throws Exception {
		SceneActivity list = scenes.openScenes();
		scenes.devices.cloudDevice("OT000001", "书房插座", 66, 60);
		// Kind 3 opens the outlet picker.
		SelectOutlet outlets = (SelectOutlet) openPicker(list, 3);
		tapRow(outlets, 1, 0);
		SelectOutletAction ways = (SelectOutletAction) AppRun.open(AppRun.nextStarted(2000));
		ListView rows = RoomDevicesTest.list(ways);
		Cloud.waitFor(() -> RoomDevicesTest.rows(rows) == 2);
		// Turns on the first way, which the settings page then lists as 第一路.
		checkOn(rows, 0);
		ways.findViewById(R.id.operation_btn).performClick();
		lists(backToSettings(), "书房插座", "第一路");
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		assertEquals(66, added.deviceType);
		assertEquals(1, added.addition0);
		assertEquals(1, added.action);
	}

	@Test
	public void aCurtainIsAddedToTheSceneAtTheChosenOpening() throws Exception {
		SceneActivity list = scenes.openScenes();
		scenes.devices.cloudDevice("CT000001", "卧室窗帘", 35, 60);
		SelectCurtain curtains = (SelectCurtain) openPicker(list, 1);
		tapRow(curtains, 1, 0);
		SelectCurtainAction chosen = (SelectCurtainAction) AppRun.open(AppRun.nextStarted(2000));
		ListView rows = RoomDevicesTest.list(chosen);
		// The curtain action screen lists one row; tapping it brings up the opening seek bar in
		// child 1.
		tapRow(chosen, 1, 0);
		shadowOf(rows).populateItems();
		SeekBar opening = (SeekBar) rows.getChildAt(1).findViewById(R.id.seetBar);
		// Progress 60 becomes both the text listed on the settings page and the recorded action.
		opening.setProgress(60);
		chosen.findViewById(R.id.operation_btn).performClick();
		lists(backToSettings(), "卧室窗帘", "60");
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		assertEquals(35, added.deviceType);
		assertEquals(60, added.action);
	}

	@Test
	public void aDoorSensorIsArmedByTheScene() throws Exception {
		SceneActivity list = scenes.openScenes();
		scenes.devices.cloudDevice("DR000001", "后门", 49, 60);
		scenes.devices.cloudDevice("DR000002", "大门", 49, 60);
		SelectDoor doors = (SelectDoor) openPicker(list, 2);
		// Two doors are listed and the second is tapped, so the recorded name is that of the
		// second registered door.
		tapRow(doors, 2, 1);
		SelectDoorAction arm = (SelectDoorAction) AppRun.open(AppRun.nextStarted(2000));
		ListView rows = RoomDevicesTest.list(arm);
		tapRow(arm, 2, 1);
		shadowOf(rows).populateItems();
		// Child 2 holds the toggle of the tapped row 1, one past its index.
		rows.getChildAt(2).findViewById(R.id.toggleView).performClick();
		arm.findViewById(R.id.operation_btn).performClick();
		backToSettings();
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		assertEquals(49, added.deviceType);
		assertEquals("大门", added.deviceName);
		assertEquals(1, added.action);

		// the settings that opened the picker were told and list it
		settings.findViewById(R.id.door).performClick();
		// The earlier settings screen, not the one just opened, shows the door after its door tab
		// is clicked.
		Cloud.waitFor(() -> SceneTest.page(settings).getCount() == 1);
		assertEquals("大门", SceneTest.pageRow(settings, 0, R.id.name));
	}

	@Test
	public void aSingleFireSwitchWayIsAddedToTheScene() throws Exception {
		SceneActivity list = scenes.openScenes();
		scenes.devices.cloudDevice("SF000001", "玄关单火", 81, 60);
		SelectSingleSwitch switches = (SelectSingleSwitch) openPicker(list, 5);
		tapRow(switches, 1, 0);
		SelectSingleSwitchAction ways = (SelectSingleSwitchAction) AppRun.open(AppRun.nextStarted(2000));
		ListView rows = RoomDevicesTest.list(ways);
		Cloud.waitFor(() -> RoomDevicesTest.rows(rows) == 2);

		// nothing checked: the screen asks for an action
		ways.findViewById(R.id.operation_btn).performClick();
		assertEquals("请选择动作", ShadowToast.getTextOfLatestToast());

		// Turns on the second way, child 2, listed as 第二路.
		checkOn(rows, 1);
		ways.findViewById(R.id.operation_btn).performClick();
		lists(backToSettings(), "玄关单火", "第二路");
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		assertEquals(81, added.deviceType);
		assertEquals("第二路", added.actionName);
		assertEquals(1, added.action);
	}

	@Test
	public void aSwitchWayIsAddedToTheScene() throws Exception {
		SceneActivity list = scenes.openScenes();
		scenes.devices.cloudDevice("SW000001", "走廊开关", 2, 60);
		SelectSwitch switches = (SelectSwitch) openPicker(list, 4);
		tapRow(switches, 1, 0);
		SelectSwitchAction ways = (SelectSwitchAction) AppRun.open(AppRun.nextStarted(2000));
		ListView rows = RoomDevicesTest.list(ways);
		Cloud.waitFor(() -> RoomDevicesTest.rows(rows) == 2);

		// nothing checked: nothing is sent
		ways.findViewById(R.id.operation_btn).performClick();
		AppRun.idle(300);
		assertEquals(0, scenes.cloud.sceneCalls.actions.size());

		// the second way, on
		checkOn(rows, 1);
		ways.findViewById(R.id.operation_btn).performClick();
		lists(backToSettings(), "走廊开关", "第二路");
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		// The action belongs to profile 800, with addition0 2 for the second way.
		assertEquals(800, added.profileId);
		assertEquals(2, added.deviceType);
		assertEquals(2, added.addition0);
		assertEquals(1, added.action);
		assertEquals("第二路", added.actionName);
		// The phone's own table row with the server's id also holds addition_0 2;
		// try-with-resources closes the cursor.
		try (android.database.Cursor c = new DbHelper(ways).getDatabase().rawQuery(
				"SELECT addition_0 FROM tb_profiles_action WHERE id=?", new String[] { added.id + "" })) {
			c.moveToFirst();
			assertEquals(2, c.getInt(0));
		}
	}

	@Test
	public void anApplianceKeyIsAddedToTheScene() throws Exception {
		// Logs in and sets up the television before the scene list opens, so the appliance picker
		// has a row.
		ZZGX2 menu = scenes.logIn();
		SceneActivity list = scenes.openScenes(television(scenes.cloud, scenes.cc, menu));
		SelectAppliance appliances = (SelectAppliance) openPicker(list, 0);
		SelectKey keys = chooseKey(appliances);

		// no key chosen: the screen asks for one
		keys.findViewById(R.id.operation_btn).performClick();
		// Without a key, a dialog asks for one and nothing is added.
		Cloud.waitForDialog("请选择按键").dismiss();

		RoomDevicesTest.tapRow(RoomDevicesTest.list(keys), 0);
		keys.findViewById(R.id.operation_btn).performClick();
		lists(backToSettings(), "电视", "静音");
		SceneCalls.Action added = scenes.cloud.sceneCalls.actions.values().iterator().next();
		// The action refers to the appliance id the cloud stub stored.
		assertEquals(scenes.cloud.deviceCalls.appliances.values().iterator().next().id, added.deviceId);
		assertEquals("静音", added.actionName);
	}

	/**
	 * The IR forwarder IR-0001, paired with the controller, moved into the family's first room
	 * through the device list, and the television 电视 added there and bound to the cloud's model
	 * 电视遥控 (its key 静音): the menu grid
	 */
	static ZZGX2 television(CloudServer cloud, CcServer cc, ZZGX2 menu) throws Exception {
		// Registers on the cloud stub the remote model and its single key that the television is
		// bound to.
		RoomDevicesTest.model(cloud, 5, 2, "电视遥控", 9, "静音", "0A0B0C");
		// Marks the forwarder as paired on the controller stub before it is moved into a room.
		cc.paired.put("IR-0001", 224);
		// The menu returned by each helper is the one used next, ending as the screen the scene
		// list opens from.
		menu = DeviceListTest.moveIntoRooms(menu, "IR-0001");
		RoomDevicesTest.bindAppliance(menu, 0, 1, "电视");
		return menu;
	}

	/** taps the television in the appliance list: its keys, once listed */
	static SelectKey chooseKey(SelectAppliance appliances) throws Exception {
		// The appliance picker lists one row; its key screen is returned once its single key row
		// shows.
		tapRow(appliances, 1, 0);
		SelectKey keys = (SelectKey) AppRun.open(AppRun.nextStarted(2000));
		Cloud.waitFor(() -> RoomDevicesTest.rows(RoomDevicesTest.list(keys)) == 1);
		return keys;
	}
}
