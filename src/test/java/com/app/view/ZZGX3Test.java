/*
 * Tests the rooms home against a stub cloud. home() seeds user tom, family 50 and living room 60,
 * stores him locally as the logged-in user, and opens the screen from the menu grid's first cell.
 * Grid helpers read and click cells by position, with the add tile after the rooms. The room
 * operation menu and name dialog are driven through their latest instances. Tests check the screen
 * and, where rooms change, the cloud's room map; some save screenshots under target/screens.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.rss.RssListActivity;
import com.lorviren.view.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cloud.CloudServer;
import cloud.RoomCalls;

/** The rooms home (ZZGX3): rooms grid, add/rename/delete, device list, side menu, news, weather. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZZGX3Test {
	CloudServer cloud;

	@After
	public void stop() {
		// These statics outlive a test in the same runner; clearing them keeps one test's position
		// or weather out of the next.
		com.amap.api.location.c.position = null;
		com.amap.api.location.c.weather = null;
		cloud.stop();
	}

	/** "tom" signed in, bound to a controller, his family holding a living room; opened from the menu grid. */
	ZZGX3 home() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		cloud = new CloudServer(0, "127.0.0.1", 1).start();
		// The app's requests go to this stub server.
		AppConfig.baseUrl = cloud.baseUrl();
		CloudServer.User user = new CloudServer.User();
		user.id = 7;
		user.username = "tom";
		user.password = Utils.encodePassword("pw");
		user.familyId = 50;
		// The cloud stores the password encoded; the local save below gets it in plain form.
		cloud.users.put(7, user);
		CloudServer.Family family = new CloudServer.Family();
		family.id = 50;
		family.sn = "AAAA-BBBB-CCCC-DDDD";
		family.name = "tom的家";
		family.members.add(7);
		cloud.families.put(50, family);
		RoomCalls.Room living = new RoomCalls.Room();
		living.id = 60;
		living.familyId = 50;
		living.name = "客厅";
		living.icon = "ic_room_parlour";
		cloud.roomCalls.rooms.put(60, living);
		// Three news items, each a title then a link; the ticker shows the first two and the list
		// shows all three.
		cloud.roomCalls.news.add(new String[] { "智能插座新品发布", "http://127.0.0.1/n/1" });
		cloud.roomCalls.news.add(new String[] { "冬季节能小贴士", "http://127.0.0.1/n/2" });
		cloud.roomCalls.news.add(new String[] { "安防系统升级", "http://127.0.0.1/n/3" });

		DbHelper db = new DbHelper(ctx);
		// Tom's local record carries family 50, its name and serial, matching what the cloud was
		// seeded with.
		new UserInfo(ctx).saveUser(7, "tom", "pw", 1, 50, "tom的家", "", "", family.sn, (byte) 0, (short) 0, "", "",
				"", true, true, "", true, db.getDatabase());
		db.close();
		UserInfo.setCurrentUser(ctx, 7);
		new UserInfo(ctx).setLoggedIn(true);
		ZZGX2 menu = Robolectric.buildActivity(ZZGX2.class).setup().get();
		HomeTest.idle(300);
		HomeTest.tap(menu, 0);
		// The rooms home is built from the intent that the menu tap started.
		ZZGX3 home = Robolectric.buildActivity(ZZGX3.class, HomeTest.next()).setup().get();
		// Two entries: the living room and the add tile.
		Cloud.waitFor(() -> home.roomsReady && home.rooms.size() == 2);
		return home;
	}

	static String cellText(ZZGX3 home, int cell) {
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		// Idling the main looper lets the grid lay out its children before getChildAt reads one.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) grid.getChildAt(cell).findViewById(R.id.name)).getText().toString();
	}

	static void tap(ZZGX3 home, int cell) {
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
	}

	static void longPress(ZZGX3 home, int cell) {
		GridView grid = (GridView) home.findViewById(R.id.gridView);
		// The long-click listener is called directly with the cell's view and position.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(cell), cell, cell);
	}

	/** Clicks an entry of the room operation menu (0 rename, 1 delete). */
	static void operation(ZZGX3 home, int item) {
		ListView list = (ListView) home.operationDialog.contentView.findViewById(R.id.listview);
		// populateItems creates the list's child views, so getChildAt has a row to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(item), item, item);
	}

	/** Types a name in the room dialog and presses OK. */
	static void submitName(String name) {
		// Works on whichever alert dialog opened last, the add one or the rename one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.sure).performClick();
	}

	static void shot(ZZGX3 home, String name) throws Exception {
		AppRun.shot(home, new File("target/screens/rooms-" + name + ".png"));
	}

	@Test
	public void gridShowsTheFamilyRoomsAndTheAddTile() throws Exception {
		ZZGX3 home = home();
		assertEquals("客厅", cellText(home, 0));
		assertEquals("添加房间", cellText(home, 1));
		// The screenshot waits for the news feed so the ticker is filled.
		Cloud.waitFor(() -> home.rssLoaded);
		shot(home, "grid");
	}

	@Test
	public void addRoom() throws Exception {
		ZZGX3 home = home();
		tap(home, 1);
		// The spaces around the name are trimmed before the room is added.
		submitName("  主卧  ");
		Cloud.waitFor(() -> home.rooms.size() == 3);
		// The new room takes cell 1 and the add tile moves to cell 2: three entries in all.
		assertEquals("主卧", cellText(home, 1));
		assertEquals("添加房间", cellText(home, 2));
		assertEquals(Cloud.text(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertTrue(cloud.roomCalls.rooms.values().stream().anyMatch(r -> "主卧".equals(r.name)));
	}

	@Test
	public void emptyNameIsRefusedInTheDialog() throws Exception {
		ZZGX3 home = home();
		tap(home, 1);
		submitName("   ");
		// Blanks count as empty: the dialog shows its error line, and the cloud still holds only
		// the living room.
		TextView err = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.err);
		assertEquals(View.VISIBLE, err.getVisibility());
		assertEquals(Cloud.text(R.string.room_change_name_null), err.getText().toString());
		assertEquals(1, cloud.roomCalls.rooms.size());
	}

	@Test
	public void renameRoom() throws Exception {
		ZZGX3 home = home();
		longPress(home, 0);
		operation(home, 0);
		submitName("书房");
		// Renaming changes the room in place, at cell 0.
		Cloud.waitFor(() -> "书房".equals(home.rooms.get(0).getName()));
		assertEquals("书房", cellText(home, 0));
		assertEquals("书房", cloud.roomCalls.rooms.values().iterator().next().name);
	}

	@Test
	public void deleteRoom() throws Exception {
		ZZGX3 home = home();
		longPress(home, 0);
		operation(home, 1);
		HomeTest.confirm();
		// Only the add tile is left, now in cell 0.
		Cloud.waitFor(() -> home.rooms.size() == 1);
		assertEquals("添加房间", cellText(home, 0));
		assertTrue(cloud.roomCalls.rooms.isEmpty());
	}

	@Test
	public void deletingARoomWithDevicesShowsWhy() throws Exception {
		ZZGX3 home = home();
		RoomCalls.Room room = cloud.roomCalls.rooms.values().iterator().next();
		// The cloud counts two devices in the room, which makes it refuse the delete.
		room.devices = 2;
		longPress(home, 0);
		operation(home, 1);
		HomeTest.confirm();
		Cloud.waitFor(() -> ShadowToast.showedToast("删除失败，因为房间中还有其他设备（如电器、开关等），请先删除房间中的设备"));
		// Both grid entries and the cloud room stay.
		assertEquals(2, home.rooms.size());
		assertTrue(cloud.roomCalls.rooms.containsKey(room.id));
	}

	@Test
	public void tappingARoomOpensItsDeviceList() throws Exception {
		ZZGX3 home = home();
		// One started intent is taken first, so the next one read is the one the tap starts.
		HomeTest.next();
		tap(home, 0);
		Intent opened = HomeTest.next();
		assertEquals("com.sydario.view.app.DeviceListActivity", opened.getComponent().getClassName());
		assertEquals(home.rooms.get(0).getId(), opened.getIntExtra("room_id", 0));
		// The room name is passed with a 房间： prefix.
		assertEquals("房间：客厅", opened.getStringExtra("room_name"));
	}

	@Test
	public void sideMenuOpensAndLogsOut() throws Exception {
		ZZGX3 home = home();
		View menu = home.slidingMenu.b();
		// The side menu starts hidden; the menu button shows it with the user's name.
		assertFalse(menu.isShown());
		home.findViewById(R.id.menu_btn).performClick();
		assertTrue(menu.isShown());
		assertEquals("tom", ((TextView) menu.findViewById(R.id.user_name)).getText().toString());
		shot(home, "menu");
		ListView list = (ListView) home.findViewById(R.id.left_listview);
		shadowOf(list).populateItems();
		// The populated menu list has eight entries; entry 6 logs out.
		assertEquals(8, list.getCount());
		HomeTest.next();
		list.performItemClick(list.getChildAt(6), 6, 6);
		Intent opened = HomeTest.next();
		assertEquals(ExitApp.class.getName(), opened.getComponent().getClassName());
		// Logging out starts ExitApp with exit type 2, clears the logged-in flag and finishes the
		// rooms home.
		assertEquals(2, ExitApp.exitType);
		assertFalse(UserInfo.isLogin());
		assertTrue(home.isFinishing());
	}

	@Test
	public void newsTickerShowsTheFeedAndOpensTheList() throws Exception {
		ZZGX3 home = home();
		// The ticker's two layouts show the first and the second news titles.
		Cloud.waitFor(() -> home.rssLoaded);
		assertEquals("智能插座新品发布", ((TextView) home.newsLayout1.findViewById(R.id.news_title)).getText().toString());
		assertEquals("冬季节能小贴士", ((TextView) home.newsLayout2.findViewById(R.id.news_title)).getText().toString());
		HomeTest.next();
		home.findViewById(R.id.layout_news).performClick();
		Intent opened = HomeTest.next();
		assertEquals(RssListActivity.class.getName(), opened.getComponent().getClassName());
		RssListActivity list = (RssListActivity) AppRun.open(opened);
		ListView listView = (ListView) list.findViewById(R.id.listview);
		Cloud.waitFor(() -> listView.getAdapter() != null);
		// The opened list shows all three items, the third being the last title seeded.
		assertEquals(3, listView.getAdapter().getCount());
		assertEquals("安防系统升级", listView.getAdapter().getItem(2));
		AppRun.shot(list, new File("target/screens/rooms-rss-list.png"));
	}

	@Test
	public void locationAndLiveWeatherAreShown() throws Exception {
		// AppStart.locate runs before home() builds the screen, whose fields then show the place,
		// temperature, sky and wind checked below.
		AppStart.locate();
		ZZGX3 home = home();
		assertEquals("广东省 深圳市 南山区", ((TextView) home.findViewById(R.id.curr_location)).getText().toString());
		assertEquals("18", ((TextView) home.findViewById(R.id.txt_temp)).getText().toString());
		assertEquals("晴", ((TextView) home.findViewById(R.id.txt_clount)).getText().toString());
		assertEquals("东北风  风力3级", ((TextView) home.findViewById(R.id.txt_wind)).getText().toString());
		shot(home, "weather");
	}
}
