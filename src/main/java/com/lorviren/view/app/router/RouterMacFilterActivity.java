/*
 * Edits the router's MAC filter as one flat list. The answer to kind '8' gives the on/off flag and
 * the address-comment pairs, and every change is saved as the whole list. Each accepted answer
 * replaces entries and the rows, so the screen shows what the router holds.
 */
package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MAC address filter ('8'): on/off, then the blocked addresses, each with its comment. Adding an
 * address, tapping one (removes it) or the switch saves the list at once.
 */
public class RouterMacFilterActivity extends RouterBaseActivity {
	CheckBox enableCheck;
	ListView listView;
	/** address, comment, address, comment... */
	List<String> entries = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_mac_filter_add_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.mac_filter);
		enableCheck = (CheckBox) findViewById(R.id.enable_checkbox);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(clickListener);
		bindClicks(R.id.enable_checkbox, R.id.add_btn);
		loadSettings('8');
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.enable_checkbox) {
			// The box has already flipped when its click arrives, so save sends the new state.
			save();
		} else if (view.getId() != R.id.add_btn) {
			super.onViewClick(view);
		} else if (!getInput(R.id.mac).matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
			showMessage(getString(R.string.router_wan_err_illegal_mac));
		} else {
			entries.add(getInput(R.id.mac).toUpperCase());
			entries.add(getInput(R.id.mac_name));
			save();
		}
	}

	@Override
	public void onListItemClick(int position) {
		// Row n holds entries 2n and 2n+1. After the first removal the comment shifts down to 2n,
		// so the same index is removed twice.
		entries.remove(position * 2);
		entries.remove(position * 2);
		save();
	}

	void save() {
		List<String> values = new ArrayList<String>(entries);
		// The on/off flag goes first, ahead of the pairs.
		values.add(0, enableCheck.isChecked() ? "1" : "0");
		saveSettings('8', values.toArray(new String[0]));
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '8')) {
			return;
		}
		SettingsParcel filter = (SettingsParcel) parcel;
		enableCheck.setChecked("1".equals(filter.get(0)));
		// This drops the flag at index 0; an empty answer gives an empty list rather than a bad
		// range.
		entries = new ArrayList<String>(Arrays.asList(filter.values).subList(Math.min(1, filter.size()), filter.size()));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i + 1 < entries.size(); i += 2) {
			rows.add(entries.get(i) + "  " + entries.get(i + 1));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
