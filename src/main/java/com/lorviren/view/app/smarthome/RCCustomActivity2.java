/*
 * Shows a custom remote control's keys in a grid. A tap sends that key's code, and edit mode lets
 * the user learn, rename, retype, add or delete keys. readIntentParams fills rcId, deviceId and
 * the return screen. initData then chains initViews, bindClicks, onReady and onLoginAction to
 * build the SmartHomeController and load the keys. Touches on grid cells go through
 * KeyTouchListener into onKeyReleased, which either opens the per-key menu or sends through
 * rcController. Router responses arrive by broadcast in onParcelReceived and are passed back to
 * rcController. The flags isEditMode, isKeyPressed, isStudying, isTaskRunning and selectedIndex
 * are shared by the touch listener, menus and dialogs.
 */
package com.lorviren.view.app.smarthome;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.R;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.sydario.view.app.BaseActivity;
import com.sydario.view.app.DeviceListActivity;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.control.smarthome.SmartHomeController;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.table.Key;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 自定义遥控器界面
 */
public class RCCustomActivity2 extends BaseActivity {
	/**
	 * Both stay -1 only until readIntentParams finds a bundle; Bundle.getInt returns 0 for a
	 * missing key, so a bundle without "rc_id" sets rcId to 0, not -1.
	 */
	int rcId = -1;
	int deviceId = -1;
	String rcName = "";
	/**
	 * Target of onBackKey; replaced by the class named in "back_class_name" when that name
	 * resolves.
	 */
	Class backActivity = DeviceListActivity.class;
	LayoutInflater inflater;
	/**
	 * Property id of the key last pressed, set on ACTION_DOWN and compared on release and cancel
	 * to ignore events from a different key.
	 */
	int selectedIndex;
	GridView gridView;
	KeyGridAdapter adapter;
	SmartHomeController rcController;
	Handler handler;
	/**
	 * Created in onReady with the shared callback, used by startStudy and released in onDestroy.
	 */
	instance remoteSender;
	
	/**
	 * Guards delete, rename and key-type changes; this activity only reads it.
	 */
	boolean isTaskRunning;
	
	View selectedView;
	
	PopupWindow editPopup;
	final byte cmdCode100 = 100;
	final byte cmdCode101 = 101;
	final byte cmdCode102 = 102;
	final byte cmdCode103 = 103;
	final byte cmdCode104 = 104;
	final byte cmdCode105 = 105;
	byte defaultCodeType;

	/**
	 * Single toast reference: each new result toast cancels the previous one so messages do not
	 * queue up, and onDestroy cancels the last one.
	 */
	Toast toast3;
	final int toastDuration2 = Toast.LENGTH_LONG;

	/**
	 * One callback instance shared by rcController and remoteSender, so both report to this
	 * activity.
	 */
	SmartHomeCallback listener = new RCCustom2ControllerCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so rcId, deviceId and backActivity are already set when the
		// base class starts its setup.
		readIntentParams();
		setBottomBarEnabled(true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * <br>
	 * 功能简述:获取参数<br>
	 * 
	 * @return void
	 */
	public void readIntentParams() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("rc_params");
			if (bundle != null) {
				String className = bundle.getString("back_class_name");
				if (!TextUtils.isEmpty(className)) {
					try {
						// On ClassNotFoundException the trace is printed and backActivity keeps
						// its DeviceListActivity default.
						this.backActivity = Class.forName(className);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				rcId = bundle.getInt("rc_id");
				deviceId = bundle.getInt("device_id");
			}
		}
	}

	@Override
	public void initData() {
		// The layout must be set first because initViews looks up R.id.gridView and the operation
		// button in it.
		this.setContentView(R.layout.app_smarthome_rc_custom2);

		this.initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		rcController = new SmartHomeController(this, rcId, deviceId, rcName, listener);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_edit);
		// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
		// the drawable's minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		this.operationBtn.setCompoundDrawables(null, null, drawable, null);
		gridView = (GridView) this.findViewById(R.id.gridView);

		// Installs the handler and grid touch listener before onReady starts loading, so the grid
		// is ready to react when keys arrive.
		this.bindClicks();

		this.onReady();
	}

