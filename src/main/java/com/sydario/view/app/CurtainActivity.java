package com.sydario.view.app;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * The curtains of the home (menu grid's curtain entry): device types 35, 33 and 34. A tap opens
 * the curtain's controls (CurtainDetails).
 */
public class CurtainActivity extends BaseActivity implements GenericAdapter.ItemBinder,
		AdapterView.OnItemClickListener, ControllerListener<Door> {
	ListView listView;
	ArrayList<Door> curtains = new ArrayList<Door>();
	GenericAdapter<Door> adapter;
	DeviceController controller;
	LayoutInflater inflater;

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
		bindClicks();
		titleName.setText(R.string.curtain);
		operationBtn.setVisibility(View.INVISIBLE);
		inflater = LayoutInflater.from(this);
		listView = ((PullToRefreshListView) findViewById(R.id.listView)).getRefreshableView();
		adapter = new GenericAdapter<Door>(this, curtains, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		controller = new DeviceController(this, this);
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		controller.loadDevices("35,33,34", 11);
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Door> list) {
		dismissLoading();
		if (status != 1) {
			showStatusAction(msg == null ? getString(R.string.get_data_err) : msg, 2);
			return;
		}
		curtains = list;
		if (curtains.isEmpty()) {
			showStatusAction(getString(R.string.request_no_data), 0);
		}
		adapter.setData(curtains);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_smarthome_curtain_item, null);
		}
		Door curtain = curtains.get(position);
		((ImageView) convertView.findViewById(R.id.ic)).setImageResource(R.drawable.ic_main_curtain);
		((TextView) convertView.findViewById(R.id.title)).setText(curtain.getName());
		DeviceController.showSn((TextView) convertView.findViewById(R.id.txt_sn), curtain);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Door curtain = (Door) parent.getItemAtPosition(position);
		if (curtain != null) {
			Utils.startIntent(this, new Intent(this, CurtainDetails.class).putExtra("door", curtain), 1);
		}
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, 2);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (controller != null) {
			controller.release();
			controller = null;
		}
		super.onDestroy();
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Door> list) {
		onListLoaded(status, msg, list);
	}

	@Override
	public void onItemLoaded(int status, String msg, Object data) {
	}

	@Override
	public void onItemUpdate(int status, String msg, Object data) {
	}

	@Override
	public void onItemSuccess(int status, String msg, Object data) {
	}

	@Override
	public void onItemFailure(int status, String msg, Object data) {
	}

	@Override
	public void onItemRefreshed(int status, String msg, Object data) {
	}

	@Override
	public void onMessage(String msg) {
	}
}
