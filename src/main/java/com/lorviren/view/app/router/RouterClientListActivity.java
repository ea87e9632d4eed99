/*
 * Lists the devices the router reports: on open it asks for kind '6', and each accepted answer
 * becomes one list row per device, read from the flat value list in groups of three.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

import java.util.ArrayList;
import java.util.List;

/** The devices on the router ('6', read only): for each, name, IP address and MAC address. */
public class RouterClientListActivity extends RouterBaseActivity {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_clientlist_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.client_list);
		listView = (ListView) findViewById(R.id.listView);
		loadSettings('6');
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '6')) {
			return;
		}
		SettingsParcel clients = (SettingsParcel) parcel;
		List<String> rows = new ArrayList<String>();
		// Each group of three is name, IP and MAC. With seven values, rows come from indexes 0 to
		// 2 and 3 to 5, and the odd last value is dropped.
		for (int i = 0; i + 2 < clients.size(); i += 3) {
			rows.add(clients.get(i) + "\n" + getString(R.string.router_client_ip_address2) + clients.get(i + 1)
					+ "\n" + getString(R.string.router_client_mac_label) + clients.get(i + 2));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
