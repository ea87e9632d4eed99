/*
 * Displays and manages the six channels of a single device from the intent's serial number: three
 * scene channels that can be linked to scenes and run, and three on/off switch channels. A server
 * request fills the list, and refreshList binds the channels list to SceneAdapter, whose rows wire
 * click listeners for each channel. Renaming goes to the server. Deleting first sends a parcel to
 * the device; if the reply passes, a server request clears the stored links. Rename and delete
 * share the busy flag, so only one of them can be started at a time. Replies from the device
 * arrive through onParcelReceived and update switch status and toasts.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.SceneSwitchParcel;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 情景开关
 */
public class SceneSwitch2 extends BaseActivity {
	/**
	 * Read from the intent, sent with every request, and compared case-insensitively against the
	 * serial number of each incoming parcel so parcels for other devices are ignored.
	 */
	String deviceSn;
	/**
	 * Falls back to 0 when the intent carries no device_type extra.
	 */
	int deviceType;
	String deviceName;
	ListView listView;
	/**
	 * Positions are fixed by channelToPosIndex: 0 to 2 hold scene types 17, 18 and 19, and 3 to 5
	 * hold switch types 1, 2 and 3. It stays null until data is loaded, and the null checks go
	 * through Utils.getSize.
	 */
	ArrayList<SwitchChannel> channels;
	/**
	 * Created lazily in refreshList, just before the adapter that uses it is first built.
	 */
	LayoutInflater inflater;
	SceneAdapter adapter;
	Handler handler;
	NetClient sceneListClient, deleteClient, renameClient;
	/**
	 * Set when a rename or delete starts. A busy value blocks further rename and delete attempts
	 * with a "please wait" toast.
	 */
	boolean busy;
	InputDialog renameDialog;
	final String sceneListUrl = AppConfig.baseUrl + "app-json/get_sb_allpos_sceneswitch_bysn";
	final int codeFirst = 256, codeSecond = 257, codeThird = 258;
	final String renameUrl = AppConfig.baseUrl + "app-json/app_set_ir_posname", deleteUrl = AppConfig.baseUrl + "app-json/delete_sb_by_pos";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		setContentView(R.layout.activity_scene_switch);
		setBottomBarEnabled(true);
		initViews();
	}
	
	public void readIntent(){
		Intent intent=getIntent();
	   if(intent!=null){
		   deviceSn=intent.getStringExtra("device_sn");
		   deviceType=intent.getIntExtra("device_type", 0);
		   deviceName=intent.getStringExtra("device_name");
	   }
	}
	
	@Override
	public void initViews(){
		super.initViews();
		super.bindClicks();
		listView=(ListView)findViewById(R.id.listView);
		operationBtn.setVisibility(View.GONE);
		titleName.setText(TextUtils.isEmpty(deviceName)?deviceSn:deviceName);
		handler=new ReloadHandler(this);
		onLoginAction();
		ZZGXApplication application=(ZZGXApplication)getApplication();
		// Registers this activity with the application under its class name.
		application.addActivity(SceneSwitch2.class.getName(), this);
	}
	
	/**
	 * 加载默认的情景开关配置
	 */
	public void loadDefaultChannels(){
		channels=new ArrayList<SceneSwitch2.SwitchChannel>(6);
		SwitchChannel one=new SwitchChannel();
		one.enabled=true;
		one.name="情景一路";
		one.type=17;
		channels.add(one);
		SwitchChannel two=new SwitchChannel();
		two.enabled=true;
		two.name="情景二路";
		two.type=18;
		channels.add(two);
		SwitchChannel three=new SwitchChannel();
		three.enabled=true;
		three.name="情景三路";
		three.type=19;
		channels.add(three);
		SwitchChannel first=new SwitchChannel();
		first.enabled=false;
		first.name="开关一路";
		first.type=1;
		channels.add(first);
		SwitchChannel second=new SwitchChannel();
		second.enabled=false;
		second.name="开关二路";
		second.type=2;
		// Only the second switch starts with status 1, so its row shows "开" while the others show
		// "关", because the adapter treats status <= 0 as off.
		second.status=1;
		channels.add(second);
		SwitchChannel threeOne=new SwitchChannel();
		threeOne.enabled=false;
		threeOne.name="开关三路";
		threeOne.type=3;
		channels.add(threeOne);
		refreshList();
	}
	
	/**
	 * enabled marks a scene row, which shows the link controls and "执行"; a switch row shows on or
	 * off from status instead. scenes stays null when nothing is linked.
	 */
	class SwitchChannel{
		String name;
		int type;
		int status;
		boolean enabled;
		ArrayList<SceneLink> scenes;
	}
	
	/**
	 * sbId is filled only when parsed from the scene list JSON; handleListResponse leaves it at 0.
	 */
	class SceneLink{
		String name;
		String icon;
		int sceneId;
		int sbId;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public int getSceneId() {
			return sceneId;
		}
		public void setSceneId(int sceneId) {
			this.sceneId = sceneId;
		}
		public int getSbId() {
			return sbId;
		}
		public void setSbId(int sbId) {
			this.sbId = sbId;
		}
	}

	/**
	 * Reads the activity's channels list directly, so notifyDataSetChanged picks up any change
	 * made in place to that list or its items.
	 */
	class SceneAdapter extends BaseAdapter{
		final SceneSwitch2 scene = SceneSwitch2.this;

		@Override
		public int getCount() {
			return Utils.getSize(channels);
		}

		@Override
		public Object getItem(int position) {
			// Returns null for any position at or past the end instead of throwing.
			return position>=getCount()?null:channels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=convertView;
			ViewHolder viewHolder;
			// New views are inflated with their ViewHolder stored as the tag; recycled views reuse
			// the stored holder.
			if(convertView==null){
				view=inflater.inflate(R.layout.item_sceneswitch, null);
				viewHolder=new ViewHolder();
				viewHolder.nameView=(TextView)view.findViewById(R.id.name);
				viewHolder.linkLabel=(TextView)view.findViewById(R.id.lableScenes);
				viewHolder.renameButton=(ImageButton)view.findViewById(R.id.btn_chg_name);
				viewHolder.deleteButton=(ImageButton)view.findViewById(R.id.btnDel);
				viewHolder.controlButton=(Button)view.findViewById(R.id.btnCtrl);
				viewHolder.linkButton=(Button)view.findViewById(R.id.btnLink);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder)view.getTag();
			}
			if(position>=getCount()){
				view.setVisibility(View.GONE);
			}else{
				SwitchChannel channel=null;
				try{
					channel=(SwitchChannel)getItem(position);
				} catch(Exception e){
					channel=null;
				}
				if(channel==null){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
					viewHolder.nameView.setText(channel.name);
					// Scene rows show the delete button only when at least one scene is linked,
					// and the link button shows only the first linked scene's name, or "无" when
					// none is linked.
					if(channel.enabled){
						viewHolder.controlButton.setText("执行");
						viewHolder.linkButton.setVisibility(View.VISIBLE);
						viewHolder.linkLabel.setVisibility(View.VISIBLE);
						if(Utils.getSize(channel.scenes)>0){
							viewHolder.deleteButton.setVisibility(View.VISIBLE);
							viewHolder.linkButton.setText(channel.scenes.get(0).getName());
						}else{
							viewHolder.deleteButton.setVisibility(View.INVISIBLE);
							viewHolder.linkButton.setText("无");
						}
					}else{
						// For example, status 0 or a negative value gives "关" with the blur
						// background, and status 1 gives "开" with the focus background.
						if(channel.status<=0){
							viewHolder.controlButton.setText("关");
							viewHolder.controlButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.scene_switch_btn_blur_selector));
						}else{
							viewHolder.controlButton.setText("开");
							viewHolder.controlButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.scene_swicth_btn_focus_selector));
						}
						viewHolder.linkButton.setVisibility(View.INVISIBLE);
						viewHolder.linkLabel.setVisibility(View.INVISIBLE);
						viewHolder.deleteButton.setVisibility(View.INVISIBLE);
					}
					// Listeners are recreated on every bind so that a recycled row acts on the
					// channel now shown, not on the one it showed before.
					final Button controlButton=viewHolder.controlButton;
					//点击开关事件
					viewHolder.controlButton.setOnClickListener(new SwitchClickListener(this,channel,controlButton));
					//点击关联事件
					viewHolder.linkButton.setOnClickListener(new LinkClickListener(this,channel));
					//点击清除关联事件
					viewHolder.deleteButton.setOnClickListener(new DeleteLinkClickListener(this,channel));
					//点击修改路名
					viewHolder.renameButton.setOnClickListener(new RouteClickListener(this,channel));
				}
			}
			return view;
		}
		
		class ViewHolder{
			TextView nameView;
			TextView linkLabel; //关联标签
			ImageButton renameButton; //修改路名按钮
			ImageButton deleteButton; //删除多路关联按钮
			Button controlButton; //多路面板上面的按钮
			Button linkButton; //关联情景按钮
		}
	}
	
	/**
	 * 数据加载成功后刷新列表
	 */
	public void refreshList(){
		// An empty or null list counts as a load failure: the list is hidden and a status with
		// action type 2 is shown.
		if(Utils.getSize(channels)<1){
			showStatusAction("加载数据失败",2);
			listView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.VISIBLE);
			hideStatus();
			// The adapter is built only once. Later calls just notify it, because it reads the
			// same channels field.
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}else{
				inflater=LayoutInflater.from(this);
				adapter= new SceneAdapter();
				listView.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public void onLoginAction() {
		boolean isNetYes=checkNetwork();
		if(isNetYes){
			showLoadingMessage("正在加载数据...");
			// The full-screen status appears only when there is no data yet; with data present,
			// only the loading message is shown.
			if(Utils.getSize(channels)<1){
				showStatus("正在加载数据...");
			}
			String url=sceneListUrl;
			ArrayList<BasicNameValuePair> datas=new ArrayList<BasicNameValuePair>();
			datas.add(new BasicNameValuePair("sn",deviceSn));
			datas.add(new BasicNameValuePair("user_id",UserInfo.userId+""));
			sceneListClient=new NetClient(this, url, new GetDataCallback(this), datas);
		}
	}
	
	/**
	 * 解析一个开关路的数据
	 * @param parent
	 * @param childIndex
	 * @return SwitchChannel
	 */
	public SwitchChannel parseSwitchChannel(JSONObject parent,int childIndex){
		// Reads the keys "devicename"+index and "status"+index, so index 2 reads "devicename2" and
		// "status2". The type equals the index, and a blank name falls back to a default for
		// indexes 1 to 3. Returns null when parent is null.
		SwitchChannel channel=null;
		if(parent!=null){
			channel=new SwitchChannel();
			channel.enabled=false;
			channel.name=JSON.getString(parent, "devicename"+childIndex);
			if(TextUtils.isEmpty(channel.name)){
				switch (childIndex) {
				case 1:
					channel.name="开关一路";
					break;
				case 2:
					channel.name="开关二路";
					break;
				case 3:
					channel.name="开关三路";
					break;
				}
			}
			channel.status=JSON.getInt(parent, "status"+childIndex);
			channel.type=childIndex;
		}
		return channel;
	}
	
	/**
	 * 解析情景路的数据
	 * @param parentObj
	 * @param childIndex
	 * @return SwitchChannel
	 */
	public SwitchChannel parseSceneChannel(JSONObject parentObj,int childIndex){
		// Indexes 4, 5 and 6 become types 17, 18 and 19. Links are read from
		// "scene_list_pos_"+(index-3), so index 5 reads "scene_list_pos_2". Any other index keeps
		// type 0 and gets no default name.
		SwitchChannel channel=null;
		if(parentObj!=null){
			channel=new SwitchChannel();
			channel.enabled=true;
			channel.name=JSON.getString(parentObj, "devicename"+childIndex);
			if(TextUtils.isEmpty(channel.name)){
				switch (childIndex) {
				case 4:
					channel.name="情景一路";
					break;
				case 5:
					channel.name="情景二路";
					break;
				case 6:
					channel.name="情景三路";
					break;
				}
			}
			switch (childIndex) {
			case 4:
				channel.type=17;
				break;
			case 5:
				channel.type=18;
				break;
			case 6:
				channel.type=19;
				break;
			}
			
			//解析子节点
			JSONArray array=JSON.getJSONArray(parentObj, "scene_list_pos_"+(childIndex-3));
			// With a missing or empty array, scenes stays null, and the adapter reports that row
			// as having no link.
			if(array!=null&&array.length()>0){
				channel.scenes=new ArrayList<SceneSwitch2.SceneLink>(array.length());
				JSONObject obj;
				int temp=array.length();
				SceneLink link;
				for(int i=0;i<temp;i++){
					obj=JSON.getJSONObject(array, i);
					// Null entries are skipped, so scenes can hold fewer items than the array.
					if(obj!=null){
						link=new SceneLink();
						link.icon=JSON.getString(obj, "ico");
						link.sceneId=JSON.getInt(obj, "scene_id");
						link.sbId=JSON.getInt(obj,"sb_id");
						link.name=JSON.getString(obj, "name");
						channel.scenes.add(link);
					}
				}
			}
		}
		return channel;
	}
	
	/**
	 * 检查网络的可用性
	 * @return boolean
	 */
	public boolean checkNetwork(){
		boolean isYes=true;
		if(!NetUtils.isNetworkAvailable(this)){
			showNetworkError();
			isYes=false;
		}
		return isYes;
	}
	
	/**
	 * 显示网络不可用的提示
	 */
	public void showNetworkError(){
		// The network error is shown as a status only when no data is on screen yet; otherwise the
		// existing list stays visible.
		if(Utils.getSize(channels)<1){
			showStatusAction(this.getString(R.string.network_not_available),1);
		}
	}
	
	@Override
	public void onBackKey() {
		// Back opens the device list with the back animation and finishes this activity.
		Utils.openActivity(this, DeviceListActivity.class,Utils.ANIM_BACK);
		finish();
	}
	
	/**
	 * Maps a channel type to its position in channels, for example 18 becomes 1 and 2 becomes 4.
	 * Any other value returns -1, which callers treat as "not ours".
	 */
	public int channelToPosIndex(int channel){
		int index=-1;
		switch (channel) {
		case 1:
			index=3;
			break;
		case 2:
			index=4;
			break;
		case 3:
			index=5;
			break;
		case 17:
			index=0;
			break;
		case 18:
			index=1;
			break;
		case 19:
			index=2;
			break;
		}
		return index;
	}
	
	/**
	 * 显示修改路名的对话框
	 * @param pos
	 * @param oldName
	 */
	public void showRenameDialog(int pos,String oldName){
		// The dialog's callback carries pos, the channel type, so the entered text can be passed
		// on to renameChannel.
		renameDialog=new InputDialog(this, "修改名称", this.getString(R.string.warm_input_hint), "名称不能为空", null, 20, new ItemValueCallback(this, pos));
		renameDialog.showInput(oldName, null);
	}
	
	/**
	 * 修改路名
	 * @param pos
	 * @param target
	 */
	public void renameChannel(int pos,String target){
		// pos is a channel type. The target name is also passed to RouteNameCallback so the reply
		// can be matched to this request.
		boolean isNetYes=checkNetwork();
		if(!isNetYes){
			showToast("修改名称失败，因为当前网络不可用");
			// busy is shared by rename and delete, so only one of those requests runs at a time.
			busy=false;
		}else if(busy){
			showToast("还有未处理完的任务，请稍候再试");
		}else{
			showLoadingMessage("正在修改名称...");
			busy=true;
			// Scene types are turned into the field suffix the load JSON uses: 17, 18 and 19
			// become 4, 5 and 6, and switch types 1 to 3 pass through. For example, renaming type
			// 18 sends pos_index 5, the same suffix parseSceneChannel reads as "devicename5".
			int site=pos;
			switch (pos) {
			case 17:
				site=4;
				break;
			case 18:
				site=5;
				break;
			case 19:
				site=6;
				break;
			}
			ArrayList<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>(2);
			params.add(new BasicNameValuePair("device_sn", deviceSn));
			params.add(new BasicNameValuePair("pos_index", site+""));
			params.add(new BasicNameValuePair("pos_name",target));
			params.add(new BasicNameValuePair("room_id","0"));
			params.add(new BasicNameValuePair("user_id",UserInfo.userId+""));
			Log.debug("do_chg_route_name() params="+params+";__pos=="+pos);
			renameClient=new NetClient(this, renameUrl, new RouteNameCallback(this, pos, target), params);
		}
	}
	
	/**
	 * 删除情景
	 * @param pos
	 */
	public void deleteScene(int pos){
		// The network is checked directly rather than through checkNetwork, so a failure only
		// produces a toast and leaves the status view as it is.
		boolean isNetYes=NetUtils.isNetworkAvailable(this);
		if(!isNetYes){
			dismissLoading();
			showToast("当前网络不可用，无法删除");
		}else if(busy){
			showToast("还有未处理完的任务，请稍候再试");
		}else{
			busy=true;
			showLoadingMessage("正在删除...");
			// Starts the first step of a delete by sending pos (the channel type) to the device.
			// onSceneParcel handles the reply, and busy stays set until then.
			SceneSwitchParcel parcel=new SceneSwitchParcel('\u1115');
			parcel.setSn(deviceSn);
			parcel.setPosition(pos);
			sendParcel(parcel);
		}
	}
	
	/**
	 * 在服务器上清除关联
	 * @param pos
	 */
	public void deleteLinkedScenes(int pos){
		// Maps 17, 18 and 19 to server positions 1, 2 and 3, and any other type to 0; every branch
		// overwrites the initial value of 2. ClearLinkCallback receives the original type.
		String url=deleteUrl;
		int site=2;
		switch (pos) {
		case 17:
			site=1;
			break;
		case 18:
			site=2;
			break;
		case 19:
			site=3;
			break;
		default:
			site=0;
			break;
		}
		ArrayList<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>(2);
		params.add(new BasicNameValuePair("sn", deviceSn));
		params.add(new BasicNameValuePair("pos",site+""));
		params.add(new BasicNameValuePair("user_id",UserInfo.userId+""));
		System.out.println("delete_link_scenes_http   params=="+params);
		deleteClient=new NetClient(this, url, new ClearLinkCallback(this, pos), params);
	}
	
	/**
	 * 处理控制的反馈
	 * @param parcel
	 */
	public void onDeviceParcel(BaseDeviceParcel parcel){
		// datas[0] must be a channel type and datas[1] its new status. For example, cmd 2 with
		// data {2, 1} resolves to position 4, sets that switch's status to 1, and redraws the row
		// as "开". Scene types (17 and up) change nothing but still get a toast.
		try{
			if(parcel!=null&&!TextUtils.isEmpty(parcel.getSn())){
				String sn=parcel.getSn();
				StringBuilder message=new StringBuilder();
				if(sn.equalsIgnoreCase(deviceSn)){
					byte[] datas=parcel.getData();
					if(datas!=null&&datas.length>=2){
						byte code=datas[0];
						int pos=this.channelToPosIndex(code);
						if(pos>=0){
							if(parcel.getCmd()==2){
								if(pos<Utils.getSize(channels)){
									SwitchChannel channel=channels.get(pos);
									if(channel!=null){
										if(code<17){ //开关类型的才执行此动作
											channel.status=datas[1];
											refreshList();
										}
										message.append(channel.name).append(":");
									}
								}
							}else if(parcel.getCmd()==4){
								if(Utils.getSize(channels)>pos){
									SwitchChannel channel=channels.get(pos);
									if(channel!=null){
										if(code<17){ //开关类型的才执行此动作
											channel.status=datas[1];
											refreshList();
										}
										message.append(channel.name).append(":");
									}
								}
							}
							// The toast is shown for any command once the type resolves to a
							// position; the channel name prefix is added only for cmd 2 or 4.
							message.append(parcel.getStatus()>=0?"控制成功":"控制失败");
							showToast(message.toString());
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理删除的反馈
	 * @param parcel
	 */
	public void onSceneParcel(SceneSwitchParcel parcel){
		// A reply status of 0 or more, or exactly -2, moves on to clearing the links on the
		// server, with busy still set. Any other status ends the delete here: busy is reset,
		// loading is dismissed, and a failure toast is shown.
		String sn=parcel.getSn();
		if(!TextUtils.isEmpty(sn)&&sn.equalsIgnoreCase(deviceSn)){
			int code=parcel.getPosition();
			if(code>=0){
				int pos=channelToPosIndex(code);
				if(pos>=0){
					if(parcel.getStatus()>=0||parcel.getStatus()==-2){ //中控删除成功或返回-2时，在服务器上清除关联
						deleteLinkedScenes(code);
					}else{
						busy=false;
						dismissLoading();
						String message=null;
						if(Utils.getSize(channels)>0){
							SwitchChannel channel=channels.get(pos);
							if(channel!=null){
								message=channel.name+"：删除失败，在中控删除失败";
							}else{
								message="删除失败，在中控删除失败";
							}
						}else{
							message="删除失败，在中控删除失败";
						}
						showToast(message);
					}
				}
			}
		}
	}
	
	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if(parcel!=null){
			try{
				switch (parcel.getCmdType()) {
				case '\u1101':
					BaseDeviceParcel deviceParcel=(BaseDeviceParcel)parcel;
					if(deviceParcel!=null){
						onDeviceParcel(deviceParcel);
					}
					break;
				case '\u1116':
					SceneSwitchParcel deleteParcel=(SceneSwitchParcel)parcel;
					if(deleteParcel!=null){
						onSceneParcel(deleteParcel);
					}
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if(sceneListClient!=null){
			sceneListClient.cancel();
			sceneListClient=null;
		}
		if(deleteClient!=null){
			deleteClient.cancel();
			deleteClient=null;
		}
		if(renameClient!=null){
			renameClient.cancel();
			renameClient=null;
		}
		if(Utils.getSize(channels)>0){
			channels.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * 接收关联情景的反馈
	 */
	@Override
	public void handleListResponse(int callNumber, int status, ArrayList<?> datas) {
		System.out.println("status=="+status+";__datas="+datas);
		if(datas!=null&&Utils.getSize(channels)>=status){
			try{
				SwitchChannel channel=channels.get(status);
				if(channel!=null){
					int length=Utils.getSize(datas);
					ArrayList<SceneLink> links=new ArrayList<SceneLink>(length);
					SceneLink link;
					Profiles profiles;
					for(int i=0;i<length;i++){
						link=new SceneLink();
						profiles=(Profiles)datas.get(i);
						link.setName(profiles.getName());
						link.setIcon(profiles.getIcon());
						link.setSceneId(profiles.getId());
						links.add(link);
					}
					channel.scenes=links;
					refreshList();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
