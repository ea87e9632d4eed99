/*
 * Shows one scene-switch device's positions as a list, each with its linked scene modes, and lets
 * the user rename a position, delete it or open its link screen. Startup reads the device extras,
 * builds one default-named Position for each position of the device type, then queries the server;
 * parsePosition fills a Position from the reply and onExit binds or refreshes SceneAdapter.
 * Deleting takes two steps: a SceneSwitchParcel goes to the device first, and only a matching
 * reply in handleSceneParcel starts the HTTP delete. The busy flag lets one rename or delete run
 * at a time, and netClient holds the latest request so onDestroy can cancel it.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.control.smarthome.SceneSwitchParcel;
import com.lorviren.view.utils.BatteryView;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.utils.ViewUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifecycle order matters: readIntent must run before initViews, because the position count,
 * default names and query all depend on the device type and serial read there.
 */
public class SceneSwitch extends BaseActivity {
	TextView snText;

	/**
	 * Both come from the launching intent; with no extras the serial stays null and the type falls
	 * back to 0.
	 */
	String deviceSn;
	int deviceType;

	String deviceName;

	/**
	 * One entry per position, indexed from 0, while the server and the device number positions
	 * from 1.
	 */
	ArrayList<Position> positions;
	ListView sceneList;
	LayoutInflater inflater;

	SceneAdapter adapter;
	Handler handler;

	/**
	 * Endpoints for loading all positions, renaming one position and deleting one position's
	 * setting.
	 */
	final String urlQuery= AppConfig.baseUrl+"app-json/get_sb_allpos_scene_bysn";

	final String urlSetName= AppConfig.baseUrl+"app-json/app_set_ir_posname";
	final String urlDelete= AppConfig.baseUrl+"app-json/delete_sb_by_pos";

	BatteryView battery;
	/**
	 * Replaced by every request, so it only ever refers to the most recent one.
	 */
	NetClient netClient;

	Drawable tipIcon;

	final int ctrlOn=0x100;
	final int ctrlOff=0x101;
	final int ctrlStop=0x102;

	/**
	 * Row count for the adapter and size of positions; also the upper bound for position numbers
	 * in device replies.
	 */
	int posCount;

	/**
	 * Not changed anywhere in this class, so the battery view always shows this starting value.
	 */
	int batteryLevel=10;

	/**
	 * Used as the left padding of the link text on rows that have scenes, where the tip icon is
	 * not drawn.
	 */
	int iconWidth;

	/**
	 * busy blocks a second rename or delete until a reply clears it; loading only suppresses the
	 * initial loading message.
	 */
	boolean busy,loading;

	InputDialog renameDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		readIntent();

		setContentView(R.layout.layout_scene_switch);

