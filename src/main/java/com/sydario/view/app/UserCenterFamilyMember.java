/*
 * Shows the signed-in user's family members in a pull-to-refresh list whose rows are SlideViews
 * with a delete area. onReady builds a DeviceController around memberCallback and starts loading
 * through onLoginAction. checkActive loads again, as does a restored network while hasLoaded is
 * false. onExit shows either the list or a no-data status, and it creates the adapter once,
 * afterwards only notifying it. deleteMember posts a member name to the delete endpoint and
 * ignores further calls while requesting is true. onDestroy cancels the request, clears the list
 * and releases the controller and image loader.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.SmartHomeClient;
import com.lorviren.view.custom.SlideView;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.User;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 家庭成员列表
 * 
 */
public class UserCenterFamilyMember extends BaseActivity implements SlideView.SlideListener {
	PullToRefreshListView refreshList;
	LayoutInflater inflater;
	DeviceController requestHelper;
	ArrayList<User> users;
	MemberAdapter adapter;
	ListView listView;
	boolean loading;
//	imageLoader
	ImageLoader imageLoader;
	Bitmap defaultBitmap;
	DisplayImageOptions displayOptions;
	boolean hasLoaded;
	//slide listeners
	SlideView openedSlide, pendingSlide;
	int rowHeight;
	int offset;
	int deleteIndex;
	int touchedIndex;
	boolean visible = true;
	/**
	 * These counters are kept as fields and keep their value for the life of the activity.
	 */
	int lastIndex, tapCount, retryCount;
	NetClient netClient;
	
	Handler handler;
	/**
	 * Code of handler messages that onDestroy removes, so none is delivered after the screen is
	 * gone.
	 */
	final int timeoutMessage = 100;
	
	/**
	 * requesting is set by deleteMember and blocks another delete until it is reset.
	 */
	boolean requesting, enabled = true;
	int selectedIndex = -1;
	final String deleteUrl = AppConfig.baseUrl + "app-json/app_del_family_member";
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initList();
		backTitle = (TextView)findViewById(R.id.back_title);
		titleName = (TextView)findViewById(R.id.title_name);
		operationBtn = (TextView)findViewById(R.id.operation_btn);
		// INVISIBLE hides the button but keeps its layout space, so the title bar layout does not
		// shift.
		operationBtn.setVisibility(View.INVISIBLE);
		titleName.setText(R.string.user_center_family_member);

