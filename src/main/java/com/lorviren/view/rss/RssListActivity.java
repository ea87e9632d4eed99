/*
 * Fetches the user's news in two requests whose replies both arrive in onResponse. initData shows
 * the loading state and asks app_get_userrssinfo for the feed address; feedRequested tells the
 * first reply from the feed itself. A good first reply starts the feed request and keeps loading
 * shown; the feed reply, or any failure, ends loading and either lists the item titles or shows an
 * error toast. client holds the request in flight so onDestroy can cancel it.
 */
package com.lorviren.view.rss;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.view.R;
import com.app.view.ZZGX3;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.BaseActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news list of the user's feed (app_get_userrssinfo names it, the feed is read as gb2312); a
 * tap opens the item's link. Back returns to the rooms home.
 */
public class RssListActivity extends BaseActivity implements NetClient.NetResponseCallback, AdapterView.OnItemClickListener {
	NetClient client;
	boolean feedRequested;
	ArrayList<RssItem> items = new ArrayList<RssItem>();

	@Override
	public void initData() {
		setContentView(R.layout.app_rss_listview_activity);
		initViews();
		bindClicks();
		showLoading();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		client = new NetClient(this, AppConfig.baseUrl + "app-json/app_get_userrssinfo", this, params);
	}

	@Override
	public void onResponse(int status, String body) {
		// The reply ends this request; client is set again only when the feed request starts.
		client = null;
		// feedRequested still false means this is the reply to the address request.
		if (status == 1 && !feedRequested) {
			JSONObject json = JSON.parse(body);
			JSONObject type = json == null ? null : json.optJSONObject("rsstype");
			String url = JSON.getString(type, "xml_url");
			if (JSON.getInt(json, "status") == 1 && InputeValidate.isUrl(url)) {
				feedRequested = true;
				client = new NetClient(this, false, url, "gb2312", this);
				return;
			}
		}
		dismissLoading();
		// parsed is null when the request failed, when the address reply gave no usable feed
		// (feedRequested still false), or when the text is not a feed. Example: status 1 with an
		// invalid xml_url leaves feedRequested false, so parsed is null and the toast shows.
		ArrayList<RssItem> parsed = status == 1 && feedRequested ? ParseRss.parse(0, body) : null;
		if (parsed == null) {
			showToast(getString(R.string.get_data_err));
			return;
		}
		// Titles are built in the same order, so a list position indexes this list in onItemClick.
		items = parsed;
		ArrayList<String> titles = new ArrayList<String>();
		for (RssItem item : items) {
			titles.add(item.getTitle());
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.app_smarthome_rss_list, R.id.name, titles));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String link = items.get(position).getLink();
		if (InputeValidate.isUrl(link)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX3.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancels a request still running so its reply does not reach a destroyed screen.
		if (client != null) {
			client.cancel();
		}
		super.onDestroy();
	}
}
