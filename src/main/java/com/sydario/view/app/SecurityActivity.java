/*
 * Shows a grid of five security entries, each pairing an icon, a label and the class name of the
 * activity it leads to; the last two have an empty class name. initData logs entry, sets the
 * layout, then runs initViews, onReady, bindClicks and onExit in that order, because onExit needs
 * both gridView and the items built by onReady. Item clicks go to SecurityItemClickListener. Back
 * logs the exit and opens ZZGX2.
 */
package com.sydario.view.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 安防控制窗口
 * 
 */
public class SecurityActivity extends BaseActivity {

	GridView gridView;
	GenericAdapter<SecurityItem> pagedAdapter;
	GenericAdapter<SecurityItem> gridAdapter;
	LayoutInflater inflater;
	ArrayList<SecurityItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		Log.record(getApplicationContext(), SecurityActivity.class.getName(), "安防界面",
				"进入安防界面", null);
		setContentView(R.layout.app_security_activity);
		initViews();
		onReady();
		bindClicks();
		// Must come after onReady so the adapter is built over the filled items list.
		onExit();
	}

	@Override
	public void initViews() {
		super.initViews();
		operationBtn.setVisibility(View.INVISIBLE);
		gridView = (GridView) findViewById(R.id.gridView1);
		titleName.setText(R.string.security_and_prtection);
	}

	@Override
	public void onReady() {
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		// Rebuilt on each call; if the grid already exists, onExit's setData path shows the new
		// list.
		items = new ArrayList<SecurityActivity.SecurityItem>(5);
		items.add(new SecurityItem(R.drawable.ic_security_en_mg,
				"守门者", DoorActivity.class.getName()));
		
		items.add(new SecurityItem(
				R.drawable.ic_security_smoke_detector, "烟感",
				SmokeActivity.class.getName()));
		
		items.add(new SecurityItem(
				R.drawable.ic_security_air_detector, "气感",
				AirDetector.class.getName()));
		
		items.add(new SecurityItem(
				R.drawable.ic_security_electronic_fence, "电子栏杆", ""));
		
		items.add(new SecurityItem(
				R.drawable.ic_security_wide_angle, "广角", ""));
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
	}

	@Override
	public void onExit() {
		// If onExit runs before onReady, this gives an empty grid instead of a null list.
		if (items == null) {
			items = new ArrayList<SecurityItem>(0);
		}
		// The adapter, spacing, selector and click listener are set up once; later calls only
		// replace the data.
		if (gridAdapter == null) {
			gridAdapter = new GenericAdapter<SecurityItem>(this, items,
					new SecurityItemBinder(this));
			gridView.setAdapter(gridAdapter);
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setPadding(0, 0, 0, 0);
			gridView.setSelector(R.drawable.app_room_item_selector2);
			gridView.setOnItemClickListener(new SecurityItemClickListener(this));
		} else {
			gridAdapter.setData(items);
		}
	}

	@Override
	public void onViewClick(View view) {
		// Only the back title is handled; any other id, including that of the hidden operation
		// button, does nothing here.
		switch (view.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), SecurityActivity.class.getName(),
				"安防界面", "退出安防界面", null);
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		this.finish();
	}

	/**
	 * 描述：安防窗口列表的ViewHolder
	 * 
	 */
	class SecurityItemHolder {
		ImageView icon;
		TextView titleView;
		RelativeLayout container;
	}

	/**
	 * 安防窗口模型 ，用于新建一个安防窗口
	 * 
	 */
	class SecurityItem {
		int iconRes;
		String label;
		String className;
		/**
		 * Selection state read and written through getChecked and setChecked; nothing in this
		 * class sets it.
		 */
		boolean checked;
		
		public SecurityItem(int iconRes, String label, String className) {
			this.iconRes = iconRes;
			this.label = label;
			this.className = className;
		}
		public boolean getChecked(){
			return checked;
		}
		
		public void setChecked(boolean ischecked){
			this.checked = ischecked;
		}
	}

	@Override
	protected void onDestroy() {
		// Empties and drops the item list and the inflater when the screen is destroyed.
		if (items != null) {
			items.clear();
		}
		items = null;
		inflater = null;
		super.onDestroy();
	}

}
