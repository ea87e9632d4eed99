/*
 * Fetches a role's module list with one POST per load and turns each JSON item into a checked or
 * unchecked Model. The refresh flag given to loadModels decides which listener method gets the
 * result. Only one request is tracked, and a new load cancels the one still pending.
 */
package com.sydario.view.app;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Model;
import com.lorviren.view.utils.JSON;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the modules of a role from the cloud server (pc_get_role_modellist {role_id}: every module,
 * checked where the role holds it). A load goes to the listener's onListLoaded, a refresh to
 * onListRefreshed; statuses as ListPresenter's.
 */
public class ModelListController implements NetClient.NetResponseCallback {
	private ControllerListener<Model> listener;
	private NetClient client;
	private boolean refresh;

	public ModelListController(ModelActivity activity, ControllerListener<Model> listener) {
		this.listener = listener;
	}

	public void loadModels(int roleId, boolean refresh) {
		// Cancels an unanswered request first, so an older reply cannot arrive after the new flag
		// is set.
		release();
		this.refresh = refresh;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		params.add(new BasicNameValuePair("role_id", roleId + ""));
		client = new NetClient(null, AppConfig.baseUrl + "app-json/pc_get_role_modellist", this, params);
	}

	@Override
	public void onResponse(int status, String body) {
		client = null;
		// A null list leaves models null, so the listener gets the status and message with no
		// list.
		JSONArray list = ListPresenter.list(status, body);
		ArrayList<Model> models = null;
		if (list != null) {
			models = new ArrayList<Model>(list.length());
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = JSON.getJSONObject(list, i);
				Model model = new Model(JSON.getInt(item, "id"), JSON.getString(item, "name"));
				// Only the value 1 counts as held; any other value, 0 included, leaves the module
				// unchecked.
				model.setChecked(JSON.getInt(item, "checked") == 1);
				models.add(model);
			}
		}
		// The result is taken from both the parsed list and the transport status, so a network
		// failure and an unusable body can report differently.
		int result = ListPresenter.result(list, status);
		if (refresh) {
			listener.onListRefreshed(result, ListPresenter.message(status, body), models);
		} else {
			listener.onListLoaded(result, ListPresenter.message(status, body), models);
		}
	}

	public void release() {
		if (client != null) {
			client.cancel();
			client = null;
		}
	}
}
