/*
 * Shows the user's devices in a pull-to-refresh list, filled both from a server request and from
 * parcels received over a socket. Each incoming batch is merged on a three-thread pool into
 * tempDoors while holding the lock on APPDeviceListActivity.class; refreshList copies that
 * workspace into doors under the same lock and hands the copy to the adapter. The handler doubles
 * as a liveness flag: onDestroy sets it to null, and the merge checks it often so it can stop
 * early. A selected device drives an operations popup, a rename dialog, room selection and delete
 * confirmations, and device searches are throttled to one every three seconds.
 */
package com.sydario.view.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.smarthome.BaseDeviceParcel;
import com.lorviren.view.control.smarthome.DoorParcel;
import com.lorviren.view.control.smarthome.IPCParcel;
import com.lorviren.view.control.smarthome.IR760Parcel;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.ImageUtils;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APPDeviceListActivity extends BaseActivity {
	
	
	PullToRefreshListView pullRefreshListView;
	/**
	 * The inner list of pullRefreshListView, assigned in initListView; the adapter, divider and
	 * click listener are set on this view.
	 */
	ListView listView;
	GenericAdapter<Door> doorAdapter;
	TextView emptyTextView;

	TextView hintTextView,countTextView;

	/**
	 * doors is what the adapter shows; tempDoors is the merge workspace written by UpdateDataTask.
	 * The two are swapped only while holding the class-level lock.
	 */
	ArrayList<Door> doors, tempDoors;
	DeviceController devicePresenter;
	LayoutInflater inflater;

	/**
	 * Bounds are set in onReady; the gray scene icon is a grayscale copy of the normal one.
	 */
	Drawable onlineIcon, offlineIcon, weakSignalIcon, sceneStatusIcon,sceneStatusIconGray;
	OperationPopup operationPopup;
	
	/**
	 * The device that the popup, rename and room actions apply to. A full merge clears it when
	 * that device is removed from the list.
	 */
	Door selectedDoor;
	OperationListAdapter operationMenu;
	InputDialog renameDialog;

	/**
	 * A null handler means the activity is destroyed; every background step checks this through
	 * isHandlerNull.
	 */
	Handler handler;

	Timer timer;

	/**
	 * Message codes for the handler; onDestroy removes all six of them.
	 */
	final byte msgWhatScan = 0x69;
	final byte msgWhatUpdate = 0x6A;
	final byte msgWhatRefresh = 0x6B;
	final byte msgWhatUnbind = 0x6C;
	final byte msgWhatSearch = 0x6D;
	final byte msgWhatDelete = 0x6E;

	/**
	 * A fixed pool of three threads created in initData. onDestroy shuts it down and sets it to
	 * null, after which onUpdateData and doSearch queue nothing.
	 */
	public ExecutorService executor;
	/**
	 * When true, onNetworkRestored skips reloading.
	 */
	boolean isSearching;
	boolean searchDone;
	Timer searchTimer;

/**
 * Start time of the last queued search in milliseconds; 0 means no search has been queued yet.
 */
long lastSearchTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		this.setContentView(R.layout.app_scene_activity);
		setBottomBarEnabled(true);
		// The executor and tempDoors must exist before initViews, because initViews runs through
		// onReady into onLoginAction and doSearch; doSearch does nothing while the executor is
		// null.
		executor = Executors.newFixedThreadPool(3);
		tempDoors = new ArrayList<Door>();
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		
		findViewById(R.id.layout_hotline).setVisibility(View.VISIBLE);

		initListView();
		Drawable icon = this.getResources().getDrawable(R.drawable.ic_discovery);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		operationBtn.setCompoundDrawables(icon, null, null, null);
		 
		titleName.setText(R.string.device_list);

		// The presenter must exist before onReady, because onLoginAction calls setUrl and
		// loadDevices on it.
		devicePresenter = new DeviceController(this, doorCallback);
		inflater = LayoutInflater.from(this);

		// bindClicks creates the handler, so it has to run before onReady; without a handler,
		// onUpdateData drops every batch.
		bindClicks();
		onReady();
		Log.record(getApplicationContext(), APPDeviceListActivity.class.getName(), "设备列表界面", "进入设备列表界面", null);
	}

	public void onEmptyHook() {
	}

	/**
	 * The cancelled timer stays referenced; startTimer replaces it.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Cancels first so only one timer runs, then runs StatusCheckTask immediately and every 1000
	 * ms after that.
	 */
	public void startTimer() {
		cancelTimer();
		timer = new Timer();
		timer.schedule(new StatusCheckTask(this), 0, 1000);
	}
	
	
	public void initListView(){
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullRefreshListView.setOnRefreshListener(new ListRefreshListener(this));
		listView = pullRefreshListView.getRefreshableView();
	}

	// Hides the list's overscroll glow through reflection
	public void removeEdgeGlow() {

		try {
			// These are private platform fields looked up by name. If a platform lacks them, the
			// exception is caught and printed and the glow stays as it was.
			Class<?> absListViewClass = Class.forName(AbsListView.class.getName());
			Field mEdgeGlowTop=absListViewClass.getDeclaredField("mEdgeGlowTop");
			Field mEdgeGlowBottom=absListViewClass.getDeclaredField("mEdgeGlowBottom");
			mEdgeGlowTop.setAccessible(true);
			mEdgeGlowBottom.setAccessible(true);
			Object _mEdgeGlowTop= mEdgeGlowTop.get(listView);
			Object _mEdgeGlowBottom=mEdgeGlowBottom.get(listView);
			
			// The field lookup uses the runtime class of the top effect and assumes the bottom
			// effect is of the same class.
			Class<?> edgeEffectBaseClass = Class.forName(_mEdgeGlowTop.getClass().getName());
			Field mGlow = edgeEffectBaseClass.getDeclaredField("mGlow");
			mGlow.setAccessible(true);
			mGlow.set(_mEdgeGlowTop,new ColorDrawable(Color.TRANSPARENT));
			mGlow.set(_mEdgeGlowBottom, new ColorDrawable(Color.TRANSPARENT));
			
			Field mEdge=edgeEffectBaseClass.getDeclaredField("mEdge");
			mEdge.setAccessible(true);
			mEdge.set(_mEdgeGlowTop,new ColorDrawable(Color.TRANSPARENT));
			mEdge.set(_mEdgeGlowBottom,new ColorDrawable(Color.TRANSPARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener3);
		operationBtn.setOnClickListener(clickListener3);
		handler = new DeviceListHandler(this);
	}
	
	/**
	 * isFull marks datas as the complete list, which lets the merge remove devices missing from
	 * it. Nothing is queued once the handler or the executor is gone.
	 */
	public void onUpdateData(ArrayList<Door> datas,boolean isFull) {
		if(!isHandlerNull()) {System.out.println("==on_update_data()=mPool="+executor);

		if (executor != null) {
			executor.execute(new UpdateDataTask(datas,isFull));
		}
		}
	}
	
	// Merges received devices into the list in the background, then asks the handler to show them
	public class UpdateDataTask implements  Runnable {
		public UpdateDataTask(ArrayList<Door> datas,boolean isFull) {
			this.newDoors = datas;
			this.replaceAll = isFull;
		}

		ArrayList<Door> newDoors;
		/**
		 * When true, devices that are in a room but absent from newDoors are pruned after the
		 * merge.
		 */
		boolean replaceAll;
		

		@Override
		public void run() {
			System.out.println("==update_date_runnable==0000=");
			// refreshList takes the same class lock when it copies tempDoors, so a copy never sees
			// a half-merged list.
			synchronized (APPDeviceListActivity.class) {
				System.out.println("==update_date_runnable==111=");

				if (handler == null) {
					return;
				}

				int size, ssize;
				ArrayList<Door> datas = newDoors;
				Door tempDevice, curDevice;
				boolean hasDevice = false;

				// With a null batch nothing is merged, but the message at the end is still sent.
				if (datas != null) {
					if (isHandlerNull()) {
						return;
					}
					
					// The merge goes on from what the last merge left (tempDoors, which the shown
					// list may not have taken yet); only an empty one starts from the shown list.
					if (tempDoors.isEmpty() && APPDeviceListActivity.this.doors != null
							&& APPDeviceListActivity.this.doors.size() > 0) {
						
						// The clone copies the list only. The Door objects stay shared, so field
						// updates below are already visible in doors.
						tempDoors = (ArrayList<Door>) APPDeviceListActivity.this.doors
								.clone();
					}
					
					if (isHandlerNull()) {
						return;
					}
					
					if (tempDoors != null && tempDoors.size() != 0) {
						// An empty full list removes every device whose room id is above 0 and
						// keeps the rest. For example, [A in room 2, B in room 0] becomes [B]. The
						// index only advances when nothing was removed, because a removal shifts
						// the next item into slot j.
						if (datas.size() == 0 && replaceAll) {
							int size2 = tempDoors.size();
							Door temDa = null;
							for (int j = 0; j < size2;) {
								if (isHandlerNull()) {
									return;
								}
								temDa = tempDoors.get(j);
								if (temDa.getRoomId() > 0) {
									tempDoors.remove(j);
									size2 =tempDoors.size();
								} else {
									j++;
								}
							}
						} else {
							size = datas.size();
							ssize = tempDoors.size();
							for (int i = 0; i < size; i++) {
								if (isHandlerNull()) {
									return;
								}

							tempDevice = datas.get(i);
								ssize = tempDoors.size();
								hasDevice = false;
								for (int j = 0; j < ssize; j++) {
									if (isHandlerNull()) {
										return;
									}

									curDevice = tempDoors.get(j);

									// Serials match ignoring case and surrounding whitespace, so "
									// AB12 " matches "ab12".
									if ( tempDevice!=null && curDevice!=null && tempDevice.getSn()
											.trim().toLowerCase()
											.compareTo(curDevice.getSn().trim().toLowerCase()) == 0) {

										// Room, room state and name are copied only from entries
										// that did not come from the socket; socket entries carry
										// their serial as their name.
										if (!tempDevice.isFromSocket()) {
											curDevice.setRoomId(tempDevice.getRoomId());
											curDevice.setRoomState(tempDevice.getRoomState());
											curDevice.setName(tempDevice.getName());
										}

										// The update time and battery level are overwritten only
										// when the incoming time orders after the stored one.
										if (tempDevice.getUpdateTime()
												.compareTo(curDevice.getUpdateTime()) > 0) {
											curDevice.setUpdateTime(tempDevice.getUpdateTime());
											curDevice.setBatteryLevel(tempDevice.getBatteryLevel());
										}
										hasDevice = true;
										break;
									}
								}

								if (!hasDevice) {
									if (isHandlerNull()) {
										return;
									}
									
									// An unknown serial is appended as the incoming object itself.
									tempDoors.add(tempDevice);

									System.out.println("add l="+tempDoors.size());
								}
							}

							if (isHandlerNull()) {
								return;
							}
							// The list is sorted before pruning, so the prune loop walks the
							// sorted order.
							Collections.sort(tempDoors,doorComparator);

							if (isHandlerNull()) {
								return;
							}
							if (replaceAll) {
								int size2 = tempDoors.size();
								Door temDa = null;
								for (int j = 0; j < size2;) {
									if (isHandlerNull()) {
										return;
									}
									temDa = tempDoors.get(j);
									// Devices with a room id below 1 are never pruned. A device in
									// a room survives only if its serial appears in datas; for
									// example, with datas [X], a device Y in room 3 is removed.
									if (temDa.getRoomId() < 1) {
										j++;
										continue;
									}
									int lll = datas.size();
									boolean rr = false;

									for (int i = 0; i < lll; i++) {
										if (isHandlerNull()) {
											return;
										}
										Door device = datas.get(i);

										if (temDa.getSn()
												.trim().toLowerCase()
												.equals(device.getSn().trim()
														.toLowerCase())) {
											rr = true;
											break;
										}
									}
									if (!rr) {
										// Clearing the selection keeps later popup actions from
										// targeting a device that is no longer listed.
										if (selectedDoor != null
												&& selectedDoor.getSn()
														.trim()
														.toLowerCase()
														.equals(temDa.getSn()
																.trim()
																.toLowerCase())) {
											selectedDoor = null;
										}

										tempDoors.remove(j);
										size2 =tempDoors.size();
										System.out.println("remove l="+size2);
									} else {
										j++;
									}
								}
							}
						}
					}else{
						 // With no prior list, the incoming list object itself becomes the
						 // workspace, unmerged and unsorted.
						 tempDoors=newDoors;
					}
				}
				System.out.println("temp_datas.length=" + tempDoors.size());
				
				if(handler!=null){
					// The message is sent after every run that gets this far, including runs with
					// a null batch.
					handler.sendEmptyMessage(msgWhatDelete);
				}
			}
		}
	}

	/**
	 * Each call makes doors a new list object; the Door objects inside it are shared with
	 * tempDoors.
	 */
	public void refreshList() {

		synchronized (APPDeviceListActivity.class) {
			if(tempDoors!=null) {
				doors =(ArrayList<Door>) tempDoors.clone();
			}
		}
		// doors is still null only if tempDoors was null and no earlier refresh had run.
		if (doors == null) {
			doors = new ArrayList<Door>(0);
		}
		
		int size = doors.size();
		System.out.println("==datas=size=="+size);
		
		if (size > 0) {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		} else {	
			// An empty list shows a status message with a search button instead.
			showStatusButton("没有找到设备",
					0,
					"马上搜索"
					);
		}
		
		if (doorAdapter == null) {
			// The first call creates the adapter and the item click listener; later calls only
			// replace the adapter's data.
			doorAdapter = new GenericAdapter<Door>(this, doors, new DoorItemCreator(this));

			listView.setDividerHeight(0);
			listView.setSelector(android.R.color.transparent);
			listView.setAdapter(doorAdapter);
			listView.setOnItemClickListener(new DoorItemClickListener(this));
		} else {
			doorAdapter.setData(doors);
		}

	}

	public void dismissOperationPopup() {
		if (operationPopup != null) {
			operationPopup.dismiss();
		}
	}
	
	/**
	 * Loads and bounds the status icons, then starts the data request.
	 */
	@Override
	public void onReady() {
		
		onlineIcon = getResources().getDrawable(R.drawable.ic_online);
		onlineIcon.setBounds(0, 0, onlineIcon.getMinimumWidth(), onlineIcon.getMinimumHeight());
		
		offlineIcon = getResources().getDrawable(R.drawable.ic_offline);
		offlineIcon.setBounds(0, 0, offlineIcon.getMinimumWidth(), offlineIcon.getMinimumHeight());
		
		weakSignalIcon = getResources().getDrawable(R.drawable.ic_not_sogood);
		weakSignalIcon.setBounds(0, 0, weakSignalIcon.getMinimumWidth(), weakSignalIcon.getMinimumHeight());
		
		sceneStatusIcon=getResources().getDrawable(R.drawable.ic_scene_status);
		sceneStatusIconGray=ImageUtils.toGray(getResources().getDrawable(R.drawable.ic_scene_status));
		
		onLoginAction();
	}

	@Override
	public void onLoginAction() {
		Log.record(getApplicationContext(), APPDeviceListActivity.class.getName(), "设备列表界面", "请求获取数据", null);
		
		// The loading message is shown before the request, and a device search is started right
		// after it.
		showLoadingMessage(getString(R.string.router_loading_label));
		
		devicePresenter.setUrl(AppConfig.baseUrl+"app-json/app_get_irlist_byfamilyid");
		devicePresenter.loadDevices("", 17);
		
		doSearch();
	}

	@Override
	public void onReconnect() {

		doSearch();
	}
	
	/**
	 * selectedDoor must be non-null here. A device in a room (room id above 0) gets three
	 * operations; any other device gets a single one.
	 */
	public void showOperationPopup() {
		dismissOperationPopup();
		operationPopup = new OperationPopup(this, R.layout.smart_home_operation_list, R.id.listview);
		// 81 = bottom, centered horizontally
		operationPopup.showAtLocation((View) findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		View view = operationPopup.contentView;
		ListView listView = (ListView) view.findViewById(R.id.listview);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new PopupCancelListener(this));
		ArrayList<String> operations =  new ArrayList<String>(4);
		if(selectedDoor.getRoomId()>0) {
			operations.add("修改名称");
			operations.add("替换房间");
			operations.add("删除");	
		}else {
			operations =  new ArrayList<String>(1);
			operations.add("移进房间");
		}
		// Menu clicks are passed on to operationListener.
		operationMenu = new OperationListAdapter(this, listView, operations, operationListener);
	}
	
	ControllerListener<Door> doorCallback = new DoorListCallback(this);
	
	
	View.OnClickListener clickListener3 = new TitleClickListener(this);
		
		OperationListener operationListener = new OperationItemListener(this);
		
		/**
		 * The dialog is built once and reused; each time it opens, it is prefilled with the
		 * current name and given the selected device.
		 */
		@Override
		public void onReload() {
			if(renameDialog==null){
				renameDialog=new InputDialog(this, "修改名称", getString(R.string.warm_input_hint), "名称不能为空", null, 20, new RenameConfirmListener(this));
			}
			renameDialog.showInput(selectedDoor.getName(), selectedDoor);
		} 
		
		
		/**
		 * Both room actions open the same room selection for the selected device.
		 */
		public void onMoveRoom() {
			devicePresenter.selectRoom(selectedDoor);
		}
		
		public void onChangeRoom() {
			devicePresenter.selectRoom(selectedDoor);

		}
		
		/**
		 * The type is compared on its low 8 bits; for example, 0x1E0 & 0xff gives 0xE0, which
		 * falls in the first group. The first two groups confirm through
		 * ForceDeleteConfirmListener; every other type confirms through
		 * UnbindDeleteConfirmListener.
		 */
		public void confirmDelete() {
			if((selectedDoor.getType()&0xff)==0xe0||(selectedDoor.getType()&0xff)==0xe1||(selectedDoor.getType()&0xff)==0xe2
					||(selectedDoor.getType()&0xff)==0x50||(selectedDoor.getType()&0xff)==0x51||(selectedDoor.getType()&0xff)==0x52) {
				showConfirmDialog("是否确定删除？", true,false,new ForceDeleteConfirmListener(this));
			}else  if((selectedDoor.getType()&0xff)==0x31||(selectedDoor.getType()&0xff)==0x32||(selectedDoor.getType()&0xff)==0x39||(selectedDoor.getType()&0xff)==0x17||(selectedDoor.getType()&0xff)==0x18||(selectedDoor.getType()&0xff)==0x19){
				
				showConfirmDialog("删除之后将找不到该设备，如设备未损坏，后续需要再次使用，请手动解除绑定，手动解除绑定操作步骤请查看说明书。是否确定强制删除？", true,false,new ForceDeleteConfirmListener(this));
			}else{
				showConfirmDialog("删除之后将找不到该设备，如设备未损坏，后续需要再次使用，请手动解除绑定，手动解除绑定操作步骤请查看说明书。是否确定删除？", true,false,new UnbindDeleteConfirmListener(this));
			}
		}

		/**
		 * lastSearchTime is updated only when a search is actually queued. Calls at 0 ms and 2000
		 * ms queue one search; a further call at 3000 ms queues another.
		 */
		public void doSearch() {
			if(executor!=null){
				long timeNow = System.currentTimeMillis();	
				// Ignore searches started less than 3 seconds after the previous one
				if(lastSearchTime>0){
					System.out.println("====do_search_time===="+(timeNow-lastSearchTime));
					if(timeNow-lastSearchTime<3*1000) {
						return;
					}
				}
				lastSearchTime = timeNow;
		
				executor.execute(new SearchRunnable(this));
			}
		}
		
		public void cancelSearchTimer() {
			if (searchTimer != null) {
				searchTimer.cancel();
			}
		}

		/**
		 * Runs SearchTimeoutTask once, one second after this call; starting again cancels the
		 * previous timer first.
		 */
		public void startSearchTimer() {
			cancelSearchTimer();
			searchTimer = new Timer();
			searchTimer.schedule(new SearchTimeoutTask(this), 1*1000);
		}

		
	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}
	
	public void onSocketGetDoor(BaseParcel parcel) {
		DoorParcel door = (DoorParcel) parcel;
		Log.debug("==on_socket_get_door==status=="+door.getStatus()+"===sn=="+door.getSn());
		// The loading message is dismissed whatever the report's status.
		dismissLoading();
		// Only a successful report with a serial becomes a device entry. It is named by its
		// serial, of the type it reports, online, with signal 10 and battery 0.
		if(door.getStatus()==1) {
			if(door.getSn()!=null){
				ArrayList<Door> tempdatas = new ArrayList<Door>(1);
				Door trDevice=new Door();
				trDevice.setSn(door.getSn());
				trDevice.setName(trDevice.getSn());
				trDevice.setType(door.getDeviceType() & 0xff);
				
				trDevice.setDoorState((int)door.getDoorState());
				trDevice.setOnline(true);
				trDevice.setSignalLevel(10);
				trDevice.setBatteryLevel(0);
				trDevice.setFromSocket(true);
				tempdatas.add(trDevice);
				// The stamp is the current time, so when merged over an existing entry it usually
				// wins the update-time check, and its battery level of 0 replaces the stored one.
				trDevice.setUpdateTime(DateUtil.getDateTime());
				Log.debug("===on_update_data========");
				// Merged as a partial batch, so nothing is removed.
				onUpdateData(tempdatas,false);
			}
			
		}
	}

	@SuppressLint("DefaultLocale")
	public void onUnbindResponse(BaseDeviceParcel parcel) {
		Log.debug("=on_response_socket_unbind==baseParcel.get_result_status()==="+parcel.getStatus());
		if(parcel==null||parcel.getSn()==null||doors==null||doors.size()==0) {
			return;
		}
		
		String sn=parcel.getSn();
		Door door=null;
		int size=doors.size();
		for (int k = 0; k < size; k++) {
			if(doors.get(k).getSn().toLowerCase().trim().equals(sn.toLowerCase().trim())) {
				door=doors.get(k);
				break;
			}
		}
		
		if(door==null) {
			return;
		}

		Log.record(getApplicationContext(), APPDeviceListActivity.class.getName(), "设备列表界面", "硬件解绑结果", "硬件解绑是否成功："+(parcel.getStatus()==1?"成功":"失败"));
		if(parcel.getStatus()==1) {
			devicePresenter.deleteDevice(door);
		}else {
			showCustomDialog("删除失败，因为硬件解绑失败,是否要强制删除？", new ForceDeleteListener(this,door));
		}
	}

	@Override
	public void onParcelReceived(BaseParcel baseParcel) {
		try {
			if (!isHandlerNull() && baseParcel != null) {
				if (baseParcel.getCmdType() == '\u1009') {
					IPCParcel ipcPasrcel=(IPCParcel)baseParcel;
					System.out.println("====on_update_data2==");
					onUpdateData(ipcPasrcel.getDoors(),false);
				}else if (baseParcel.getCmdType() == '\u1011') {
					IR760Parcel ir760Parcel = (IR760Parcel) baseParcel;
					System.out.println("====on_update_data3==");
					onUpdateData(ir760Parcel.doors,false);
				}else if (baseParcel.getCmdType() >= '\u1100') {
					BaseDeviceParcel baseDeviceParcel = (BaseDeviceParcel) baseParcel;
					if (baseDeviceParcel != null) {
						Log.debug("==deviceParcel==cmd==" + baseDeviceParcel.getCmdType()
								+ "==DEVICE_CMD_SCAN==" + (int) baseDeviceParcel.getCmd());
						if (!isHandlerNull()) {
							// -32 is a socket device report. For -31, the first data byte picks
							// the action, and empty data is ignored.
							switch (baseDeviceParcel.getCmd()) {
							case -32:
								onSocketGetDoor(baseDeviceParcel);
								break;
							case -31:
								byte[] re = baseDeviceParcel.getData();
								if (re.length > 0) {
									switch (re[0]) {
									case 1:
										if(baseDeviceParcel.getSn()!=null){
											boolean flag = false;
											String sn = baseDeviceParcel.getSn();
											int size = doors.size();
											for (int i = 0; i < size; i++) {
												if(doors.get(i).getSn().trim().toLowerCase().equals(baseDeviceParcel.getSn().trim().toLowerCase())){
													flag = true;
													// sn is reused to carry the listed display name,
													// which is passed to saveDevice instead of the
													// serial.
													sn = doors.get(i).getName();										
													break;
												}
											}
											if(flag) {
												devicePresenter.saveDevice(baseDeviceParcel,sn);
											}	
										}
										break;
									case 2:
										System.out.println("=====sn==="+baseDeviceParcel.getSn());
										if(baseDeviceParcel.getSn()!=null){
									 		boolean flag = false;
											String sn = baseDeviceParcel.getSn();
											int size = doors.size();
											for (int i = 0; i < size; i++) {
												if(doors.get(i).getSn().trim().toLowerCase().equals(baseDeviceParcel.getSn().trim().toLowerCase())){
													flag = true;
													sn = doors.get(i).getName();									
													break;
												}
											}
											System.out.println("=====flag==="+flag);
											if(flag) {
												devicePresenter.saveDevice(baseDeviceParcel,sn);
											}
										}
									break;
									case 3:
										// Results 3 and 4 are both handled as unbind responses.
										onUnbindResponse(baseDeviceParcel);
										break;
									case 4:
										onUnbindResponse(baseDeviceParcel);
										break;
									default:
										break;
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class DeviceViewHolder {
		TextView nameText;
		TextView timeText;
		TextView typeText;
		TextView addressText;
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		RelativeLayout container;
		ImageView icon;
		TextView statusText;
		ImageView statusIcon;
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		
		// A reload, including a new search, runs only when no search is flagged as running.
		if(isSearching) {
			
		}else {
			onLoginAction();
		}
	}


	
	@Override
	public void onNetworkLost(Context context, Intent intent) {
		super.onNetworkLost(context, intent);
	}


	
	@Override
	public void onPushInformation(Context context, Intent intent) {
		super.onPushInformation(context, intent);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to onBackKey.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class ButtonHolder {
		Button cancelButton;
	}
	
	/**
	 * Also serves as the destroyed check for background work.
	 */
	public boolean  isHandlerNull() {
		return handler==null;
	}
	
	@Override
	protected void onDestroy() {
		// The handler is set to null first so background tasks stop at their next check. Queued
		// merges then return before touching the list, and the timers, executor and presenter are
		// released afterwards.
		doorCallback = null;
		if (handler != null) {
			handler.removeMessages(msgWhatUpdate);
			handler.removeMessages(msgWhatScan);
			handler.removeMessages(msgWhatUnbind);
			handler.removeMessages(msgWhatDelete);
			handler.removeMessages(msgWhatSearch);
			handler.removeMessages(msgWhatRefresh);
		}
		handler = null;
		cancelTimer();
		cancelSearchTimer();
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (devicePresenter != null) {
			devicePresenter.release();
			devicePresenter = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Sets the display order; the merge re-sorts tempDoors on every non-empty batch.
	 */
	Comparator<Door> doorComparator = new DoorComparator(this);
	
	
}
