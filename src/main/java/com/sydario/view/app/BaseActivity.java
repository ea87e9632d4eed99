/*
 * Gives the app's screens a shared base: it registers a receiver for network and push broadcasts,
 * finds the title, status and bottom bars, and routes clicks, status actions and list results to
 * hook methods that subclasses override. The active flag, set true in onCreate and false in
 * onDestroy, gates the receiver and most UI methods, so nothing touches views after destruction.
 * The status panel, the load-error mapping and the dialog helpers all go through showStatusAction
 * and the dialog fields. Subclasses are expected to call initViews after setting their layout, and
 * bindClicks after any listeners of their own.
 */
package com.sydario.view.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.BActivity;
import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * APP BaseActivity,集成基本的服务
 * 包括：返回事件监听、网络检测 等
 */
public class BaseActivity extends BActivity implements ZZGXApplication.ResultListener{
	/**
	 * True between onCreate and onDestroy.
	 */
	protected boolean active;
	protected BaseReceiver receiver; //监听消息
	protected TextView backTitle,operationBtn; //返回标题按钮 左边按钮
	public TextView titleName; //名称
	
	
	
	protected LinearLayout pageInfoLayout;
	protected TextView pageStatusInfo;
	protected Button pageStatusInfoBtn;
	protected AlertDialog dialog;
	protected AlertDialog.Builder dialogBuilder;
	protected AlertDialog alertDialog;
	/**
	 * The callback and click listener are both created once per screen and hold a reference to it.
	 */
	protected DialogCallback callbackListener = new BaseCallback(this);;
	protected View.OnClickListener clickListener = new ViewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the receiver is registered, so the first broadcasts it gets are already
		// handled.
		active = true;	//判断Activity有没存活
		Log.debug("====is_active======");	
		// The screen hears the network and push broadcasts through its BaseReceiver, unregistered
		// in onDestroy.
		receiver = new BaseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorviren.view.zzgx.action_network_connected");
		filter.addAction("com.lorviren.view.zzgx.action_network_connecting");
		filter.addAction("com.lorviren.view.zzgx.action_network_disconnected");
		filter.addAction("com.lorviren.view.zzgx.action_push_information");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so apps other than
		// this one cannot deliver broadcasts to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// initData runs after the receiver is registered.
		initData(); //初始化数据
	}

	/**
	 * 启动页面的时候需要调用
	 * @return void
	 */
	public void onInitView(){
		
	}
	
	/**初始化相关数据
	 * @return void
	 */
	public void initData(){
		
	}
	
	/**初始化相关界面
	 * @return void
	 */
	public void initViews(){
		
		secondaryBar  = (LinearLayout)findViewById(R.id.base_layout_title);
		System.out.println("==base_layout_title="+secondaryBar);
		backTitle = (TextView) findViewById(R.id.back_title);
		titleName = (TextView) findViewById(R.id.title_name);
		operationBtn = (TextView) findViewById(R.id.operation_btn);	
		// The network bar and the bottom bar are optional includes; their fields stay null when
		// the include is missing.
		View view = findViewById(R.id.include_network_bar);
		if(view!=null){			
			//正在等待连接
			tipBar = (LinearLayout) view;
			//刷新或网络连接文本显示
			tipText = (TextView) view.findViewById(R.id.page_status_view);
			//刷新或连接网络图标
			secondaryText = (TextView) view.findViewById(R.id.del_page_status_btn);
		}
		//没有任何配置或等待加载
		pageInfoLayout = (LinearLayout) findViewById(R.id.layout_page_info);
		pageStatusInfo = (TextView) findViewById(R.id.page_status_info);
		pageStatusInfoBtn = (Button) findViewById(R.id.page_status_info_btn);
		
		// Both includes use the same child ids, but each lookup runs inside its own include, so
		// the two bars get different views.
		View ccView = findViewById(R.id.include_cc_bar);
		if(ccView!=null){			
			//正在等待连接
			bottomBar = (LinearLayout) ccView;
			//刷新或网络连接文本显示
			bottomText = (TextView) ccView.findViewById(R.id.page_status_view);
			//刷新或连接网络图标
			bottomHintText = (TextView) ccView.findViewById(R.id.del_page_status_btn);
		}
		Log.debug("=view===="+view+"=layout_cc_status==="+bottomBar);
		if(secondaryText!=null){
			secondaryText.setOnClickListener(new BaseDeleteStatusClick(this));
		}
		if(bottomHintText!=null){
			// Bounds are set because setCompoundDrawables draws the drawable at its own bounds.
			Drawable drawable= getResources().getDrawable(R.drawable.delete);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			bottomHintText.setCompoundDrawables(null,null,drawable,null);
			bottomHintText.setOnClickListener(new DeleteIconClick(this));
		}
		toastView =(TextView)this.findViewById(R.id.toast_view);
	}
	
	/**
	 * 显示状态信息
	 * @param info
	 */
	public void showStatus(String info) {
		showStatusAction(info, -1);
	}

	/**
	 * 显示行为状态
	 * @param info
	 * @param type
	 */
	public void showStatusAction(String info, int type) {
		showStatusButton(info, type, null);
	}

	/**
	 * 显示带按钮状态
	 * @param info
	 * @param type
	 * @param buttonText
	 */
	public void showStatusButton(String info, int type, String buttonText) {
		// Same type mapping as the status panel elsewhere: 0 uses buttonText or add_now, 1 and 2
		// use fixed labels, others hide the button; the listener is always set.
		if (pageInfoLayout != null) {
			pageInfoLayout.setVisibility(View.VISIBLE);
			pageStatusInfo.setText(info);

			pageStatusInfoBtn.setVisibility(View.VISIBLE);
			if(type == 0){
				if (buttonText == null) {
					pageStatusInfoBtn.setText(getString(R.string.add_now));
				} else {
					pageStatusInfoBtn.setText(buttonText);
				}
			}else if(type == 1){
				pageStatusInfoBtn.setText("去看看");
			}else if (type == 2) {
				pageStatusInfoBtn.setText("重试");
			} else {
				pageStatusInfoBtn.setVisibility(View.GONE);
			}

			
			pageStatusInfoBtn.setOnClickListener(new BaseStatusActionClick(this,
					type));
		}
	}
	/**
	 * 处理状态按钮事件，0可以让用户重试，1可以进入连接wifi网络，2登录
	 * 
	 * @param type
	 */
	@Override
	public void handleNetworkAction(int type) {
		// Runs only while active: 0 reconnects, 1 opens Wi-Fi settings, 2 starts the login action.
		if(active){
			switch (type) {
			case 0:		//重试
				onReconnect();
				break;
			case 1:		//设置网络
				this.startActivity(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS));
				break;
				
			case 2:
				onLoginAction();
				break;
				
			}
		}
	
	}
	/**
	 * 数据加载失败的提示: status below 100 a bad reply, 100 to 199 no connection (retry), 200 and
	 * up the server's msg (the statuses of ControllerListener)
	 */
	public void showLoadError(int status, String msg) {
		// Example: status 50 shows "Error:50," plus get_data_err with action 2; 150 with an empty
		// msg shows "Error:150," plus network_not_so_good with action 1; 250 shows msg alone with
		// action 2.
		if (status < 100) {
			showStatusAction("Error:" + status + "," + getString(R.string.get_data_err), 2);
		} else if (status < 200) {
			showStatusAction(TextUtils.isEmpty(msg)
					? "Error:" + status + "," + getString(R.string.network_not_so_good) : msg, 1);
		} else {
			showStatusAction(msg, 2);
		}
	}

	/**隐藏提示信息
	 */
	public void hideStatus() {
		if(active){
			if (pageInfoLayout != null) {
				pageInfoLayout.setVisibility(View.GONE);
			}
		}
		
	}

	/** 检查网络：不可用时提示，返回是否可用 */
	public boolean checkNetwork() {
		// Returns the NetUtils result and shows a toast only when it is false.
		boolean available = NetUtils.isNetworkAvailable(this);
		if (!available) {
			showToast("当前网络不可用");
		}
		return available;
	}
	
	
	/**完成初始化数据之后的回调
	 */
	public void onReady() {
	
	}
	
	/**
	 * 绑定事件：返回和操作按钮交给 onViewClick，页面自己已设了监听的除外
	 * 
	 * @return void
	 */
	public void bindClicks() {
		// Skips a view that already has a listener, so a page's own handler is kept.
		if(backTitle!=null && !backTitle.hasOnClickListeners()){
			backTitle.setOnClickListener(clickListener);
		}
		if(operationBtn!=null && !operationBtn.hasOnClickListeners()){
			operationBtn.setOnClickListener(clickListener);
		}
		
	
	}
	
	public void bindDecorTouch(){
		// Making the decor view clickable lets it take over a touch sequence the listener does not
		// consume, so the listener keeps getting that gesture's later events.
		View view = this.getWindow().getDecorView();
		view.setClickable(true);
		view.setOnTouchListener(new DecorTouchListener(this));
	}
	
	public void initListeners(){
		
	}
	
	public void onRefresh(){
		
	}
	
	/**
	 * 处理返回按钮和操作按钮的点击
	 * @param view
	 */
	public void onViewClick(View view){
		// Back goes to onBackKey and the operation button to onOperation; other ids are ignored.
		switch (view.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			onOperation();
			break;
		}
	}
	
	public void onOperation(){
		// By default this forwards to onOperationClick; pages that override onOperation bypass it.
		onOperationClick();
	}

	/** 操作按钮的处理（未重写onOperation的页面） */
	public void onOperationClick(){
	}

	/** Closes the screen's operation menu, when it has one. */
	public void dismissOperationPopup(){
	}
	
	public void onDataReceived(Object data){
		
	}
	
	public void onCancel(){
		
	}
	
	public void onAction(int type){
		
	}

	/** 数据加载完成后显示页面 */
	public void onExit(){
	}

	public void onLoaded(){
	}

	public void onData(Object data){
	}

	public void onReload(){
	}

	/** 页面按状态码（列表位置等）执行的操作 */
	public void onStatusCode(int statusCode){
	}

	/** 显示进度对话框 */
	public void showProgress(String message){
		showLoadingMessage(message);
	}

	/** 带确定和取消按钮的提示，结果交给 callback */
	public void showAlertDialog(String message, DialogCallback callback){
		showCustomDialog(message, callback);
	}

	public void showConfirmDialog(String message, DialogCallback callback){
		// Passes true for both flags of the four-argument form.
		showConfirmDialog(message, true, true, callback);
	}

	/** 页面显示时保持屏幕常亮 */
	public void setKeepScreenOn(boolean keepOn){
		// Adds or clears the window's keep-screen-on flag.
		if(keepOn){
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else{
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void dismissDialog(){
		// Only runs while active; onDestroy calls it before clearing active so that the dialog is
		// still closed.
		if(active){
			if(dialog!=null){
				dialog.dismiss();
				Utils.closeDialog(dialog);
			}
	
		}
		
	}
	
	public void hideDialog(){
		// Same as dismissDialog but without the active check.
		if(dialog!=null){
			Log.debug("==========dDialog");
			dialog.dismiss();
			Utils.closeDialog(dialog);
		}
	}

	/* 检查Activity是否处于活跃状态来确定UI操作是否能够继续进行
	 * 
	 * @return void
	 */
	public void checkActive() {
		//判断UI
		if (!active) {

		}
	}
	
	
	/**接收推送
	 * @param context
	 * @param intent 推送过来的消息
	 * @return void
	 */
	public void onPushInformation(Context context,Intent intent) {
	
	}
	
	public String getTopActivityName(Context context) {
		ActivityManager activity = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		// Stays empty when the task list is null.
		String str = "";
		// Asks for at most one task and reads the class name of its top activity.
		List<ActivityManager.RunningTaskInfo> list = activity.getRunningTasks(1);
		if (list != null) {
			ActivityManager.RunningTaskInfo task = list.get(0);
			ComponentName componentName = task.topActivity;
			str = componentName.getClassName();
		}
		Log.debug("==getTopActivity===str==="+str);
		return str;
	}
	
	
	public String getCurrentActivityName() {
		ActivityManager activity = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Same lookup as getTopActivityName, using this screen's own context.
		List<ActivityManager.RunningTaskInfo> list = activity.getRunningTasks(1);
		String str = "";
		if (list != null) {
			ActivityManager.RunningTaskInfo task = list.get(0);
			ComponentName componentName = task.topActivity;
			str = componentName.getClassName();
		}
		Log.debug("==getTopActivity===str==="+str);
		return str;
	}
	

	public class BaseReceiver extends BroadcastReceiver{
		
		/**有消息传送过来就进入这个方法
		 * 
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored once the screen is no longer active. Connected and disconnected go to the
			// network hooks and push goes to onPushInformation; the connecting action and the
			// router-response action do nothing.
			if(active){
				String action = intent.getAction();
				if (action.equals("com.lorviren.view.zzgx.action_network_connected")) {
					onNetworkRestored(context, intent);
				} else if (action.equals("com.lorviren.view.zzgx.action_network_connecting")) {
				} else if (action.equals("com.lorviren.view.zzgx.action_network_disconnected")) {
					onNetworkLost(context, intent);
				} else if (action.equals("com.lorviren.view.zzgx.action_push_information")) {
					onPushInformation(context, intent);
				} else if (action.equals("com.lorviren.view.action_router_response")) {
				
				}
			}
			
		}
		
	}

	/**释放相关资源
	 */
	@Override
	protected void onDestroy() {
		// Runs before active is cleared, because dismissDialog checks active.
		dismissDialog();
		active = false;
		dialog = null;
		dialogBuilder=null;
		if(receiver!=null){
			// Matches the registration in onCreate; setting it to null stops a second unregister.
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public void handleListResponse(int action, int status, ArrayList<?> list) {
	}

	@Override
	public void onResult(int category, int id, ArrayList<?> list) {
		if(active){
			// Only category 2 is forwarded, with category passed as the action and id as the
			// status.
			if(category==0){
				
			}else if(category==1){
				
			}else if(category==2){
				handleListResponse(category,id, list);
			}
			
		}
	}
}
