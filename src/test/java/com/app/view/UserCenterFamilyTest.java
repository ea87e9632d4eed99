/*
 * Adds a second member to the signed-in user's family on the stub cloud and opens the members list
 * from the user centre. It deletes him by tapping his row's holder, then checks the cloud and the
 * list.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.utils.Utils;

import org.junit.Test;

import cloud.CloudServer;

/** Job 6: the family's members, listed through DeviceController; the owner deletes one. */
public class UserCenterFamilyTest extends UserCentre {

	@Test
	public void ownerDeletesAMember() throws Exception {
		Activity centre = open();
		// The member joins family 50 before the members screen opens, so its first load lists him.
		CloudServer.User vic = cloud.addUser("vic", "13700000009", Utils.encodePassword("pw"));
		vic.familyId = 50;
		cloud.families.get(50).members.add(vic.id);
		Activity members = row(centre, R.id.rl_user_family_members);
		ListView list = ((PullToRefreshListView) members.findViewById(R.id.listView)).getRefreshableView();
		Cloud.waitFor(() -> list.getAdapter() != null);
		// The pull-to-refresh list wraps its adapter with header rows; the wrapped adapter holds
		// only the members.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());

		rows.getView(1, null, list).findViewById(R.id.holder).performClick();
		Cloud.waitFor(() -> rows.getCount() == 1);
		assertFalse(cloud.families.get(50).members.contains(vic.id));
		assertEquals(0, vic.familyId);
		TextView name = (TextView) rows.getView(0, null, list).findViewById(R.id.name);
		assertEquals("uma", name.getText().toString());
	}
}