		initViews();
	}

	public void readIntent() {
		final Intent intent=getIntent();
		if(intent!=null) {
			deviceSn=intent.getStringExtra("device_sn");
			deviceType=intent.getIntExtra("device_type",0);
			deviceName=intent.getStringExtra("device_name");
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		inflater=LayoutInflater.from(this);

		titleName.setText(deviceName!=null?deviceName:"");
		operationBtn.setVisibility(View.INVISIBLE);
		snText=(TextView)findViewById(R.id.txt_sn);

		battery=(BatteryView)findViewById(R.id.battery);
		battery.setLevel(batteryLevel);

		sceneList=(ListView)findViewById(R.id.listView);

		snText.setText(new StringBuilder("序列号：").append(deviceSn==null?"":deviceSn).toString());

		// posCount drives both the list size below and the adapter's row count, so an unknown type
		// yields an empty list.
		posCount = ViewUtil.getPositionCount(deviceType);

		// Device types 26 to 28 have no battery, so the battery view is removed from the layout
		// for them.
		switch(deviceType){
			case 26:
			case 27:
			case 28:{
				battery.setVisibility(View.GONE);
			}
			break;
		}

		// positions is null on a first run; it is rebuilt from scratch a few lines below in any
		// case.
		if(positions!=null && positions.size()>0) positions.clear();

		tipIcon= getResources().getDrawable(R.drawable.tip);
		iconWidth=tipIcon.getMinimumWidth();

		createHandler();

		// Each Position starts with its index and the default name for the type, so rows have a
		// title before the server answers.
		positions=new ArrayList<Position>(posCount);
		for(int i=0;i<posCount;i++){
			final Position pos=new Position();
			pos.setIndex(i);
			pos.setName(PositionNames.getName(deviceType, i));

			positions.add(pos);
		}

		bindClicks();

		// Starts the first server query; the rows only appear once onExit runs.
		onLoginAction();
	}

	public void createHandler() {
		handler = new SceneHandler(this);
	}

	@Override
	public void bindClicks() {
		super.bindClicks();

		onInitView();
		setBottomBarEnabled(true);

		((ZZGXApplication)getApplication()).addActivity(SceneSwitch.class.getName(), this);
	}

	// index is 1-based, as in the "pos_name_N" and "scene_list_pos_N" keys
	public int parsePosition(JSONObject result,int index) {
		// Stays -1 when the position does not exist locally or any JSON read throws; set to 1 only
		// after the position is updated.
		int r=-1;
		try {
			final String posName=JSON.getString(result, "pos_name_"+index);

			// Falls back to the default name when the server sends no name; for example index 2
			// reads "pos_name_2" and, if empty, the default name for slot 1.
			final String title= TextUtils.isEmpty(posName)?PositionNames.getName(deviceType, index-1):posName;
			if(Utils.getSize(positions)>index-1){
				final Position pos=positions.get(index-1);
				if(pos!=null){
					// The name is stored before the scene array is read, so a reply missing
					// "scene_list_pos_N" still renames the position but returns -1.
					pos.setName(title);

					final JSONArray ary=result.getJSONArray("scene_list_pos_"+index);
					// An empty array leaves the earlier scenes and summary of this position
					// unchanged.
					if(ary!=null && ary.length()>0){
						final int size=ary.length();
						if(pos.scenes==null)
							pos.scenes=new ArrayList<SceneEntry>(size);
						else if(pos.scenes.size()>0)
							pos.scenes.clear();

						final StringBuilder sb=new StringBuilder();

						for(int j=0;j<ary.length();j++){
							final JSONObject entry=ary.getJSONObject(j);
							if(entry!=null){
								final SceneEntry sceneEntry=new SceneEntry();
								sceneEntry.setSceneId(JSON.getInt(entry, "scene_id"));
								sceneEntry.setSbId(JSON.getInt(entry, "sb_id"));
								sceneEntry.setName(JSON.getString(entry, "name"));
								sceneEntry.setIcon(JSON.getString(entry, "ico"));

								pos.scenes.add(sceneEntry);

								// Builds the numbered summary, e.g. scenes A and B give
								// "1、A；2、B；".
								sb.append(j+1).append("、").append(sceneEntry.getName()).append("；");
							}
						}

						pos.setSummary(sb.toString());
					}
				}

				r=1;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return r;
	}

	@Override
	public void onLoginAction() {
		if(!loading) showLoadingMessage("正在加载数据...");

		final ArrayList<NameValuePair> nvps=new ArrayList<NameValuePair>(2);
		nvps.add(new BasicNameValuePair("sn", deviceSn));
		nvps.add(new BasicNameValuePair("user_id", new StringBuilder().append(UserInfo.userId).toString()));

		// The reply is handled by SceneListCallback; keeping the client lets onDestroy cancel it.
		netClient=new NetClient(this,urlQuery,new SceneListCallback(this),nvps);
	}

	@Override
	public void onExit() {
		sceneList.setVisibility(View.VISIBLE);

		// The adapter is created once; later calls only refresh the rows, so the battery level is
		// applied just on the first call.
		if(adapter==null){
			adapter=new SceneAdapter();

			sceneList.setAdapter(adapter);

			battery.setLevel(batteryLevel);
		}else
			adapter.notifyDataSetChanged();
	}

	public void showRenameDialog(final int index,final String oldName){
		// built for the position tapped: the callback renames that one
		renameDialog=new InputDialog(this, "修改名称", getString(R.string.warm_input_hint),"名称不能为空",null,20,new RenameInputCallback(this, index));

		renameDialog.showInput(oldName, null);
	}

	public void renamePosition(int index,String oldName) {
		if(busy) {
			showToast("还有未处理完的任务，请稍候再试");

			return;
		}

		showLoadingMessage("正在修改名称...");

		// Set before the request so taps during the request are refused; replyOk or showBottomBar
		// clears it.
		busy=true;

        final ArrayList<NameValuePair> nvps=new ArrayList<NameValuePair>(2);
        nvps.add(new BasicNameValuePair("device_sn", deviceSn));
        // The server numbers positions from 1, so slot 0 is sent as "1"; room_id is always sent as
        // 0.
        nvps.add(new BasicNameValuePair("pos_index", new StringBuilder().append(index+1).toString()));
        nvps.add(new BasicNameValuePair("pos_name", oldName));
        nvps.add(new BasicNameValuePair("room_id", new StringBuilder().append(0).toString()));
        nvps.add(new BasicNameValuePair("user_id", new StringBuilder().append(UserInfo.userId).toString()));
        Log.debug("do_chg_route_name() params=" + nvps);

		netClient=new NetClient(this,urlSetName,new RenameCallback(this, index,oldName),nvps);
	}

	/** A rename or delete reply: ends the task; true when the server did it, else failure is shown. */
	boolean replyOk(int status, String body, String failure) {
		busy = false;
		dismissLoading();
		// A null result from ProfilesController.ok counts as failure; busy and the spinner are
		// cleared either way.
		if (ProfilesController.ok(status, body) == null) {
			showToast(failure);
			return false;
		}
		return true;
	}

	public void deletePosition(final int index){
		// The network is checked before busy, so an offline tap clears any spinner, while a busy
		// tap leaves the running task's spinner alone.
		if(!NetUtils.isNetworkAvailable(this)) {
			dismissLoading();

			showToast("当前网络不可用，无法删除");

			return;
		}

		if(busy) {
			showToast("还有未处理完的任务，请稍候再试");

			return;
		}

		busy=true;

		showLoadingMessage("正在删除...");

		// Only the device is told here, with a 1-based position; the server delete waits for the
		// device's reply in handleSceneParcel.
		SceneSwitchParcel pk=new SceneSwitchParcel('\u1115');
		pk.setSn(deviceSn);
		pk.setPosition(index+1);

		sendParcel(pk);
	}

	public void requestDeletePos(final int index){
		final ArrayList<NameValuePair> nvps=new ArrayList<NameValuePair>(2);
		nvps.add(new BasicNameValuePair("sn", deviceSn));
		nvps.add(new BasicNameValuePair("pos", new StringBuilder().append(index+1).toString()));
		nvps.add(new BasicNameValuePair("user_id", new StringBuilder().append(UserInfo.userId).toString()));

		// Second step of a delete, reached from handleSceneParcel; the result goes to
		// DeletePosCallback for this index.
		netClient=new NetClient(this,urlDelete,new DeletePosCallback(this, index),nvps);
	}

	public void onPositionClicked(final Position pos,int pos1){

	}

	public void sendOpenCommand(String sn,int index){
		// Checks this screen's serial but addresses the parcel to the sn argument.
		if(!TextUtils.isEmpty(deviceSn)){
			showToast("开的指令已经发出，等待设备的反馈");

			DoorParcel pk=new DoorParcel(Character.valueOf('\u1100'));
			pk.setCmd((byte)0x02);

			// Payload is the 1-based position followed by the value 0x01, e.g. slot 2 gives {3,
			// 0x01}.
			byte[] flag=new byte[2];
			flag[0]=(byte) (index+1);
			flag[1]=0x01;

			pk.setSn(sn);
			pk.setData(flag);

			sendParcel(pk);
		}
	}

	@Override
	public void showBottomBar(String txt) {
		super.showBottomBar(txt);

		// The rename and delete replies clear busy too.
		if(busy) busy=false;

		dismissLoading();
	}

	public void handleDeviceParcel(final BaseDeviceParcel msg){
		try{
			// Parcels for other devices or with no serial are ignored without a toast.
			if(msg==null ||TextUtils.isEmpty(msg.getSn())) return;

			final StringBuilder sb=new StringBuilder();
			if(msg.getSn().equals(deviceSn)){
				final byte[] flag=msg.getData();
				if(flag!=null && flag.length >= 2){
					// Both data kinds 0x02 and 0x04 build the same prefix: the stored name, the
					// default name and a colon.
					if(flag[0]== 0x02){
						// flag[1] is a 1-based position no larger than posCount; a 0 makes the
						// lookup throw, which the catch absorbs and no toast appears.
						if(flag[1]<=posCount && sizeOf(positions)>0){
							final Position pos=positions.get(flag[1]-1);
							if(pos!=null){
								final String name=pos.getName();
								sb.append((TextUtils.isEmpty(name)?"":name)+" "+ PositionNames.getName(deviceType, flag[1]-1)).append(":");
							}
						}
					}else if(flag[0]== 0x04){
						if(flag[1]<=posCount && sizeOf(positions)>0){
							final Position pos=positions.get(flag[1]-1);
							if(pos!=null){
								final String name=pos.getName();
								sb.append((TextUtils.isEmpty(name)?"":name)+" "+ PositionNames.getName(deviceType, flag[1]-1)).append(":");
							}
						}
					}
				}

				// Any non-negative status counts as success; the toast shows the text without a
				// prefix when the data did not name a position.
				sb.append((msg.getStatus()>=0?"控制成功":"控制失败"));

				showToast(sb.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void handleSceneParcel(final SceneSwitchParcel msg){
		final String deviceSn=msg.getSn();
		if(TextUtils.isEmpty(deviceSn) || !deviceSn.equals(this.deviceSn)) return;

		// Converts the device's 1-based position back to a list index.
		final int pos=msg.getPosition()-1;
		// Index 100 passes this bounds check even when it exceeds posCount.
		if(pos<0 || (pos!=100 && pos>=posCount)) return;

		// Any negative status except -2 ends the delete here; status -2 or a non-negative one goes
		// on to the server delete.
		if(msg.getStatus()<0 && msg.getStatus()!=-2) {
			busy=false;
			dismissLoading();

			final String error;
			// The toast names the position when it is known, e.g. "Kitchen：删除失败，在中控删除失败", else a
			// plain failure text.
			if(sizeOf(positions)>0 && positions.get(pos)!=null) {
				final String posName=positions.get(pos).getName();

				final String title=TextUtils.isEmpty(posName)? PositionNames.getName(deviceType, pos):posName;

				error=new StringBuilder().append(title).append("：删除失败，在中控删除失败").toString();
			}else error="删除失败";

			showToast(error);

			return;
		}
		requestDeletePos(pos);
	}

	@Override
	public void onParcelReceived(BaseParcel data) {
		if(data!=null){
			try{
			// Only device status and scene-switch replies are handled; other command types are
			// dropped, and a wrong cast is caught below.
			switch(data.getCmdType()){
			case '\u1101':{
				final BaseDeviceParcel msg=(BaseDeviceParcel)data;
				if(msg!=null)
					handleDeviceParcel(msg);
			}
			break;
			case '\u1116':{
				final SceneSwitchParcel msg=(SceneSwitchParcel)data;
				if(msg!=null)
					handleSceneParcel(msg);
			}
			break;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Treats a null list as empty so callers can size-check without a null test.
	 */
	public int sizeOf(ArrayList<?> list) {
		return list!=null?list.size():0;
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
	}

	public void openSceneLink(final int routePos){
		Intent intent=new Intent(this,SceneSwitchLink.class);
		intent.putExtra("device_sn", deviceSn);
		intent.putExtra("route_pos", routePos);

		// Starts the link screen for the given position.
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
	}

	class SceneAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Rows follow posCount, not the size of positions; rows without a Position are hidden
			// in getView.
			return posCount;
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled: the holder is created with a new row and read back from its tag
			// afterwards.
			if(convertView==null){
				holder=new ViewHolder();

				convertView=inflater.inflate(R.layout.item_scene_switch, null);

				holder.nameText=(TextView)convertView.findViewById(R.id.name);
				holder.renameIcon=(ImageView)convertView.findViewById(R.id.btn_chg_name);
				holder.onButton=(TextView)convertView.findViewById(R.id.btn_on);

				holder.setSceneButton=(TextView)convertView.findViewById(R.id.btn_set_scene);

				holder.deleteButton=(ImageView)convertView.findViewById(R.id.btn_del);

				holder.linkText=(TextView)convertView.findViewById(R.id.txt_link);

				holder.ccButton=(TextView)convertView.findViewById(R.id.btn_cc);
				convertView.setTag(holder);
			}else
				holder=(ViewHolder)convertView.getTag();

			// A row with no matching Position is hidden but still counted, and the listeners are
			// left as they were.
			if(pos>posCount || positions==null || positions.size()<=pos || positions.get(pos)==null){
				convertView.setVisibility(View.GONE);
				return convertView;
			}else
				if(convertView.getVisibility()!=View.VISIBLE) convertView.setVisibility(View.VISIBLE);

			final Position entry=positions.get(pos);
			if(TextUtils.isEmpty(entry.getName()))
				holder.nameText.setText(PositionNames.getName(deviceType, pos));
			else
				holder.nameText.setText(entry.getName());

			// Listeners are rebound on every call because a recycled row may have shown another
			// position.
			holder.renameIcon.setOnClickListener(new RenameClickListener(SceneSwitch.this, pos,entry));
			holder.onButton.setOnClickListener(new PositionClickListener(SceneSwitch.this, pos));

			holder.setSceneButton.setOnClickListener(new SetSceneClickListener(SceneSwitch.this, pos));

			// With no scenes the cc and delete buttons are hidden and the link text turns into a
			// red prompt that opens scene setup.
			if(sizeOf(entry.scenes)<1){
				holder.ccButton.setClickable(false);
				holder.ccButton.setOnClickListener(null);
				holder.ccButton.setVisibility(View.GONE);

				holder.deleteButton.setOnClickListener(null);
				holder.deleteButton.setVisibility(View.GONE);

				// setCompoundDrawables draws using the drawable's bounds, so a fixed 40 by 40 box
				// is set before use.
				tipIcon.setBounds(0, 0,40,40);

				holder.linkText.setPadding(0, 0, 0, 0);
				holder.linkText.setClickable(true);
				holder.linkText.setCompoundDrawables(tipIcon, null, null, null);
				holder.linkText.setText("还没关联情景模式，点我添加");
				holder.linkText.setTextColor(getResources().getColor(R.color.red));
				holder.linkText.setOnClickListener(new SetSceneClickListener(SceneSwitch.this, pos));
			}else{
				final StringBuilder sb=new StringBuilder();
				String data=entry.getSummary();
				// The summary is cached on the Position; it is rebuilt only when empty, as after
				// handleListResponse sets it to null.
				if(TextUtils.isEmpty(data)){
					final int size=sizeOf(entry.scenes);
					for(int i=0;i<size;i++){
						final SceneEntry sceneEntry=entry.scenes.get(i);
						// Entries without a name are skipped but keep their numbers, so names A,
						// empty and C give "1、A；3、C；".
						if(sceneEntry!=null && !TextUtils.isEmpty(sceneEntry.getName()))
							sb.append(i+1).append("、").append(sceneEntry.getName()).append("；");
					}

					entry.setSummary(sb.toString());
				}

				data=entry.getSummary();

				// The padding takes the place of the tip icon, which is removed just below.
				holder.linkText.setPadding(iconWidth, 0, 0, 0);
				holder.linkText.setText("关联的情景模式："+data);
				holder.linkText.setClickable(false);
				holder.deleteButton.setVisibility(View.VISIBLE);

				holder.linkText.setCompoundDrawables(null,null,null,null);
				holder.linkText.setTextColor(getResources().getColor(R.color.scene_switch_link_txt_color));

				// Only rows with scenes get a delete listener; the other branch clears it.
				holder.deleteButton.setOnClickListener(new DeleteClickListener(SceneSwitch.this, pos));
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		TextView nameText;
		TextView onButton;
		ImageView renameIcon;
		TextView setSceneButton;
		ImageView deleteButton;

		TextView linkText;

		TextView ccButton;
	}

	/**
	 * Per-position state: index is 0-based, name is the shown title, summary is the cached scene
	 * text for the row.
	 */
	class Position{
		int index;
		int posId;

		String name;
		String summary;

		ArrayList<SceneEntry> scenes;

		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public int getPosId() {
			return posId;
		}
		public void setPosId(int posId) {
			this.posId = posId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public ArrayList<SceneEntry> getScenes() {
			return scenes;
		}
		public void setScenes(ArrayList<SceneEntry> scenes) {
			this.scenes = scenes;
		}
		public String getSummary() {
			return summary;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
	}

	/**
	 * One linked scene of a position, filled either from the load reply or from a Profiles list.
	 */
	class SceneEntry{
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

	@Override
	public void onBackKey() {
		// Opens the device list directly instead of returning along the back stack, then closes
		// this screen.
		Utils.openActivity(this, DeviceListActivity.class, Utils.ANIM_BACK);
		finish();
	}

	// the second argument selects the position whose scenes are replaced
	@Override
	public void handleListResponse(int op, int status, ArrayList<?> datas) {
		// status is used below as the 0-based index of the position whose scenes are replaced.
		System.out.println("status=="+status+";__datas="+datas);

		if(datas!=null){
			try{
				final int lenth=Utils.getSize(positions);
				// Returns without change when there are no positions; an index out of range throws
				// and is caught below.
				if(lenth<1)return;
				final Position pos=positions.get(status);
				if(pos==null)return;

				// The list is built in full before it is assigned, so a failing cast leaves the
				// old scenes in place.
				final ArrayList<SceneEntry> temp =new ArrayList<SceneEntry>(Utils.getSize(datas));
				for(int i=0;i<Utils.getSize(datas);i++){
					final SceneEntry entry=new SceneEntry();
					final Profiles pro=(Profiles)datas.get(i);
					entry.setName(pro.getName());
					entry.setSbId(pro.getSbId());
					entry.setSceneId(pro.getId());
					temp.add(entry);
				}
				pos.scenes=temp;

				// Clearing the summary makes getView rebuild the text from the new scenes.
				pos.setSummary(null);

				// Refreshes the list so the row shows the new links.
				onExit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The handler is dropped before teardown, and the pending request is cancelled so no
		// callback reaches this closed screen.
		handler=null;

		if(netClient!=null){
			netClient.cancel();
			netClient=null;
		}

		final ZZGXApplication app=(ZZGXApplication)getApplication();
		// Removes the entry under the same key that bindClicks registered.
		if(app!=null) app.removeActivity(SceneSwitch.class.getName());

		super.onDestroy();
	}
}
