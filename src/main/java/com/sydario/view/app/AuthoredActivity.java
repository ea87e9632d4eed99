/*
 * Lists the accounts that have authorized the current user, so the user can switch to one of them
 * or delete them. initViews reuses the authorization layout, hiding its add and cancel areas and
 * wiring delete and select-all, then onLoginAction either switches straight to a saved account or
 * requests the list that onExit draws. Switching, selecting all and deleting all run on worker
 * threads, and busy blocks edit toggles, back navigation and repeated deleteAll. onNetStatus turns
 * connection status codes into toasts and, in most branches, ends loading, cancels the 60-second
 * timeout and clears busy.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.app.view.ExitApp;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.User;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

public class AuthoredActivity extends BaseActivity
{
	/**
	 * Both endpoint URLs are built from AppConfig.baseUrl when the activity is constructed.
	 */
	final String getListUrl;
	final String deleteUrl;

	ListView listView;

	NetClient getListClient;
	NetClient switchClient;
	NetClient deleteClient;

	Handler handler;

	final int msgRefresh = 0x0101;
	final int msgSwitch = 0x0103;
	final int msgKickout = 0x0104;
	final int msgOffline = 0x0105;
	final int msgReconnect = 0x0106;

	ArrayList<User> users;

	DbHelper dbHelper;

	GenericAdapter<User> adapter;

	boolean connected;

	/**
	 * busy blocks edit toggling, back navigation and deleteAll; onNetworkLost and the ending
	 * branches of onNetStatus clear it together with loginPending.
	 */
	boolean busy = false;
	boolean loginPending;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;


	OperationPopup addPopup;
	EditText nameInput;

	/**
	 * Created by startTimeout and cancelled by cancelTimeout; with timeoutMillis at 60000 ms the
	 * TimeoutTask fires 60 seconds after startTimeout.
	 */
	Timer timeoutTimer;
	boolean allSelected;
	boolean editMode;
	/**
	 * When true, onBackKey stores a result intent carrying it.
	 */
	boolean exchanged = false;
	final int timeoutMillis = 60000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public AuthoredActivity()
	{
		getListUrl = AppConfig.baseUrl + "app-json/get_authme_list";
		deleteUrl = AppConfig.baseUrl + "app-json/delete_authmelist";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData()
	{
		setContentView(R.layout.app_authorization_activity);

		initViews();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews()
	{
		super.initViews();

		handler = new AuthoredHandler(this);
		dbHelper = new DbHelper(this);

		listView = (ListView) findViewById(R.id.listView);

		// The operation button starts as the delete toggle for edit mode; onOperationClick swaps
		// its label between the two texts.
		operationBtn.setText("删除");
		operationBtn.setCompoundDrawables(null, null, null, null);

		titleName.setText("切换账号");

		TextView notesTxt = (TextView)findViewById(R.id.page_notes);
		notesTxt.setText("以下是您可以切换的账号：");

		// The add and cancel areas of the shared layout are hidden; the cancel area is shown again
		// only in edit mode.
		findViewById(R.id.layout_add).setVisibility(View.GONE);
		findViewById(R.id.layout_cancel).setVisibility(View.GONE);
		findViewById(R.id.layout_del).setOnClickListener(new DeleteClickListener2(this));
		
		findViewById(R.id.txt_select_btn).setOnClickListener(new SelectAllClickListener(this));

		imageLoader = ImageLoader.getInstance();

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

		checkNetwork();

		onLoginAction();
	}

	@Override
	public void onViewClick(View v)
	{
		super.onViewClick(v);
	}

	@Override
	public void onOperationClick()
	{
		// Ignored while busy; each click flips editMode and resets allSelected to false.
		if(busy)
			return;
		
		editMode = !editMode;
		allSelected = false;
		
		if (editMode)
		{
			TextView textView = (TextView)findViewById(R.id.txt_select_btn);
			textView.setText("全选");
			
			operationBtn.setText("取消");

			findViewById(R.id.layout_cancel).setVisibility(View.VISIBLE);
			
			
			// Entering edit mode with at least one user starts SelectAllTask on its own thread.
			if(users != null && users.size() > 0)
			{
				Thread selectAllThread = new SelectAllTask(this);
				selectAllThread.start();
			}
		}
		else
		{
			operationBtn.setText("删除");
			
			findViewById(R.id.layout_cancel).setVisibility(View.GONE);
			
			// Leaving edit mode redraws the list through onExit.
			onExit();
		}
	}
	
	

	public void onEditModeOn()
	{
	}

	public void onEditModeOff()
	{
	}

	public void cancelTimeout() 
	{
		if (timeoutTimer != null) 
		{
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}
	
	/**
	 * Any running timer is cancelled first, so only one TimeoutTask is pending; it runs once after
	 * timeoutMillis.
	 */
	public void startTimeout() 
	{
		cancelTimeout();
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TimeoutTask(this), AuthoredActivity.this.timeoutMillis);

	}

	@Override
	public void onExit()
	{
		// A null list is replaced by an empty one, so a missing result shows the status message
		// rather than the list.
		if (users == null)
		{
			users = new ArrayList<User>(0);
		}

		if (users.size() > 0)
		{
			Log.d("initPageView===size>0");

			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}
		else
		{
			Log.d("initPageView===size<=0");

			listView.setVisibility(View.GONE);

			showStatusAction("没有可以切换的账号", 3);
		}

		// The adapter and the item click listener are attached once; later calls only replace the
		// adapter's data.
		if (adapter == null)
		{
			adapter = new GenericAdapter<User>(this, users, new ItemCallback(this));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener2(this));
		}
		else
		{
			adapter.setData(users);
		}
	}

	public void switchAccount(final int userId)
	{
		// Each call starts a new SwitchAccountTask thread; nothing here checks busy.
		Thread switchThread = new SwitchAccountTask(this, userId);
		switchThread.start();
	}

	@Override
	public void onLoginAction()
	{
		showLoadingMessage("正在加载数据...");

		int savedUserId = UserInfo.getSavedUserId(this);
		if(savedUserId > 0 && savedUserId != UserInfo.userId)
		{
			// a saved account that differs from the current one is switched to directly
			switchAccount(savedUserId);
		}
		else
		{
			// Otherwise the list is requested with the current user id, and GetAuthedCallback
			// receives the response.
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));

			getListClient = new NetClient(this, getListUrl, new GetAuthedCallback(this), params);
		}

	}

	public void deleteAll()
	{
		// Returns on a null or empty list or while busy; busy is set before DeleteAllTask starts,
		// so a second call cannot start another.
		if(users == null || users.size() <= 0 || busy)
			return;
		
		busy = true;
		
		Thread deleteAllThread = new DeleteAllTask(this);
		deleteAllThread.start();
		
	}
	
	public void deleteAuthorization(final String name)
	{
		showLoadingMessage("正在删除...");

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(2);

		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		// The name argument is sent unchanged as userid_f_json; DeleteAuthCallback receives the
		// response.
		params.add(new BasicNameValuePair("userid_f_json", name));

		System.out.println("======on_cancel==params===" + params);

		deleteClient = new NetClient(this, deleteUrl, new DeleteAuthCallback(this), params);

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

		cancelBtn.setOnClickListener(new AuthoredPopupCancelListener(this));
		sureBtn.setOnClickListener(new AuthoredPopupSureListener(this, inputHintTxt));
		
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

		// Losing the network ends the loading display and clears busy and loginPending, so the
		// edit toggle and back key work again.
		dismissLoading();
		
		busy = false;
		loginPending = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackKey()
	{
		if (busy)
			return;

		// When exchanged is true, a result intent with is_exchange is stored in the application
		// under this class name before leaving.
		if(exchanged)
		{
			ZZGXApplication app = (ZZGXApplication)getApplication();
			if(app != null)
			{
				Intent resultIntent = new Intent();
				
				resultIntent.putExtra("is_exchange", exchanged);
					
				app.putIntent(AuthoredActivity.class.getName(), resultIntent);
			}
		}
		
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
		if (switchClient != null)
		{
			switchClient.cancel();
			switchClient = null;
		}
		if (deleteClient != null)
		{
			deleteClient.cancel();
			deleteClient = null;
		}

		if (handler != null)
		{
			handler = null;
		}
		if (dbHelper != null)
		{
			dbHelper.close();
			dbHelper = null;
		}

		// The timer is cancelled so that TimeoutTask cannot fire after the activity is destroyed.
		cancelTimeout();

		super.onDestroy();
	}

	/**
	 * Marks the saved user as logged out, sets ExitApp.exitType to 2 and starts ExitApp with
	 * FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing ExitApp instance in
	 * the task, then finishes this screen.
	 */
	public void logoutAndRestart()
	{
		Intent intent = new Intent();

		UserInfo userInfo = new UserInfo(this);
		userInfo.setLoggedIn(false);
		userInfo.save();
		
		ExitApp.exitType = 2;
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ExitApp.class);
		startActivity(intent);

		finish();
	}

	@Override
	public void onNetStatus(int code, int status)
	{
		System.out.println("socket on_status_change =_status_type==" + code + ";_status=" + status);

		// Every branch except code 2000 with status 2000, and code 1000 with a status other than
		// 1002, ends loading, cancels the timeout and clears busy and loginPending; codes not
		// listed are ignored.
		if (code == 6000)
		{
			dismissLoading();
			cancelTimeout();

			showToastFor("登录失败，因为网络不可用", 5000);

			busy = false;
			loginPending = false;
			return;
		}

		if (code == 2000)
		{
			// Status 2000 under code 2000 only shows a connecting toast and leaves loading and the
			// timeout running.
			if (status == 2000)
			{
				showToastFor("正在连接中控...", 5000);

			}
			else if (status == 2006)
			{
				dismissLoading();
				cancelTimeout();

				// Status 2006 shows the has_login string, then logs out and restarts through
				// ExitApp.
				showToast(getString(R.string.has_login));

				logoutAndRestart();

				busy = false;
				loginPending = false;

			}
			else if (status == 2003)
			{
				dismissLoading();
				cancelTimeout();

				busy = false;
				loginPending = false;

				showToastFor("登录失败，因为连接中控超时", 5000);

			}
			else
			{
				// Any other status under code 2000 ends waiting and saves the user info, first
				// initialising the application when UserInfo.isLogin is false; statuses 2004 and
				// 2005 also show a toast.
				dismissLoading();
				cancelTimeout();
				busy = false;
				loginPending = false;

				UserInfo userInfo = new UserInfo(this);
				if (!UserInfo.isLogin())
				{
					ZZGXApplication.init(this);
				}

				userInfo.save();

				if (status == 2004)
				{
					showToastFor("中控已掉线，请重启中控", 5000);

				}
				else if (status == 2005)
				{
					showToastFor("连接中控成功,中控在线", 5000);
				}

			}
		}
		else if (code == 1000)
		{
			// Under code 1000 only status 1002 is handled; all other statuses are ignored.
			if (status == 1002)
			{
				dismissLoading();
				cancelTimeout();

				busy = false;
				loginPending = false;

				showToastFor("登录失败，因为连接中控失败", 5000);

			}
		}
		else if (code == 5000)
		{
			dismissLoading();
			cancelTimeout();

			showToastFor("登录失败，因为连接中控失败", 5000);

			busy = false;
			loginPending = false;
		}
	}
	
	class ViewHolder
	{
		ImageView avatar;
		TextView name;
		TextView info;
		CheckBox checkBox;
	}
}
