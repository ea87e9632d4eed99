/*
 * Lists the family's sensors of the given kinds and opens the alarm linkage of the one tapped.
 * onCreateView starts a DeviceController load only when types is not null; its reply arrives in
 * onListLoaded, which fills the displayed labels and the parallel sensors list together. A tap
 * reads the sensor by row position, hands its type and serial to GangedAddAction and closes the
 * host activity; the controller is released with the view.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * A page of GangedActivity: the family's sensors of one kind (types, as DeviceController takes
 * them; null: none reported yet); a tap opens the linkage of the sensor's alarm (action 1, as
 * GangedHigh takes it) in GangedAddAction.
 */
public class GangedFragment extends Fragment implements ControllerListener<Door>,
		AdapterView.OnItemClickListener {
	final String types;
	final ArrayList<Door> sensors = new ArrayList<Door>();
	ArrayAdapter<String> adapter;
	DeviceController controller;

	GangedFragment(String types) {
		this.types = types;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.app_scene_page_view, container, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// With null types no controller is created, so the page stays empty and onDestroyView has
		// nothing to release.
		if (types != null) {
			controller = new DeviceController(getActivity(), this);
			controller.loadDevices(types, 16);
		}
		return list;
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		// A reply without a list, or one arriving before the adapter exists, leaves the page
		// unchanged.
		if (list == null || adapter == null) {
			return;
		}
		// Sensors and labels are rebuilt in the same order, so a row's position indexes both.
		sensors.clear();
		sensors.addAll(list);
		adapter.clear();
		for (Door door : list) {
			adapter.add(door.getName() + "  SN:" + door.getSn());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Door door = sensors.get(position);
		Intent intent = new Intent(getActivity(), GangedAddAction.class);
		intent.putExtra("device_type", door.getType());
		intent.putExtra("device_sn", door.getSn());
		intent.putExtra("action", 1);
		Utils.startIntent(getActivity(), intent, Utils.ANIM_FORWARD);
		// The host closes; GangedAddAction's back key reopens GangedActivity.
		getActivity().finish();
	}

	@Override
	public void onDestroyView() {
		if (controller != null) {
			controller.release();
		}
		super.onDestroyView();
	}
}
