/*
 * Shows the accounts the current user has authorized and lets the user add or cancel such
 * authorizations. initViews sets up the screen and calls onLoginAction, which starts a SyncTask
 * thread that reads stored items from the local database and also sends a list request to the
 * server. Items that SyncTask reads go through mergeItems into the shared items list, and onExit
 * redraws the list from it. The items list is guarded by a lock on AuthorizatedItem.class,
 * database access by dbLock, and the busy flag stops a second add or cancel request from starting
 * while one is flagged.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

/**
 * 管理授权其它账号
 */
public class AthorizationActivity extends BaseActivity
{
	/**
	 * Endpoint URLs are built from AppConfig.baseUrl in the constructor, so they use whatever base
	 * URL is set when the activity is instantiated.
	 */
	final String getListUrl;
	final String addUrl;
	final String deleteUrl;

	ListView listView;

	NetClient getListClient;
	NetClient addClient;
	NetClient deleteClient;

	Handler handler;

	/**
	 * Message codes for handler; SyncTask sends msgRefresh after merging database items.
	 */
	final int msgRefresh = 0x0100;
	final int msgAdd = 0x0101;
	final int msgRemove = 0x0102;
	final int msgError = 0x0103;

	/**
	 * Shared list shown by adapter; mergeItems writes it, including from the SyncTask thread,
	 * under the AuthorizatedItem.class lock.
	 */
	ArrayList<AuthorizatedItem> items;
	Comparator<AuthorizatedItem> itemComparator;

	DbHelper dbHelper;

	GenericAdapter<AuthorizatedItem> adapter;

	boolean connected;
	boolean syncStarted;

	/**
	 * Set when an add or cancel request starts; while true, further addAuthorization and
	 * cancelAuthorization calls return at once.
	 */
	boolean busy = false;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;


	OperationPopup addPopup;
	EditText nameInput;

	SyncTask syncTask;

