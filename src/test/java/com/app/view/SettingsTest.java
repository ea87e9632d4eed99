/*
 * Tests the settings screen reached from the menu grid for a user written straight into the cloud
 * server and the local database instead of logging in through the login screen. settings builds
 * that user and family, opens the menu grid and finds the settings cell by class name. Each test
 * then works the screen and checks what the cloud server, UserInfo and the database hold
 * afterwards. A media-store provider and media-player info are registered so the sound picker has
 * one playable entry.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorviren.view.control.table.CIPCLinkType;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.AppSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cloud.CloudServer;

/** The settings screen (AppSetting), opened from the menu grid. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Serial of the family's controller; stored on both the cloud family and the saved user.
	 */
	static final String SN = "AAAA-BBBB-CCCC-DDDD";
	/**
	 * Path that Sounds returns and that ShadowMediaPlayer knows; the first test expects it as the
	 * stored push sound.
	 */
	static final String DING = "/system/media/audio/notifications/Ding.ogg";
	CloudServer cloud;

	@After
	public void stop() {
		cloud.stop();
	}

	/** The phone's notification sounds, as the media store lists them. */
	public static class Sounds extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Uses the caller's projection as column names, so the two row values line up only
			// with a two-column projection in that order; the other arguments are ignored and one
			// row is always returned.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "Ding", DING });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * "tom" (user 7, with the given power) signed in on this phone, in the family of the controller SN
	 * that user 8 owns; opens the menu grid and its settings entry.
	 */
	static AppSetting settings(CloudServer cloud, int power) throws Exception {
		// Puts user 7 into the cloud with the encoded password, and family 50 owned by user 8 with
		// both as members; power decides the owner-only rows, e.g. 1 shows bind-controller, 0
		// shows leave-family.
		Context ctx = RuntimeEnvironment.getApplication();
		CloudServer.User tom = new CloudServer.User();
		tom.id = 7;
		tom.username = "tom";
		tom.password = Utils.encodePassword("pw");
		tom.familyId = 50;
		tom.power = power;
		cloud.users.put(7, tom);
		CloudServer.Family family = new CloudServer.Family();
		family.id = 50;
		family.sn = SN;
		family.name = "ann的家";
		family.ownerId = 8;
		family.members.add(8);
		family.members.add(7);
		cloud.families.put(50, family);
		// Saves the same user locally and marks it current and logged in, so the menu grid opens
		// without the login screen.
		DbHelper db = new DbHelper(ctx);
		new UserInfo(ctx).saveUser(7, "tom", "pw", power, 50, family.name, "", "", SN, (byte) 0, (short) 0, "", "", "",
				true, true, "", true, db.getDatabase());
		db.close();
		UserInfo.setCurrentUser(ctx, 7);
		new UserInfo(ctx).setLoggedIn(true);

		ZZGX2 menu = Robolectric.buildActivity(ZZGX2.class).setup().get();
		HomeTest.idle(300);
		// Scans menuItems for the AppSetting entry; its index gives page and cell, e.g. entry 10
		// with 8 items per page is page 1, cell 2.
		int entry = 0;
		while (!AppSetting.class.getName().equals(menu.menuItems.get(entry).className)) {
			entry++;
		}
		menu.viewPager.setCurrentItem(entry / menu.itemsPerPage);
		int cell = entry % menu.itemsPerPage;
		GridView grid = (GridView) menu.pageViews.get(entry / menu.itemsPerPage).findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		AppSetting settings = (AppSetting) AppRun.open(HomeTest.next());
		// Idles the main looper so work posted while the screen starts has run before it is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pushSoundDurationAndCameraLinkAreKept() throws Exception {
		cloud = Cloud.start();
		// Registers Sounds under the media-store authority, so queries to MediaStore reach it.
		Robolectric.setupContentProvider(Sounds.class, MediaStore.AUTHORITY);
		Context ctx = RuntimeEnvironment.getApplication();
		// Gives the sound file a duration of 1000 ms and no preparation delay, so the player can
		// start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse("file://" + DING)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppSetting settings = settings(cloud, 1);
		// the owner binds the controller; only members leave the family
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_bind_cc).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.ll_exit_family).getVisibility());

		// Toggles push off; the stored user is later expected to have push disabled.
		settings.findViewById(R.id.toggleView).performClick();

		settings.findViewById(R.id.layout_push_duration).performClick();
		ListView months = latest().getListView();
		shadowOf(months).populateItems();
		// Row 2 of the duration list shows as 3 months and is stored as 3.
		months.performItemClick(months.getChildAt(2), 2, 2);
		assertEquals("3个月", ((TextView) settings.findViewById(R.id.push_duration)).getText().toString());

		TextView link = (TextView) settings.findViewById(R.id.ipcLinkTypeBtn);
		// Waits for the link type to load; one tap switches it, and the database is later expected
		// to hold 1 for user 7.
		Cloud.waitFor(() -> "近场模式".equals(link.getText().toString()));
		link.performClick();
		assertEquals("远程P2P模式", link.getText().toString());

		settings.findViewById(R.id.layout_push_sound).performClick();
		AlertDialog picker = latest();
		ListView sounds = (ListView) picker.findViewById(R.id.listview);
		Cloud.waitFor(() -> sounds.getAdapter() != null && sounds.getAdapter().getCount() == 1);
		shadowOf(sounds).populateItems();
		sounds.performItemClick(sounds.getChildAt(0), 0, 0);
		// The player is a private field, read by reflection to check that choosing a sound starts
		// playback.
		java.lang.reflect.Field player = AppSetting.class.getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(settings)).isPlaying());
		// Confirming keeps the chosen sound; idling lets the label show its name.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ding", ((TextView) settings.findViewById(R.id.txt_push_sound)).getText().toString());

		DbHelper db = new DbHelper(ctx);
		Cloud.waitFor(() -> CIPCLinkType.getDefaultLinkType(db.getDatabase(), 7) == 1);
		UserInfo stored = new UserInfo(ctx);
		stored.load(db.getDatabase());
		assertFalse(stored.isPushEnabled());
		assertEquals(3, stored.getPushDuration());
		assertEquals(DING, UserInfo.getPushSound());
		db.close();
	}

	@Test
	public void memberLeavesTheFamily() throws Exception {
		cloud = Cloud.start();
		// Power 0 makes tom a plain member: no bind-controller row, and leaving the family is
		// offered.
		AppSetting settings = settings(cloud, 0);
		assertEquals(View.GONE, settings.findViewById(R.id.ll_bind_cc).getVisibility());

		settings.findViewById(R.id.layout_exit_family).performClick();
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The exit-success dialog marks the end; then tom is gone from the members, his cloud and
		// local family ids are 0 and no controller is bound.
		Cloud.waitForDialog(Cloud.text(R.string.exit_success));
		assertFalse(cloud.families.get(50).members.contains(7));
		assertEquals(0, cloud.users.get(7).familyId);
		assertEquals(0, UserInfo.familyId);
		assertFalse(UserInfo.isCcBound());
	}

	@Test
	public void exitAccountLogsOut() throws Exception {
		cloud = Cloud.start();
		AppSetting settings = settings(cloud, 1);
		// Exiting the account starts ExitApp with exitType 2, clears the logged-in flag and
		// finishes the settings screen.
		settings.findViewById(R.id.layout_exit_account).performClick();
		assertEquals(ExitApp.class.getName(), HomeTest.next().getComponent().getClassName());
		assertEquals(2, ExitApp.exitType);
		assertFalse(new UserInfo(settings).isLoggedIn());
		assertTrue(settings.isFinishing());
	}
}
