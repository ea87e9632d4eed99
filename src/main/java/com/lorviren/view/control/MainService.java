package com.lorviren.view.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.app.NotificationChannel;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.text.format.Formatter;
import android.util.Xml;

import com.app.view.R;
import com.sydario.view.app.InformationActivity2;
import com.lorviren.view.control.router.BaseMessage;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.LoginParcel;
import com.lorviren.view.control.router.RouterManager;
import com.lorviren.view.control.router.WifiParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.control.smarthome.SmartHomeClient;
import com.lorviren.view.control.net.RouterNetClient;
import com.lorviren.view.control.utils.RouterSender;
import com.lorviren.view.custom.MessageDialog;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainService extends Service {
	static Object lock=new Object();
	public static LinkedHashMap<String, ConnectionListener> callbacks =new LinkedHashMap<String, ConnectionListener>();
	public static volatile int status=0;
	public static volatile int previousStatus=0;
	RouterManager routerManager;
	private NetworkReceiver networkReceiver;
	RouterSender routerSender;
	Handler handler;
	final int msgSmartHome=110;
	final int msgCallback=111;
	final int msgReconnect = 0x102;
	SmartHomeClient smartHomeClient;
	volatile boolean requestConnectSocket = false;
	volatile boolean loginPage =false;
	
	private String hostAddress;
	private String routerName;
	private String routerPwd;
	private RouterNetClient routerNetClient;
	SmartHomeCallback smartHomeListener=new SmartHomeEventListener(this);
	NetUtils.NetChangeListener netChangeListener=new NetChangeHandler(this);

	public static void putCallback(String key,ConnectionListener callback) {
		synchronized (lock) {
			callbacks.put(key, callback);
		}

	}
	public static void removeCallback(String key)
	{
		synchronized (lock) {
			callbacks.remove(key);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("service onBind()==="+intent);
		return null;
	}

	public void startExchange()
	{
		new SocketStartThread(this).start();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent,int startId) {
		super.onStart(intent, startId);
		Log.d("service onStart()");
		if (intent != null) {
			boolean is_request = intent.getBooleanExtra("is_request_connet_socket", false);
			boolean login_page = intent.getBooleanExtra("is_login_page", false);
			boolean is_exchange_count=intent.getBooleanExtra("is_exchange_count", false);
			
			if(is_exchange_count){
				synchronized (MainService.class) {
					requestConnectSocket = is_request;
					loginPage =login_page;
				}
				startExchange();
			}else{
				Log.d("==onBind==is_request===="+is_request+"==login_page=="+login_page);
				synchronized (MainService.class) {
					requestConnectSocket = is_request;
					loginPage =login_page;
					if (is_request) {
						startSmartHome();
					}
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try{
			Notification.Builder fgBuilder;
			if (Build.VERSION.SDK_INT >= 26) {
				((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("main_service", "MainService", NotificationManager.IMPORTANCE_MIN));
				fgBuilder = new Notification.Builder(this, "main_service");
			} else {
				fgBuilder = new Notification.Builder(this);
			}
			startForeground(Integer.MAX_VALUE, fgBuilder.setSmallIcon(R.drawable.ic_launcher).build());
		}catch(Exception e){
			e.printStackTrace();
		}
		ZZGXApplication application=(ZZGXApplication)getApplication();
		
		if(application!=null){
			application.setServiceFlag(false);
		}
		
		Log.d("service onCreate()");
		routerNetClient = RouterNetClient.getInstance(this);
		initRouterIp();
		networkReceiver=new NetworkReceiver();
		handler=new MessageHandler(this);
		
		routerManager=RouterManager.getInstance();
		
		routerName = routerNetClient.getRouterName();
		routerPwd = routerNetClient.getRouterPwd();
		routerSender = new RouterSender(SmartHomeClient.getInstance(smartHomeListener, this));
		routerSender.setHostAddress(hostAddress);
		routerSender.setAccount(routerName, routerPwd);
		
		Log.d("routerName==="+routerName);

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.lorviren.view.ACTION_ROUTER_LOGIN_START");
		myIntentFilter.addAction("com.lorviren.view.action_router_request");
		myIntentFilter.addAction("com.lorviren.view.action_router_request_login");
		myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		myIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		myIntentFilter.addAction("com.lorviren.view.action_router_request_change_account");
		myIntentFilter.addAction("com.lorviren.view.actioin_router_lan_change_ip");
		myIntentFilter.addAction("com.lorviren.view.zzgx.action_request_smarthome");
		
		myIntentFilter.addAction("com.lorviren.view.zzgx.action_reponse_bind_success");
		
		myIntentFilter.addAction("com.lorviren.view.zzgx.action_request_get_ir");
		myIntentFilter.addAction("com.lorviren.view.zzgx.action_request_connect_smarthome");
		if (Build.VERSION.SDK_INT >= 33) {
			// targetSdk 34 wants it said whether other apps may send to this receiver
			registerReceiver(networkReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(networkReceiver, myIntentFilter);
		}
	}
	
	public void startSmartHome()
	{
		if (UserInfo.isCcBound()) {
			if (smartHomeClient==null) {
				smartHomeClient=SmartHomeClient.getInstance(smartHomeListener, this);
			}
			Log.d("====begin_smarthome_socket====");
			smartHomeClient.setStopped(false);
			smartHomeClient.connect(requestConnectSocket);
		} else {
			Log.d("==begin_smarthome_socket==is_binded====");
			BaseParcel parcel=new BaseParcel('\u1002');
			parcel.status=-1;
			Intent intent = new Intent();
			intent.putExtra("login_status",parcel.getStatus());
			intent.setAction("com.lorviren.view.zzgx.action_has_login");
			sendBroadcast(intent);
		}
	}
	
	public void refreshSmartHome() {
		if (UserInfo.isCcBound()) {
			if (smartHomeClient==null) {
				smartHomeClient=SmartHomeClient.getInstance(smartHomeListener, this);
			}
			smartHomeClient.setStopped(false);
			smartHomeClient.requestIr();
		}
	}

	public void sendCommandAsync(final byte gatewayId, 
			final byte deviceId, final byte value) {
		new CommandSendThread(this, gatewayId, deviceId, value).start();
	}

	public void sendSystemMessage(BaseMessage msgInfo)
	{
		synchronized (this) {
			MessageDialog.State.isDialog = false;
			Intent intent = new Intent();
			intent.setAction("com.lorviren.view.action_system_message");
			System.out.println("==(BaseMessage)msg.obj="+msgInfo);
			intent.putExtra("system_message", msgInfo);
			if (routerManager != null) {
				sendBroadcast(intent);				
			}
		}
	}
	
	public void dispatchMessage(Message msg)
	{
		BaseParcel reponseParcel;
		switch (msg.what) {
		case msgSmartHome:
			if (msg.obj!=null) {
				Intent intent = new Intent();
				intent.setAction("com.lorviren.view.action_router_response");
				reponseParcel=(BaseParcel)msg.obj;
				intent.putExtra("router_response_parcel", reponseParcel);
				Log.d("========mainservi====send smarthome=");
				sendBroadcast(intent);
			}
			break;
		case -1000:
			Intent intent = new Intent();
			intent.setAction("com.lorviren.view.action_router_response");
			reponseParcel=(BaseParcel)msg.obj;
			intent.putExtra("router_response_parcel", reponseParcel);
			sendBroadcast(intent);
			break;
		case 1000:
			sendCommandAsync((byte)msg.arg1, (byte)msg.arg2, ((Byte)msg.obj).byteValue());
			break;
		case msgReconnect:
			synchronized (MainService.class) {
				if (requestConnectSocket) {
					startSmartHome();
				}
			}
			break;
		case msgCallback:
			if (callbacks==null||msg.obj==null) {
				break;
			}
			
			ConnectionListener connectionListener;
			synchronized (lock) {
				connectionListener=callbacks.get((String)msg.obj);
			}
			if (connectionListener!=null) {
				try{
				System.out.println("=====arg1=="+msg.arg1+"=====msg.arg2=="+msg.arg2);
				connectionListener.onNetStatus(msg.arg1, msg.arg2);	
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}	
	}

	public void initRouterIp() {
		hostAddress = UserInfo.routerIp;
		if (hostAddress == null || hostAddress.trim().length() == 0) {
			WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			DhcpInfo dhcpInfo=wifi.getDhcpInfo();
			hostAddress = Formatter.formatIpAddress(dhcpInfo.gateway);
		}
	}

	public void setRouterIp(String hostAddress) {
		this.hostAddress = hostAddress;
		routerNetClient.setHostAddress(this.hostAddress);
		if (routerSender != null) {
			routerSender.setHostAddress(hostAddress);
		}

	}

	public String getRouterName() {
		return routerName;
	}

	public String getRouterPwd() {
		return routerPwd;
	}

	public boolean isRouterConnected() {
		return routerNetClient.isRemember();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.d("=====MainService====onDestroy=======");
		new DestroyThread(this).start();

		status=0;

		if (callbacks!=null) {
			synchronized (lock) {
				callbacks.clear();
			}	
		}
		if (routerManager!=null) {
			routerManager=null;
		}
		if (routerNetClient!=null) {
			routerNetClient = null;
		}
		if (handler!=null) {
			handler=null;
		}
				
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	public static void setStatus(int status) {
		if (MainService.status==2) {
			previousStatus=2;
		}
		MainService.status = status;
	}

	class NetworkReceiver extends BroadcastReceiver {
		final MainService service = MainService.this;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("======on Service Receive===="+action);
			try{if(action.equals("com.lorviren.view.action_router_request")){
				intent.putExtra("request_parcel", (Parcelable) intent.getParcelableExtra("router_request_parcel"));
				dispatchRequest(context,intent);
			}else if(action.equals("com.lorviren.view.action_router_request_change_account"))
			{
				setRouterAccount(intent.getStringExtra("routerName"), intent.getStringExtra("routerPwd"));
			}else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetUtils.checkNetState(context, netChangeListener);
			}else if(action.equals("com.lorviren.view.action_router_request_login"))
			{
				String routerName = intent.getStringExtra("router_name");
				String routerPwd = intent.getStringExtra("router_pwd");
				boolean isRemember = intent.getBooleanExtra("router_isRemember", false);
			
				MainService.this.routerName = routerName;
				MainService.this.routerPwd = routerPwd;
				routerNetClient.setRouterName(routerName);
				routerNetClient.setRemember(isRemember);
				if (routerNetClient.isRemember()) {
					routerNetClient.setRouterPwd(routerPwd);
				}
				
				LoginParcel parcel=new LoginParcel('\u0001');
				parcel.setName(routerName);
				parcel.setPassword(routerPwd);
				intent.putExtra("request_parcel", parcel);
				dispatchRequest(context,intent);
			}else if(action.equals("com.lorviren.view.actioin_router_lan_change_ip"))
			{
				// LAN IP changes are not handled here
			}else if(action.equals("com.lorviren.view.zzgx.action_request_smarthome")){
				intent.putExtra("request_parcel", (Parcelable) intent.getParcelableExtra("request_smarthome_parcel"));
				dispatchRequest(context,intent);
			}else if (action.equals("com.lorviren.view.zzgx.action_request_connect_smarthome")) {
				synchronized (MainService.class) {
					requestConnectSocket = true;
				}
				startSmartHome();
			}else if (action.equals("com.lorviren.view.zzgx.action_request_connect_smarthome")) {
				synchronized (MainService.class) {
					requestConnectSocket = true;
				}
				startSmartHome();
			}else if(action.equals("com.lorviren.view.zzgx.action_reponse_bind_success")){
				boolean isBind = intent.getBooleanExtra("is_binded", true);
				if (isBind) {
					synchronized (MainService.class) {}
					startSmartHome();
				}else{
					new ReceiverThread(this).start();
				}
				
			}else if(action.equals("com.lorviren.view.zzgx.action_request_get_ir")){
				refreshSmartHome();
			}
		
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}

	public void dispatchRequest(Context context,Intent intent)
	{
		if (smartHomeClient!=null&&smartHomeClient.isConnected()) {
			new RouterRequestThread(this, context, intent).start();
		}else{
			startSmartHome();
		}
	}

	public void doRouterRequest(Context context,Intent intent)
	{
		BaseParcel param = intent.getParcelableExtra("request_parcel");
		
		char cmdType=param.getCmdType();

		Log.d("=doRouterRequest==param=="+param+"===cmdType==="+cmdType);
		if(cmdType==(char)-1)
		{
			return;
		}
		// routerCommand.xml maps each command type to the parcel class that encodes it
		InputStream xmlFile=null;
		xmlFile=MainService.class.getClassLoader().getResourceAsStream("routerCommand.xml");
		XmlPullParser xmlPullParser=Xml.newPullParser();
		String className=null;
		try{
			xmlPullParser.setInput(xmlFile,"UTF-8");
			int eventType=xmlPullParser.getEventType();
			boolean flag=false;
			while (eventType!=XmlPullParser.END_DOCUMENT&&!flag) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if(xmlPullParser.getName().equals("command"))
					{	
						if((short)NumberUtil.parseInt(xmlPullParser.getAttributeValue(null, "type"))==cmdType)
						{
							className=xmlPullParser.getAttributeValue(null, "className");
							if (className==null||"".equals(className)) {
								return;
							}
							flag=true;
						}
					}
					break;
				default:
					break;
				}
				if(!flag)
				{
					eventType=xmlPullParser.next();
				}
			}
			

			if (className!=null) {
				Class<?> clazz=Class.forName(className);
				
				BaseParcel parcel = (BaseParcel)clazz.newInstance();
				if (parcel!=null) {
					parcel.setCmdType(cmdType);
					byte[] socketData = parcel.getSocketData(param);
					Log.d("socketData==="+Arrays.toString(socketData));
					if (cmdType=='7') {
						routerSender.wifiParcel=(WifiParcel)param;
						Log.d("router.wifiParcel=="+routerSender.wifiParcel.items[routerSender.wifiParcel.selectedIndex]);
					}
					routerSender.send(cmdType, socketData);
				}
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally
		{
			try{
				xmlFile.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}
			 	
	}

	public void setRouterAccount(String routerName,String routerPwd)
	{	
		this.routerName=routerName;
		this.routerPwd=routerPwd;
		routerNetClient.setRouterName(routerName);
		if (routerNetClient.isRemember()) {
			routerNetClient.setRouterPwd(routerPwd);
		}
		if(routerSender!=null)
		{
			routerSender.setAccount(this.routerName,routerPwd);
		}
	}
	public void onNetworkLost()
	{
		if (UserInfo.isCcBound()) {
			if (smartHomeClient!=null) {
				Log.d("=====network is not ok====");
				smartHomeClient.setConnected(false);
				smartHomeClient.setLoggedIn(false);
			}
		}else{
			if (smartHomeClient!=null) {
				Log.d("=====network is not ok====");
				smartHomeClient.setConnected(false);
				smartHomeClient.setLoggedIn(false);
			}
		}
	}
	public static boolean isSupported() {
		return true;
	}
	
	public void notifyDoorEvent(BaseParcel param)
	{
		DoorParcel parcel=new DoorParcel('\u1107');
		parcel.status=param.sequence;
		Intent intent = new Intent();
		intent.setAction("com.lorviren.view.action_router_request");
		intent.putExtra("router_request_parcel", parcel);
		sendBroadcast(intent);
		
		try{
			DoorParcel doorParcel=(DoorParcel)param;
			String title=null;
			String content=null;
			
			int id=0;
			switch (doorParcel.getNotificationVal()) {
			case 1:
				title="守门者普通警报";
				content="你家的门被打开了，请谨慎防盗！";
				id=1;

				break;
			case 3:
				title="守门者普通警报已经解除";
				content="你家的门关上了，请谨慎防盗！";
				id=1;
				break;	
			case 5:
				title="守门者防拆警报";
				content="你家的守门者正在被拆除警报，请谨慎防盗！";
				id=5;	
				break;
			case 7:
				title="守门者防拆报警已经解除";
				content="你家的守门者被拆除已经解除警报，请谨慎防盗！";
				id=5;	
				break;	
			case 9:
				title="守门者电池电量警报";
				content="你家的守门者电池的电量已经很低，请及时更换！";
				id=9;
				break;
			default:
				break;
			}
			
			Log.d("=doorParcel.get_notification_val()=="+(int)doorParcel.getNotificationVal());
			Log.d("=title=="+title+"==content=="+content);
			if(title!=null&&content!=null)
			{
				// The alarm is kept and shown in the message centre, as a pushed message is.
				Bundle push = new Bundle();
				push.putString(PushReceiver.EXTRA_TITLE, title);
				push.putString(PushReceiver.EXTRA_MESSAGE, content);
				push.putString(PushReceiver.EXTRA_EXTRA, new JSONObject().put("device_type", doorParcel.getDeviceType())
						.put("cmd", doorParcel.getNotificationVal()).put("cmd_type", 0x1107).put("id_str", doorParcel.getSn()).toString());
				new PushReceiver().dispatch(this, push);
				NotificationManager notificationMgr=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				Notification.Builder builder;
				if (Build.VERSION.SDK_INT >= 26) {
					notificationMgr.createNotificationChannel(new NotificationChannel("door_alarm", "守门者警报", NotificationManager.IMPORTANCE_HIGH));
					builder = new Notification.Builder(this, "door_alarm");
				} else {
					builder = new Notification.Builder(this);
				}
				
				Intent intent2 = new Intent(this, InformationActivity2.class);  
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_CLEAR_TASK);  
				intent2.putExtra("notification_id", id);
				PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);  
				Notification notification = builder.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
						.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content)
						.setContentIntent(contentIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).build();
				
				notificationMgr.notify(id, notification);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}	

	
	 public synchronized void postSendCommand(final byte gatewayId, 
				final byte deviceId, final byte value)
	 {
			handler.removeMessages(1000);
			Message msg = handler.obtainMessage();
			msg.what = 1000;
			msg.arg1 = gatewayId;
			msg.arg2 = deviceId;
			msg.obj = value;
			handler.sendMessage(msg);
	 }
}
