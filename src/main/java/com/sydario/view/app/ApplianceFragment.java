/*
 * Fragment on the scene-setting screen that lists a scene's profile actions, one row per action
 * with icon, device name, action text, an optional toggle and a relative time. profileActions,
 * adapter, inflater, rootView and sceneSetActivity come from SceneBaseFragment. setProfileActions
 * replaces the list; refreshList builds the adapter once the view exists and afterwards only
 * notifies it. Each row starts from the action's own name and state, then takes fields looked up
 * in the local appliance table by device id and code.
 */
package com.sydario.view.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.table.CDevice;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.ToggleView;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.ViewUtil;

import java.util.ArrayList;

public class ApplianceFragment extends SceneBaseFragment {
	
	
	ListView listView;	
	/**
	 * One CDevice serves every row's table lookup; it is created on the first bind and dropped in
	 * onDestroy.
	 */
	public CDevice device;
	DbHelper linkManager;
	
	
	@Override
    public void onAttach(Activity context) {
           super.onAttach(context);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater1,
			ViewGroup container, Bundle savedInstanceState) {
		// Kept in the inherited field because the adapter inflates each row with it.
		inflater = inflater1;
		// Created once; onDestroy nulls it, so a later onCreateView opens a new helper.
		if (linkManager == null) {
			linkManager = new DbHelper(sceneSetActivity);
		}
		rootView = inflater.inflate(R.layout.app_scene_page_view, container, false);
		Log.d("==onCreateView=rootView===" + rootView);
		listView = (ListView) rootView.findViewById(R.id.listview);
		// Shows actions that were set before the view existed.
		refreshList();
		return rootView;
	}
	
	
	@Override
	public void setProfileActions(ArrayList<ProfilesAction> profileActions) {
		this.profileActions = profileActions;
		refreshList();
	}
	
	@Override
	public void refreshList() {
		// The adapter is built only once rootView exists; later calls only notify it, and it reads
		// profileActions live.
		if (adapter == null) {
			Log.d("==rootView===" + rootView);
			if (rootView != null) {				
				adapter = new ApplianceAdapter(sceneSetActivity);
				listView.setAdapter(adapter);
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	
	class ApplianceAdapter extends BaseAdapter {

		Context context;
		int index;
		
		class ApplianceHolder {
			CheckBox checkbox;
			ImageView icon;
			TextView name;
			TextView action;
			TextView relativeTime;
			LinearLayout toggleLayout;
			LinearLayout timeLayout;
		}
		
		public ApplianceAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return profileActions != null ? profileActions.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return profileActions != null ? profileActions.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ApplianceHolder mHolder = new ApplianceHolder();
			ProfilesAction action = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_scene_appliance_page, null);
				mHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
				mHolder.icon = (ImageView) convertView.findViewById(R.id.ico);
				mHolder.name = (TextView) convertView.findViewById(R.id.name);
				mHolder.action = (TextView) convertView.findViewById(R.id.action);
				mHolder.relativeTime = (TextView) convertView.findViewById(R.id.relative_time);
				mHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.layout_time);
				mHolder.toggleLayout = (LinearLayout) convertView.findViewById(R.id.toggleView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ApplianceHolder) convertView.getTag();
			}
			
			if (profileActions != null) {
				// The action is read straight from the list at this position.
				action = profileActions.get(position);
			}
			if (action == null) {
				return convertView;
			}
			if (device == null) {
				device = new CDevice();
			}			
			// The names the action carries (a curtain's has none: its opening); an appliance stored
			// on the phone shows its own below.
			mHolder.name.setText(action.getDeviceName());
			// With no action name the numeric state is shown, e.g. state 1 shows "1".
			mHolder.action.setText(TextUtils.isEmpty(action.getActionName()) ? String.valueOf(action.getState()) : action.getActionName());
			// Entries are [0] device type for the icon, [1] name, [2] action text and [3] control
			// type. A null entry, or a device not in the appliance table, keeps the action's own.
			String[] deviceInfo = device.getDeviceInfo(
				linkManager.getDatabase(), action.getDeviceId(), action.getDeviceCode());
			// A null lookup becomes four nulls, so every override below keeps the action's own
			// values.
			if (deviceInfo == null) {
				deviceInfo = new String[4];
			}
			if (deviceInfo[1] != null) {
				mHolder.name.setText(deviceInfo[1]);
			}
			// The type is parsed in base 10 and mapped to an icon; with no type the icon is
			// cleared so a recycled row does not keep an old one.
			if (deviceInfo[0] != null) {
				mHolder.icon.setImageResource(ViewUtil.getIconResId(Integer.parseInt(deviceInfo[0], 10)));
			} else {
				mHolder.icon.setImageDrawable(null);
			}
			if (deviceInfo[2] != null) {
				mHolder.action.setText(deviceInfo[2]);
			}
			if (deviceInfo[3] != null) {
				// The control type is cast to byte and only 1 shows a toggle; a new ToggleView
				// starts on when state is 0, e.g. state 0 on and state 1 off.
				byte ct = (byte) Integer.parseInt(deviceInfo[3], 10);
				if (ct == 1) {	
					mHolder.toggleLayout.setVisibility(View.VISIBLE);
					new ToggleView(sceneSetActivity, mHolder.toggleLayout, 
						(action.getState() == 0 ? true : false), 1,
							new ApplianceToggleCallback(ApplianceFragment.this, action));
				} else {
					mHolder.toggleLayout.setVisibility(View.GONE);
				}
			} else {
				mHolder.toggleLayout.setVisibility(View.GONE);
			}			
			mHolder.relativeTime.setText(new StringBuilder().append(action.getRelativeTime()).toString());
			// Listeners are set again on each bind, so a recycled row acts on the action it now
			// shows.
			mHolder.timeLayout.setOnClickListener(new ApplianceTimeClickListener(ApplianceFragment.this));
			convertView.setOnLongClickListener(new SceneSetLongClickListener(sceneSetActivity, action));
			return convertView;
		}
		
	}
	
	
	@Override
	public void onDestroy() {
		// Dropping the lookup object and closing the database helper lets a new view build fresh
		// ones.
		if (device != null) {
			device = null;
		}
		if (linkManager != null) {
			linkManager.close();
			linkManager = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
}
