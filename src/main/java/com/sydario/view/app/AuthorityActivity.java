/*
 * Runs a two-tab permission screen: a ViewPager holds a distribution page and a configuration
 * page, and the tab texts, a sliding indicator and swipes all move through currentTab and
 * selectTab. The screen also shows a status panel with an action button, a network bar, a loading
 * dialog and toasts, and reacts to network-status callbacks from SocketManager. It registers with
 * SocketManager in onCreate and removes itself in onDestroy. Each UI method that touches views
 * after creation checks the active flag first.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ConnectionListener;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * Handles its own tab and back clicks through onClick, and receives connection events as a
 * ConnectionListener.
 */
public class AuthorityActivity extends FragmentActivity implements View.OnClickListener,ConnectionListener{
		TextView distributionTab,configurationTab;
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		ImageView focusIndicator;
		private ViewPager viewPager;
		/**
		 * Sets both the size of tabTitles and the ViewPager's offscreen limit, so both pages stay
		 * alive when either is shown.
		 */
		int pageLimit = 2;
		/**
		 * indicatorWidth times currentTab gives the indicator's left margin in selectTab; it stays
		 * 0 until something assigns it.
		 */
		int indicatorWidth,currentTab=0;
		protected TextView backTitle,titleName,operationBtn,pageStatusView,delPageStatusBtn,pageStatusInfo;
		protected LinearLayout networkBar,pageInfoLayout;
		protected Button pageStatusInfoBtn;
		LoadingDialog loadingDialog; //加载窗口	
		/**
		 * Gates every status, bar and loading method; this class sets it nowhere else.
		 */
		protected boolean active = true;
		
		
		//初始相关数据
		String[] tabTitles = new String[pageLimit];
		/**
		 * The layout must be set before initViews, because every findViewById there reads from it.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.app_smarthom_authority_activity);

			initViews();
			// Registered under the class name; onDestroy removes it with the same key.
			SocketManager.addStatusListener(getClass().getName(), this);
		}
		
		
		/**
		 * 初始化视图
		 */
		public void initViews(){
			
			//获得ViewPager的实例
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			
			//获得两个Tab的引用
			distributionTab = (TextView) findViewById(R.id.txt_distribution);
			configurationTab = (TextView) findViewById(R.id.txt_configuration);
			//获得图片指针的引用
			focusIndicator = (ImageView) findViewById(R.id.focus_item);

			// The order in which the pages are added fixes their positions: 0 is distribution and
			// 1 is configuration, matching the currentTab values used in onClick and selectTab.
			DistributionFragment distribution = new DistributionFragment();
			ConfigurationFragment configuration = new ConfigurationFragment();
			
			fragments.add(distribution);
			fragments.add(configuration);

			// Builds the pager adapter from the fragments list.
			PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pageAdapter);
			// With a limit of 2 and only two pages, neither fragment is destroyed when the user
			// moves between tabs.
			viewPager.setOffscreenPageLimit(pageLimit);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
			//返回标题按钮
			backTitle = (TextView) findViewById(R.id.back_title);
			//标题名称
			titleName = (TextView) findViewById(R.id.title_name);
			//增加或处理按钮
			operationBtn = (TextView) findViewById(R.id.operation_btn);
			// The network bar is an optional include; when it is absent, networkBar,
			// pageStatusView and delPageStatusBtn stay null, and later uses check for that.
			View view = findViewById(R.id.include_network_bar);
			if(view!=null){
				//正在等待连接
				networkBar = (LinearLayout) view;
				//刷新或网络连接文本显示
				pageStatusView = (TextView) view.findViewById(R.id.page_status_view);
				//刷新或连接网络图标
				delPageStatusBtn = (TextView) view.findViewById(R.id.del_page_status_btn);
			}
			//没有任何配置或等待加载
			pageInfoLayout = (LinearLayout) findViewById(R.id.layout_page_info);
			pageStatusInfo = (TextView) findViewById(R.id.page_status_info);
			pageStatusInfoBtn = (Button) findViewById(R.id.page_status_info_btn);

			titleName.setText("权限管理");
			// Clears any drawables on the operation button.
			operationBtn.setCompoundDrawables(null, null, null, null);
			if(delPageStatusBtn!=null){
				delPageStatusBtn.setOnClickListener(new DeleteStatusClick(this));
			}

