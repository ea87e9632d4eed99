/*
 * Shows the list of scene modes in a pull-to-refresh list and lets the user add, rename, enable,
 * disable, execute, configure and delete them. ProfilesController loads and draws the list and
 * reports back through profilesListener, whose clicks set the shared profiles field that the
 * rename dialog and the operation menu then read. The add/rename dialog pairs a name field with an
 * icon Gallery backed by SceneIconAdapter, and stores the chosen icon name in sceneName before the
 * command is sent. Results from the central controller arrive in onParcelReceived, which finds the
 * matching profile by id, updates its state bits and refreshes that row.
 */
package com.sydario.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.SceneParcel;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 模式功能界面
 *
 */
public class SceneActivity extends BaseActivity {

	PullToRefreshListView pullListView;

	ListView listView;

	// 当前模式
	Profiles profiles;

	final byte codeRename = 100;

	final byte codeEnable = 101;

	final byte codeSettings = 102;

	final byte codeDelete = 103;

	final byte codeCancelEnable = 104;

	/**
	 * Icon name picked in the add/rename dialog; it is also passed to executeProfile,
	 * enableProfile and disableProfile, so those calls carry the last icon picked in this
	 * activity, or null if none was picked yet.
	 */
	String sceneName;

	/**
	 * Reset to false on every resume; while false, results of the first command type in
	 * onParcelReceived are applied.
	 */
	boolean waitingResponse;

	String[] operationNames;

	com.lorviren.view.custom.smarthome.OperationPopup operationDialog;

	ProfilesController profilesController;

	/**
	 * Passed to the controller and to enable/disable calls so their result text is shown as a
	 * toast.
	 */
	ResultCallback resultCallback = new ResultCallback() {
		@Override
		public void onResult(String messageBox) {
			showToast(messageBox);
		}
	};

	Handler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		getIntent();
		waitingResponse = false;
		// Any failure while looking up the application's activity registry is only printed, so
		// resuming never crashes here.
		try {
			ZZGXApplication app = (ZZGXApplication) this.getApplication();
			if (app != null) {
				// 如果情景设置界面打开过，刷新情景列表
				if (app.findActivity(SceneSetActivity.class.getName()) != null && profilesController != null) {
					// Returning from SceneSetActivity may have changed actions, so the list is
					// reloaded once; removing the entry afterwards stops later resumes from
					// reloading again.
					profilesController.reload();
				}
				app.removeActivity(SceneSetActivity.class.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		Log.record(getApplicationContext(), SceneActivity.class.getName(), "情景模式界面", "进入情景模式界面",null);

		setContentView(R.layout.app_scene_activity);

		this.setBottomBarEnabled(true);

		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initListView();

		titleName.setText(R.string.profiles);

		// Each message's arg1 is passed to handleAuthFailure, and exceptions from it are swallowed
		// so the UI thread keeps running.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					handleAuthFailure(msg.arg1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// 去掉分割线
		listView.setDividerHeight(0);
		// 去掉黄色选择框
		listView.setSelector(android.R.color.transparent);
		// 初始化模式控制器
		profilesController = new ProfilesController(this, listView, profilesListener);
		profilesController.setResultCallback(resultCallback);

		onLoginAction();

		bindClicks();

		fixOverscrollGlow();
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull-down reloads through the controller; pull-up does nothing. The controller field is
		// read when the gesture happens, after initViews has created it.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				profilesController.reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		listView = pullListView.getRefreshableView();
	}

	@Override
	public void onLoginAction() {
		// The loading message stays up until profilesListener.reload or onDataFreshed calls
		// dismissLoading.
		showLoadingMessage(getString(R.string.router_loading_label));
		profilesController.loadProfiles(true);

	}

	@Override
	public void onReconnect() {
		// After a reconnect the add-scene dialog is opened, the same as tapping the add button.
		onStatusCode(1);
	}

	/**
	 * 去掉列表滚动到边缘时的发光效果
	 */
	public void fixOverscrollGlow() {
		// Reads AbsListView's private mEdgeGlowTop and mEdgeGlowBottom through reflection, then
		// replaces the mGlow and mEdge drawables inside each with a transparent ColorDrawable(0).
		// If any field is not found, the exception is caught and the list keeps its default glow.
		try {
			Class<?> cls = Class.forName(AbsListView.class.getName());
			Field topField = cls.getDeclaredField("mEdgeGlowTop");
			Field botField = cls.getDeclaredField("mEdgeGlowBottom");
			topField.setAccessible(true);
			botField.setAccessible(true);
			Object topObj = topField.get(listView);
			Object bottomObj = botField.get(listView);
			cls = Class.forName(topObj.getClass().getName());
			Field glowField = cls.getDeclaredField("mGlow");
			glowField.setAccessible(true);
			glowField.set(topObj, new ColorDrawable(0));
			glowField.set(bottomObj, new ColorDrawable(0));
			Field edgeField = cls.getDeclaredField("mEdge");
			edgeField.setAccessible(true);
			edgeField.set(topObj, new ColorDrawable(0));
			edgeField.set(bottomObj, new ColorDrawable(0));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onInitView() {

	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Loads only if the controller has not finished a load yet, so a restored network does not
		// reload a list that is already shown.
		if (!profilesController.loaded)
			onLoginAction();
	}

	@Override
	public void bindClicks() {
		onInitView();

		this.setBottomBarEnabled(true);
		backTitle.setOnClickListener(clickListener6);
		operationBtn.setOnClickListener(clickListener6);
	}

	View.OnClickListener clickListener6 = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.back_title:
				onBackKey();
				break;
			case R.id.operation_btn:
				showAddDialog();
				break;
			}
		}

	};

	@Override
	public void onStatusCode(final int i) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.app_room_add_or_change_info, null);