		imageLoader = ImageLoader.getInstance();
		// Loading, an empty url and a failure all show the same default head drawable. Images are
		// cached in memory and on disc and decoded as RGB_565, which uses two bytes per pixel
		// instead of four.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_user_head)
				.showImageForEmptyUri(R.drawable.ic_user_head).showImageOnFail(R.drawable.ic_user_head)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.build();
		onReady();
		bindClicks();
	}

	public void initList() {
		refreshList = (PullToRefreshListView) findViewById(R.id.listView);
		refreshList.setOnRefreshListener(new RefreshListener(this));
		// The inner ListView, not the pull-to-refresh wrapper, takes the touch listener and later
		// the adapter.
		listView = refreshList.getRefreshableView();
		listView.setOnTouchListener(new ListTouchListener(this));
	}

	/**
	 * 控件和网络初始化设置
	 * 获取成员列表
	 */
	public void onReady(){
		super.onReady();
		// getView inflates rows with this inflater, so it must be set before onExit attaches the
		// adapter.
		inflater = LayoutInflater.from(this);
		// memberCallback is a field initializer, so it already exists here even though it is
		// declared at the end of the class.
		requestHelper = new DeviceController(this,memberCallback);
		// Shows the offline bar only when neither the local nor the remote link is online, and
		// loading starts either way.
		if(!SmartHomeClient.localOnline && !SmartHomeClient.remoteOnline){
			showBottomBar(getString(R.string.cc_off_line));
		}
		onLoginAction();
	}
	public void bindClicks(){
		super.bindClicks();
		backTitle.setOnClickListener(clickListener);
        handler = new FamilyHandler(this);
	}
	

	public void onExit(){
		// A null list becomes empty, so the size check, getCount and the adapter never see null.
		if(users==null)users=new ArrayList<User>(0);
		if(users.size()>0){
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}else{
			showStatus(getString(R.string.request_no_data));
		}
		Log.debug("============datas========="+users);
		// The adapter is created on the first call, and later calls only notify it that the list
		// changed.
		if (adapter == null) {
			adapter = new MemberAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}	
	}
	@Override
	public void onViewClick(View v){
		switch(v.getId()){
		case R.id.back_title:
			onBackKey();
			// Returning here skips super.onViewClick, so back_title is handled only by this
			// branch.
			return;
		}
		super.onViewClick(v);
	}
	
	public void onBackKey(){
		super.onBackKey();
		Utils.openActivity(this, UserCenterActivity.class, Utils.ANIM_BACK);finish();
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackKey();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both the handler and imageLoader are nulled here. cancelRequest checks the handler, and
		// getView checks imageLoader before loading avatars.
		super.onDestroy();
		if(handler!=null){
			handler.removeMessages(timeoutMessage);
			handler=null;
		}
		if(netClient!=null){
			netClient.cancel();
			netClient=null;
		}
		if(adapter!=null){
			adapter=null;
		}
		if(users!=null){
			users.clear();
		}
		if(requestHelper!=null){
			requestHelper.release();
		}
		if(imageLoader!=null){
			imageLoader.clearMemoryCache();
			imageLoader=null;
		}
		if(displayOptions!=null){
			displayOptions=null;
		}
		users=null;
		inflater=null;
		if(defaultBitmap!=null && !defaultBitmap.isRecycled()){
			defaultBitmap.recycle();
			defaultBitmap=null;
		}
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		// Shows the loading message first, while checkActive below makes the same load call
		// without it.
		requestHelper.loadUsers(UserInfo.userId, false);
	}

	@Override
	public void checkActive() {
		requestHelper.loadUsers(UserInfo.userId, false);
	}
	
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads only while hasLoaded is false.
		if(!hasLoaded)onLoginAction();
	}
	
	/**
	 * 根据用户名删除
	 * @param target
	 * @param familyMemberName
	 */
	public void deleteMember(View target, String familyMemberName) {
		// Ignored for an empty name or while requesting is true. requesting is set before the
		// request is built, so a second tap does nothing until something resets it.
		if (!TextUtils.isEmpty(familyMemberName) && !requesting) {
			requesting = true;
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(UserInfo.userId)).toString()));
			params.add(new BasicNameValuePair("username", familyMemberName));
			// The callback receives the member name, and the client is kept so onDestroy can
			// cancel it.
			netClient = new NetClient(this, deleteUrl, new DeleteMemberCallback(this,familyMemberName),params);
		}
	}
	
	public boolean cancelRequest() {
		// This resets requesting and returns true only after onDestroy has cleared the handler.
		// While the handler exists, it changes nothing and returns false.
		if (handler == null) {
			requesting = false;
			handler = null;
			return true;
		}
		return false;
	}
	
	@Override
	public void onSlideStart(View view, int which) {
		// When a different row starts sliding, the previously opened row is shrunk. The new view
		// is recorded as opened only when which is 2.
		if(openedSlide!=null&&openedSlide!=view)openedSlide.shrink();
		if(which==2)
			openedSlide=(SlideView)view;
	}
	
	/**
	 * 列表
	 * 
	 */
	class MemberAdapter extends BaseAdapter {
		/**
		 * Reports zero rows while users is null.
		 */
		@Override
		public int getCount() { return users != null ? users.size() : 0;}
		@Override
		public Object getItem(int position) { return users != null ? users.get(position) : null;}
		/**
		 * The position doubles as the id, so ids follow list order rather than members.
		 */
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			SlideView slideView;
			// A fresh holder is built on each call but replaced by the stored one when a row is
			// recycled.
			ViewHolder viewHolder = new ViewHolder();
			if (contentView == null){
				contentView = inflater.inflate(R.layout.app_user_center_family_member, null);
				slideView = new SlideView(UserCenterFamilyMember.this);
				slideView.setContentView(contentView);
				viewHolder.avatar = (ImageView) slideView.findViewById(R.id.ic_head_icon);
		        viewHolder.nameText = (TextView)slideView.findViewById(R.id.name);
				viewHolder.subText = (TextView)slideView.getActionView();
				viewHolder.holder = (ViewGroup)slideView.findViewById(R.id.holder);
		         // Tag 设置控件
				slideView.setTag(viewHolder);
				// set on Slide Listener
                slideView.setOnSlideListener(UserCenterFamilyMember.this);
			}else{
				// Every view this adapter returns is a SlideView whose tag is a ViewHolder, so a
				// recycled view can always be cast back this way.
				slideView = (SlideView) contentView;
				viewHolder = (ViewHolder) slideView.getTag();
			}
			//get data
			User user = users.get(position);
			// Each bind sets the slide view, name, avatar, delete listener and image from this
			// user, so a recycled row shows and acts on the member now at this position.
			if (user != null) {
				user.setSlideView(slideView);
				viewHolder.nameText.setText(user.getUserName());
				// The avatar is reset to the default head so a recycled row does not keep the
				// previous member's picture while the new one loads.
				viewHolder.avatar.setImageResource(R.drawable.ic_user_head);
				viewHolder.avatar.setTag(user.getId());
				// Set background color
				viewHolder.holder.setBackgroundColor(getResources().getColor(R.color.red));
				if(viewHolder.subText != null){
					viewHolder.subText.setTextColor(getResources().getColor(R.color.white));
					viewHolder.subText.setCompoundDrawables(null, null, null, null);
				}
				// Set button click listener
				viewHolder.holder.setOnClickListener(new DeleteClickListener(this,user));
				//set icon
				String imgPath = user.getHeadUrl();
				// Loading is skipped when there is no url or after onDestroy has nulled
				// imageLoader, and the default head then stays.
				if(!TextUtils.isEmpty(imgPath)&&imageLoader!=null){
					imageLoader.displayImage(imgPath, viewHolder.avatar, displayOptions, new ImageLoadListener(this,user));
				}
			}
			return slideView;
		}
		
		class ViewHolder {
			TextView subText;
			TextView nameText;
			ImageView avatar; 
			ViewGroup holder;
			
	    }
	}
	/**
	  * 成员列表请求回调
	  */
	
	ControllerListener<User> memberCallback = new FamilyMemberCallback(this);

	
}
