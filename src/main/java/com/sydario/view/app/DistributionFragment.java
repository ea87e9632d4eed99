/*
 * Shows the user list for UserInfo.userId in a ListView, with each row's name and a rounded avatar
 * fetched through AsyncImageLoader. onCreateView inflates the layout, hides the add button and
 * calls initComponents. initComponents builds the DeviceController around userCallback, creates
 * the handler and starts the load behind a loading indicator. refreshList turns the users field
 * into rows, creating the adapter and its listeners once and notifying it after that.
 * showOperationPopup and showDeleteConfirm present a bottom popup menu and a confirm dialog, and
 * onDestroy releases the controller, dialog, image loader and popup.
 */
package com.sydario.view.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.model.table.Role;
import com.lorviren.view.model.table.User;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.AsyncImageLoader;
import com.lorviren.view.utils.ImageUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

public class DistributionFragment extends BaseFileFragment {
	
	ListView listView;
	Handler handler;
	TextView nameView,titleView;
	LinearLayout pageBox;
	ImageButton addButton;
	Role role;
	UserAdapter userAdapter;
	DeviceController userController;
	ArrayList<User> users;
	/** The user whose operation menu is open. */
	User user;
	CommonDialog commonDialog;
	public AsyncImageLoader imageLoader;
	AlertDialog alertDialog;
	AlertDialog.Builder dialogBuilder;
	LayoutInflater inflater;
	Bitmap headBitmap;
	OperationPopup operationPopup;
	OperationListAdapter operationMenu;
	final int requestAddCode = 101,requestRemoveCode = 102;
	boolean isRunning = false,isPaused = false,dataLoaded,socketDataReceived,needRefresh,hasData;
	
	String[] tabNames;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 // The inflater parameter is used only here; the field of the same name stays null until
		 // refreshList sets it, and UserAdapter.getView reads that field.
		 View rootView = inflater.inflate(R.layout.authority_role_listview, null);
		 