	@Override
	public void bindClicks() {
		super.bindClicks();

		handler = new RCCustom2Handler(this);
		
		gridView.setOnTouchListener(new RCCustom2GridTouchListener(this));
	}

	@Override
	public void onOperationClick() {
		showEditMenu();
	}

	@Override
	public void onReady() {
		// KeyGridAdapter.getView and showEditMenu both use this inflater, so neither may run
		// before onReady.
		inflater = LayoutInflater.from(this);
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.custom));
		sb.append(getString(R.string.remote_controller));
		this.titleName.setText(sb.toString());
		
		remoteSender = new instance(this, listener);
		// Registered here and unregistered in onDestroy; each broadcast's "router_response_parcel"
		// extra is handed to onParcelReceived.
		registerReceiver(routerReceiver, new IntentFilter("com.lorviren.view.action_router_response"));
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		// The waiting status appears only when a key list exists and is empty; a null list skips
		// it, but loadData is still requested.
		if (rcController != null&&rcController.getKeyList() != null&&rcController.getKeyList().size() < 1) {
			showStatus("正在加载数据，请稍候");
		}
		rcController.loadData();
	}

	@Override
	public void handleNetworkAction(int actionType) {
		switch (actionType) {
		// Action 0 adds a key: a blank Key with the current rcId is opened in the name dialog with
		// keyType 0, which picks the "添加按键" title. Action 2 retries loading; other values are
		// ignored.
		case 0:
			Key key = new Key();
			key.setName("");
			key.setRcId(rcController.getRcId());
			showKeyNameDialog(0, key);
			break;
		case 2:
			onLoginAction();
			break;
		}
	}
	
	public void refreshKeyGrid() {
		// Null controller, null list or an empty list shows the no-keys status with action type 0,
		// the value handleNetworkAction treats as add-key.
		if (rcController == null||rcController.getKeyList() == null||rcController.getKeyList().size() < 1) {
			showStatusAction("当前遥控器没有按键", 0);
			return;
		}
		hideStatus();
		gridView.setVisibility(View.VISIBLE);
		// The adapter is created once; later refreshes only call notifyDataSetChanged. Item
		// listeners are cleared because presses are handled by each cell's KeyTouchListener.
		if (adapter == null) {
			adapter = new KeyGridAdapter();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(null);
			gridView.setOnItemLongClickListener(null);
			gridView.setOnItemSelectedListener(null);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads only when the last load did not end with status 1, the value checkDeviceStatus
		// accepts as loaded.
		if (rcController.getLoadStatus()!=1) 
			onLoginAction();
	}
	
	public void onKeyReleased(View view, Key key) {
		// In edit mode the release opens the menu for rcController.currKey, which ACTION_DOWN
		// selected.
		if (this.isEditMode) {
			isKeyPressed = false;
			showKeyOperationMenu();
		} else {
			// Ignores a release on another key while a press is active: press the key with
			// property id 5, release over id 7, and 5 != 7 returns with nothing sent and
			// isKeyPressed still true.
			if (isKeyPressed&&selectedIndex != key.getPropertyId())
				return;
			isKeyPressed = false;
			
			key.setPressed(false);
			// A code is sent only after a successful load and with a bound remote serial; each
			// failing branch first restores the cell's normal icon.
			if (!checkDeviceStatus()) {
				this.on_view_blur(view);
				return;
			}
			
			String remoteIds = rcController.getRemoteSerial();
			if (remoteIds == null||remoteIds.trim().length() == 0) {
				promptBindRemote();
				this.on_view_blur(view);
				return;
			}
			selectAndSendKey(key.getPropertyId());
			on_view_blur(view);
		}
		// Reached by every path except the early return above, which leaves pressedView set.
		pressedView = null;
	}
	
	OperationPopup operationDialog;
	OperationListAdapter operationMenu;
	OperationListener menuListener = new RCCustom2OperationListener(this);
	
	public void dismissOperationDialog() {
		if (operationDialog != null)
			operationDialog.dismiss();
	}
	
	public void showKeyOperationMenu() {
		// Closes any earlier popup so only one operation menu is open at a time.
		dismissOperationDialog();
		this.operationDialog = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		View operationView = operationDialog.contentView;

		ListView listView = (ListView) operationView.findViewById(R.id.listview);
		Button cancelBtn = (Button) operationView.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new RCCustom2CancelClickListener(this));

		// "Study" is always the first entry. Only keys with a negative property id add rename,
		// key-type change and delete; other keys offer study alone.
		ArrayList<String> strings = new ArrayList<String>(3);
		strings.add(getString(R.string.study));
		
		if (rcController.currKey == null) {
			// Returns before showAtLocation, so the popup created above is never shown when there
			// is no current key.
			this.showToast("该按键不存在，无法进行操作");
			return;
		} else if (rcController.currKey!=null&&rcController.currKey.getPropertyId()<0) {
			strings.add(this.getString(R.string.change_key_name));
			strings.add("修改按键类型");
			strings.add("删除按键");
		}
		
		operationDialog.setOutsideTouchable(true);
		// Taps on menu entries go to menuListener, which receives the entries in this order.
		operationMenu = new OperationListAdapter(this, listView, strings, menuListener);
		operationDialog.showAtLocation((View) this.findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public int getTagIndex(View view) {
		if (view == null)
			return -1;
		// A null view gives -1. A tag that is not a String throws ClassCastException, and a
		// non-numeric String throws NumberFormatException.
		return Integer.parseInt((String)view.getTag());
	}
	
	public void on_view_blur(View v) {
		if (v != null) {
			// 恢复最近一次按下的按键的状态
			TextView textView = (TextView) v;
			Drawable drawable = this.getResources().getDrawable(R.drawable.ic_rc_custom_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, drawable, null, null);
		}
	}

	public void onViewFocus(View v,Key key) {
		if (v != null) {
			// 显示按键按下的状态
			TextView textView = (TextView) v;
			Drawable drawable = this.getResources().getDrawable(R.drawable.ic_rc_custom_2_focus);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, drawable, null, null);
		}
	}
	
	@Override
	public void onBackKey() {
		// Back first closes an open operation menu. Otherwise it stores the device id and rc id
		// under "RC" in the application, opens backActivity with the back animation and finishes.
		if (operationDialog != null&&operationDialog.isShowing())
			dismissOperationDialog();
		else {
			ZZGXApplication zzgxApplication = (ZZGXApplication) this.getApplication();
			if (zzgxApplication != null) {
				Intent intent = new Intent();
				Log.debug("device===id===" + deviceId + "====rc_id==" + rcController.getRcId());
				intent.putExtra("device_id", deviceId);
				intent.putExtra("rc_id", rcController.getRcId());
				zzgxApplication.putIntent("RC", intent);
			}
			// 进入自定义遥控器界面后按退出
			Log.record(this.getApplicationContext(),
					RCCustomActivity2.class.getName(), "自定义遥控器界面",
					"退出自定义遥控器界面", "function:on_goback");
			Utils.openActivity(this, backActivity, Utils.ANIM_BACK);
			finish();
		}
	}
	
	public void endStudy(boolean isShowEditMenu) {
		//关闭提示框
		dismissAlert();
		
		// Controller state is reset to 0 whether or not a study was running.
		rcController.setState((byte)0);
		
		// While studying, only the study is cancelled. Otherwise, with isShowEditMenu set, edit
		// mode ends and the data is saved, then the selection is cleared. onDestroy passes false,
		// so it never saves.
		if (this.isStudying)
			cancelStudy();
		else {
			if (isShowEditMenu) {
				isEditMode = false;
				checkSaveData();
			}
			clearSelection();
		}
		isStudying = false;
	}
	
	public void resetEditState() {
		if (isEditMode) {
			// Only edit mode resets controller state; startStudy calls this before starting.
			rcController.setState((byte)0);
		}
	}
	
	public void confirmDeleteKey(Key key) {
		if (key == null)
			return;
		// -2000 is the still-loading status (see checkDeviceStatus). The same loading and busy
		// checks guard showKeyNameDialog and checkSaveDataKeyType.
		if (rcController.getLoadStatus()==-2000) {
			showDialog("数据正在加载中，请稍候再试...");
			return;
		}
		if(isTaskRunning) {
			// 有未完成的任务，正在处理中，请稍候再试...
			this.showToast("有未完成的任务，正在处理中，请稍候再试...");
			return;
		}
		// The deletion itself happens in RCCustom2DeleteKeyClickListener once the user confirms.
		this.showCustomDialog("是否确定要删除该按键？", new RCCustom2DeleteKeyClickListener(this));
	}
	
	InputDialog inputDialog;
	AlertDialog.Builder dialogBuilder3;
	AlertDialog choiceDialog ;
	public void editCurrentKey(final int keyType) {
		// Does nothing when no key is selected.
		if (rcController.currKey != null) {
			showKeyNameDialog(keyType, rcController.currKey);
		}
	}
	public void showKeyNameDialog(final int keyType, final Key key) {
		if (rcController.getLoadStatus()==-2000) {
			showDialog("数据正在加载中，请稍候再试...");
			return;
		}
		if(isTaskRunning) {
			// 有未完成的任务，正在处理中，请稍候再试...
			this.showToast("有未完成的任务，正在处理中，请稍候再试...");
			return;
		}
		
		// keyType 0 means adding a key; any other value gives the rename title.
		String title = (keyType == 0 ? //
		"添加按键" : "修改按键名称");
		inputDialog = new InputDialog(RCCustomActivity2.this, title,
				getString(R.string.warm_input_hint2), "名称不能为空", null, 10,
				new RCCustom2KeyNameClickListener(this, key, keyType));
		// A null key opens the dialog with empty text.
		inputDialog.showInput((key == null ? "" : key.getName()), key);
	}
	
	public void checkSaveDataKeyType() {
		if (rcController.currKey == null)
			return;
		if (rcController.getLoadStatus()==-2000) {
			showDialog("数据正在加载中，请稍候再试...");
			return;
		}
		if(isTaskRunning) {
			// 有未完成的任务，正在处理中，请稍候再试...
			this.showToast("有未完成的任务，正在处理中，请稍候再试...");
			return;
		}
		final Key key = rcController.currKey;
		// The key's code type is used as the preselected index into these three items, e.g. code
		// type 1 preselects "双码".
		final CharSequence[] items={ "单码", "双码", "组合码" };
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("更改按键类型");  
		builder.setSingleChoiceItems(//单选框有几个选项
				items, rcController.currKey.getCodeType(), new RCCustom2KeyTypeChoiceListener(this));
		builder.setPositiveButton(getString(R.string.sure), new RCCustom2KeyTypeSureListener(this, key))
				.setNegativeButton(getString(R.string.cancel),
				new RCCustom2KeyTypeCancelListener(this));
		choiceDialog = builder.create();
		choiceDialog.show();
	}
	
	public void checkSaveData() {
		int result = rcController.saveData();
		// A negative result means nothing to save; other results show nothing here.
		if (result < 0) {
			this.showDialog("当前没有数据需要保存");
		}
	}
	
	/**
	 * <br>
	 * 功能简述:发送遥控码 <br>
	 * 
	 * @return void
	 */
	public void sendCode(int property_id,byte code_type) {
		Log.debug("item_power========_power_on==3333==");
		// The key is selected before sending so that handleSendError and the log below see it as
		// currKey.
		rcController.selectKey(property_id);
		Log.debug("item_power========_power_on==4444==");
		Log.debug("====on_send_code======property_id="+property_id+"===code_type=="+code_type);
		handleSendError(rcController.sendCode(property_id, code_type));
		if(rcController.getSelectedKey() != null)
			Log.debug("====code_step="+rcController.getSelectedKey().getStudyIndex());
	}
	
	public void selectAndSendKey(int property_id) {
		// Unlike sendCode, sends with the code type already stored on the selected key.
		rcController.selectKey(property_id);
		Log.debug("====on_send_code======property_id="+property_id+"====curr_name=="+rcController.currKey.getName());
		handleSendError(rcController.sendCurrentKey());
	}

	public void startStudy() {
		Log.debug("====rcController.currKey==="+rcController.currKey);
		if (checkDeviceStatus()) {
			// An empty serial is reported as error -2, so the same bind prompt as a failed send
			// appears.
			if (TextUtils.isEmpty(rcController.getRemoteSerial())) {
				handleSendError(-2);
				return;
			}
			if (rcController.currKey != null) {
				// Set before the study starts so KeyTouchListener ignores touches and
				// onParcelReceived accepts study results.
				isStudying = true;
				resetEditState();
				rcController.startStudy();
				String device ="";
				byte keyType = 0;
				if (rcController.currKey != null) {
					device = rcController.currKey.getName();
					keyType = rcController.currKey.getCodeType();
				}
				// The key's name and code type go to remoteSender alongside
				// rcController.startStudy.
				this.remoteSender.startStudy(device, keyType);
			}
		}
	}
	/**
	 * <br>
	 * 功能简述:取消学习 <br>
	 * 
	 * @return void
	 */
	public void cancelStudy() {
		rcController.cancelStudy();
	}

	public void dismissAlert() {
		if (alertDialog != null)
			alertDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Teardown order: cancel the toast, end any study without saving, release controller and
		// sender, close the popup and alert, then unregister the receiver before super.
		if (toast3 != null)
			toast3.cancel();
		if(isStudying)
			endStudy(false);
		if (rcController!=null){
			rcController.release();
		}
		if (remoteSender!=null){
			remoteSender.release();
		}
		this.dismissPopup();
		dismissAlert();
		unregisterReceiver(routerReceiver);
		super.onDestroy();
	}

	public void dismissPopup() {
		if (editPopup != null)
			editPopup.dismiss();
	}

	public void showEditMenu() {
		// A new popup is built on every call. Edit mode shows only save and exit; normal mode
		// shows rename, add key, edit and save. The test entry is always hidden.
		View contentView = inflater.inflate(
				R.layout.smart_home_rc_edit_list, null);
		TextView renameRcText = (TextView) contentView.findViewById(R.id.change_rc_name);
		TextView editRcText = (TextView) contentView.findViewById(R.id.edit_rc);
		TextView addKeyText = (TextView) contentView.findViewById(R.id.add_key);
		TextView saveText = (TextView) contentView.findViewById(R.id.save_btn);
		TextView testText = (TextView) contentView.findViewById(R.id.test_btn);
		testText.setVisibility(View.GONE);
		TextView exitEditText = (TextView) contentView.findViewById(R.id.exit_edit);
		TextView saveEditText = (TextView) contentView.findViewById(R.id.save_btn_2);
		LinearLayout normalLayout = (LinearLayout) contentView.findViewById(R.id.layout_normal);
		LinearLayout editLayout = (LinearLayout) contentView.findViewById(R.id.layout_edit);
		if (isEditMode) {
			normalLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			saveEditText.setOnClickListener(new RCCustom2SaveEditClickListener(this));
			
			exitEditText.setOnClickListener(new RCCustom2ExitEditClickListener(this));
		} else {
			normalLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			renameRcText.setOnClickListener(new RCCustom2RenameRcClickListener(this));
			addKeyText.setOnClickListener(new RCCustom2AddKeyClickListener(this));
			editRcText.setOnClickListener(new RCCustom2EditRcClickListener(this));
			saveText.setOnClickListener(new RCCustom2SaveClickListener(this));
		}
		// Semi-transparent black background; PopupWindow needs a background drawable for outside
		// touches to dismiss it on older platform versions.
		ColorDrawable cd = new ColorDrawable(0xb0000000);

		// 产生一个PopupWindow对象
		editPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// 为PopupWindow设置背景、获取焦点
		editPopup.setBackgroundDrawable(cd);
		editPopup.setFocusable(true);
		editPopup.setOutsideTouchable(true);
		// The x offset of minus the button width shifts the menu left of the operation button,
		// with a 5-pixel gap below it.
		editPopup.showAsDropDown(operationBtn, -operationBtn.getWidth(), 5);
	}

	/**
	 * <br>
	 * 功能简述: 将编辑标识重置为非编辑状态 <br>
	 * 
	 * @return void
	 */
	public void clearSelection() {
		// Un-presses the current key, redraws the grid so its icon returns to normal, and leaves
		// edit mode.
		Key key = rcController.currKey;
		if (key != null) {
			key.setPressed(false);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		isEditMode = false;
	}
	
	/**
	 * <br>
	 * 功能简述:处理发送错误 <br>
	 * 注意:
	 * 错误状态 -1 未学习，-2 未绑定遥控转发器
	 * 
	 * @return void
	 */
	public void handleSendError(int error) {
		String state = "已经发送遥控码";
		// -1 (not learned) shows a toast when no key is selected, else a dialog offering to learn
		// it. -2 offers to bind a relay. Any other value keeps the sent state and is only logged.
		if (error == -1) {
			if (rcController.currKey==null) {
				state = "找不到按键的相关信息";
				showToast(state);
			} else {
				state = this.getString(R.string.key_not_study);
				showCustomDialog(state, new RCCustom2StudyClickListener(this));
			}
		} else if (error == -2) {
			state = "你还没有绑定遥控转发器，是否现在绑定？";
			showCustomDialog("你还没有绑定遥控转发器，是否现在绑定？", new RCCustom2SendBindClickListener(this));
		}
		// Key id and study index fall back to 0 in the log when there is no current key.
		int key_id = 0;
		byte studyindex = 0;
		if (rcController.currKey!=null) {
			key_id = rcController.currKey.getKeyId();
			studyindex = rcController.currKey.getStudyIndex();
		}
		Log.record(this.getApplicationContext(),
				RCCustomActivity2.class.getName(), "自定义遥控器界面",
				"请求发送遥控码，状态",
				"function:is_study_now()" + "，状态：" + state + ";按键id："
						+ key_id + ";第几个码：" + studyindex
						+ ";遥控转发序列号：" + rcController.getRemoteSerial());
	}
	
	public boolean checkDeviceStatus() {
		// Status 1 means loaded. Each known failure code swaps in its own message, and unknown
		// codes keep the generic one. -4 instead prompts binding and returns false without a
		// dialog.
		if(rcController.getLoadStatus()!=1) {
			String message="获取按键信息失败，或许是网络不给力。\n"+
				"如有任何疑问请联系我们：4000-000-000";
			switch (rcController.getLoadStatus()) {
			case -2000:
				message = "正在加载按键信息中，请稍候再试";
				break;
			case -6:
				message = "当前电器没有绑定遥控器。\n"+
					"如有任何疑问请联系我们：4000-000-000";
				break;
			case -5:
				message = "当前绑定的遥控器不存在。\n"+
					"如有任何疑问请联系我们：4000-000-000";
				break;
			case -4:
				this.promptBindRemote();
				return false;
			case -3:
				message = "当前电器没有绑定房间。\n"+
					"如有任何疑问请联系我们：4000-000-000";
				break;
			case -2:
				message = "当前电器不存在，可能已经被删除。\n"+
					"如有任何疑问请联系我们：4000-000-000";
				break;
			default :
				
					break;
			}
			this.showDialog(message);
			return false;
		}
		return true;
	};
	
	public void promptBindRemote() {
		showCustomDialog("你还没有绑定遥控转发器，是否现在绑定？", new RCCustom2BindClickListener(this));
	}
	
	@Override
	public void onParcelReceived(BaseParcel baseParcel) {
		try {
			Log.debug("===baseParcel=="+baseParcel);
			if (baseParcel == null)
				return;
			Log.debug("==airController=baseParcel==getCmdType=="+baseParcel.getCmdType()+"===status=="+baseParcel.getStatus());
			// This default is logged when no branch replaces it, e.g. a control result with status
			// 0 logs "status:0".
			String toastMessage = "status:" + baseParcel.getStatus();
			
			// 控制结果
			if (baseParcel.getCmdType()=='\u1017') {
				// -7, -4 and -3 report that no relay device was found, 0 is success and stays
				// silent, and anything else is a generic control failure.
				switch (baseParcel.getStatus()) {
				case -7:
				case -4:
				case -3:
					if (toast3 != null)
						toast3.cancel();
					toastMessage = "Error:" + baseParcel.getStatus()
							+ "," + "控制失败，因为找不到遥控转发设备";
					toast3 = Toast.makeText(this,
							toastMessage, toastDuration2);
					toast3.show();
					break;
				case 0://控制成功
					break;
				default://控制失败
					if (toast3 != null)
						toast3.cancel();
					toastMessage = "Error:" + baseParcel.getStatus() + ","
							+ "控制失败";
					toast3 = Toast.makeText(this,
							toastMessage, toastDuration2);
					toast3.show();
					break;
				}
				Log.record(this.getApplicationContext(),
						RCCustomActivity2.class.getName(),
						"自定义遥控器界面",
						"发送遥控码结果",
						toastMessage);
			// 学习结果
			} else if (baseParcel.getCmdType() == '\u1013') {
				// Study results are dropped unless a study is running; when one is, the controller
				// gets the parcel on success and failure alike.
				if (isStudying) {
					if (baseParcel.getStatus() == 0) {
						if (toast3 != null) {
							toast3.cancel();
						}
						toastMessage = "学习成功";
						toast3 = Toast.makeText(this,
								"学习成功", toastDuration2);
						toast3.show();
					} else {
						if (toast3 != null)
							toast3.cancel();
						switch (baseParcel.getStatus()) {
						case -7:
						case -4:
						case -3:
							
							if (toast3 != null)
								toast3.cancel();
							toastMessage = "Error:" + baseParcel.getStatus()
									+ "," + "学习失败，因为找不到遥控转发设备";
							toast3 = Toast.makeText(this,
									toastMessage, toastDuration2);
							toast3.show();
							break;
						case 0:
							break;
						default:
							if (toast3 != null)
								toast3.cancel();
							toastMessage = "Error:" + baseParcel.getStatus() + ","
									+ "学习失败";
							toast3 = Toast.makeText(this,
									toastMessage, toastDuration2);
							toast3.show();
							break;
						}
					}
					Log.record(this.getApplicationContext(),
							RCCustomActivity2.class.getName(), "自定义遥控器界面",
							"学习结果", toastMessage);
					rcController.handleStudyResult(baseParcel);
				}
			}else if (baseParcel.getCmdType()=='\u1015') {
				// Refresh results go to the controller whether or not a study is running.
				rcController.handleRefreshResult(baseParcel);
			}
		} catch (Exception e) {
			// Any exception while handling a parcel is printed and swallowed, so a bad parcel
			// cannot crash the receiver.
			e.printStackTrace();
		}
	}

	public int computeRowCount(int count){
		int total =  rcController.getShowKeyList().size();
		int i = (int) Math.ceil(count / 3f);
		int c = count % 3;
		return 0;
	}
	
	class KeyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports 0 items when the controller or its visible key list is null.
			return rcController == null ? 0 : rcController.getShowKeyList() == null ? 0 :rcController.getShowKeyList().size();
		}
 
		@Override
		public Object getItem(int position) {
			return rcController == null ? 0 : rcController.getShowKeyList() == null ? 0 :rcController.getShowKeyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Standard holder reuse: a new cell stores its holder in its tag, and a recycled cell
			// reads it back.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.app_smarthome_rc_custom2_item, null);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.custom_0);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Positions past the end of the visible list hide the cell instead of binding it.
			if(rcController != null && rcController.getShowKeyList() != null && position < rcController.getShowKeyList().size()) {
				convertView.setVisibility(View.VISIBLE);
				Key key = (Key) rcController.getShowKeyList().get(position);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_rc_custom_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
				Drawable drawable2 = getResources().getDrawable(R.drawable.ic_rc_custom_2_focus);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				
				
				if (key == null) {
					viewHolder.nameText.setVisibility(View.GONE);
				} else {
					viewHolder.nameText.setVisibility(View.VISIBLE);
					
					//点击特效
					if (key.isPressed())
						viewHolder.nameText.setCompoundDrawables(null, drawable2, null, null);
					else
						viewHolder.nameText.setCompoundDrawables(null, drawable, null, null);
					viewHolder.nameText.setText(key.getName());
					
					viewHolder.nameText.setOnClickListener(null);
					viewHolder.nameText.setOnLongClickListener(null);
					// A new listener is set on every bind, so a recycled cell never keeps the Key
					// of its previous position.
					viewHolder.nameText.setOnTouchListener(new KeyTouchListener(key));
				}
			}else {
				convertView.setVisibility(View.GONE);
				
			}
			return convertView;
		}
	}
	
	class KeyTouchListener implements View.OnTouchListener {
        Key key;
        public KeyTouchListener(Key k) {
            key = k;
        }
        @Override
        public boolean onTouch(View v, MotionEvent e) {
        	Log.debug("==BtnTouch=is_studying=="+isStudying+"====ACTION="+e.getAction()+"==isACTION_UP=="+(e.getAction() == MotionEvent.ACTION_UP));
            // All touches are ignored while studying. Returning false leaves the event unconsumed.
            if(!isStudying){//当前是否在学习
	            switch (e.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	            	Log.debug("==BtnTouch===DOWN");
        			// In edit mode, touching a different key un-presses the previous currKey
        			// before selecting the new one; touching the same key just reselects it.
        			if (isEditMode) {
        				//除了再次点击, 都可以重新选择
            			if (selectedIndex != key.getPropertyId()) {
                			Key tempKey = rcController.currKey;
                			if (tempKey != null) {
                				tempKey.setPressed(false);
                				adapter.notifyDataSetChanged();
                			}
            			}
            			//按下去编辑
            			rcController.selectKey(key.getPropertyId());
            		}else if (isKeyPressed) {
						//已经按下按键，防止手指在两个按键之间乱摇
						if (selectedIndex != key.getPropertyId())
							break;
					}
            		// Reached in edit mode and for a first press in normal mode; a press on a
            		// second key during an active press breaks out above.
            		isKeyPressed = true;
            		key.setPressed(true);
					selectedIndex = key.getPropertyId();
					onViewFocus(v,key);
					pressedView = v;
	                break;
	            case MotionEvent.ACTION_UP:
            		Log.debug("==BtnTouch===UP");
	            	onKeyReleased(v,key);
	                break;
	            // A cancelled gesture only clears the pressed state; it sends no code and opens
	            // no menu.
	            case MotionEvent.ACTION_CANCEL:
	            	// In normal mode, a cancel for a key other than the pressed one is ignored so
	            	// the active press survives.
	            	if (!isEditMode && isKeyPressed && selectedIndex != key.getPropertyId())
	            		break;
	            	isKeyPressed = false;
	            	if (!isEditMode) {
	            		key.setPressed(false);
	            		on_view_blur(v);
	            	}
	            	pressedView = null;
	                break;
	            }
            }
            return false;
        }
    }

	/**
	 * Touch state shared by the touch listener, onKeyReleased and clearSelection.
	 */
	boolean isEditMode, isKeyPressed;
	View pressedView;
	
	class ViewHolder {
		TextView nameText,secondaryText,tertiaryText;
		
	}
	
	class ButtonHolder {
		Button button;
	}
	
	// 学习中
	boolean isStudying;

	AlertDialog alertDialog;
	AlertDialog.Builder alertBuilder;

	/**
	 * Kept as one field so the same instance is registered in onReady and unregistered in
	 * onDestroy.
	 */
	RouterResponseReceiver routerReceiver = new RouterResponseReceiver();

	class RouterResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.debug("==RCAirConActivity===onReceive====action=="+action);
			// Only the router-response action is handled; other actions are ignored.
			if (action.equals("com.lorviren.view.action_router_response")) {
				BaseParcel parcel = intent.getParcelableExtra("router_response_parcel");
				onParcelReceived(parcel);
			}
		}
	}
}
