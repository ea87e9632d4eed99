/*
 * Lists the roles of one user with a checkbox each and posts the checked role ids to the server.
 * The user id comes from the launching intent, and the presenter's loadRoles call fills roleList
 * through the callback. onExit then builds or refreshes RoleAdapter, whose checkbox listeners
 * change the shared Role entries directly. A pull-to-refresh list wraps the ListView, and both the
 * back key and a reconnect go to AuthorityActivity.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Model;
import com.lorviren.view.model.table.Role;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 角色列表页面
 */
public class RoleActivity extends BaseActivity {
	ListPresenter presenter;
	ListView listView;
	ArrayList<Role> roleList;
	LayoutInflater inflater;
	OperationPopup progressDialog;
	RoleAdapter adapter;
	Handler handler;
	final String url = AppConfig.baseUrl + "app-json/pc_set_user_rolelist";
	NetClient netClient;
	OperationListAdapter helper;
	final int requestCode = 100;

	/**
	 * Defaults to 0 when the extra is absent; sent with every load and save.
	 */
	int userId;
	Model model;
	PullToRefreshListView pullListView;
	DataCallback callback = new RoleDataCallback(this);
	/**
	 * When true, a restored network connection does not trigger a reload.
	 */
	boolean reloadSkipped;
	boolean isFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The user id is read before the superclass onCreate runs, so it is set for anything that
		// starts.
		initParams();
		super.onCreate(savedInstanceState);
	}

	public void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getIntExtra("user_id",0);
			Log.debug("=============user_id=="+userId);
		}
		Log.record(getApplicationContext(),
				RoleActivity.class.getName(), "模块列表界面",
				"进入模块列表界面", null);
	}

	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();
		titleName.setText("用户角色");
		operationBtn.setText(R.string.sure2);
		operationBtn.setCompoundDrawables(null, null, null, null);
		bindClicks();
		onReady();
	}
	/**
	 * The pull-to-refresh wrapper owns the inner ListView: listView is its refreshable view, and
	 * the refresh listener is attached before any data arrives.
	 */
	public void initListView(){
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullListView.setOnRefreshListener(new RoleRefreshListener(this));
		listView=pullListView.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		onInitView();
		handler = new RoleHandler(this);
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);

	}

	@Override
	public void onReady() {
		// The presenter must exist before onLoginAction calls into it.
		presenter = new ListPresenter(this, callback);
		onLoginAction();
	}
	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		presenter.loadRoles(userId,false);
	}

	@Override
	public void onExit() {
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}
		if (roleList == null) {
			roleList = new ArrayList<Role>();
		}
		// With no roles, the prompt replaces the list and the confirm button turns invisible.
		// Otherwise the status is hidden, and the adapter is built once and only notified after
		// that.
		if (roleList.size() == 0) {
			showStatusAction("没有数据,请到权限配置界面添加角色", 0);
			listView.setVisibility(View.GONE);
			operationBtn.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			operationBtn.setVisibility(View.VISIBLE);
			hideStatus();
			if (adapter == null) {
				adapter = new RoleAdapter();
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);

			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onReconnect() {
		// Opens AuthorityActivity and finishes before the superclass handling runs.
		Utils.openActivity(this, AuthorityActivity.class, Utils.ANIM_FORWARD);
		finish();
		super.onReconnect();
	}

	public void dismissDialog3() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			saveSettings();
			break;
		}
	}

	/**
	 * Builds the roles JSON from the checked roles. For example, roles 3 and 7 checked give
	 * [{"role_id":"3"},{"role_id":"7"}]. With none checked, [] is still sent along with user_id.
	 */
	public void saveSettings() {
		if (roleList != null) {
			Log.debug("=========datas======" + roleList.size());
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			ArrayList<Role> items = new ArrayList<Role>();
			int len = 0;
			for (Role obj : roleList) {
				Log.debug("==obj===" + obj + "===obj.is_checed==="
						+ obj.isChecked());
				if (obj != null && obj.isChecked()) {
					len++;
					sb.append("{");
					
					sb.append("\"role_id\":\"" + obj.getRoleId() + "\"");
					sb.append("},");
					items.add(new Role(obj.getRoleId(), obj.getRoleName()));
				}
			}
			Log.debug("===len===" + len);

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
			if (len > 0) {
				String str = "";
				// The loop leaves a trailing comma after the last object; it is removed before the
				// array is closed.
				if (sb.lastIndexOf(",") == sb.length() - 1) {
					str = sb.substring(0, sb.length() - 1);
				}
				str += "]";
				params.add(new BasicNameValuePair("roles", str));
			} else {
				params.add(new BasicNameValuePair("roles", "[]"));
			}
			params.add(new BasicNameValuePair("user_id",userId+""));
			Log.debug("====params===" + params);
			// The outcome of the save is delivered to RoleNetCallback.
			netClient = new NetClient(this, url, new RoleNetCallback(this), params);
		}
	}
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		if (!reloadSkipped) {
			onLoginAction();
		}
	}
	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), RoleActivity.class.getName(),
				"模块界面", "退出模块界面", null);
		Utils.openActivity(this, AuthorityActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (presenter != null) {
			presenter.release();
		}
		dismissDialog3();
		if (roleList != null) {
			roleList.clear();
		}
		handler = null;
		
		model = null;
		super.onDestroy();
	}

	class RoleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while roleList is null, so the adapter can be attached before data
			// arrives.
			return roleList != null ? roleList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return roleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up once per inflated row and cached in its tag for reuse.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_model_add_item,
						null);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				holder.rightArrow = (ImageView) convertView
						.findViewById(R.id.ic_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Role model = roleList.get(position);
			if (model != null) {
				holder.checkBox.setChecked(model.isChecked());
				// INVISIBLE hides the arrow but keeps its space in the shared row layout.
				holder.rightArrow.setVisibility(View.INVISIBLE);
				holder.nameText.setText(model.getRoleName());
				// The listener is rebuilt on each bind so a recycled row toggles the role it now
				// shows.
				holder.checkBox.setOnClickListener(new RoleCheckListener(this,
						model));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView rightArrow;
			CheckBox checkBox;
			TextView nameText;
		}
	}
}
