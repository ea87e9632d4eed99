/*
 * Lets the user choose which scene modes a scene switch key triggers; the key is given by the
 * device_sn and the 0-based route_pos extras. Loading posts the user, family, serial and 1-based
 * key position to queryUrl, and onExit renders profilesList. Saving first sends the checked ids to
 * the central controller as a SceneSwitchParcel; only a matching successful reply in
 * onParcelReceived makes submitSceneBind post them to addUrl. The saving flag spans that whole
 * chain: it blocks a second save, keeps pull-to-refresh locked, and each failure branch shown
 * clears it. On back, changed and saving decide which dialogs appear before exitToTarget leaves.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SceneSwitchParcel;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @describe(描述) 情景开关关联情景模式
 * 
 */
public class SceneSwitchLink extends BaseActivity {
 
	PullToRefreshListView refreshListView;
	ListView listView;
	SceneAdapter adapter;

	Handler handler;
	LayoutInflater inflater;
	NetClient netClient;
	final String queryUrl = AppConfig.baseUrl + "app-json/get_family_sb_scene_bysnpos";
	final String addUrl = AppConfig.baseUrl + "app-json/add_sceneboard";

	String deviceSn;
    String sceneIds;
    ArrayList<Profiles> profilesList;
    /**
     * When true, onBackKey asks whether to save first; onOperationClick clears it at the start of
     * every save attempt.
     */
    boolean changed;
    /**
     * True from the start of a save until a failure branch resets it; it blocks overlapping saves
     * and makes leaving ask for confirmation.
     */
    boolean saving;
    /**
     * 0-based key index from the intent; every request and parcel sends routePos + 1, so route_pos
     * 0 is sent as pos 1.
     */
    int routePos;
	final int limit = 256;
	final int step = 1;
    /**
     * True shows checkbox rows in SceneAdapter.getView and false shows radio-button rows; this
     * class never changes it.
     */
    boolean checkMode = true;
    ArrayList<Profiles> selectedProfiles;
    String backClassName;
	static final int BACK_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBottomBarEnabled(true);
		super.onCreate(savedInstanceState);
		// Read before the views are built because initViews ends with reloadData, whose request
		// needs deviceSn and routePos.
		loadIntentExtras();
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	/**
	 * 读取从其他界面传过来的Intent参数
	 */
	public void loadIntentExtras() {
		Intent intent = getIntent();
		if(intent != null) {
			deviceSn = intent.getStringExtra("device_sn");
			routePos = intent.getIntExtra("route_pos", 0);
			backClassName = intent.getStringExtra("className");
		}
	}
	