		// 关闭对话框
		this.dismissDialog();
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(layout);

		final EditText name = (EditText) layout.findViewById(R.id.name);

		// Takes profiles now, so a later row tap cannot change which profile this dialog renames.
		final Profiles profile = profiles;
		final TextView messageBox = (TextView) layout.findViewById(R.id.err);
		final TextView title = (TextView) layout.findViewById(R.id.title);
		final TextView hint = (TextView) layout.findViewById(R.id.input_hint);
		hint.setVisibility(View.GONE);
		final Gallery gallery = (Gallery) layout.findViewById(R.id.gallery);

		final Button cancel = (Button) layout.findViewById(R.id.cancel);
		final Button submit = (Button) layout.findViewById(R.id.sure);

		// 图片适配器
		final SceneIconAdapter sceneIconAdapter = new SceneIconAdapter();

		gallery.setAdapter(sceneIconAdapter);
		// The adapter reports Integer.MAX_VALUE items, so the start position is taken near the
		// middle, letting the user scroll both ways. For the first icon this gives 1073741820,
		// since 1073741820 % 10 == 0.
		int resume = 0;
		if (i == 1) {
			// 默认选中第一个图标
			resume = sceneIconAdapter.findCenteredPosition(0);
		} else {
			// 获取图标对应的图标索引位置
			resume = sceneIconAdapter.findCenteredPosition(sceneIconAdapter.indexOfIcon(profile.getIcon()));
		}

		sceneIconAdapter.setSelectedPosition(resume);
		gallery.setSelection(resume);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Redraws the visible items so the enlarged, highlighted look follows the new
				// selection.
				sceneIconAdapter.setSelectedPosition(position);
				// 刷新适配器
				sceneIconAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		if (i == 2) {
			title.setText("修改情景模式名称");
		} else {
			title.setText(R.string.add_scene);
		}

