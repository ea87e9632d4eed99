/*
 * Runs the app's main page: a grid of rooms with an add tile, a left sliding menu with the user's
 * head image and navigation entries, a two-row RSS news ticker, and location updates. initData
 * adjusts the window, sets the layout and calls initViews. initViews creates the handler, the
 * rooms, location, the news views and the sliding menu, which loads the head image, and finally
 * calls bindClicks, which registers the broadcast receiver. Server calls go through NetClient
 * instances kept in fields, so each can be cancelled when it is replaced and again in onDestroy.
 * Adding and renaming rooms share the dialogMode field, which showRoomEditDialog and saveRoom both
 * read.
 */
package com.app.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sydario.view.app.BaseActivity;
import com.sydario.view.app.UserCenterActivity;
import com.sydario.view.app.ControllerListener;
import com.sydario.view.app.RoomLoader;
import com.lorviren.view.control.MainService;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Room;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.rss.RssItem;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.HeadImageUploader;
import com.lorviren.view.utils.ImageUtils;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ZZGX3 extends BaseActivity {

	/*----Constants----*/
 
	final String addRoomUrl = AppConfig.baseUrl + "app-json/app_add_roominfo";
	final String deleteRoomUrl = AppConfig.baseUrl + "app-json/app_del_roominfo";
	
	final int requestCode130 = 130;
	final int requestCode140 = 140;
	final int requestCode150 = 150;
	final int requestCode160 = 160;
	final int requestCode170 = 170;
	final int requestCode180 = 180;
	final int requestCode190 = 190;
	final int requestCode200 = 200;
	final int requestCode210 = 210;
	final int requestCode220 = 220;
 
	
	/**启动定位服务*/
	com.amap.api.location.c locationClient = null;
	AMapLocation location = null;
	/**
	 * Created in initRooms with roomsCallback, and released and set to null in onDestroy;
	 * loadUserHead also reads its database, so it must exist before the sliding menu is built.
	 */
	RoomLoader roomManager;
	ArrayList<Room> rooms;
	/**
	 * Placeholder room with id -100 that RoomAdapter draws as the add-room tile; onExit and
	 * RoomAdapter.getCount put it back whenever the list would otherwise be empty.
	 */
	Room addRoomItem;
	/**
	 * While false, onNetworkRestored asks roomManager to load the rooms again.
	 */
	boolean roomsReady;
	RoomAdapter roomAdapter;
	
	OperationPopup operationDialog;
	OperationListAdapter operationListAdapter;
	Room selectedRoom;
	ActionReceiver actionReceiver;
	LayoutInflater layoutInflater;
	
	
	
	/*----Rss News----*/
	
	/**rssItems holds all rss items*/
	ArrayList<RssItem> rssItems = null;
	
	NetClient rssClient;
	final String rssUrl = AppConfig.baseUrl + "app-json/app_get_userrssinfo";
	
	final int bufferSize = 4096;
	/**
	 * While false, onNetworkRestored requests the RSS news again.
	 */
	boolean rssLoaded;

	/**
	 * newsLayout1 shows the item at currentNewsIndex and newsLayout2 shows the next item;
	 * slideNews resets their top margins to 0 and slideHeight before it starts sliding.
	 */
	LinearLayout newsLayout1;
	
	LinearLayout newsLayout2;
	
	/**
	 * initNewsViews resets this to 0, and adjustNewsHeight does nothing until it is at least 1.
	 */
	int newsCount;
	
	int[] newsLocation = new int[2];
	
	/**
	 * Delay before HandlerPollTask runs; the news timer is scheduled for a single run, so each
	 * rotation depends on showNextNews being called again to schedule the next one.
	 */
	final int newsIntervalMs = 7000;
	/**
	 * 当前显示的新闻索引
	 */
	int currentNewsIndex;
	/**newsTimer used to control news change interval*/
	Timer newsTimer;
	/**
	 * Starting value before layout; adjustNewsHeight subtracts newsHeightOffset from it to size
	 * the news images, and slideNews uses it both as newsLayout2's top margin and to derive the
	 * timer period.
	 */
	int slideHeight = -100;
	int newsHeightOffset;
	Timer slideTimer;
	int slideOffset;
	String feedUrl;
	String feedTypeName;
	/**
	 * Set by slideNews and cleared by cancelSlideTimer; while true, slideNews returns at once, so
	 * only one slide timer runs at a time.
	 */
	boolean sliding;
	
	EditText roomNameEdit;
	/**
	 * 当前单击的房间创建对话框中选中的图标名称
	 */
	String iconName;
	/**
	 * 0 for add room dialog
	 * 1 for room change name
	 */
	int dialogMode;
	
	/**
	 * Passed to the OperationListAdapter built in showOperationDialog, so it receives the taps on
	 * the room operation list.
	 */
	OperationListener roomIconListener = new com.app.view.OperationListAdapter(this);
	SlidingMenu slidingMenu;
	/**
	 * 是否从登陆页面跳转**/
	boolean fromLoginPage;
	
	UserInfo userInfo;
	
	ImageView userHeadView;
	
	Handler handler;
	 
	/**
	 * menuTitles, menuClassNames and menuIcons are parallel arrays indexed by menu position; the
	 * last two entries have no class name and an icon of -1, so MenuAdapter hides their icon.
	 */
	String[] menuTitles = {
			"情景模式",
			"动作列表",
			"联动",
			"文件共享",
			"主机",
			"设置",
			"注销登录",
			"退出程序"
	};
	
	String[] menuClassNames = {
			"com.sydario.view.app.SceneActivity",
			"com.sydario.view.app.ActionSetActivity",
			"com.sydario.view.app.GangedActivity",
			"com.sydario.view.app.FileSharingActivity3",
			"com.sydario.view.app.MyRouter",
			"com.sydario.view.app.AppSetting",
			null,
			null
	};
	int[] menuIcons = {
			R.drawable.ic_main_menu_scene,
			R.drawable.ic_main_menu_actionlist,
			R.drawable.ic_main_menu_ganged,
			R.drawable.ic_main_menu_file_share,
			R.drawable.ic_main_menu_router,
			R.drawable.ic_main_menu_setting,
			-1,
			-1
	};
	 
	
	int currentMenuPos = 0;

	MainController mainController;
 
	MainController.MainControllerListener dialogListener = new ServiceStartCallback(this);

	ControllerListener<Room> roomsCallback = new RoomListCallback(this);

	/**
	 * Registered in bindClicks for four actions but reacts only to action_has_login: status 2
	 * shows a toast and logs out, and any other value, including -1 when the extra is missing,
	 * starts InitUserThread.
	 */
	class ActionReceiver extends BroadcastReceiver {
		  final ZZGX3 activity = ZZGX3.this;
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  
			  Log.print("======ZZGX====receiver action====" + intent.getAction());
			  if ("com.lorviren.view.zzgx.action_has_login".equals(intent.getAction())) {
				  int status = intent.getIntExtra("login_status", -1);
				  Log.print("==ZZGX2.class==ACTION_HAS_LOGIN=status==" + status);
				  if (status == 2) {
					  showToast(getString(R.string.has_login));
					  logoutToLogin();
				  } else {
					  new InitUserThread(this).start();
				  }
			  }
		  }
	 }
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	/**
	 * Order matters here: the handler must exist before startLocation posts its timeout task, and
	 * initRooms must run before initSlidingMenu, because loadUserHead reads roomManager's
	 * database.
	 */
	@Override
	public void initViews() {
		setKeepScreenOn(true);
		// The callback is registered under this class's name, and onDestroy removes it under the
		// same key.
		MainService.putCallback(ZZGX3.class.getName(), this);
		handler = new MainHandler(this);
		layoutInflater = LayoutInflater.from(this);
		initRooms();
		startLocation();
		initNewsViews();
		((TextView)findViewById(R.id.txt_time)).setText(DateUtil.getTime());
		((TextView)findViewById(R.id.txt_date)).setText(DateUtil.format("yyyy年MM月dd日"));
		initSlidingMenu();
		bindClicks();
	}
	
 

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		// Runs before the layout is set, so fromLoginPage and oldHeadIcoUrl are ready when
		// loadUserHead runs from initViews.
		readLoginExtras();
		WindowManager.LayoutParams params = getWindow().getAttributes();  
	    // Clears only the fullscreen bit and keeps the other window flags.
	    params.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setAttributes(params);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    // The content view must be set before initViews, because everything it does depends on
	    // findViewById.
	    setContentView(R.layout.app_main_page);
		initViews();
	}



	/**
	 * Reads the intent saved by the login screen and then removes it, so a later call finds
	 * nothing and leaves fromLoginPage false and oldHeadIcoUrl unchanged.
	 */
	public void readLoginExtras() {
		ZZGXApplication application = (ZZGXApplication)getApplication();
		if (application != null) {
			Intent loginIntent = application.getSavedIntent(AppLoginActivity.class.getName());
		    if (loginIntent != null) {
				fromLoginPage = loginIntent.getBooleanExtra("is_from_login_page", false);
				oldHeadIcoUrl = loginIntent.getStringExtra("old_head_ico_url");
				application.removeSavedIntent(AppLoginActivity.class.getName());
			}
		}
	}
	

	/**
	 * Decodes the stored head file, scales it to a square mainpage_userhead_w wide and rounds its
	 * corners with radius 30. At each step the previous bitmap is recycled only when the new one
	 * was produced, so if a step fails the last good bitmap is kept and shown.
	 */
	public void loadUserHead() {
		userInfo = new UserInfo(this);
		
		String headIcoPath = UserInfo.getHeadPath(this, UserInfo.userId);
		File image = new File(headIcoPath);
		boolean headMissing;
		userHeadView = (ImageView)slidingMenu.b().findViewById(R.id.ic_user_head);
		if (image.exists()) {
			userHeadBitmap = BitmapFactory.decodeFile(headIcoPath);
			if (userHeadBitmap != null) {
				Bitmap smallImage = ImageUtils.zoomBitmap(userHeadBitmap, getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w), getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w));
				if (smallImage != null && !smallImage.isRecycled()) {
					userHeadBitmap.recycle();
					userHeadBitmap = null;
					userHeadBitmap = smallImage;
				}
				Bitmap roundImage = ImageUtils.toRoundCorner(userHeadBitmap, 30);
				if (roundImage != null) {
					userHeadBitmap.recycle();
					userHeadBitmap = null;
					userHeadBitmap = roundImage;
				}
				userHeadView.setImageBitmap(userHeadBitmap);
				headMissing = false;
			} else {
				headMissing = true;
			}
		} else {
			headMissing = true;
		} 
		// From the login page, the head is downloaded when no old URL was passed or when it
		// differs from the URL in the database, e.g. old "a.png" against stored "b.png"; otherwise
		// it is downloaded only when the local file was missing or could not be decoded.
		boolean downloadHead = false;
		//判断根据是否是本地和远程头像不同,需要重新下载更新本地头像
		if (fromLoginPage) {
			if (oldHeadIcoUrl == null || (!oldHeadIcoUrl.equals(userInfo.getHeadIcoUrl(roomManager.getDb())))) {
				downloadHead = true;
			}
		} else {
			// 不是从登陆页面跳转时，本地没有头像才下载
			downloadHead = headMissing;
		}
		if (downloadHead) {
			startHeadUpload();
		}
		// When the page was opened from the login page, UserInfoLoadTask is not posted.
		if (!fromLoginPage) {
			handler.post(new UserInfoLoadTask(this));
		}
		
	}
	 
	/**
	 * headSaving is checked and then set before the request starts, so a second call while it is
	 * true does nothing; any earlier uploader is cancelled before it is replaced.
	 */
	final void startHeadUpload() {
		String url = userInfo.getHeadIcoUrl(roomManager.getDb());
		Log.print("=========filePath==" + url);
		if (headSaving) return;
		headSaving = true;
		if (headUploader != null) {
			headUploader.cancel();
		}
		// The helper gets the remote head URL and the local head path for the current user, and
		// its results go to UserHeadLoadCallback.
		headUploader = new HeadImageUploader(this, url, UserInfo.getHeadPath(this, UserInfo.userId), new UserHeadLoadCallback(this));
		headUploader.start();
	}
	      
	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	/**
	 * The back key is always consumed and opens an exit confirmation instead of closing the page;
	 * all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	        showConfirmDialog(getString(R.string.is_sure_exit_app), true, false, new BooleanActionCallback(this));
		}
	 	
		else result = super.onKeyDown(keyCode, event);
		return result;
		 
	 }
	
	/**
	 * Marks the application's main page as destroyed, cancels every pending network client and the
	 * head helper, and recycles the head bitmap. The receiver is unregistered only when it was
	 * created, which happens in bindClicks.
	 */
	@Override
	protected void onDestroy() {
		ZZGXApplication application = (ZZGXApplication)getApplication();
		if (application != null) {
			application.setMainDestroyed(true);
		}
		if (headUploader != null) {
			headUploader.cancel();
			headUploader = null;
		}
		if (userHeadBitmap != null && !userHeadBitmap.isRecycled()) {
			userHeadBitmap.recycle();
		}
		userHeadBitmap = null;
		if (mainController != null) {
			mainController.stop();
		}
		MainService.removeCallback(ZZGX3.class.getName());
		stopLocation();
		cancelNewsTimer();
		cancelSlideTimer();
		if (feedClient != null) {
			feedClient.cancel();
			feedClient = null;
		}
		if (rssClient != null) {
			rssClient.cancel();
			rssClient = null;
		}
		if (roomManager != null) {
			roomManager.release();
			roomManager = null;
		}
		if (addRoomClient != null) {
			addRoomClient.cancel();
			addRoomClient = null;
		}
		if (deleteRoomClient != null) {
			deleteRoomClient.cancel();
			deleteRoomClient = null;
		}
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		dismissDialog();
		dismissOperationDialog();
	    
		// Cleared last so that nothing above posts to a handler that is already gone.
		handler = null;
		super.onDestroy();
		
	 }
	 
	/**
	 * Restarts location and retries only the loads that have not yet succeeded, judged by
	 * roomsReady and rssLoaded.
	 */
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		 startLocation();
		 if (!roomsReady) {
			  loadRooms(false);
		  }
		if (!rssLoaded) {
			requestRssNews();
		}
		
	}

	@Override
	public void showBottomBar(String info) {
		showToast(info);
	}

	  @Override
	  public void onNetworkLost(Context context, Intent intent) {
		   showToast("当前网络已经断开，请重新连网络");
		   stopLocation();
	  }

	/**
	 * Takes a new head image left by the user center screen, runs it through the same
	 * scale-and-round steps as loadUserHead, then restarts location and the news rotation that
	 * onPause stopped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ZZGXApplication application = (ZZGXApplication)getApplication();
		Intent intent = application.getSavedIntent(UserCenterActivity.class.getName());
		if (intent != null) {
			String headIcoPath = intent.getStringExtra("head_ico");
			if (headIcoPath != null) {
			  Bitmap bitmap = BitmapFactory.decodeFile(headIcoPath);
				if (bitmap == null) return;
				Bitmap smallImage = ImageUtils.zoomBitmap(bitmap, getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w), getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w));
				if (smallImage != null) {
					// The decoded original is recycled only after a scaled copy exists.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					Bitmap roundImage = ImageUtils.toRoundCorner(smallImage, 30);
					if (roundImage != null) {
						smallImage.recycle();
						userHeadBitmap = roundImage;
						userHeadView.setImageBitmap(userHeadBitmap);
					}
				} 
			}
		} 
		application.removeSavedIntent(UserCenterActivity.class.getName());
		startLocation();
		showNextNews();
	}
 
	/**
	 * Stops the news timer and location updates while the page is hidden; onResume starts both
	 * again.
	 */
	@Override
	protected void onPause() {
		cancelNewsTimer();
		paused = true;
		stopLocation();
		super.onPause();
	}
	

	/** 
	 * @Description: 初始化房间数据
	 */
	
	public void initRooms() {
		roomManager = new RoomLoader(this, roomsCallback); 
		addRoomItem = new Room();
		addRoomItem.setId(-100);
		onExit();
		loadRooms(true);
	}
	
	/**
	 * @param isInit 是否是初始化房间信息
	 */
	public void loadRooms(boolean isInit) {
		roomManager.load(isInit);
	}
	
 
	boolean paused;
	/** 
	 * @Description: 更新房间列表
	 */
	
	@Override
	public void onExit() {
		if (rooms == null) {
			rooms = new ArrayList<Room>();
		}
		if (rooms.size() == 0) {
			rooms.add(addRoomItem);
		}
		if (roomAdapter == null) {
			roomAdapter = new RoomAdapter();
			GridView gridView = (GridView)findViewById(R.id.gridView);
			gridView.setAdapter(roomAdapter);
			gridView.setOnItemClickListener(new RoomItemClickListener(this));
			gridView.setOnItemLongClickListener(new RoomItemLongClickListener(this));
		} else {
			roomAdapter.notifyDataSetChanged();
		}
	}
	
	public void dismissOperationDialog() {
		if (operationDialog != null) operationDialog.dismiss();
	}
	
	/** 
	 * @Description: 显示房间操作列表
	 */
	
	public void showOperationDialog() {
		dismissDialog(); 
		if (operationDialog == null) {
			operationDialog = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
			final View v = operationDialog.contentView;
			final ListView listView = (ListView)v.findViewById(R.id.listview);
			 ((Button)v.findViewById(R.id.cancel)).setOnClickListener(new RefreshClickListener(this));
			 List<String> items = new ArrayList<String>(4);
			 items.add(getString(R.string.change_name));
			 items.add(getString(R.string.delete));
			 operationListAdapter =  new OperationListAdapter(this,listView,items,roomIconListener);
		}
		operationDialog.showAtLocation((View)findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
 
	
	NetClient addRoomClient;
	String oldHeadIcoUrl;
	NetClient deleteRoomClient;
	NetClient feedClient;
	HeadImageUploader headUploader;
	boolean headSaving;
	Bitmap userHeadBitmap;
	int feedTypeId;
	
	// 删除房间
	 
	public void deleteRoom(Room room) {
		Log.record(getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面", "请求删除房间", "房间id:" + room.getId());
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("room_id", room.getId() + ""));
		showProgress(getString(R.string.deleting));
		deleteRoomClient = new NetClient(this, deleteRoomUrl, new DeleteRoomCallback(this, room), params);
	}
	 
	/**
	 * Also registers this activity under ZZGX2's name, then creates and registers the receiver
	 * that onDestroy unregisters.
	 */
	@Override
	public void bindClicks() {
		onInitView();
		MainService.putCallback(ZZGX2.class.getName(), this);
		
		 
		actionReceiver = new ActionReceiver();
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.lorviren.view.zzgx.action_reponse_bind_success");
	    intentFilter.addAction("com.lorviren.view.action_router_response");
	    intentFilter.addAction("com.lorviren.view.zzgx.action_request_update_ir");
	    intentFilter.addAction("com.lorviren.view.zzgx.action_has_login");
	    
	    registerReceiver(actionReceiver, intentFilter);
	    
		findViewById(R.id.layout_gps).setOnClickListener(new MapLocationClickListener(this));
	}
	
 
	public void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.d(0);
		slidingMenu.l(1);
		slidingMenu.n(R.drawable.shadow);
		slidingMenu.q(20);
		slidingMenu.e(50);
		slidingMenu.j(R.dimen.main_left_menu_width);
		slidingMenu.b(0.35f);
		slidingMenu.a(this, 1);
		//设置menu的布局文件
		slidingMenu.b(R.layout.app_main_left_menu);
		// loadUserHead uses slidingMenu, so it must run after the menu is created above.
		loadUserHead();
		findViewById(R.id.menu_btn).setOnClickListener(new AnimationClickListener(this));
		View menuView = slidingMenu.b();
		TextView userNameView = (TextView)menuView.findViewById(R.id.user_name);
		userNameView.setText(UserInfo.userName);
		menuView.findViewById(R.id.layout_user_info).setOnClickListener(new UserCenterButtonListener(this));
		// The menu list is found through the activity's findViewById, not through the menu view
		// read just above.
		ListView menu = (ListView)findViewById(R.id.left_listview);
		MenuAdapter adapter = new MenuAdapter();
		menu.setAdapter(adapter);
		menu.setOnItemClickListener(new MenuItemClickListener(this, adapter));
	}


	/**
	 * The login flag is cleared only when no central controller is bound. ExitApp.exitType is a
	 * static field that is set to 1 before ExitApp starts, while logoutToLogin sets it to 2.
	 */
	public void exitApplication() {
		UserInfo userInfo = new UserInfo(this);
		if (!UserInfo.isCcBound()) {
			userInfo.setLoggedIn(false);
		}
		userInfo.save();
		Intent exitApp = new Intent();
		ExitApp.exitType = 1;
		exitApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		exitApp.setClass(this, ExitApp.class);
		startActivity(exitApp);
		finish();
	}


	/**
	 * @Description: 判断中控机是否绑定
	 */
	
	public boolean checkGatewayBound() {
		boolean result = true;
		//如果中控没有绑定
		if (!UserInfo.isCcBound()) {
			Log.record(getApplicationContext(), ZZGX2.class.getName(), "主界面", "没有绑定中控机", null);
			result = false;
			showAlertDialog(getString(R.string.cc_unbind_warm),new BindActivityCallback(this));
		}
		 
		return result;
	}


   /**
	 * 处理当前用户状态信息
	 * @param status
	 * @return 是否需要重新登录
	 */
	
	public boolean handleLoginStatus(int status) {
		boolean exit = false;
		if (status == 0) {
			showToast("你的用户名或者密码已经过时，可能已经被修改，请重新登录");
			logoutToLogin();
			exit = true;
		}
		
		return exit;
	}
	
	
	/**
	 * 退出跳转到登陆页面
	 */
	
	public void logoutToLogin() {
		Intent login = new Intent();
		UserInfo userInfo  = new UserInfo(this);
        userInfo.setLoggedIn(false);
		userInfo.save(); 
		ExitApp.exitType = 2;
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		login.setClass(this, ExitApp.class);
		startActivity(login);
		finish();
	}
	

	 
	/**
	 * @Description: 显示房间添加/修改对话框
	 */
	
	public void showRoomEditDialog(Room room) {
		dismissDialog();
		dialogBuilder = new AlertDialog.Builder(this);
		final View dialogView = layoutInflater.inflate(R.layout.app_room_add_or_change_info, null);
		dialogBuilder.setView(dialogView);
		roomNameEdit  = (EditText)dialogView.findViewById(R.id.name);
		final TextView errTxt = (TextView)dialogView.findViewById(R.id.err);
		
		final TextView title = (TextView)dialogView.findViewById(R.id.title);
		final TextView hintTxt = (TextView)dialogView.findViewById(R.id.input_hint);
		Button cancelBtn = (Button)dialogView.findViewById(R.id.cancel);
		Button sureBtn = (Button)dialogView.findViewById(R.id.sure);
		
		hintTxt.setVisibility(View.GONE);
		//滑动图标
		Gallery gallery = (Gallery)dialogView.findViewById(R.id.gallery);
		RoomIconAdapter adapter = new RoomIconAdapter();
		gallery.setAdapter(adapter);
		// indexOfIcon returns 0 for a null or unknown icon; findCenteredPosition then turns that
		// index into a gallery position near the middle.
		int position =  adapter.findCenteredPosition(adapter.indexOfIcon(room != null ? room.getIcon() : null));
		adapter.setSelectedPosition(position);
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new SpinnerSelectionListener(this,adapter));
		
		if (dialogMode == 1) {
			title.setText(R.string.room_change_name_title);
			hintTxt.setVisibility(View.VISIBLE);
		} else {
			title.setText(R.string.add_room);
			roomNameEdit.setHint(R.string.warm_input_hint);
		}
 
		errTxt.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(new HideInputClickListener(this));
		// RoomRenameClickListener gets the error label and the room, so it can show validation
		// errors inside the dialog.
		sureBtn.setOnClickListener(new RoomRenameClickListener(this,errTxt,room));
		dialogBuilder.setCancelable(false);
		alertDialog = dialogBuilder.create();
		if(dialogMode == 0){
			roomNameEdit.setText("");
		}else{
			roomNameEdit.setText(room.getName());
		}
		alertDialog.show();
		 
	}
	
	public void dismissRoomEditDialog() {
		if (alertDialog != null) alertDialog.dismiss();
	}
	
	/**
	 * @param room
	 * @Description: 添加房间或修改房间名称
	 */
	public void saveRoom(final Room room, final int position, final String destIconName, String newName) {
		String url = null;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (dialogMode == 0) {
			url = addRoomUrl;
			showProgress(getString(R.string.adding));
		} else {
			showProgress(getString(R.string.changing));
			url = addRoomUrl;
			params.add(new BasicNameValuePair("room_id", room.getId() + ""));
		}
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		params.add(new BasicNameValuePair("room_name", newName));
		if (iconName == null || iconName.trim().length() == 0) {
			iconName = (String)(new RoomIconAdapter().getItem(0));//默认图标1
		}
		params.add(new BasicNameValuePair("icon", destIconName));
		if (addRoomClient != null) {
			addRoomClient.cancel();
			addRoomClient = null;
		}
		Log.record(getApplicationContext(), "com.sydario.view.app.RoomActivity", "房间界面",
				dialogMode == 0 ? "请求添加房间" : "请求修改房间名称",
				"房间名称：" + newName+";房间图标："+destIconName);
		Log.print("=====params====" + params);
		// RoomSaveCallback receives the grid position, room, name and icon so it can update the
		// list when the response arrives.
		addRoomClient = new NetClient(this, url, new RoomSaveCallback(this, position, room,newName,destIconName), params);
	}

	
	/**
	 * Does nothing without a network connection, so rssLoaded keeps its value and
	 * onNetworkRestored can retry; any earlier RSS request is cancelled before the new one.
	 */
	public void requestRssNews() {
		if (NetUtils.isNetworkAvailable(this)) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
			if (rssClient != null) {
				rssClient.cancel();
			}
			rssClient = new NetClient(this, rssUrl, new RssTypeResponseCallback(this), params);
		}
		
		
	}

 
	
	/** 
	 * @Description: 初始化新闻界面
	 */
	
	public void initNewsViews() { 
		 
		newsCount = 0;
		newsLayout1 = (LinearLayout)this.findViewById(R.id.layout_news_1);
		newsLayout2 = (LinearLayout)this.findViewById(R.id.layout_news_2); 
		 
		findViewById(R.id.layout_news).getViewTreeObserver().addOnGlobalLayoutListener(new NewsLayoutListener(this));
		findViewById(R.id.layout_news).setOnClickListener(new RssClickListener(this));
	}
	
 
	/**
	 * Each news image's height is slideHeight minus newsHeightOffset, with 80 as the fallback:
	 * slideHeight 300 and offset 60 give 240, while the default -100 gives a value at or below 0,
	 * so 80 is used. The news request is made only after this resizing.
	 */
	public void adjustNewsHeight() {
		if (newsCount >= 1) {
			 
			int newsHeight = slideHeight - newsHeightOffset;
			if (newsHeight <= 0) newsHeight = 80;
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)newsLayout1.findViewById(R.id.news_img).getLayoutParams();
			params.height = newsHeight;
			newsLayout1.findViewById(R.id.news_img).setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)newsLayout2.findViewById(R.id.news_img).getLayoutParams();
			params.height = newsHeight;
			newsLayout2.findViewById(R.id.news_img).setLayoutParams(params);
			requestRssNews();
		}
	}
	
	/**
	 * With fewer than two items there is nothing to rotate, so the index is reset instead.
	 */
	public void resumeNews() {
		if (rssItems != null && rssItems.size() >= 2) {
			showNextNews();
		} else currentNewsIndex = 0;
	}
	
	public void cancelNewsTimer() {
		if (newsTimer != null) {
			newsTimer.cancel();
			newsTimer = null;
		}
	}
	
	/**
	 * @Description: 显示下一条新闻
	 */
	
	public void showNextNews() {
		cancelNewsTimer();
		if (rssItems != null && rssItems.size() >= 2) {
			 if (currentNewsIndex > rssItems.size() - 1) {
				 currentNewsIndex = rssItems.size() - 1;
			 }
			 if (currentNewsIndex < 0) currentNewsIndex = 0;
		 } else { 
			  currentNewsIndex = 0;
			  return;
		 }
		 RssItem item1 = rssItems.get(currentNewsIndex);
		 if (item1 == null) {
			 currentNewsIndex = 0;
			 return;
		 }
		 if (currentNewsIndex + 1 > rssItems.size() - 1) {
			 currentNewsIndex = 0;
			 return;
		 }
		 RssItem item2 = rssItems.get(currentNewsIndex + 1);
		 System.out.println("==curr_news_layout===" + newsLayout1);
		 ((TextView)newsLayout1.findViewById(R.id.news_title)).setText(item1.getTitle());
		 ((TextView)newsLayout2.findViewById(R.id.news_title)).setText(item2.getTitle());
		 newsTimer = new Timer();
		 newsTimer.schedule(new HandlerPollTask(this), newsIntervalMs);
	}
	

	public void cancelSlideTimer() {
		if (slideTimer != null) {
			slideTimer.cancel();
			slideTimer = null;
		}
		sliding = false;
	}
	
	
	/**
	 * The slide period is ceil(slideHeight / 5) milliseconds, e.g. a slideHeight of 120 gives 24
	 * ms. The rotation timer is cancelled first so the two timers do not run together.
	 */
	public void slideNews() {
		if (sliding) return;
		cancelNewsTimer();
		slideOffset = 0;
		slideTimer = new Timer();
		RelativeLayout.LayoutParams params;
		params = (RelativeLayout.LayoutParams) newsLayout2.getLayoutParams();
		params.topMargin = slideHeight;
		newsLayout2.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) newsLayout1.getLayoutParams();
		params.topMargin = 0;
		newsLayout1.setLayoutParams(params);
		int delay = (int) Math.ceil(slideHeight / 5.0f);
		sliding = true;
		slideTimer.schedule(new ScrollTimerTask(this), 0, delay);
	}
	 
	
	/**
	 * Posted on the handler 20 seconds after startLocation creates the location client.
	 */
	Runnable locationTimeoutTask = new HomeRefreshTask(this);
 
	com.amap.api.location.a locationListener = new WeatherListener(this);

	com.amap.api.location.b  locationUpdateListener = new LocationUpdateListener(this);


	
	/*********************************************************************
	 *            Functions about Adapters
	 *********************************************************************/
 
	class MenuAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return menuTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MenuViewHolder holder = new MenuViewHolder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.app_main_left_menu_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.name);
				holder.menuIconView = (ImageView)convertView.findViewById(R.id.right_ico);
				convertView.setTag(holder);
			} else {
				holder = (MenuViewHolder)convertView.getTag();
			}
			holder.titleView.setText(menuTitles[position]);
			Drawable d = null;
   
			if (menuIcons[position] > 0) {
				d = getResources().getDrawable(menuIcons[position]);
				if (d != null) {
					// 设置图标大小
					 d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				}
				holder.menuIconView.setVisibility(View.VISIBLE);
			} else {
				holder.menuIconView.setVisibility(View.INVISIBLE);
			}
			
			
			holder.titleView.setCompoundDrawables(d,null,null,null);
			 
	 
		  return convertView;
		}
	 }
	
 
	
	/**
	 * Room Item ViewHolder
	 */
	
	class RoomViewHolder {
		ImageView iconView;
		TextView nameView;
	}
	
	 
	class ButtonViewHolder {
		Button button;
	}
	 
	class MenuViewHolder {
		TextView titleView;
		ImageView menuIconView;
	}

 
	
	/**
	 * getCount puts the add tile back if the list is null or empty, so the grid always has at
	 * least one cell. getView leaves a recycled view unchanged for an index past the end and draws
	 * the add icon and label for id -100.
	 */
	class RoomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (rooms == null || rooms.size() == 0) {
				rooms = new ArrayList<Room>();
				rooms.add(addRoomItem);
			}
			return rooms.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RoomViewHolder holder = new RoomViewHolder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.app_main_room_item, null);
				holder.iconView = (ImageView)convertView.findViewById(R.id.ico);
				holder.nameView = (TextView)convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (RoomViewHolder)convertView.getTag();
			}
			if (position > rooms.size() - 1) {
				
			} else {
				Room room = rooms.get(position);
				if (room != null) {
					if (room.getId() == -100) {
						holder.iconView.setImageResource(R.drawable.ic_home_add);
						holder.nameView.setText("添加房间");
					} else {
						holder.iconView.setImageResource(R.drawable.ic_main_home);
						holder.nameView.setText(room.getName());
					}
				}
			}
			 
	       return convertView;
		}
		 
		
		
	}
	
	
	
	/**
	 * Reports Integer.MAX_VALUE items over 16 icon names, mapping each position back with the
	 * modulo in wrapIndex, so the gallery appears endless in both directions.
	 */
	class RoomIconAdapter extends BaseAdapter {
		
		int selectedPosition;
		String[] iconNames = { 
				   "ic_room_parlour", 
				   "ic_room_master_bedroom", 
				   "ic_room_nursery", 
				   "ic_room_bedroom", 
				   "ic_room_elderly", 
				   "ic_room_schoolroom", 
				   "ic_room_restaurant", 
				   "ic_room_kitchen",
				   "ic_room_balcony",
				   "ic_room_bathroom",
				   "ic_room_toilet",
				   "ic_room_rumpus",
				   "ic_room_bar",
				   "ic_room_stroeroom",
				   "ic_room_maidroom",
				   "ic_room_washing"
				 };
		 
		// 图标数组长度
		int iconCount = iconNames.length;
		
		/**
		 * Starts at getCount() / 2 = 1073741823, whose remainder mod 16 is 15, and steps down
		 * until the remainder equals the requested index: index 0 takes 15 steps and returns
		 * 1073741808.
		 */
		public int findCenteredPosition(int position) {

			int step = getCount() / 2;
			int realPosition = wrapIndex(step);
			while (realPosition != position) {
				step--;
				realPosition = wrapIndex(step);
			}
			if (step < 0) step = 0;
			return step;
		}
		
		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}
		
		/**
		 * Returns the first exact match, and 0, the parlour icon, for null or unknown names.
		 */
		public int indexOfIcon(String iconName) {
			int position = 0;
			if (iconName != null) {
				for (int i = 0, len = iconNames.length; i < len; i++) {
					if (iconNames[i].equals(iconName)) {
						position = i;
						break;
					}
				}
			}
			
			return position;
		}
		
		/**
		 * @param position
		 * @return
		 * @Description: 封装索引
		 */
		
		public int wrapIndex(int position) {
			return position % iconCount;
		}
		
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			int realIndex = position % iconNames.length;
			return iconNames[realIndex];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconViewHolder holder = new IconViewHolder();
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.app_select_ico_list_item, null);
				holder.iconView = (ImageView)convertView.findViewById(R.id.ico);
				convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView.setTag(holder);
			} else {
				holder = (IconViewHolder)convertView.getTag();
			}
			 
	    // Only the selected gallery position gets the highlight background and the larger focus
	    // size; every other position gets the smaller fade size.
	    if (this.selectedPosition == position) {
	    	Log.print("====true============");
			holder.iconView.setBackgroundResource(R.drawable.app_select_ico_bg);
			holder.iconView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.appliance_add_ico_focus_size)
					,(int)getResources().getDimension(R.dimen.appliance_add_ico_focus_size)));
	    } else {
	    	holder.iconView.setBackgroundResource(android.R.color.transparent);
	    	holder.iconView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.appliance_add_ico_fade_size), 
	    			(int)getResources().getDimension(R.dimen.appliance_add_ico_fade_size)));
	    }
		position = wrapIndex(position);
		// Falls back to the parlour drawable when no drawable is found for the icon name.
		holder.iconView.setImageResource(Utils.getDrawableId(iconNames[position], R.drawable.ic_room_parlour));
		 
		return convertView;
	 }
	 class IconViewHolder {
		ImageView iconView;
	 }
	}
 
	 
	
	/**
	 * Without a network it stops location and shows a toast. Otherwise the client is created only
	 * when none exists, so repeated calls from initViews, onResume and onNetworkRestored do not
	 * register the listeners twice or post the timeout task again.
	 */
	public void startLocation() {
		 if (!NetUtils.isNetworkAvailable(this)) {
			 stopLocation();
			 showToast("当前网络不可用,无法获取位置和天气信息");
		 } else {
			
				 if (locationClient==null) {
				 	locationClient = com.amap.api.location.c.a(this);	 	
					locationClient.a("lbs",2000L,10.0F,locationUpdateListener);
					locationClient.a(1, locationListener);
					handler.postDelayed(locationTimeoutTask, 20000L);
				 }
			 
		 }
	}
	
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.a(locationUpdateListener);
			locationClient.b();  	
		}
		// Set to null on every path, so the next startLocation always builds a fresh client.
		locationClient = null;
	}
	
}
