/*
 * Stores users in the app's database through UserInfo and reads them back the way a fresh start
 * would. saveLogin() mirrors the login screen: it saves the user, reloads it, marks it current and
 * logged in, and releases the instance. forgetStatics() then clears UserInfo's static fields, so
 * load() has to restore them from the database.
 */
package com.lorviren.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.UserInfo;

/**
 * The stored user as the login screen saves it and the start reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	private Context context;
	private DbHelper db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new DbHelper(context);
	}

	@After
	public void tearDown() {
		db.close();
	}

	private void saveLogin(int id, String name, int power, String sn) {
		UserInfo info = new UserInfo(context);
		info.saveUser(id, name, "secret", power, 7, "Home", "http://h/1.png", "10.0.0.2", sn, (byte) 1,
				(short) 30, "13800000000", "a@b.c", "", true, true, "127.0.0.1", true, db.getDatabase());
		info.reload(db.getDatabase());
		// setCurrentUser takes UserInfo.userId, which the reload just before is expected to have
		// set to the saved id.
		UserInfo.setCurrentUser(context, UserInfo.userId);
		info.setLoggedIn(true);
		info.release();
	}

	private static void forgetStatics() {
		UserInfo.userId = -1;
		UserInfo.userName = null;
		UserInfo.loginPassword = null;
		UserInfo.familyId = 0;
		UserInfo.routerSn = null;
	}

	@Test
	public void savedUserIsLoadedBackAtTheNextStart() {
		saveLogin(41, "carol", 1, "");
		saveLogin(42, "alice", 1, "AB12-CD34-EF56-GH78");
		// Two users are saved; the later one, alice, is current, so load must pick her and not
		// carol.
		forgetStatics();

		UserInfo info = new UserInfo(context);
		DbHelper next = new DbHelper(context);
		assertTrue(info.load(next.getDatabase()));
		assertEquals(42, UserInfo.userId);
		assertEquals("alice", UserInfo.userName);
		assertEquals("secret", UserInfo.loginPassword);
		assertEquals(7, UserInfo.familyId);
		// alice was saved with a non-empty router serial, so isCcBound() is true; tester's empty
		// serial in the next test makes it false.
		assertTrue(UserInfo.isCcBound());
		assertTrue(info.isLoggedIn());
		assertEquals("alice", info.findUsers(next.getDatabase(), "al").get(0).getUserName());
		next.close();
		info.close();
	}

	@Test
	public void logoutIsKeptAndATestAccountIsSentToLogin() {
		saveLogin(43, "tester", 32, "");
		UserInfo info = new UserInfo(context);
		info.load(db.getDatabase());
		assertEquals(32, info.getRole());
		assertFalse(UserInfo.isCcBound());

		new UserInfo(context).setLoggedIn(false);
		assertFalse(new UserInfo(context).isLoggedIn());
		UserInfo.setCurrentUser(context, -1);
		new UserInfo(context).setLoggedIn(true);
		assertFalse("no current user means not logged in", new UserInfo(context).isLoggedIn());
	}
}