		//用默认的name填写
		name.setHint(R.string.warm_input_hint);
		// 默认不显示
		messageBox.setVisibility(View.GONE);
		// 取消按钮
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
				}
				dialog.dismiss();
			}

		});

		// 提交按钮开始
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nameString = name.getText().toString();
				// Only an empty name is rejected here; the 1-21 length in the message is not
				// checked in this method.
				if (nameString.equals("")) {
					messageBox.setVisibility(View.VISIBLE);
					messageBox.setText("请输入1-21位名称");
					return;
				}

				dialog.dismiss();
				// the icon chosen in the gallery
				sceneName = sceneIconAdapter.getIconName(sceneIconAdapter.selectedPosition);
				sendSceneCommand(i,name.getText().toString(),profile);

			}
		});
		dialogBuilder.setCancelable(false);
		// 根据操作类型展示界面
		if (i == 1) {
			name.setText("");
		} else {
			name.setText(profile.getName());
		}
		dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * 发送情景设置的命令
	 */
	public void sendSceneCommand(final int i,String name,Profiles profiles) {
		// 1 adds a new profile and 2 renames the given one; other values send nothing.
		if (i == 1) {
			profilesController.addProfile(name, sceneName);
		} else if (i == 2) {
			profilesController.renameProfile(name, sceneName, profiles);
		}
	}

	/** 显示添加情景模式的对话框 */
	public void showAddDialog() {
		// 开启场景编辑设置
		onStatusCode(1);
	}

	/**
	 * 确定删除场景对话框
	 */
	public void confirmDelete(final int sid, final byte op) {
		// The delete request is sent only after the user confirms, passing 0 as the middle
		// argument and the given op byte.
		showCustomDialog(this.getString(R.string.is_delete_scene), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				profilesController.removeProfile(sid, 0, op);
			}
		});
	}

	public void handleAuthFailure(int status) {

	}

	public interface ResultCallback {
		void onResult(String messageBox);
	}

	public void onOperationResult(int status) {
	}

	public void dismissOperationMenu() {
		if (operationDialog != null) {
			operationDialog.dismiss();
		}
	}


	/**
	 * 类似于图片适配器，显示icon的效果
	 */
	class SceneIconAdapter extends BaseAdapter {
		/**
		 * Holds ten scene icons; every position is taken modulo itemCount, so the Gallery cycles
		 * through them.
		 */
		ArrayList<SceneItem> sceneItems = new ArrayList<>(7);

		int itemCount;
		int selectedPosition;

		public SceneIconAdapter() {
			SceneItem sceneItem = new SceneItem("ic_scene_leave_home", "离家");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_back_home", "回家");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_engagement", "约会");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_getup", "起床");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_meeting", "会客");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_reading", "阅读");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_cinema", "影院");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_sleep", "睡眠");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_visitor", "访客");
			sceneItems.add(sceneItem);
			sceneItem = new SceneItem("ic_scene_custom", "自定义");
			sceneItems.add(sceneItem);
			// itemCount is fixed once here; wrapPosition, getItem and getIconName all divide by
			// it, so items must not be added after construction.
			itemCount = sceneItems.size();
		}

		public int findCenteredPosition(int indexOfIcon) {
			// 从中间位置开始向前查找对应图标的位置
			int cPos = getCount() / 2;
			int pos = wrapPosition(cPos);
			while (pos != indexOfIcon) {
				pos = wrapPosition(--cPos);
			}
			return cPos < 0 ? 0 : cPos;
		}

		/**
		 * Returns the index of the custom icon (the last) when no item has this icon name.
		 */
		public int indexOfIcon(String d) {
			int index = 0;

			for (SceneItem item : sceneItems) {
				// A null d never equals a name, so it also yields the last index.
				if (item.iconName.equals(d)) {
					return index;
				}
				index += 1;
			}
			return itemCount - 1;
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		public int wrapPosition(int pos) {
			// Positions are non-negative here, so the result is in 0..itemCount-1; for example
			// 1073741823 % 10 = 3.
			return pos % itemCount;
		}

		@Override
		public int getCount() {
			// An effectively endless count is what makes the Gallery loop; real data comes only
			// from position % itemCount.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			int finalPosition = position % itemCount;
			return sceneItems.get(finalPosition);
		}

		public String getIconName(int position) {
			int finalPosition = position % itemCount;
			return sceneItems.get(finalPosition).iconName;
		}

		public int getSelectedId() {
			// Uses the wrapped selected position as an index into the controller's profile list,
			// not into sceneItems.
			return profilesController.profilesList.get(wrapPosition(selectedPosition)).getId();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated once and their holder stored as the tag; a reused view gets its
			// holder back from the tag.
			IconViewHolder iconViewHolder = new IconViewHolder();

			if (convertView == null) {
				convertView = profilesController.getInflater().inflate(R.layout.app_select_ico_list_item, null);
				iconViewHolder.icon = (ImageView) convertView.findViewById(R.id.ico);
				iconViewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView.setTag(iconViewHolder);
			} else {
				iconViewHolder = (IconViewHolder) convertView.getTag();
			}

			// 设置遮罩层
			if (selectedPosition == position) {
				Log.debug("====true============");
				iconViewHolder.name.setTextSize(18.0f);
				iconViewHolder.icon.setBackgroundResource(R.drawable.app_select_ico_bg);
				iconViewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.appliance_add_ico_focus_size),
						(int) getResources().getDimension(R.dimen.appliance_add_ico_focus_size)));
			} else {
				iconViewHolder.icon.setBackgroundResource(android.R.color.transparent);
				iconViewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.appliance_add_ico_fade_size),
						(int) getResources().getDimension(R.dimen.appliance_add_ico_fade_size)));
			}

			int transPosition = wrapPosition(position);
			iconViewHolder.name.setText(sceneItems.get(transPosition).label);

			transPosition = wrapPosition(transPosition);
			// ic_scene_custom is passed as the second argument when looking up the drawable id for
			// the icon name.
			iconViewHolder.icon.setImageResource(Utils.getDrawableId(sceneItems.get(transPosition).iconName, R.drawable.ic_scene_custom));

			return convertView;
		}

		class IconViewHolder {
			ImageView icon;
			TextView name;
		}

	}

	class SceneItem {
		String iconName;
		String label;

		public SceneItem(String iconName, String label) {
			this.iconName = iconName;
			this.label = label;
		}

		public SceneItem() {
		}
	}

	ProfilesController.ProfilesListener profilesListener = new ProfilesController.ProfilesListener() {

		@Override
		public void onLogout() {

		}

		@Override
		public void onAddNewEditComplete(int flag,String message) {
			//如果成功了，刷新
			if (flag == 0) {
				profilesController.reload();
			} else {
				showToast(message);
			}
		}

		@Override
		public void reload() {
			// Both the reload and data-refresh callbacks end the loading message and the
			// pull-to-refresh spinner.
			dismissLoading();
			pullListView.onRefreshComplete();
		}

		@Override
		public void onTipsClick(Profiles profiles) {

		}

		@Override
		public void onClick(View arg) {
			// The tapped view's tag must hold a Profiles; a tap on the name asks to execute it,
			// and a tap on the row container opens the operation menu.
			if (arg == null)
				return;
			if (arg.getId() == R.id.name) {
				profiles = (Profiles) arg.getTag();
				// 执行
				showCustomDialog("确定执行此情景模式？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoadingMessage(getString(R.string.router_loading_label));
						profilesController.executeProfile(profiles, sceneName);
					}
				});

			} else if (arg.getId() == R.id.container) {
				profiles = (Profiles) arg.getTag();
				showOperationMenu();
			}
		}


		@Override
		public void onDataFreshed(int totalCount) {
			dismissLoading();
			pullListView.onRefreshComplete();
		}

		@Override
		public void onDrawComplete() {
		}
	};

	public void showOperationMenu() {
		operationDialog = new com.lorviren.view.custom.smarthome.OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		final Profiles currentProfiles = profiles;
		// Bit 0 of the state marks the profile as enabled, for example 3 & 1 = 1 is enabled and 2
		// & 1 = 0 is not; it picks both the second menu label and what that item does.
		final byte policy = currentProfiles.getState();

		boolean isOpen = false;
		if ((policy & 0x0001) == 1) {
			isOpen = true;
		} else if ((policy & 0x0001) == 0) {
			isOpen = false;
		}

		if ((policy & 0x0001) == 0) {
			operationNames = new String[]{"修改名称", "启用", "设置", "删除"};
		} else if ((policy & 0x0001) == 1) {
			operationNames = new String[]{"修改名称", "取消启用", "设置", "删除"};
		}

		ListView listView = (ListView) operationDialog.contentView.findViewById(R.id.listview);
		// 设置取消按钮
		Button cancel = (Button) operationDialog.contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operationDialog.dismiss();
			}
		});

		// The popup is anchored at the bottom centre of the page_box view.
		operationDialog.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, operationNames));

		final boolean flag = isOpen;
		// Positions map to the four labels in order: rename, enable or disable, settings, delete.
		// The menu closes before the chosen action runs.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissOperationMenu();
				switch (position) {
					case 0: {
						// 修改名称
						onStatusCode(2);
						break;
					}
					case 1: {
						// 判断是否启用，启用了，则可以取消启用
						if (flag) {
							// Disabling needs a confirmation; enabling is sent at once.
							showCustomDialog("确定取消启用此情景模式？", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									profilesController.disableProfile(currentProfiles, sceneName, resultCallback);
								}
							});
						} else {
							//启用
							profilesController.enableProfile(currentProfiles, sceneName, resultCallback);
						}
						break;
					}
					case 2: {
						// 设置
						Intent intent = new Intent(SceneActivity.this, SceneSetActivity.class);
						// SceneSetActivity receives only the profile id; onResume reloads this
						// list when that screen has been opened.
						intent.putExtra("profiles_id", currentProfiles.getId());
						Utils.startIntent(SceneActivity.this, intent, Utils.ANIM_FORWARD);
						break;
					}
					case 3: {
						// 删除
						confirmDelete(currentProfiles.getId(), (byte) 0);
						break;
					}
				}
			}
		});
		Log.debug("showOperationW============333333333======");

	}

	@Override
	public void onBackKey() {

		Log.record(getApplicationContext(), SceneActivity.class.getName(), "情景模式界面", "退出情景模式界面",null);

		// Opens ZZGX2 and closes this screen.
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	/**
	 * 处理中控机返回的情景模式命令结果
	 */
	@Override
	public void onParcelReceived(BaseParcel parcel) {
		try {
			Log.debug("status==="+parcel.getStatus()+"===cmd==="+parcel.getCmdType());
			// Handles two command types. The first type only reports enabling; the second carries
			// an action: 0 disable, 1 enable, 2 execute, 3 delete. Each branch finds the profile
			// by id in the controller's list and does nothing if none matches.
			if (parcel.getCmdType() == '\u2000') {
				//情景设置结果
				if (!waitingResponse) {
					SceneParcel customParcel = (SceneParcel) parcel;
					Profiles profiles = null;
					//找到相关模式，进行设置
					for (Profiles temp : profilesController.profilesList) {
						if (temp != null && customParcel.getProfileId() == temp.getId()) {
							profiles = temp;
							break;
						}
					}
					if (profiles != null) {
						String message = "";
						if (parcel.getStatus() == 0) {
							//设置成功，刷新界面。
							profiles.setState((byte) 3);
							//刷新此模式
							profilesController.updateProfile(profiles,1);
							message = "启用成功";
						} else {
							// Status -2 keeps the state unchanged; any other failure clears bit 0,
							// for example 3 & 0xfe = 2.
							if (parcel.getStatus() == -2) {
								//内存不够
								message = "启用失败，中控机内存不够";
							} else {
								profiles.setState((byte) (profiles.getState() & 0xfe));
								message = "启用失败";
							}
							//提示
							showToast(message);
						}

						Log.record(getApplicationContext(), SceneActivity.class.getName(), "情景模式界面", "中控设置情景模式结果", "profile:"+ profiles.getId()+ ";" + message);
					}
				}
			} else if (parcel.getCmdType() == '\u2001') {
				SceneParcel sceneParcel = (SceneParcel) parcel;
				String message = "";
				Profiles profiles = null;
				//找到相关模式，进行设置
				for (Profiles temp : profilesController.profilesList) {
					if (temp != null && sceneParcel.getProfileId() == temp.getId()) {
						profiles = temp;
						break;
					}
				}
				if (profiles != null) {
					final Profiles foundProfiles = profiles;
					byte status = profiles.getState();
					Log.debug( "sceneParcel.getAction()==="+sceneParcel.getAction());
					switch (sceneParcel.getAction()) {
						case 0: {
							if (parcel.getStatus() == 0) {
								profiles.setState((byte) (status & 0xfe));
								profilesController.updateProfile(profiles,1);
								message = "取消启用成功";
							} else {
								if (parcel.getStatus() == -2){
									// On -2 the user is told the state will be reset; confirming
									// saves and redraws the profile. The early return skips the
									// log record.
									showCustomDialog("取消启用失败，可能是中控机恢复出厂设置了,系统将自动取消启用状态",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										refreshProfile(foundProfiles);
									}
								});
									return;
								}
								message = "取消启用失败";
								// A failed disable leaves the profile marked enabled (state 3).
								profiles.setState((byte) 3);
								showToast("取消启用失败");
							}
							break;
						}
						case 1: {
							if (parcel.getStatus() == 0) {
								byte  status2 = (byte) 3;
								profiles.setState(status2);
								Log.debug("====status2==="+status2);
								//刷新此模式
								profilesController.updateProfile(profiles,1);
								message = "启用成功";
							} else {
								if (parcel.getStatus() == -2) {
									//内存不够
									message = "启用失败，中控机内存不够";
								} else {
									profiles.setState((byte) (status & 0xfe));
									message = "启用失败";
								}
								// Every failed enable shows the same toast; the more detailed
								// message goes only into the log record.
								showToast("启用失败");
							}
							break;
						}
						case 2: {
							if (parcel.getStatus() == 0) {
								message = "执行成功";
								showToast("执行成功");
							} else {
								if (parcel.getStatus() == -2) {
									showCustomDialog("执行失败，可能是中控机恢复出厂设置了,系统将自动取消启用状态",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											refreshProfile(foundProfiles);
										}
									});
									return;

								} else {
									message = "执行失败";
									showToast("执行失败");
								}
							}
							break;
						}
						case 3: {
							if (parcel.getStatus() == 0) {
								// On success, and on -2, the profile is removed with 1 as the
								// middle argument; the -2 case returns early and skips the log
								// record.
								profilesController.removeProfile(sceneParcel.getProfileId(),1,(byte) 0);
								message = "删除成功";
							} else {
								if (parcel.getStatus() == -2) {
									profilesController.removeProfile(sceneParcel.getProfileId(),1,(byte) 0);
									return;
								} else {
									message = getString(R.string.delete_faild);
									showToast(message);
								}
							}
							break;
						}
					}

					Log.record(getApplicationContext(), SceneActivity.class.getName(), "情景模式界面", "中控设置情景模式结果", "status:" + parcel.getStatus() + ";profile:"+ profiles.getId()+ ";" + message);
				}

			}

		} catch (Exception e) {
			// A parcel of the wrong subclass or any other error in handling is only printed.
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void refreshProfile(Profiles profile) {
		// Saves the profile first and then redraws its row.
		profilesController.saveProfile(profile);
		profilesController.updateProfile(profile,1);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the popup and releases the controller before the activity is torn down; the
		// controller field is nulled after destroy so later callbacks cannot reach it.
		dismissOperationMenu();
		if (profilesController != null) {
			profilesController.destroy();
			profilesController = null;
		}
		handler = null;
		System.gc();
		super.onDestroy();
	}
}