			initListeners();
		}
		
		
		/**
		 * 初始化事件监听器
		 * 
		 * @return void
		 */
		public void initListeners() {

			
			// The global layout listener gets the first tab layout, so it can act once that layout
			// has been measured.
			LinearLayout firstLayout = (LinearLayout) findViewById(R.id.layout_item);
			firstLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutListener(this, firstLayout));

			//布署监听
			distributionTab.setOnClickListener(this);
			//设定监听
			configurationTab.setOnClickListener(this);
			//返回监听
			backTitle.setOnClickListener(this);
			// Only the toast matters here; the returned flag is not used.
			checkNetwork();
		}



		/**
		 * Returns true when NetUtils reports a network, otherwise shows a toast and returns false.
		 */
		public boolean checkNetwork(){
			boolean isConnected = false;
			if(NetUtils.isNetworkAvailable(this)){
				isConnected = true;
			}else{
				showToast("当前网络不可用");
				
			}
			return isConnected;
		}

		/**
		 * 选中布署或者设定Tab
		 * 
		 * @return void
		 */
		public void selectTab() {
			// 用于设置图片指针位置x坐标的Margin值
			RelativeLayout.LayoutParams ll = (android.widget.RelativeLayout.LayoutParams) focusIndicator
					.getLayoutParams();

			// Example: with indicatorWidth 360 and currentTab 1, the indicator moves 360 pixels
			// right; on tab 0 it sits at 0.
			ll.leftMargin = this.indicatorWidth*currentTab;
			// 重新设置图片指针位置x坐标的Margin值
			focusIndicator.setLayoutParams(ll);
			// Only 0 and 1 recolour the tab texts; any other value moves the indicator but leaves
			// the colours as they were.
			switch (currentTab) {
				case 0:
					// 将布署Tab字体设置呈选中状态
					distributionTab.setTextColor(this.getResources().getColor(R.color.file_sharing_item_focus_txt));
					// 将设定Tab字体设置呈未选定状态
					configurationTab.setTextColor(this.getResources().getColor(R.color.text_color2));
					break;
				case 1:
					// 将布署Tab字体设置呈未选定状态
					distributionTab.setTextColor(this.getResources().getColor(R.color.text_color2));
					// 将设定Tab字体设置呈选中状态
					configurationTab.setTextColor(this.getResources().getColor(R.color.file_sharing_item_focus_txt));
					break;
			}

			// Moves the pager last, so a tab click and the highlight both end on the same page.
			viewPager.setCurrentItem(this.currentTab);
		}

		@Override
		public void onClick(View view) {
			// Back runs goBack; each tab text sets currentTab and then runs selectTab.
			switch (view.getId()) {
				case R.id.back_title:
					goBack();
					break;
				case R.id.txt_distribution:	//布署
				{
					this.currentTab = 0;
					selectTab();
				}
				break;
				case R.id.txt_configuration:	//设定
				{
					this.currentTab = 1;
					selectTab();
				}
				break;
			}
		}
		/**
		 * 后退
		 * @return void
		 */
		public void goBack() {
			// Returns by starting ZZGX2 with the back animation and then finishing this screen,
			// instead of relying on the back stack.
			Utils.openActivity(this, ZZGX2.class,Utils.ANIM_BACK);
			finish();
		}
		
		/**
		 * 物理回退按钮
		 */
		@Override
		public  boolean onKeyDown(int keyCode, KeyEvent event) {
			//点击回退按钮
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				// The back key is consumed here, so the default back handling never runs.
				goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
				
		/**
		 * @see ConnectionListener#onParcel(BaseParcel)
		 */
		@Override
		public void onParcel(BaseParcel parcel) {
			
		}
		
		@Override
		protected void onDestroy() {
			// Unregistered before super.onDestroy, with the same key that onCreate used.
			SocketManager.removeStatusListener(getClass().getName());
			super.onDestroy();
		}
		
		/**
		 * viewpager适配器，只根据位置返回fragment对象
		 */
		public class PageAdapter extends FragmentPagerAdapter {

			public PageAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public Fragment getItem(int position) {
				// Returns the same fragment instances that initViews created, so position maps
				// straight to list index.
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		}
		
		/**
		 * 显示状态信息
		 * @param info
		 */
		public void showStatus(String info) {
			showStatusAction(info, -1);
		}

		public void showStatusAction(String info, int type) {
			showStatusButton(info, type, null);
		}

		/**
		 * type 0 shows buttonText, or the add_now string when buttonText is null; 1 and 2 show
		 * fixed labels; any other type hides the button. The click listener is set for every type,
		 * hidden button included.
		 */
		public void showStatusButton(String info, int type, String buttonText) {
			if (pageInfoLayout != null) {
				pageInfoLayout.setVisibility(View.VISIBLE);
				pageStatusInfo.setText(info);

				pageStatusInfoBtn.setVisibility(View.VISIBLE);
				if(type == 0){
					if (buttonText == null) {
						pageStatusInfoBtn.setText(getString(R.string.add_now));
					} else {
						pageStatusInfoBtn.setText(buttonText);
					}
				}else if(type == 1){
					pageStatusInfoBtn.setText("去看看");
				}else if (type == 2) {
					pageStatusInfoBtn.setText("重试");
				} else {
					pageStatusInfoBtn.setVisibility(View.GONE);
				}

				
				pageStatusInfoBtn.setOnClickListener(new StatusButtonClick(this,
						type));
			}
		}
		
		/**
		 * Empty hook for the retry action.
		 */
		public void onRetry(){}
		/**
		 * 处理状态按钮事件，0可以让用户重试，1可以进入连接wifi网络
		 * 
		 * @param type
		 */
		public void handleStatusAction(int type) {
			// Type 0 calls onRetry and type 1 opens the system Wi-Fi settings; other types do
			// nothing.
			if(active){
				switch (type) {
					case 0:	//重试
						onRetry();
						break;
					case 1:	//设置网络
						this.startActivity(new Intent(
								android.provider.Settings.ACTION_WIFI_SETTINGS));
						break;
				}
			}
		
		}

		/**
		 * 隐藏网络状态提示
		 */
		public void hideStatus() {
			if(active){
				if (pageInfoLayout != null) {
					pageInfoLayout.setVisibility(View.GONE);
				}
			}
			
		}
		

		/**
		 * 显示底部网络项目
		 * 
		 * @return void
		 */
		public void showNetworkBar(String pageStatus) {
			if(active){
				if (networkBar != null) {
					networkBar.setVisibility(View.VISIBLE);
					pageStatusView.setText(pageStatus);
					// A new touch listener is set on each call.
					networkBar.setOnTouchListener(new NetworkBarTouchListener(this));
				}
			}
		}
		
		/**
		 * 隐藏底部网络项目
		 * 
		 * @return void
		 */
		public void hideNetworkBar() {
			if(active){
				if (networkBar != null) {
					networkBar.setVisibility(View.GONE);
				}
			}
			
		}

		public void onNetworkConnected(Context context,Intent intent){
			if(active){
				hideNetworkBar();
			}
		}
		
		public void onNetworkDisconnected(Context context,Intent intent){
			if(active){
				showNetworkBar(getString(R.string.check_network));
			}
			
		}
				
		/**
		 * Example: a result of 1 hides the network bar; 0 or any other value shows it with the
		 * check_network text.
		 */
		public void handleResult(int result){
			if(active){
				if(result == 1){
					onNetworkConnected(null,null);
				}else{
					onNetworkDisconnected(null,null);
				}
			}
			
		}

		/**
		 * @see ConnectionListener#onNetStatus(int, int)
		 */
		@Override
		public void onNetStatus(int action, int status) {
			if(active){
			// Only action 0 carries a network result; other actions are ignored.
			if(action == 0){
				handleResult(status);
			}
			}
			
			
		}
		
		/**
		 * 显示加载对话框
		 * 
		 * @param title
		 *            显示的标题名称
		 * @param notCanceled
		 *            是否可以返回取消
		 * @return void
		 */
		public void showLoading(String title, boolean notCanceled) {
			if(active){
				// Built once and reused by later calls.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.showMessage(title);
				// notCanceled is passed straight in, so true makes the dialog cancelable.
				loadingDialog.setCancelable(notCanceled);
			}
		}

		/**
		 * 隐藏加载对话框
		 * 
		 * @return void
		 */
		public void hideLoading() {
			if(active){
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}
		/**
		 * 简单的提示
		 * @param msg
		 */
		public void showToast(String msg){
			// A null or empty message shows no toast.
			if(!TextUtils.isEmpty(msg)){
				Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
			}
			
		}
}
