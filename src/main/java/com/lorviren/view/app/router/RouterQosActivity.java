package com.lorviren.view.app.router;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

/**
 * QoS bandwidth priority ('9'): for each device on the router, its IP address, name and priority
 * (0 low, 1 normal, 2 high). Tapping a device raises its priority by one (high goes back to low) and
 * saves.
 */
public class RouterQosActivity extends RouterBaseActivity {
	ListView listView;
	SettingsParcel qos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_qos_activity;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.qos_broadband_essure);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(clickListener);
		loadSettings('9');
	}

	@Override
	public void onListItemClick(int position) {
		String[] values = qos.values.clone();
		values[position * 3 + 2] = String.valueOf((Integer.parseInt(values[position * 3 + 2]) + 1) % 3);
		saveSettings('9', values);
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '9')) {
			return;
		}
		qos = (SettingsParcel) parcel;
		String[] levels = { "低", "普通", "高" };
		String[] rows = new String[qos.size() / 3];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = qos.get(i * 3 + 1) + "  " + qos.get(i * 3) + "\n" + getString(R.string.router_qos_priority_name)
					+ levels[Integer.parseInt(qos.get(i * 3 + 2))];
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
