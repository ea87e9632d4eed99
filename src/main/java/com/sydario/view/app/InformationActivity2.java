/*
 * Lists stored messages in a sliding list, where the user can delete one row at a time by swiping
 * or delete in batches from an edit mode. On creation it cancels the notification that opened it.
 * It then builds the views, creates the handler and starts a thread that receives this activity.
 * The adapter is made on the first refresh that has a non-empty list; later refreshes only redraw.
 * Messages pushed while the screen is open are read from the table by id and put at the top, and
 * the list, select-all and batch-delete steps lock on the Information class.
 */
package com.sydario.view.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.table.CInformation;
import com.lorviren.view.custom.SlideListView;
import com.lorviren.view.custom.SlideView;
import com.lorviren.view.model.table.Information;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 消息界面
 * 
 */
public class InformationActivity2 extends BaseActivity implements SlideView.SlideListener {

	/**
	 * In-memory rows shown by the adapter, with pushed items at the front; null until loading or a
	 * push creates it.
	 */
	ArrayList<Information> informations;
	// 通知适配
	InformationAdapter adapter;
	
	LayoutInflater inflater;
	
	SlideListView listView;

	CInformation informationTable;
	
	Handler		handler;
	
	/**
	 * The one row whose slide actions are open, if any; a slide starting on another row collapses
	 * it.
	 */
	SlideView openedSlideView;
	
	/**
	 * While true, rows show checkboxes, sliding is off and the operation button reads cancel.
	 */
	boolean isEditing;// 是否处于编辑状态
	
	LinearLayout deleteLayout;
	ImageView deleteButton;
	TextView selectAllText;
	/**
	 * Set by the select-all button; a message pushed while it is true arrives already selected.
	 */
	boolean  allSelected; //是否 全选
	
