/*
 * Lists the router's networks with single choice. The kind '7' answer sets the rows, checks the
 * selected one and shows its name. A tap sends the same items back with the tapped index as the
 * selection.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.WifiParcel;

/**
 * Wi-Fi ('7'): the router's networks (SSIDs) and the one it broadcasts; tapping another network
 * selects it and saves.
 */
public class RouterWifiEntryActivity extends RouterBaseActivity {
	ListView listView;
	WifiParcel wifi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_wifi_entry_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.router_wifi_mang_label);
		listView = (ListView) findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(clickListener);
		loadSettings('7');
	}

	@Override
	public void onListItemClick(int position) {
		// Rows exist only after an answer, so wifi is set by then. The items array is passed on
		// unchanged, and only selectedIndex differs.
		WifiParcel parcel = new WifiParcel();
		parcel.setCmdType('7');
		parcel.items = wifi.items;
		parcel.selectedIndex = position;
		showLoading();
		sendParcel(parcel);
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '7')) {
			return;
		}
		wifi = (WifiParcel) parcel;
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, wifi.items));
		// The check stays until the next answer redraws the list from what the router stored.
		listView.setItemChecked(wifi.selectedIndex, true);
		setText(R.id.ssid, wifi.items[wifi.selectedIndex]);
	}
}
