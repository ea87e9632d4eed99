/*
 * Tests the scene list, scene settings, the action-delay screen and scene-switch panels against
 * the cloud and controller servers. Most tests go through logIn, which reuses DeviceListTest's
 * servers, seeds scene 800 in the cloud and waits for one controller login; openScenes then taps
 * grid cell 1 and waits for a single row. The static helpers read list rows and pick popup or
 * dialog entries, adding one to the index where a refresh header sits at child 0. Each test then
 * checks both the screens and what the cloud and controller servers recorded.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.table.DbHelper;
import com.sydario.view.app.ActionSetActivity;
import com.sydario.view.app.SceneActivity;
import com.sydario.view.app.SceneSetActivity;
import com.sydario.view.app.SceneSwitch;
import com.sydario.view.app.SceneSwitchLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cloud.CloudServer;
import cloud.SceneCalls;
import stub.cc.CcServer;

/** Scenes, reached from the menu grid's 情景模式 entry after logging in through the controller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {
	/**
	 * Starts the servers for logIn; its cloud and cc are copied into this test's fields so stop
	 * can shut them down.
	 */
	final DeviceListTest devices = new DeviceListTest();
	CloudServer cloud;
	CcServer cc;

	@After
	public void stop() {
		// cc stays null when a test takes its servers from ZZGX3Test, which sets only cloud; the
		// socket release is then skipped as well.
		if (cc != null) {
			cc.stop();
			SocketManager.getInstance().release();
		}
		cloud.stop();
	}

	/** judy's home holds the scene 旧场景 with an icon that is not one of the ten. */
	SceneActivity openScenes() throws Exception {
		return openScenes(logIn());
	}

	/** The menu grid's scenes. */
	SceneActivity openScenes(ZZGX2 menu) throws Exception {
		// Cell 1 of the grid is the scene entry; waiting for one row means the seeded scene has
		// loaded.
		HomeTest.tap(menu, 1);
		SceneActivity scenes = (SceneActivity) AppRun.open(AppRun.nextStarted(5000));
		Cloud.waitFor(() -> rows(scenes) == 1);
		return scenes;
	}

	/** judy logs in through the controller to the menu grid. */
	ZZGX2 logIn() throws Exception {
		devices.start();
		cloud = devices.cloud;
		cc = devices.cc;
		SceneCalls.Scene old = new SceneCalls.Scene();
		// Id 800 is the scene the other steps look up in settings, runs, links and actions; family
		// 50 matches the other seeded records here.
		old.id = 800;
		old.familyId = 50;
		old.name = "旧场景";
		old.icon = "ic_scene_old";
		cloud.sceneCalls.scenes.put(old.id, old);

		LoginTest.login("judy", "pw");
		BindControllerTest.assertOpensMain(AppRun.nextStarted(10000));
		// Opens the grid only after the controller server has counted one login.
		Cloud.waitFor(() -> cc.logins == 1);
		return (ZZGX2) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ZZGX2.class));
	}

	static ListView list(SceneActivity scenes) {
		ListView list = ((PullToRefreshListView) scenes.findViewById(R.id.listView)).getRefreshableView();
		// populateItems lays out the rows so getChildAt returns views; it runs on every call, so
		// rows read after a change are current.
		shadowOf(list).populateItems();
		return list;
	}

	static int rows(SceneActivity scenes) {
		ListView list = list(scenes);
		// The adapter count includes header and footer views, so both are subtracted; e.g. a count
		// of 3 with one header and one footer is one scene.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static TextView row(SceneActivity scenes, int i, int id) {
		// Child 0 is the refresh header, so scene i is child i + 1.
		return (TextView) list(scenes).getChildAt(i + 1).findViewById(id);
	}

	/** Opens the row's operation menu and picks an entry (0 rename, 1 enable/disable, 2 settings, 3 delete). */
	static void operation(SceneActivity scenes, int i, int item) {
		// Tapping a row opens a popup; its list is populated before the entry is clicked, so
		// getChildAt has views to return.
		list(scenes).getChildAt(i + 1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.listview);
		shadowOf(menu).populateItems();
		menu.performItemClick(menu.getChildAt(item), item, item);
	}

	static void submitName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.sure).performClick();
	}

	/** The index among the ten icons of the one the latest name dialog shows. */
	static int shownIcon() {
		Gallery gallery = (Gallery) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gallery);
		// Taken modulo 10 so any gallery position maps to one of the ten icons; e.g. position 19
		// gives index 9.
		return gallery.getSelectedItemPosition() % 10;
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void addRenameEnableRunDisableAndDeleteAScene() throws Exception {
		SceneActivity scenes = openScenes();
		assertEquals("旧场景", row(scenes, 0, R.id.name).getText().toString());

		// add: a name and the second icon of the gallery
		scenes.findViewById(R.id.operation_btn).performClick();
		Gallery gallery = (Gallery) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gallery);
		// Moves to the next position and also calls the selection listener directly, so the choice
		// is reported at once.
		int next = gallery.getSelectedItemPosition() + 1;
		gallery.setSelection(next);
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, next, next);
		submitName("回家模式");
		Cloud.waitFor(() -> rows(scenes) == 2);
		// Reads the cloud's scenes in map iteration order and expects the new scene second, after
		// 800.
		SceneCalls.Scene added = cloud.sceneCalls.scenes.values().toArray(new SceneCalls.Scene[2])[1];
		assertEquals("回家模式", added.name);
		assertEquals("ic_scene_back_home", added.icon);

		// rename the old scene: its unknown icon shows as the custom one
		operation(scenes, 0, 0);
		// The old scene's icon is not among the ten, so the dialog shows index 9, and renaming
		// saves it as the custom icon.
		assertEquals(9, shownIcon());
		submitName("起床");
		Cloud.waitFor(() -> "起床".equals(row(scenes, 0, R.id.name).getText().toString()));
		assertEquals("ic_scene_custom", cloud.sceneCalls.scenes.get(800).icon);

		// settings get the scene's id
		operation(scenes, 0, 2);
		Intent settings = AppRun.nextStarted(2000);
		assertEquals(SceneSetActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(800, settings.getIntExtra("profiles_id", 0));

		// Entry 1 on a disabled scene enables it without a prompt; the controller then holds 800
		// and the cloud status is 1.
		operation(scenes, 0, 1);
		Cloud.waitFor(() -> "已启用".equals(row(scenes, 0, R.id.status).getText().toString()));
		assertTrue(cc.scenes.contains(800));
		assertEquals(1, cloud.sceneCalls.scenes.get(800).status);

		// Tapping the name asks to run the scene; after confirming, the controller records a run
		// of 800.
		row(scenes, 0, R.id.name).performClick();
		confirm();
		Cloud.waitFor(() -> cc.runs.contains(800));

		// Entry 1 on an enabled scene asks first, so confirm is needed before it shows as disabled
		// and the controller's scenes are empty.
		operation(scenes, 0, 1);
		confirm();
		Cloud.waitFor(() -> "未启用".equals(row(scenes, 0, R.id.status).getText().toString()));
		assertTrue(cc.scenes.isEmpty());

		// Deleting the old scene leaves only the added one, now at row 0, and one scene in the
		// cloud.
		operation(scenes, 0, 3);
		confirm();
		Cloud.waitFor(() -> rows(scenes) == 1);
		assertEquals("回家模式", row(scenes, 0, R.id.name).getText().toString());
		assertEquals(1, cloud.sceneCalls.scenes.size());
	}

	/**
	 * Every action built here belongs to scene 800; code goes to addition0 and delay to
	 * relativeTime.
	 */
	static SceneCalls.Action action(int id, int type, int deviceId, int code, int delay) {
		SceneCalls.Action a = new SceneCalls.Action();
		a.id = id;
		a.profileId = 800;
		a.deviceType = type;
		a.deviceId = deviceId;
		a.addition0 = code;
		a.relativeTime = delay;
		return a;
	}

	/** The rows of the page the settings show (the other page is hidden). */
	static ListView page(SceneSetActivity settings) {
		// Idles the main looper first so a page switch has been applied, then uses whichever of
		// the container's first two children is visible.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup pages = (ViewGroup) settings.findViewById(R.id.container);
		View shown = pages.getChildAt(pages.getChildAt(0).getVisibility() == View.VISIBLE ? 0 : 1);
		ListView list = (ListView) shown.findViewById(R.id.listview);
		shadowOf(list).populateItems();
		return list;
	}

	static String pageRow(SceneSetActivity settings, int i, int id) {
		return ((TextView) page(settings).getChildAt(i).findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowTheActionsByKindRemoveOneAndOpenThePickers() throws Exception {
		SceneActivity scenes = openScenes();
		SceneCalls.Action television = action(901, 0, 31, 71, 0);
		television.deviceName = "电视";
		television.actionName = "电源";
		cloud.sceneCalls.actions.put(901, television);
		// The type-49 action appears only on the door page, with its delay 5 shown as relative
		// time.
		SceneCalls.Action door = action(902, 49, 41, 0, 5);
		door.deviceName = "大门";
		cloud.sceneCalls.actions.put(902, door);

		operation(scenes, 0, 2);
		SceneSetActivity settings = (SceneSetActivity) AppRun.open(AppRun.nextStarted(2000));
		Cloud.waitFor(() -> page(settings).getCount() == 1);
		assertEquals("电视", pageRow(settings, 0, R.id.name));
		assertEquals("电源", pageRow(settings, 0, R.id.action));

		settings.findViewById(R.id.door).performClick();
		Cloud.waitFor(() -> page(settings).getCount() == 1);
		assertEquals("大门", pageRow(settings, 0, R.id.name));
		assertEquals("5", pageRow(settings, 0, R.id.relative_time));

		// each page keeps its rows after a switch of pages
		settings.findViewById(R.id.appliance).performClick();
		Cloud.waitFor(() -> page(settings).getCount() == 1);
		assertEquals("电视", pageRow(settings, 0, R.id.name));
		settings.findViewById(R.id.door).performClick();
		Cloud.waitFor(() -> page(settings).getCount() == 1);
		// A long click asks to delete; after confirming, the cloud keeps only the television
		// action.
		page(settings).getChildAt(0).performLongClick();
		confirm();
		Cloud.waitFor(() -> page(settings).getCount() == 0);
		assertEquals(1, cloud.sceneCalls.actions.size());

		settings.findViewById(R.id.operation_btn).performClick();
		ListView kinds = ShadowAlertDialog.getLatestAlertDialog().getListView();
		shadowOf(kinds).populateItems();
		// Kind 2 in the add dialog starts SelectDoor, passed the scene id and this class name as
		// the screen to return to.
		kinds.performItemClick(kinds.getChildAt(2), 2, 2);
		Intent picker = AppRun.nextStarted(2000);
		assertEquals("com.sydario.view.app.SelectDoor", picker.getComponent().getClassName());
		assertEquals(800, picker.getIntExtra("profiles_id", 0));
		assertEquals(SceneSetActivity.class.getName(), picker.getStringExtra("back_classname"));
	}

	static String actionRow(ListView list, int i) {
		shadowOf(list).populateItems();
		// i + 1 skips the refresh header, as in row.
		return ((TextView) list.getChildAt(i + 1).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void actionSetShowsTheActionsByDelaySavesAChangedDelayAndDeletes() throws Exception {
		// Uses ZZGX3Test's servers, so cc stays null and stop only stops the cloud.
		ZZGX3Test rooms = new ZZGX3Test();
		ZZGX3 home = rooms.home();
		cloud = rooms.cloud;
		SceneCalls.Scene scene = new SceneCalls.Scene();
		scene.id = 800;
		scene.familyId = 50;
		scene.name = "回家";
		cloud.sceneCalls.scenes.put(800, scene);
		String[] names = { "灯", "窗帘", "大门" };
		// Each row is id, type and delay; the screen orders rows by delay, e.g. delays 0, 5 and 10
		// give 窗帘, 大门, 灯.
		int[][] actions = { { 901, 1, 10 }, { 902, 35, 0 }, { 903, 49, 5 } };
		for (int i = 0; i < 3; i++) {
			SceneCalls.Action a = action(actions[i][0], actions[i][1], 40 + i, 0, actions[i][2]);
			a.deviceName = names[i];
			cloud.sceneCalls.actions.put(a.id, a);
		}
		DbHelper db = new DbHelper(home);
		// Inserts the scene into the local profiles table as well, so it exists on the phone and
		// not only in the cloud.
		db.getDatabase().execSQL("INSERT INTO tb_profiles(id, name, family_id) VALUES (800, '回家', 50)");

		home.findViewById(R.id.menu_btn).performClick();
		ListView menu = (ListView) home.findViewById(R.id.left_listview);
		shadowOf(menu).populateItems();
		HomeTest.next();
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		ActionSetActivity set = (ActionSetActivity) AppRun.open(HomeTest.next());
		ListView list = ((PullToRefreshListView) set.findViewById(R.id.listView)).getRefreshableView();
		// Five adapter items are the three actions plus a header and a footer.
		Cloud.waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("窗帘", actionRow(list, 0));
		assertEquals("大门", actionRow(list, 1));
		assertEquals("灯", actionRow(list, 2));

		// Child 3 is the third action (灯, delay 10); setting its delay to 2 is expected to move it
		// between 窗帘 (0) and 大门 (5).
		list.getChildAt(3).findViewById(R.id.relative_time).performClick();
		AlertDialog delay = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(delay).getView()).setText("2");
		delay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Cloud.waitFor(() -> "灯".equals(actionRow(list, 1)));
		set.findViewById(R.id.operation_btn).performClick();
		ListView save = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		shadowOf(save).populateItems();
		// Entry 0 of the popup saves; the cloud then holds delay 2 for action 901.
		save.performItemClick(save.getChildAt(0), 0, 0);
		Cloud.waitFor(() -> cloud.sceneCalls.actions.get(901).relativeTime == 2);

		// Child 3 is now 大门; deleting it leaves 窗帘 and 灯, so 灯 stays at index 1.
		list.getChildAt(3).performLongClick();
		confirm();
		Cloud.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(2, cloud.sceneCalls.actions.size());
		assertEquals("灯", actionRow(list, 1));
	}

	/**
	 * The key list has no header, so key i is child i.
	 */
	static View key(SceneSwitch panel, int i, int id) {
		ListView keys = (ListView) panel.findViewById(R.id.listView);
		shadowOf(keys).populateItems();
		return keys.getChildAt(i).findViewById(id);
	}

	static String keyText(SceneSwitch panel, int i, int id) {
		return ((TextView) key(panel, i, id)).getText().toString();
	}

	static void rename(SceneSwitch panel, int i, String name) {
		key(panel, i, R.id.btn_chg_name).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sceneSwitchKeysAreRenamedLinkedTriggeredAndCleared() throws Exception {
		ZZGX2 grid = logIn();
		// Adds a cloud device that the room shows as its one row; tapping that row starts
		// SceneSwitch.
		devices.cloudDevice("0A1B2C", "门口情景面板", 24, 60);
		HomeTest.tap(grid, 0);
		ZZGX3 home = (ZZGX3) AppRun.open(AppRun.nextStarted(5000));
		Cloud.waitFor(() -> home.roomsReady && home.rooms.size() == 2);
		Activity room = RoomDevicesTest.openRoom(home);
		ListView devices = RoomDevicesTest.list(room);
		Cloud.waitFor(() -> RoomDevicesTest.rows(devices) == 1);
		RoomDevicesTest.tapRow(devices, 0);
		// Built through a controller kept in opened, so newIntent can later deliver the back
		// intent to this same panel.
		ActivityController<SceneSwitch> opened = Robolectric.buildActivity(SceneSwitch.class, HomeTest.next()).setup();
		SceneSwitch panel = opened.get();
		Cloud.waitFor(() -> ((ListView) panel.findViewById(R.id.listView)).getAdapter() != null);
		// Rows are 0-based while the saved key names are 1-based, e.g. row 1 is stored as
		// 0A1B2C/2.
		assertEquals(2, ((ListView) panel.findViewById(R.id.listView)).getCount());
		assertEquals("按键2", keyText(panel, 1, R.id.name));

		rename(panel, 1, "回家键");
		Cloud.waitFor(() -> "回家键".equals(keyText(panel, 1, R.id.name)));
		rename(panel, 0, "离家键");
		Cloud.waitFor(() -> "离家键".equals(keyText(panel, 0, R.id.name)));
		assertEquals("回家键", cloud.sceneCalls.keyNames.get("0A1B2C/2"));
		assertEquals("离家键", cloud.sceneCalls.keyNames.get("0A1B2C/1"));

		// link the scene to key 1: the row tapped is the one saved
		key(panel, 0, R.id.btn_set_scene).performClick();
		SceneSwitchLink link = (SceneSwitchLink) AppRun.open(AppRun.nextStarted(2000));
		ListView choices = ((PullToRefreshListView) link.findViewById(R.id.listView)).getRefreshableView();
		Cloud.waitFor(() -> RoomDevicesTest.rows(choices) == 1);
		shadowOf(choices).populateItems();
		// Child 1 is the first scene behind the refresh header; saving links it to key 1 on both
		// the controller and the cloud, and starts the back intent.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		link.findViewById(R.id.operation_btn).performClick();
		Intent back = AppRun.nextStarted(5000);
		assertEquals(java.util.Arrays.asList(800), cc.links.get("0A1B2C/1"));
		assertEquals(java.util.Arrays.asList(800), cloud.sceneCalls.keyScenes.get("0A1B2C/1"));

		// the back brings the panel below the link screen to the front (CLEAR_TOP, SINGLE_TOP)
		assertEquals(SceneSwitch.class.getName(), back.getComponent().getClassName());
		int bringBack = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(bringBack, back.getFlags() & bringBack);
		// Hands the back intent to the existing panel, which then refreshes the key's link text.
		opened.newIntent(back);
		Cloud.waitFor(() -> keyText(panel, 0, R.id.txt_link).contains("旧场景"));
		key(panel, 0, R.id.btn_on).performClick();
		Cloud.waitFor(() -> cc.runs.contains(800));

		// Deleting the link clears it on the cloud and the controller, and the row returns to its
		// unlinked text.
		key(panel, 0, R.id.btn_del).performClick();
		confirm();
		Cloud.waitFor(() -> cloud.sceneCalls.keyScenes.get("0A1B2C/1") == null);
		assertTrue(cc.links.isEmpty());
		Cloud.waitFor(() -> keyText(panel, 0, R.id.txt_link).startsWith("还没关联"));
	}
}
