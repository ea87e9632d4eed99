/*
 * Lists the signed-in user's roles and lets the user add one. onCreateView wires the adapter and a
 * ListPresenter, then loadRoles shows a loading indicator and asks the presenter, whose result
 * lands in onListLoaded. The add button opens an InputDialog; its result posts pc_add_role through
 * NetClient, and a successful reply runs loadRoles again. onDestroy releases the presenter and
 * cancels an add request that is still pending.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Role;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The roles tab of AuthorityActivity ("设定"): the family's roles; a role opens its modules
 * (ModelActivity), the add button adds a role by name (pc_add_role {user_id, role_name}).
 */
public class ConfigurationFragment extends BaseFileFragment implements DataCallback<Role>,
		GenericAdapter.ItemBinder, AdapterView.OnItemClickListener, View.OnClickListener,
		InputDialog.ResultCallback, NetClient.NetResponseCallback {

	ListView listView;
	ArrayList<Role> roles = new ArrayList<Role>();
	GenericAdapter<Role> adapter;
	ListPresenter presenter;
	NetClient addClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.authority_role_listview, null);
		listView = (ListView) rootView.findViewById(R.id.content_view_box);
		adapter = new GenericAdapter<Role>(getActivity(), roles, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		((ImageButton) rootView.findViewById(R.id.add_btn)).setOnClickListener(this);
		presenter = new ListPresenter(getActivity(), this);
		loadRoles();
		return rootView;
	}

	void loadRoles() {
		showLoading(getString(R.string.request_loading_datas), false);
		presenter.loadRoles(UserInfo.userId, false);
	}

	@Override
	public void onListLoaded(int status, String msg, ArrayList<Role> list) {
		hideLoading();
		if (status == 1) {
			// The field and the adapter both take the new list, so the positions used by getView
			// and onItemClick match the rows on screen.
			roles = list;
			adapter.setData(roles);
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), "加载角色失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onListRefreshed(int status, String msg, ArrayList<Role> list) {
		// A pull refresh is handled exactly like a first load.
		onListLoaded(status, msg, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has its check box and expand icon hidden; only the name is bound
		// again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.app_model_add_item, null);
			convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
			convertView.findViewById(R.id.ic_expand).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(roles.get(position).getRoleName());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ModelActivity.class);
		intent.putExtra("role_id", roles.get(position).getRoleId());
		Utils.startIntent(getActivity(), intent, Utils.ANIM_FORWARD);
	}

	@Override
	public void onClick(View v) {
		// The dialog reports the entered name to this fragment's onResult.
		new InputDialog(getActivity(), getString(R.string.role_name), getString(R.string.role_name),
				getString(R.string.role_name_not_null), null, 20, this).showInput("", null);
	}

	@Override
	public void onResult(String value, Object tag) {
		showLoading(getString(R.string.request_loading_datas), false);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("role_name", value));
		// The client is kept in addClient so onDestroy can cancel it; onResponse clears it.
		addClient = new NetClient(getActivity(), AppConfig.baseUrl + "app-json/pc_add_role", this, params);
	}

	/** Reply of pc_add_role: status 1 lists the roles again. */
	@Override
	public void onResponse(int status, String body) {
		addClient = null;
		hideLoading();
		// Only a transport status of 1 is parsed, and the body's own status must also be 1. For
		// example, transport 1 with body status 0 shows the failure toast.
		JSONObject json = status == 1 ? JSON.parse(body) : null;
		if (json != null && JSON.getInt(json, "status") == 1) {
			loadRoles();
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), "添加角色失败", Toast.LENGTH_SHORT).show();
		}
	}







	@Override
	public void onDestroy() {
		if (presenter != null) {
			presenter.release();
		}
		if (addClient != null) {
			addClient.cancel();
		}
		super.onDestroy();
	}
}