	/**
	 * Held around the SyncTask query and around the close in onDestroy, so the database is not
	 * closed while a query runs.
	 */
	final Object dbLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public AthorizationActivity()
	{
		getListUrl = AppConfig.baseUrl + "app-json/get_meauth_list";
		addUrl = AppConfig.baseUrl + "app-json/set_auth_to_other";
		deleteUrl = AppConfig.baseUrl + "app-json/delete_meauth";
		
		itemComparator = new ItemComparator(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData()
	{
		// The layout must be set before initViews, which looks views up by id.
		setContentView(R.layout.app_authorization_activity);

		initViews();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews()
	{
		super.initViews();

		// The handler and database helper are created before onLoginAction at the end of this
		// method, because the sync thread it starts reads both.
		handler = new InitHandler(this);
		dbHelper = new DbHelper(this);

		listView = (ListView) findViewById(R.id.listView);

		operationBtn.setText("");
		operationBtn.setCompoundDrawables(null, null, null, null);

		titleName.setText("已授权");

		findViewById(R.id.add_btn).setOnClickListener(new AddClickListener(this));

		imageLoader = ImageLoader.getInstance();

		// Avatar options: the default head image is shown while loading, for an empty URI and on
		// failure; bitmaps are cached in memory and on disc and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder()

				.showImageOnLoading(R.drawable.ic_user_head)
				.showImageForEmptyUri(R.drawable.ic_user_head)
				.showImageOnFail(R.drawable.ic_user_head)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		bindClicks();

		// onLoginAction runs last so that all views and the image options exist before any data
		// arrives.
		checkNetwork();

		onLoginAction();
	}

	

	@Override
	public void onExit()
	{
		// Renders items; a null list is replaced by an empty one, so a missing result shows the
		// status message instead of the list.
		if (items == null)
		{
			items = new ArrayList<AuthorizatedItem>(0);
		}

		if (items.size() > 0)
		{
			Log.d("initPageView===size>0");

			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}
		else
		{
			Log.d("initPageView===size<=0");

			listView.setVisibility(View.GONE);

			showStatusAction("你还没给其他账号授权", 3);
		}

		// The adapter is created and bound once; later calls only hand it the current items.
		if (adapter == null)
		{
			adapter = new GenericAdapter<AuthorizatedItem>(this, items, new ListCallback(this));
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.setData(items);
		}
	}

	@Override
	public void onLoginAction()
	{
		// The local database sync starts only while syncStarted is false; the server request below
		// is sent on every call.
		if(!syncStarted)
		{
			syncTask = new SyncTask();
			new Thread(syncTask).start();
		}

		showLoadingMessage("正在加载数据...");

		// The list request carries only the current user id; GetListCallback receives the
		// response.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));

		getListClient = new NetClient(this, getListUrl, new GetListCallback(this), params);

	}

	/**
	 * Sends an add request for name; authorizatedItem and name are passed to AddAuthCallback
	 * together with the response. addStatus is not read here.
	 */
	public void addAuthorization(AuthorizatedItem authorizatedItem, String name, boolean addStatus)
	{
		if(busy)
		{
			return;
		}
		
		busy = true;

		showLoadingMessage("正在添加授权账号");

		// With an empty name no request is built.
		if (!TextUtils.isEmpty(name))
		{

			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);

			params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
			params.add(new BasicNameValuePair("username", name));

			Log.d("=on_add=params===" + params);

			addClient = new NetClient(this, addUrl, new AddAuthCallback(this, authorizatedItem, name), params);

		}
	}

	public void cancelAuthorization(AuthorizatedItem cancelItem, boolean deleteStatus)
	{
		if(busy)
		{
			return;
		}
		
		busy = true;

		// A missing item or title ends the call and clears busy again, so later calls are not
		// blocked.
		if(cancelItem == null || TextUtils.isEmpty(cancelItem.getTitle()))
		{
			busy = false;
			return;
		}

		showLoadingMessage("正在取消授权账号");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		// The target account is identified by the item's code, not by its title.
		params.add(new BasicNameValuePair("userid_target", cancelItem.getCode() + ""));

		deleteClient = new NetClient(this, deleteUrl, new CancelAuthCallback(this, cancelItem), params);

	}

	public void dismissAddPopup()
	{
		if (addPopup != null && addPopup.isShowing())
		{
			addPopup.dismiss();
		}
	}

	public void showAddPopup()
	{
		// Any open popup is dismissed first, so at most one add popup is shown; each call builds a
		// fresh one with an empty name field.
		dismissAddPopup();

		addPopup = new OperationPopup(this, R.layout.app_authorization_add_view, R.id.name);

		addPopup.initView();

		View popupView = addPopup.contentView;

		Button cancelBtn = (Button) popupView.findViewById(R.id.cancel);
		Button sureBtn = (Button) popupView.findViewById(R.id.sure);
		TextView inputHintTxt = (TextView) popupView.findViewById(R.id.input_hint);

		nameInput = (EditText) popupView.findViewById(R.id.name);

		inputHintTxt.setText("");

		nameInput.setText("");
		nameInput.setHint("请输入授权账号");

		cancelBtn.setOnClickListener(new AuthPopupCancelListener(this));
		// The confirm listener is given the hint text view from this popup.
		sureBtn.setOnClickListener(new AuthPopupSureListener(this, inputHintTxt));
		
		addPopup.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onReload()
	{
		dismissDialog();

		dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		factory.inflate(R.layout.app_authorization_add_view, null);
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent)
	{
		super.onNetworkRestored(context, intent);

		// Reloads only when connected is false.
		if(!connected)
		{
			onLoginAction();
		}
	}

	@Override
	public void onNetworkLost(Context context, Intent intent)
	{
		super.onNetworkLost(context, intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackKey()
	{
		// Back opens ZZGX2 with the back animation and finishes this screen.
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);

		finish();
	}

	@Override
	protected void onDestroy()
	{
		if (imageLoader != null)
			imageLoader.clearMemoryCache();

		if (getListClient != null)
		{
			getListClient.cancel();
			getListClient = null;
		}
		if (addClient != null)
		{
			addClient.cancel();
			addClient = null;
		}
		if (deleteClient != null)
		{
			deleteClient.cancel();
			deleteClient = null;
		}

		// With the handler dropped, SyncTask skips its msgRefresh post if it finishes after this
		// point.
		if (handler != null)
		{
			handler = null;
		}
		if(syncTask != null)
		{
			syncTask.cancel();
		}

		// Closing under dbLock waits for a running SyncTask query to end, and SyncTask checks that
		// the helper is open inside the same lock.
		synchronized (dbLock)
		{
			if (dbHelper != null)
			{
				dbHelper.close();
				dbHelper = null;
			}
		}

		super.onDestroy();
	}

	/** Loads the locally stored authorized items and merges them into the list. */
	class SyncTask implements Runnable
	{
		/**
		 * cancel sets cancelled and clears running; run checks both after the query as well, so a
		 * cancel during the query keeps its result from being merged.
		 */
		boolean cancelled;
		public boolean running;

		public void cancel() 
		{
			cancelled = true;
			running = false;
		}
		
		public boolean isRunning() 
		{
			return running;
		}
		
		@Override
		public void run() 
		{
			if (cancelled)
			{
				running = false;
				return;
			}

			running = true;

			// Gives up when the helper is gone or its database is closed, as after onDestroy.
			if (dbHelper == null || (dbHelper.getDatabase() == null || !dbHelper.getDatabase().isOpen())) 
			{
				running = false;
				return;
			}
			if (!running)
				return;

			if (!cancelled && running) 
			{
				ArrayList<AuthorizatedItem> getedListDB = null;
				synchronized (dbLock)
				{
					// The open check is repeated inside the lock because onDestroy may close the
					// helper between the check above and this point.
					if (!cancelled && DbHelper.isOpen(dbHelper))
						getedListDB = UserInfo.queryAuthorizatedItems(dbHelper.getDatabase(), UserInfo.userId);
				}
				
				if (!cancelled && running) 
				{
					// Items are merged with isCloud false, so matches are not marked online; the
					// refresh message is sent only when the database held at least one item.
					if (getedListDB != null && getedListDB.size() > 0) 
					{
						mergeItems(getedListDB, false);

						if (handler != null) 
							handler.sendEmptyMessage(msgRefresh);
					}
					running = false;

				}
				else 
				{
					// A cancelled run discards what it read.
					if (getedListDB != null && getedListDB.size() > 0) 
						getedListDB.clear();

					running = false;
					return;
				}
			}
			else {
				running = false;
				return;
			}
		}
	}

	/**
	 * Holds the views of one list row.
	 */
	class ViewHolder{
		ImageView avatar;
		TextView name;
		TextView info;
		CheckBox checkBox;
	}
	
	/**
	 * Merges fetched items into items by code. With no current items the fetched list itself
	 * becomes items; otherwise each non-null new item whose code is absent is appended as a copy,
	 * and with isCloud true a matching existing item is marked online. Example: items with codes 1
	 * and 2, cloud items with codes 2 and 3: item 2 goes online and a copy of 3 is appended,
	 * giving three items before sorting.
	 */
	public void mergeItems(ArrayList<AuthorizatedItem> getedItems, boolean isCloud)
	{
		if(getedItems == null || getedItems.size() == 0)
			return;
		
		synchronized (AuthorizatedItem.class)
		{

			if (items == null || items.size() <= 0)
			{
				items = getedItems;
			}
			else
			{
				int size = getedItems.size();

				for (int i = 0; i < size; i++)
				{
					AuthorizatedItem newItem = getedItems.get(i);
					if(newItem == null)
						continue;
					
					boolean hasItem = false;
					AuthorizatedItem oldItem;

					for (int j = 0; j < items.size(); j++)
					{
						oldItem = items.get(j);
						if(oldItem == null)
							continue;

						if(newItem.getCode() == oldItem.getCode())
						{
							hasItem = true;
							if(isCloud)
							{
								oldItem.setOnline(true);
							}
							break;
						}
					}

					if(!hasItem)
					{
						items.add(newItem.copy());
					}
				}

				// The fetched list is emptied only in this branch; in the first branch it has
				// become items itself.
				getedItems.clear();
			}

			// Sorting happens inside the lock, after every merge.
			sortItems();
		}
	}
	
	/**
	 * Sorts with ItemComparator; lists with fewer than two items are left as they are.
	 */
	public void sortItems()
	{
		if(items != null && items.size() > 1)
			Collections.sort(items, itemComparator);
	}
}