	final int REQUEST_CODE_LIST = 110;
	final byte REQUEST_CODE_ITEM = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancelNotification();
	}
	
	/**
	 * 取消推送通知
	 */
	public void cancelNotification(){
		NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = getIntent();
		if(intent != null){
			try {
				// -1 is the default when the extra is absent and means there is no notification to
				// cancel.
				int notifictionId = intent.getIntExtra("notification_id", -1);
				Log.debug("==notification_id=="+notifictionId);
				if(notifictionId!= -1){
					manager.cancel(notifictionId); 
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		
		
	}

	@Override
	public void initData() {
		// Order matters: initViews finds the widgets that bindClicks attaches listeners to, and
		// onReady creates the handler and table before its load thread starts.
		setContentView(R.layout.app_information_activity);
		initViews();
		onReady();//初始化
		bindClicks();
	}

	@Override
	public void initViews() {
		super.initViews();
		listView = (SlideListView) findViewById(R.id.listView);
		
		operationBtn.setText(R.string.delete);// 删除
		operationBtn.setCompoundDrawables(null, null, null, null);
		
		deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
		deleteButton = (ImageView) findViewById(R.id.delete_btn);
		selectAllText = (TextView) findViewById(R.id.select_all);
		
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void onReady() {
		// 初始化
		handler = new InformationHandler(this);
		titleName.setText(R.string.information);
		showLoadingMessage("正在加载...");
		informationTable = new CInformation(this);
	
		// Loading runs on a separate thread that is handed this activity.
		new InformationLoadThread(this).start();
		
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshList(){
		// Nothing happens until a list exists. The first call with data builds the adapter through
		// onExit; once an adapter exists, only a redraw is requested.
		if(informations!= null){
			dismissLoading();
			//刷新
			if(adapter == null){
				onExit();
				
			}else{
				adapter.notifyDataSetChanged();
			}
			
		}
	}

	@Override
	public void bindClicks() {
		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		selectAllText.setOnClickListener(clickListener);
		onInitView();
	}

	@Override
	public void onLoaded() {

	}

	@Override
	public void onExit() {
		Log.debug("initPageView===datas=="+informations);
		// Returns without creating an adapter for an empty list, so refreshList tries again on its
		// next call.
		if(informations == null || informations.size() == 0  ){
			return ;
		}
		Log.debug("initPageView===datas.size=="+informations.size());
		
		if(inflater == null){
			inflater = LayoutInflater.from(this);
		}
		adapter = new InformationAdapter();
		listView.setAdapter(adapter);
		// item 点击响应
		listView.setOnItemClickListener(new InformationItemClickListener(this));
		//长按 响应
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				enterEditMode();
				
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});
	}
	
	public void enterEditMode(){
		// Repeated long presses or button taps do nothing while already editing, and edit mode
		// cannot open before data and an adapter exist.
		if(informations == null || isEditing || adapter == null){
			return ;
		}
		
		isEditing = true;
		allSelected = false;
		// Sliding is turned off so swipes cannot open rows while checkboxes are shown.
		listView.setSlideEnabled(false);
		
		
		Log.debug("====h==="+deleteLayout.getHeight());
		
		operationBtn.setText(R.string.cancel2);

		int height = deleteLayout.getHeight();
		deleteLayout.clearAnimation();
		deleteLayout.setVisibility(View.VISIBLE);
		// This zero-length animation first parks the bar twice its height lower; with a height of
		// 50 it starts 100 pixels down. The second animation below then slides it back to 0 over
		// 300 ms.
		TranslateAnimation animation = new TranslateAnimation(
			0,0,0,height*2
		);
		animation.setDuration(0);
		animation.setFillAfter(true);
		deleteLayout.startAnimation(animation);

		selectAllText.setText("全选");
		
		animation = new TranslateAnimation(
				0,0,height*2,0
			);
		animation.setDuration(300);
		animation.setFillAfter(true);
		deleteLayout.startAnimation(animation);
		
		adapter.notifyDataSetChanged();
		
	}
	
	public void onFlagClicked(Information information){
		
		if(information == null){
			return ;
		}
		Log.debug("====on_flag_action====");
		if(information == null){
			return ;
		}
		// Only flag 0 is changed: it becomes 1 in memory and in the table, and the list is
		// redrawn. Other values are left as they are.
		switch (information.getFlag()) {
		case 0:
			
			information.setFlag((byte)1);
			informationTable.updateFlag(information.getId(), information.getFlag());
			
			adapter.notifyDataSetChanged();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 确保有加载用户信息
	 * 
	 */
	public int ensureUserInfo(){
		// A userId below 1 means user data is not loaded yet. It is then loaded from the
		// database before userId is returned.
		if(UserInfo.userId < 1){
			UserInfo userInfo = new UserInfo(this);
			userInfo.load();// 更新用户信息
			userInfo.close();
		}
		return UserInfo.userId;
		
		
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
	}
	
	@Override
	public void onNetworkLost(Context context, Intent intent) {
		super.onNetworkLost(context, intent);
	}
	
	@Override
	public void onPushInformation(Context context, Intent intent) {

		// Only newId is used, to look up the row; the other extras are read for the debug log.
		int newId = intent.getIntExtra("new_id", -1);
		short cmdType = intent.getShortExtra("cmd_type", (short)-1);
		byte deviceType = intent.getByteExtra("device_type", (byte)-1);
		byte cmd = intent.getByteExtra("cmd", (byte)-1);
		String idStr = intent.getStringExtra("id_str");
		String valueStr = intent.getStringExtra("value_str");
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String dateTime = intent.getStringExtra("date_time");

		Information information = informationTable.getInformation(newId);
		Log.debug("\n new_id="+newId+"\n cmd_type="+cmdType+"\n device_type="+deviceType+"\n cmd="+cmd+
			"\n id_str="+idStr+"\n value_str="+valueStr+"\n title="+title+"\n content="+content+
			"\n date_time="+dateTime
		);
		if(information != null){//Sqlite 读取失败，说明 新的 信息 读取失败
			synchronized (Information.class) {
				if(informations == null){
					informations = new ArrayList<Information>();
				}
				if(allSelected){
					information.setSelected(true);
				}
				// Inserted at index 0 so the newest message shows first.
				informations.add(0, information);
				refreshList();	
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Returning true stops the default back handling; onBackKey finishes the activity
			// itself.
			onBackKey();
	        return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}
	
	/**
	 * 系统按钮监听
	 */
	@Override
	public void onBackKey() {
		// Opens the main screen only when loginStatus is not -1; the activity is finished either
		// way.
		if (UserInfo.loginStatus != -1) {
			Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		}
		finish();
	}
	
	@Override
	public void onViewClick(android.view.View v) {
		switch(v.getId())
		{
		case R.id.back_title:
			onBackKey();
			
			break;
		case R.id.operation_btn:
			if(this.isEditing){
				exitEditMode();	
			}else{
				enterEditMode();
			}
			
			break;
		case R.id.select_all:
			synchronized (Information.class) {
				// The label is set from the old state, so it names what the next tap will do: once
				// everything is selected, it offers 全选 again after clearing.
				String wordingStr = "";
				if(allSelected){
					wordingStr = "全选";
				}else{
					wordingStr = "取消全选";
				}
				selectAllText.setText(wordingStr);
			
				allSelected = !allSelected;
			
				int size = informations.size();
				Information information ;
				for(int index = 0;index < size;index++){
					information = informations.get(index);
					information.setSelected(allSelected);
				}
			
				adapter.notifyDataSetChanged();	
			}
				
			break;
		case R.id.delete_btn:
			// Selected rows are copied under the lock, so the background thread works on its own
			// list while the shared one may change.
			final ArrayList<Information> filters = new ArrayList<Information>();
			synchronized (Information.class) {
				int size = informations.size();
				
				Information information ;
				for(int index = 0;index < size;index++){
					information = informations.get(index);
					if(information.isSelected()){
						filters.add(information);//已被选中
					}
				}
			}
			// Table deletes run off the UI thread. The in-memory list is changed back on the UI
			// thread, and the handler is then sent message 0.
			new Thread(){

				@Override
				public void run() {
					for(Information i: filters){
						informationTable.delete(i.getId());
					}
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							synchronized (Information.class) {
								informations.removeAll(filters);
							}
							handler.sendEmptyMessage(0);
						}
					});
				}
				
			}.start();
			
			
			break;

		default:
			break;
		}
	}
	
	public void exitEditMode(){
		
		isEditing = false;
		allSelected = false;
		operationBtn.setText(R.string.delete);
  		// The bar slides from its place to twice its height lower over 300 ms, and fillAfter keeps
  		// it there once the animation ends.
  		int height = deleteLayout.getHeight();
		deleteLayout.clearAnimation();
		TranslateAnimation animation = new TranslateAnimation(
			0,0,0,height*2
		);
		animation.setDuration(300);
		animation.setFillAfter(true);
		listView.setSlideEnabled(true);
		// Every selection is cleared, so the next edit session starts with none checked.
		if(informations != null){
			int size = informations.size();
			for(int index = 0;index < size;index++){
				informations.get(index).setSelected(false);
			}
		}
		
		selectAllText.setText("全选");
		deleteLayout.startAnimation(animation);
		// INVISIBLE keeps the bar in the layout, so getHeight still returns its height the next
		// time edit mode opens.
		deleteLayout.setVisibility(View.INVISIBLE);//不显示
		
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onData(Object data) {
		super.onData(data);
	}
	
	@Override
	public void onReload() {
		super.onReload();
	}
	
	/**
	 * 删除信息
	 */
	public void deleteItem(View v, final int position) {
		
		if(v.getId() == R.id.holder){
			// The index is recomputed from the clicked view's place in the list; -1 means the view
			// is no longer shown in the list, and then nothing is deleted.
			int _position =listView.getPositionForView(v);
			if(_position != -1){
				Information information = informations.get(_position);
				//从数据库删除
				if(information != null){
					informationTable.delete(information.getId());
				}
				// The entry is removed from the list even when it is null, so the list matches the
				// table; refreshList then redraws.
				informations.remove(_position);
				refreshList();
				
				//收回侧滑状态
				if(openedSlideView != null){
					openedSlideView.shrink();
				}
				
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The list is emptied and dropped, and the table is closed, before the base teardown.
		if(informations != null){
			informations.clear();//清空
		}
		
		adapter = null;
		informations = null;
		inflater = null;
		if(informationTable != null){
			informationTable.close();
		}
		
		
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the activity's list directly, so it is only valid while informations is non-null; item
	 * ids are simply row positions.
	 */
	class InformationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return informations.size();
		}

		@Override
		public Object getItem(int position) {
			return informations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder  holder = new ViewHolder();
			// Rows are SlideView wrappers around the item layout. A recycled row carries its
			// ViewHolder in its tag, so the view lookups run once per new row.
			SlideView slideView = (SlideView) convertView;
			if(slideView == null){
				View itemView = inflater.inflate(R.layout.app_information_content_item,null);
				slideView = new SlideView(InformationActivity2.this);
				slideView.setContentView(itemView);

				holder.title = (TextView) slideView.findViewById(R.id.title);
				holder.familyName = (TextView) slideView.findViewById(R.id.family_name);
				
				holder.content = (TextView) slideView.findViewById(R.id.content);
				holder.checkbox = (CheckBox) slideView.findViewById(R.id.checkbox);
				holder.dateTime = (TextView) slideView.findViewById(R.id.date_time);
				holder.layout = (LinearLayout) slideView.findViewById(R.id.layout);
				holder.holder = (ViewGroup) slideView.findViewById(R.id.holder);
				
				slideView.setOnSlideListener(InformationActivity2.this);
				
				slideView.setTag(holder);
				
			}else{
				holder = (ViewHolder) slideView.getTag();
			}
			
			// Even and odd rows use different background selectors, so neighbouring rows
			// alternate.
			if(position %2 == 0){
				holder.layout.setBackgroundResource(R.drawable.app_room_item_selector);
			}else{
				holder.layout.setBackgroundResource(R.drawable.app_room_item_selector2);
			}
			
			try {
				final Information information = informations.get(position);
				if(information != null){
					System.out.println("jpushInfo sn="+information.getSn());
					// Records which row view currently shows this item; because rows are recycled,
					// this is set again on every bind.
					information.setSlideView(slideView);
					holder.title.setText(information.getTitle());
					holder.content.setText(information.getContent());
					
					if(isEditing){
						holder.checkbox.setVisibility(View.VISIBLE);
						holder.checkbox.setChecked(information.isSelected());
					}else{
						holder.checkbox.setVisibility(View.GONE);
					}
					// The checkbox takes neither focus nor clicks, so a tap on the row still
					// reaches the list's item click listener.
					holder.checkbox.setFocusable(false);
					holder.checkbox.setClickable(false);
					
					// The stored value is split at its first space onto two lines; for example, "A
					// B C" becomes "A" over "B C". A value with no space throws here, and the
					// catch below skips the rest of this row's binding.
					String[] datetimes = information.getDateTime().split(" ", 2);
					String time = datetimes[0]+"\n"+datetimes[1];

					holder.dateTime.setText(time);
					
					if(TextUtils.isEmpty(information.getFamilyName())){
						holder.familyName.setVisibility(View.GONE);	
					}else{
						holder.familyName.setVisibility(View.VISIBLE);
						// For a family name F, this reads 来自:"F" 的信息.
						String familyName = "来自:\""+information.getFamilyName()+"\" 的信息";
						
						holder.familyName.setText(familyName);	
					}
					
						
					holder.holder.setBackgroundResource(R.drawable.list_item_bg_gray);
					// Tapping this area calls deleteItem, which finds the row from the tapped
					// view's position in the list.
					holder.holder.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteItem(v,information.getId());
						}
					});
					
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			

			return slideView;
		}
		

		class ViewHolder {

			LinearLayout layout;
			// 标题
			TextView title;
			// 所属的家庭名
			TextView familyName;
			// 内容
			TextView content;
			// 时间
			TextView dateTime;
			
			CheckBox checkbox;
			
			ViewGroup holder;

		}

	}

	@Override
	public void onSlideStart(View view, int type) {
		// At most one row stays open: a slide starting on a different row collapses the one opened
		// before.
		if(openedSlideView != null && openedSlideView != view){
			openedSlideView.shrink();
		}
		
		// 2: 侧滑已展开
		if(type == 2){
			openedSlideView = (SlideView) view;
		}
		
		
	}
}