		listView = (ListView)rootView.findViewById(R.id.content_view_box);
		addButton = (ImageButton)rootView.findViewById(R.id.add_btn);
		pageBox = (LinearLayout)rootView.findViewById(R.id.page_box);
		addButton.setVisibility(View.GONE);
		initComponents();
		return rootView;
	}
	
	public void initComponents() {
		// userCallback is a field initializer, so it is already set when the controller is built
		// here.
		userController = new DeviceController(getActivity(),userCallback);
		initHandler();
		requestUserList();
	}
	
	/**
	 * 初始化handler管理消息队列
	 */
	public void initHandler() {
		handler = new FragmentHandler(this);
	}
	
	/**
	 * 加载用户列表
	 */
	public void requestUserList() {
		// commonDialog is first created here, so showDialog and showDeleteConfirm depend on
		// requestUserList having run.
		commonDialog = new CommonDialog();
		imageLoader = new AsyncImageLoader();
		showLoading(getString(R.string.request_loading_datas), false);
		// The user list is not returned here; the controller reports its result through
		// userCallback.
		userController.loadUsers(UserInfo.userId, false);
	}
	
	/**
	 * 刷新显示
	 */
	public void refreshList() {
		// The inflater is resolved lazily because the adapter's getView needs it, and the adapter
		// is only created further down in this method.
		if(inflater == null)
			inflater = LayoutInflater.from(getActivity());
		if(users == null)
			users = new ArrayList<User>(0);

		// A null or empty list just hides the ListView; no adapter exists until at least one user
		// is present.
		if(users.size() == 0) {
			listView.setVisibility(View.GONE);
		}else {
			listView.setVisibility(View.VISIBLE);
			// The adapter reads the users field on every pass, so later calls only need
			// notifyDataSetChanged.
			if(userAdapter == null){
				userAdapter = new UserAdapter();
				listView.setAdapter(userAdapter);
				// The same listener class handles both tap and long press, with a separate
				// instance for each.
				listView.setOnItemClickListener(new UserItemClickListener(this));// 点击事件
				listView.setOnItemLongClickListener(new UserItemClickListener(this));
			}else{
				userAdapter.notifyDataSetChanged();
			}
		}
	}
	
	class UserAdapter extends BaseAdapter {   
	    @Override
	    public int getCount() {
	        return users != null ? users.size() : 0;
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return users.get(position);
	    }
	    
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // A fresh holder is built on every call but is replaced when a recycled view already
	        // carries one in its tag.
	        UserViewHolder holder = new UserViewHolder();
	        if(convertView == null){
	            convertView = inflater.inflate(R.layout.app_user_center_family_member, null);
	            holder.headIcon = (ImageView)convertView.findViewById(R.id.ic_head_icon);
	            holder.rightIcon = (ImageView)convertView.findViewById(R.id.ic_right);
	            holder.nameText = (TextView)convertView.findViewById(R.id.name);
	            convertView.setTag(holder);
	        }else{
	            holder = (UserViewHolder)convertView.getTag();
	        }
	        // The avatar view is tagged with the row position, the same value passed as the first
	        // argument to loadImage below.
	        holder.headIcon.setTag(position);
	        User user = users.get(position);
	        if(user != null) {
	        	holder.rightIcon.setVisibility(View.VISIBLE);
	        	holder.nameText.setText(user.getName());
	        	// When loadImage returns a bitmap it is drawn rounded; when it returns null the
	        	// row shows the default head icon.
	        	headBitmap = imageLoader.loadImage(position, user.getHeadUrl(),new AvatarLoadCallback(this));
	        	if (headBitmap != null) {
	        		holder.headIcon.setImageBitmap(ImageUtils.toRoundBitmap(headBitmap));
        		} else {
        			holder.headIcon.setImageResource(R.drawable.user_head_icon);
	        	}
	        }
	        return convertView;
	    }
	}

	class UserViewHolder{
	    ImageView headIcon;
	    ImageView rightIcon;
	    TextView nameText;
	}
	
	/**
	 * 关闭操作菜单
	 */
	public void dismissOperationPopup() {
		if(operationPopup != null) {
			operationPopup.dismiss();
		}
	}
	
	/**
	 * 显示操作菜单
	 */
	@SuppressWarnings("deprecation")
	public void showOperationPopup() {
		// A new popup is built on every call and replaces the field, so dismissOperationPopup
		// closes only the latest one; it sits at the bottom centre, anchored to the activity's
		// page_box.
		operationPopup = new OperationPopup(getActivity(),R.layout.smart_home_operation_list,R.id.listview);
		operationPopup.showAtLocation((View) getActivity().findViewById(R.id.page_box), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
		View contentView = operationPopup.contentView;
		ListView listView = (ListView)contentView.findViewById(R.id.listview);
		Button cancelButton = (Button)contentView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new PopupCancelClickListener(this));

		ArrayList<String> menus = new ArrayList<String>(3);
		
		menus.add(getString(R.string.change_name));
		menus.add(getString(R.string.delete));		
		menus.add(getString(R.string.delete));	
			
		operationMenu = new OperationListAdapter(getActivity(), listView, menus, menuListener);
	}
	
	OperationListener menuListener = new OperationListenerImpl(this);
	
/**
 * 显示删除角色的提示框
 * @param role
 */
	public void showDeleteConfirm(Role role) {		
		// The warning goes through commonDialog as a shown, non-cancelable confirm whose result is
		// handled by DeleteDialogCallback.
		showDialog(getString(R.string.router_mac_warn_delete),true, false, new DeleteDialogCallback(this));
	}
	
	//自定义dialog弹出框
	public void showDialog(String msg, boolean show, boolean cancelable, DialogCallback callback) {
		this.commonDialog.showConfirm(getActivity(), msg, show, cancelable, callback);
	}
	
	/**
	 * 弹出框关闭
	 */
	public void dismissDialog() {
		// Only alertDialog is handled here; the confirm from showDialog belongs to commonDialog,
		// which onDestroy closes.
		if (this.alertDialog != null) {
			this.alertDialog.dismiss();		
			Utils.closeDialog(this.alertDialog);
		}
	}
	
	ControllerListener<User> userCallback = new UserControllerListener(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View getView() {
		return super.getView();
	}
	
	@Override
	public void onDestroy() {
		// Teardown releases the controller, closes the dialog, empties the user list and clears
		// the image loader before the popup is dismissed and references are dropped;
		// super.onDestroy runs last.
		if(userController != null)
			userController.release();
		if(commonDialog  != null)
			commonDialog.close();
		if(users != null)
			users.clear();
		if(imageLoader != null)
			imageLoader.clear();
		dismissOperationPopup();
		role = null;
		listView = null;
		handler = null;
		super.onDestroy();
	}
	
	class ButtonHolder {
		Button button;
	}
}