	/**
	 * 描述：初始化各页面控件
	 */
	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("关联情景模式");
		operationBtn.setText("保存");
		operationBtn.setCompoundDrawables(null, null, null, null);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);
		inflater = LayoutInflater.from(this);
 		initHandler();
		bindClicks();
		// The first load starts as soon as the list, inflater and handler exist.
		reloadData();
	}
	
    Comparator<Profiles> profilesComparator = new ProfilesComparator(this);
	
	/**
	 * 描述：初始化Handler对象
	 */
	public void initHandler() {
		handler = new LinkHandler(this);
	}
 
	@Override
	public void bindClicks() {
		super.bindClicks();
		onInitView();
		refreshListView.setOnRefreshListener(new RefreshListener(this));
	}
 
 
	/**
	 * 描述：加载完列表数据后的方法
	 */
	@Override
	public void onExit() {
		// An empty result hides the ListView and shows a status button asking the user to add or
		// enable scenes.
		if(Utils.getSize(profilesList) < 1) {
			listView.setVisibility(View.GONE);
			showStatusButton("没有可选择的情景模式", 0, "马上添加或者启用");
		}else {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
			// The adapter is created once and reads profilesList directly, so later loads only
			// need notifyDataSetChanged.
			if(adapter == null) {
		    	adapter = new SceneAdapter();
			    listView.setAdapter(adapter);
			    listView.setOnItemClickListener(new ProfileItemClickListener(this));
		    }else {
		    	adapter.notifyDataSetChanged();
		    }	
		}
 	}
	

	@Override
	public void onOperationClick() {
		// changed is cleared before any check, so even a rejected save stops onBackKey from asking
		// to save.
		changed = false;
		if(!NetUtils.isNetworkAvailable(this)) {
			refreshListView.setPullToRefreshEnabled(true);
			showToast("当前网络不可用，请稍候再试");
		}else {
			if(!saving) {
				saving = true;
				// Ends any pull in progress and locks refresh so profilesList is not reloaded
				// while the save chain runs.
				refreshListView.onRefreshComplete();
				refreshListView.setPullToRefreshEnabled(false);
				StringBuilder builder = new StringBuilder();
				// selectedProfiles is reused: a non-empty list is cleared and a null one is
				// created, and it ends up holding copies of the checked profiles.
				if(Utils.getSize(selectedProfiles) > 0) {
					selectedProfiles.clear();
				}else if(selectedProfiles == null) {
					selectedProfiles = new ArrayList<Profiles>();
				}
				for(int i = 0; i < Utils.getSize(profilesList); i++) {
					Profiles item = profilesList.get(i);
    				if(item != null && item.isChecked()) {
    					builder.append(item.getId()).append(",");	
    					selectedProfiles.add(item.copy()); //拷贝到全局集合
    				}
    			}
				// With nothing checked there is nothing to send, so the save is abandoned and
				// refresh is unlocked again.
				if(builder.length() < 1) {
					refreshListView.setPullToRefreshEnabled(true);
					saving = false;
					showToast("你还未选择任何情景模式，请选择");
				}else {
					showLoadingMessage("正在保存...");
					// Drops the trailing comma: checked ids 3 and 7 build "3,7," and become "3,7".
					sceneIds = builder.substring(0, builder.length() - 1);
					System.out.print("scenesId=" + sceneIds);
					SceneSwitchParcel parcel = new SceneSwitchParcel('\u1113');
					parcel.setSn(deviceSn);
					parcel.setPosition(routePos + 1);
					parcel.setSceneIds(sceneIds);
					// Only the controller is told here; the server is updated later from
					// onParcelReceived once the controller replies.
					sendParcel(parcel);
				}
			}else {
				showToast("还有未完成的任务，请稍候再试");
			}	
		}	

	}
	
	
	/**
	 * 描述：提交情景开关上关联的情景模式
	 */
	public void submitSceneBind() {
		if(!NetUtils.isNetworkAvailable(this)) {
			dismissLoading();
			refreshListView.setPullToRefreshEnabled(true);
			showToast("当前网络不可用，请稍候再试");
			saving = false;
		}else {
			// An empty sceneIds means there is no id list from onOperationClick, so the chain is
			// aborted and its state reset.
			if(TextUtils.isEmpty(sceneIds)) {
				dismissLoading();
				showToast("系统繁忙，请稍候再试");
				refreshListView.setPullToRefreshEnabled(true);
				saving = false;
			}else {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(4);
				params.add(new BasicNameValuePair("sn", deviceSn));
				params.add(new BasicNameValuePair("pos", (routePos + 1) + ""));
				params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
				// The server gets the ids wrapped in brackets, so "3,7" is sent as scene_id_str
				// "[3,7]".
				params.add(new BasicNameValuePair("scene_id_str", "[" + sceneIds + "]"));
				System.out.println("params=="+params);
				netClient = new NetClient(this, addUrl, new SubmitCallback(this), params);
			}
		}
	}
	
 	
	@Override
	public void handleNetworkAction(int actionId) {
		// Action 0 returns to SceneActivity and finishes, 1 is passed to BaseActivity, 2 reloads
		// the list, and any other value is ignored.
		switch (actionId) {
			case 0:
				Utils.openActivity(this, SceneActivity.class, Utils.ANIM_BACK);
				this.finish();
				break;
			case 1:
				super.handleNetworkAction(actionId);
				break;
			case 2:
				reloadData();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 描述：重新加载数据
	 */
	public void reloadData() {
		showLoadingMessage("正在加载数据...");
		// The query itself lives in the overridden onLoginAction, so any caller of that hook also
		// refreshes the list.
		onLoginAction();
	}
	
	@Override
	public void onLoginAction() {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
		params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
		params.add(new BasicNameValuePair("sn", deviceSn));
		params.add(new BasicNameValuePair("pos", (routePos + 1) + ""));
		params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
		// Only the latest NetClient is kept, and onDestroy cancels that one alone.
		netClient = new NetClient(this, queryUrl, new LoadCallback(this), params);
	}
	
	
	@Override
	public void showBottomBar(String message) {
		super.showBottomBar(message);
		// Any bottom-bar message also ends the loading indicator.
		dismissLoading();
	}
	
	/**
	 * 描述：处理中控返回的关联结果
	 */
	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if(parcel != null) {
			try {
				switch (parcel.getCmdType()) {
					case '\u1114': {
						SceneSwitchParcel switchParcel = (SceneSwitchParcel) parcel;
						if(switchParcel != null) {
							System.out.println("====route_pos==" + switchParcel.getPosition());
							// Replies for another device or another key position are ignored, and
							// the loading state stays until a matching one arrives.
							if(switchParcel.getSn() != null && switchParcel.getSn().equals(deviceSn)
									&& switchParcel.getPosition() == routePos + 1) {
								// A status of 0 or above counts as success: the binding is posted
								// to the server while the loading message stays up.
								if(parcel.getStatus() >= 0) {
									submitSceneBind();
									showToast("关联情景模式到中控成功，正在保存到服务器");
									break;
								}
								// Status -2 gets its own message, and any other negative status
								// falls through to the general failure below; both reset saving
								// and unlock refresh.
								if(parcel.getStatus() == -2) {
									dismissLoading();
									saving = false;
									refreshListView.setPullToRefreshEnabled(true);
									showToast("关联情景模式到中控失败，因为内存不足");
									break;
								}
								dismissLoading();
								saving = false;
								refreshListView.setPullToRefreshEnabled(true);
								showToast("关联情景模式到中控失败");
							}
						}
						break;
					}
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
 	class SceneItemHolder {
 		TextView nameView;
 		ImageView iconView;//图标图片
	    CheckBox checkBox;
 	    RadioButton radioButton;
 	}
 	
 	
 	class SceneAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Utils.getSize(profilesList);
		}
		
		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not a Profiles, so callers must index
			// profilesList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SceneItemHolder holder = null;
			if(convertView == null) {
				holder = new SceneItemHolder();
				
				convertView = inflater.inflate(R.layout.item_select_scene,  null);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox); 
				holder.radioButton = (RadioButton)convertView.findViewById(R.id.radio);
				holder.iconView = (ImageView)convertView.findViewById(R.id.ico);
				holder.nameView = (TextView)convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else {
				holder = (SceneItemHolder)convertView.getTag();
			}
			// Rows past the end of profilesList or holding null entries are hidden with GONE, but
			// getCount still counts them.
			if(Utils.getSize(profilesList) <= position) {
				convertView.setVisibility(View.GONE);
 			}else {
				Profiles profiles = profilesList.get(position);
				if(profiles == null) { // 是否为空，若为空，则布局不可见
				    convertView.setVisibility(View.GONE);
				}else {
					convertView.setVisibility(View.VISIBLE);
					if(checkMode) { //多选模式
						holder.radioButton.setVisibility(View.GONE);
						holder.checkBox.setVisibility(View.VISIBLE);
						holder.checkBox.setChecked(profiles.isChecked());
						// A new listener is attached on every bind, so a recycled row toggles the
						// profile it now shows rather than an earlier one.
						holder.checkBox.setOnClickListener(new CheckListener(SceneSwitchLink.this, profiles));
					}else {
 						holder.checkBox.setVisibility(View.GONE);
						holder.radioButton.setVisibility(View.VISIBLE);
						holder.radioButton.setChecked(profiles.isChecked());
						holder.radioButton.setOnClickListener(new CheckListener(SceneSwitchLink.this, profiles));
					}
					holder.iconView.setImageResource(Utils.getDrawableId(profiles.getIcon(), R.drawable.ic_scene_custom));
					holder.nameView.setText(profiles.getName());
				}
			}
 			return convertView;
		}
	}
   
	/**
	 * 描述：点击返回键要执行的操作
	 */
	@Override
	public void onBackKey() {
		// With unsaved changes the user is asked first; otherwise confirmExit checks whether a
		// save is still in progress.
		if(changed) {
			showCustomDialog("是否要保存？", new ConfirmSaveListener(this));
		}else {
			confirmExit();
		}	
	}
	
	public void confirmExit() {
		// Leaving while a save is in progress warns that the data may become inaccurate and exits
		// only if the user confirms.
		if(saving) {
			showCustomDialog("还有未完成的任务，退出将导致数据的不准确，是否确认要退出？", new ConfirmExitListener(this));
		}else {
			exitToTarget();
		}
	}
	
	public void exitToTarget() {
		// With no className extra, the user returns to SceneSwitch. If the name cannot be loaded,
		// nothing is opened but this screen still finishes. The panel that opened this screen is
		// brought back (CLEAR_TOP, SINGLE_TOP) with its own extras, not a new one without them.
		if(TextUtils.isEmpty(backClassName)) {
			Utils.startIntent(this, new Intent(this, SceneSwitch.class).addFlags(BACK_FLAGS), Utils.ANIM_BACK);
		}else {
			try {
				Utils.startIntent(this, new Intent(this, Class.forName(backClassName)).addFlags(BACK_FLAGS), Utils.ANIM_BACK);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		this.finish();
	}
	
 	@Override
	protected void onDestroy() {
		handler = null;
		// The last request is cancelled here because its callbacks were built with a reference to
		// this activity.
		if(netClient != null) {
			netClient.cancel();
			netClient = null;
		}
		super.onDestroy();
	}

}
