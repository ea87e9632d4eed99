/*
 * Shows three file-browsing pages in a ViewPager (index 0 internal storage, 1 external storage, 2
 * FTP) and starts uploads from the local pages or downloads from the FTP page. onCreate sets the
 * layout, then cancelLockTimer binds views, builds the fragments and adapter, and calls
 * initListeners, which fetches the FTP holder and thread pool and triggers the first FTP load. The
 * fragments list, currentIndex and currentPaths are shared by the tab, path and transfer code, and
 * every one of them reaches a page by its fixed index. A transfer copies the current page's
 * selection into a TransferTask, runs it on the thread pool, and opens FileSharingManager. Network
 * callbacks do nothing once the active flag is cleared.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.app.view.BActivity;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ConnectionListener;
import com.lorviren.view.control.ThreadPoolManager;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.custom.smarthome.AlphaEffect;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.model.table.DownloadRecord;
import com.lorviren.view.model.table.UploadRecord;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.ImageUtils;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.StorageCardUtil;
import com.lorviren.view.utils.StorageInfo;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 手机文件共享中心
 * 
 */
public class FileSharingActivity3 extends BActivity implements View.OnClickListener,
		ConnectionListener {

	private ViewPager viewPager;

	/**
	 * Width and height of the folder drawable, read by the fragments through getFolderIcons.
	 */
	int[] folderIcons;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	AlphaEffect alphaEffect;

	Handler refreshHandler;

	LoadingDialog loadingDialog2;

	/**
	 * Fixed order: 0 internal, 1 external, 2 FTP; code throughout casts entries by this index, and
	 * PageAdapter swaps in the instances the FragmentManager actually shows.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<Fragment> fragmentCache;

	TextView internalTab; // 手机内存

	TextView externalTab; // SD卡

	TextView ftpTab; // FTP

	TextView pathText;

	ImageButton prevButton;
	ImageView manageIcon;
	ImageView transferIcon;

	/**
	 * Sizes both currentPaths and the pager's offscreen limit.
	 */
	int pageCount = 3;
	/**
	 * Index of the visible page, 0 to 2, changed by the tab clicks before updateTabs runs.
	 */
	int currentIndex = 0;

	int pendingCount;

	/**************** 顶部导航条 *********************/
	protected TextView backTitle;

	protected TextView titleName;
	protected TextView operationButton;

	/**************** 加载等状态条 *****************/

	protected LinearLayout networkBar;

	protected TextView networkStatusText;

	protected TextView networkActionButton;

	/**************** 网络错误 *******************/
	// 根据加载状态显示不同状态
	protected LinearLayout pageInfoLayout;
	protected TextView pageInfoText;
	protected Button pageInfoButton;

	FtpClientHolder ftpUtils;

	ThreadPoolManager transferManager;

	HashMap<String, StorageInfo> storages;

	/**
	 * Cleared in onDestroy; the tip, dialog and network callbacks check it so they no-op after
	 * teardown.
	 */
	protected boolean active = true;

	TextView transferCountText;

	/**
	 * Last path reported by each page; an entry stays null until setPath or updatePath fills it,
	 * and updateTabs shows null as empty text.
	 */
	String[] currentPaths = new String[pageCount];

	final int limit = 100;

	/**
	 * The layout must be set before cancelLockTimer, because every findViewById there depends on
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_smarthome_file_sharing_activity3);
		
		cancelLockTimer();
	}

	/**
	 * Binds all views, builds the three pages and the adapter, then calls initListeners last,
	 * because that method needs the buttons and tabs already assigned.
	 */
	public void cancelLockTimer() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		internalTab = (TextView) findViewById(R.id.txt_internal);
		externalTab = (TextView) findViewById(R.id.txt_external);
		ftpTab = (TextView) findViewById(R.id.txt_ftp);

		pathText = (TextView) findViewById(R.id.file_src);
		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		manageIcon = (ImageView) findViewById(R.id.ic_manange);
		transferIcon = (ImageView) findViewById(R.id.ic_transfer);
		transferCountText = (TextView) findViewById(R.id.transfer_nums);

		// With no storage map, an empty one is used, so both fragments receive a null StorageInfo.
		storages = StorageCardUtil.getStorageMap(this);
		if (storages == null) {
			storages = new HashMap<String, StorageInfo>();
		}

		folderIcons = ImageUtils.getDrawableSize(this, R.drawable.ic_folder);

		initImageLoader(false);

		FtpFragment ftpFragment = new FtpFragment();
		InternalFragment internalFragment = new InternalFragment();
		internalFragment.setStorageInfo(storages.get(StorageCardUtil.INTERNAL_STORAGE_KEY));

		ExternalFragment externalFragment = new ExternalFragment();
		externalFragment.setStorageInfo(storages.get(StorageCardUtil.EXTERNAL_STORAGE_KEY));

		// Insertion order defines the page indexes used by updateTabs, startTransfer and the
		// network callbacks.
		fragments.add(internalFragment);
		fragments.add(externalFragment);
		fragments.add(ftpFragment);

		viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
		// A limit equal to the page count keeps all three pages alive, so the list entries stay
		// attached while the user swipes.
		viewPager.setOffscreenPageLimit(pageCount);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		backTitle = (TextView) findViewById(R.id.back_title);
		titleName = (TextView) findViewById(R.id.title_name);
		operationButton = (TextView) findViewById(R.id.operation_btn);

		// Network status bar.
		View view = findViewById(R.id.include_network_bar);
		// The network bar include is optional; when absent its three fields stay null and the
		// show/hide methods test networkBar first.
		if (view != null) {
			networkBar = (LinearLayout) view;
			networkStatusText = (TextView) view
					.findViewById(R.id.page_status_view);
			networkActionButton = (TextView) view
					.findViewById(R.id.del_page_status_btn);
		}

		pageInfoLayout = (LinearLayout) findViewById(R.id.layout_page_info);
		pageInfoText = (TextView) findViewById(R.id.page_status_info);
		pageInfoButton = (Button) findViewById(R.id.page_status_info_btn);

		titleName.setText("文件管理");
		operationButton.setText("设置");

		// Removes any drawable the layout placed on the settings button, leaving text only.
		operationButton.setCompoundDrawables(null, null, null, null);

		alphaEffect = new AlphaEffect();

		if (networkActionButton != null) {
			networkActionButton.setOnClickListener(new BaseDeleteStatusClick(
					this));
		}

		initListeners();
	}

	public int[] getFolderIcons() {
		return folderIcons;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayImageOptions getDisplayOptions() {
		return displayOptions;
	}

	@SuppressWarnings("deprecation")
	public void initListeners() {
		// Created here rather than in a field initializer so it is bound to this activity
		// instance.
		refreshHandler = new RefreshHandler(this);

		prevButton.setOnTouchListener(new PrevTouchListener(this));

		externalTab.setOnClickListener(this);
		internalTab.setOnClickListener(this);
		ftpTab.setOnClickListener(this);
		backTitle.setOnClickListener(this);
		manageIcon.setOnClickListener(this);
		transferIcon.setOnClickListener(this);
		operationButton.setOnClickListener(this);

		// Both helpers must be set before any transfer is started from the transfer icon.
		transferManager = ThreadPoolManager.getDefault();
		ftpUtils = FtpClientHolder.getInstance();
		loadFtpFragment();
	}

	/**
	 * Asks the FTP page to load only while FTP_ROOT is still empty; once a root is known this does
	 * nothing.
	 */
	public void loadFtpFragment() {
		if (TextUtils.isEmpty(FtpClientHolder.FTP_ROOT)) {
			if (NetUtils.isNetworkAvailable(this)) {
				FtpFragment ftpFragment = (FtpFragment) fragments.get(2);
				if (ftpFragment != null) {
					ftpFragment.loadFiles();// 加载ftp
				}
			} else {
				showToast("当前网络不可用");
			}
		}
	}

	/**
	 * The selected tab gets the focus colour and an arrow drawable below its text, the other two
	 * get text_color2 and no drawable. The count label, path label and pager position are then
	 * synced to currentIndex. Local pages show upload icons, the FTP page download icons.
	 */
	public void updateTabs() {

		switch (currentIndex) {
		case 0: // 内存
			internalTab.setTextColor(getResources().getColor(
					R.color.file_sharing_item_focus_txt));
			Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow);
			// setCompoundDrawables uses the drawable's bounds as set, so without setBounds the
			// arrow would not be drawn at its size.
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			internalTab.setCompoundDrawables(null, null, null, arrow);

			externalTab.setCompoundDrawables(null, null, null, null);
			ftpTab.setCompoundDrawables(null, null, null, null);

			externalTab.setTextColor(getResources().getColor(
					R.color.text_color2));
			ftpTab.setTextColor(getResources().getColor(R.color.text_color2));

			InternalFragment internalFragment = (InternalFragment) fragments
					.get(0);
			transferCountText.setText("(" + internalFragment.getSelectedCount() + ")");
			break;

		case 1: // 外存

			internalTab.setTextColor(getResources().getColor(
					R.color.text_color2));
			externalTab.setTextColor(getResources().getColor(
					R.color.file_sharing_item_focus_txt));

			internalTab.setCompoundDrawables(null, null, null, null);
			ftpTab.setCompoundDrawables(null, null, null, null);

			Drawable arrow3 = getResources().getDrawable(R.drawable.ic_arrow);
			arrow3.setBounds(0, 0, arrow3.getMinimumWidth(),
					arrow3.getMinimumHeight());
			externalTab.setCompoundDrawables(null, null, null, arrow3);

			ftpTab.setTextColor(getResources().getColor(R.color.text_color2));

			ExternalFragment externalFragment = (ExternalFragment) fragments
					.get(1);
			transferCountText.setText("(" + externalFragment.getSelectedCount() + ")");
			break;

		case 2: // FTP
			internalTab.setTextColor(getResources()
					.getColor(R.color.text_color2));
			externalTab
					.setTextColor(getResources().getColor(R.color.text_color2));
			ftpTab.setTextColor(getResources().getColor(
					R.color.file_sharing_item_focus_txt));

			internalTab.setCompoundDrawables(null, null, null, null);
			externalTab.setCompoundDrawables(null, null, null, null);

			Drawable arrow2 = getResources().getDrawable(R.drawable.ic_arrow);
			arrow2.setBounds(0, 0, arrow2.getMinimumWidth(),
					arrow2.getMinimumHeight());
			ftpTab.setCompoundDrawables(null, null, null, arrow2);

			FtpFragment ftpFragment = (FtpFragment) fragments.get(2);
			transferCountText.setText("(" + ftpFragment.getSelectedCount() + ")");
			break;
		}

		Log.debug("==curr_paths[curr_fragment_pos]===="
				+ currentPaths[currentIndex]);
		if (currentPaths[currentIndex] != null) {
			pathText.setText(currentPaths[currentIndex]);
		} else {
			pathText.setText("");
		}

		viewPager.setCurrentItem(currentIndex);

		switch (currentIndex) {
		case 0:
		case 1:
			manageIcon
					.setImageResource(R.drawable.app_file_sharing_ul_mang_selector);
			transferIcon
					.setImageResource(R.drawable.app_file_sharing_ul_selector);
			break;

		case 2:
			manageIcon
					.setImageResource(R.drawable.app_file_sharing_dn_mang_selector);
			transferIcon
					.setImageResource(R.drawable.app_file_sharing_dn_selector);
			break;
		}
	}

	/**
	 * Stores the path for page index, but only redraws the label when that page is visible; a
	 * hidden page's path appears later through updateTabs.
	 */
	public void setPath(String pathStr, int index) {
		currentPaths[index] = pathStr;
		if (index == currentIndex) { // 更新当前路径的显示
			pathText.setText(pathStr);
		}
	}

	/**
	 * Behaves exactly as setPath.
	 */
	public void updatePath(String pathStr, int index) {
		currentPaths[index] = pathStr;
		if (index == currentIndex) { // 更新当前路径的显示
			pathText.setText(pathStr);
		}
	}

	/**
	 * Ignores counts from pages other than the visible one, so the label always matches the
	 * current tab.
	 */
	public void setTransferCount(int index, int counts) {
		if (index == currentIndex) {
			transferCountText.setText("(" + counts + ")");
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so callbacks arriving during teardown are ignored.
		active = false;
		alphaEffect = null;
		super.onDestroy();
	}

	public void showTip(String page_info) {
		this.showTipWithLevel(page_info, -1);
	}

	/**
	 * Passes a null action text, so level 0 falls back to the add_now string.
	 */
	public void showTipWithLevel(String page_info, int level) {
		this.showTipAction(page_info, level, null);
	}

	/*
	 * 
	 * @params int level 用于不同的点击事件
	 */
	public void showTipAction(String page_info, final int level,
			String actionInfo) {
		// Level picks the button: 0 shows actionInfo or add_now, 1 a "go and see" label, 2 a retry
		// label, any other value hides it; showTip passes -1, so it never shows a button. The
		// level is handed to the click listener so one button can drive different actions. Nothing
		// happens when the layout has no info panel.
		if (pageInfoLayout != null) {
			pageInfoLayout.setVisibility(LinearLayout.VISIBLE);
			pageInfoText.setText(page_info);
			pageInfoButton.setVisibility(View.VISIBLE);
			if (level == 0) {
				if (actionInfo == null) {
					pageInfoButton.setText(getString(R.string.add_now));
				} else {
					pageInfoButton.setText(actionInfo);
				}
			} else if (level == 1) {
				pageInfoButton.setText("去看看");
			} else if (level == 2) {
				pageInfoButton.setText("重试");
			} else {
				pageInfoButton.setVisibility(View.GONE);
			}

			pageInfoButton.setOnClickListener(new BaseStatusActionClick(this, level));
		}

	}

	@Override
	public void onReconnect() {
	}

	@Override
	public void handleNetworkAction(int type) {
		// Type 0 calls onReconnect, which is empty here; type 1 opens the system Wi-Fi settings;
		// other types are ignored.
		if (active) {
			switch (type) {
			case 0:
				onReconnect();
				break;
			case 1:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
			default:
				break;
			}
		}
	}

	public void hideTip() {
		if (active && pageInfoLayout != null) {
			pageInfoLayout.setVisibility(LinearLayout.GONE);
		}
	}

	@Override
	public void showTipBar(String message) {
		if (active) {
			if (networkBar != null) {
				networkBar.setVisibility(LinearLayout.VISIBLE);
				networkStatusText.setText(message);
			}
			networkBar.setOnTouchListener(new NetworkBarTouchListener(this));
		}
	}

	@Override
	public void hideTipBar() {
		if (active && networkBar != null) {
			networkBar.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Hides the bar, retries the first FTP load if no root is known yet, then always asks the FTP
	 * page to refresh its list.
	 */
	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		if (active) {
			hideTipBar();
			loadFtpFragment();
			FtpFragment ftpFragment = (FtpFragment) fragments.get(2);
			if (ftpFragment != null) {
				ftpFragment.refreshFiles();// 更新FTP文件列表
			}
		}
	}

	@Override
	public void onNetworkLost(Context context, Intent intent) {
		if (active) {
			// Shows the bar with the check_network string.
			showTipBar(getString(R.string.check_network));
		}
	}

	/**
	 * 处理网络连接通知
	 */
	public void handleNetworkEvent(int status) {
		// Status 1 means restored, any other value means lost; the null context and intent are not
		// read by the methods here.
		if (active) {
			if (status == 1)
				onNetworkRestored(null, null);
			else
				onNetworkLost(null, null);
		}
	}

	@Override
	public void onNetStatus(int networkType, int status) {
		// Only network type 0 is acted on; other types are dropped.
		if (active) {
			if (networkType == 0)
				handleNetworkEvent(status);
		}
	}

	/**
	 * Uses the shared ImageLoader singleton and rebuilds displayOptions, which the fragments read
	 * through getDisplayOptions. Images are cached in memory only, decoded at the exact target
	 * size, and use RGB_565, which takes half the memory per pixel of ARGB_8888.
	 */
	public void initImageLoader(boolean showDeviceImgCache) {
		imageLoader = ImageLoader.getInstance();

		Log.debug("imgloader====cache dir======"
				+ imageLoader.getDiscCache().getDirectory());

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_picture)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_picture_err)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_picture_err)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				// 不显示默认动画
				.build();// 构建完成
	}

	/**
	 * Consumes a saved intent from ImageViewActivity: when it carries the exit flag the image
	 * options are rebuilt. The saved intent is removed on every resume, so the flag is acted on at
	 * most once.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 是否从其他页返回
		ZZGXApplication defaultApp = (ZZGXApplication) getApplication();
		Intent pageIntent = defaultApp.getSavedIntent(ImageViewActivity.class.getName());
		if (pageIntent != null) {
			Boolean reload = pageIntent.getBooleanExtra(
					"exit_img_view_page", false);
			if (reload) {
				initImageLoader(true);
			}
		}

		defaultApp.removeSavedIntent(ImageViewActivity.class.getName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is always consumed and replaced by goBack, so the system default finish never runs
		// here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onParcel(BaseParcel parcel) {
	}

	/**
	 * Opens ZZGX2 with the back animation before finishing, instead of returning to whatever was
	 * below.
	 */
	public void goBack() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_title:
			goBack();
			break;
		case R.id.operation_btn:
			Utils.openActivity(this, FileSharingSetting.class, Utils.ANIM_FORWARD);// 文件共享设置
			break;

		case R.id.txt_internal:
			currentIndex = 0; // 内存
			updateTabs();
			break;

		case R.id.txt_external:
			currentIndex = 1; // 外存
			updateTabs();
			break;

		case R.id.txt_ftp:
			currentIndex = 2; // FTP
			updateTabs();
			break;

		// Hands the displayed path and the page index to the visible fragment, which decides what
		// going up means.
		case R.id.btn_prev:
			BaseFileFragment bf = (BaseFileFragment) fragments
					.get(currentIndex);
			bf.showMessage(pathText.getText().toString(), currentIndex);
			break;

		// The FTP page opens the manager with type 2 and either local page with type 0.
		case R.id.ic_manange:
			if (currentIndex == 2) {
				openFileManager(2);
			} else {
				openFileManager(0);
			}

			break;
		case R.id.ic_transfer:
			startTransfer();
			break;

		}
	}

	/**
	 * 打开文件传输管理
	 * 
	 * @param id
	 */
	public void openFileManager(int id) {
		Intent intent = new Intent();
		intent.setClass(this, FileSharingManager.class);
		intent.putExtra("type", id);
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);// 打开传输
	}

	/**
	 * The dialog is created once and reused; cancelability is reset on every call.
	 */
	@Override
	public void showLoadingDialog(String tip, boolean isClickable) {
		if (active) {
			if (loadingDialog2 == null) {
				loadingDialog2 = new LoadingDialog(this);
			}
			loadingDialog2.showMessage(tip);
			loadingDialog2.setCancelable(isClickable);
		}
	}

	@Override
	public void dismissLoading() {
		if (active && loadingDialog2 != null) {
			loadingDialog2.dismiss();
		}
	}


	/**
	 * 开始传输
	 */
	public void startTransfer() {
		BaseFileFragment fragment = (BaseFileFragment) fragments
				.get(currentIndex);
		long filesSize = 0;

		TreeMap<String, FileEntry> fileTable = (fragment == null) ? null
				: fragment.getFileTable();

		if (fileTable == null || fileTable.size() == 0) {

			showToast((currentIndex == 0 || currentIndex == 1) ? "请选择要上传的文件和文件夹"
					: "请选择要下载的文件和文件夹");
			return;
		}

		if (!NetUtils.isNetworkAvailable(this)) {
			showToast("网络不可用");
			return;
		}

		if (!FileSharingSetting.canShareOverNetwork(getApplicationContext())) {
			showToast("不能上传和下载文件，因为你设置了只有wifi上传和下载文件");
			return;
		}

		switch (currentIndex) {
		case 0:// 手机内存
		case 1:// SD卡
			// An empty FTP_ROOT means no remote root is known yet, so the upload is refused with a
			// retry-later toast.
			final String ftpRoot = FtpClientHolder.FTP_ROOT;

			// 开启上传
			if (TextUtils.isEmpty(ftpRoot)) {

				showToast("尚未成功连接中控内存，请稍候再试");
			} else {
				// Mode 0 selects the upload branch in TransferTask; manager type 1 follows.
				transferManager.execute(new TransferTask(fileTable, 0));
				// 切换到传输页面
				openFileManager(1);
			}
			break;

		case 2: // 下载

			// Downloads go to the default storage path, and free space is read from the SD card or
			// phone memory depending on which one that path belongs to.
			String defaultStorage = StorageCardUtil.getDefaultStoragePath(this);
			if (TextUtils.isEmpty(defaultStorage)) {
				showToast("没有找到可用的SD卡和手机内存");
			} else {
				long total = Utils.getTotalSize(defaultStorage);
				long available;
				boolean isSDCardAvailable = StorageCardUtil.isSdCardPath(
						StorageCardUtil.getStorageMap(this), defaultStorage);
				if (isSDCardAvailable) {
					// 默认路径是SD卡路径
					available = Utils.getSdCardAvailableSize();
				} else {
					available = Utils.getPhoneAvailableSize();
				}

				if (available <= 0) {
					showToast(isSDCardAvailable ? "SD卡内存已满" : "手机内存已满");
					return;
				}

				// Sums the sizes of the selected entries, skipping null values. Example: 500 MB
				// free with entries of 300 MB and 250 MB gives 550 MB, so the "not enough space"
				// toast appears; a sum equal to the free space is also refused because the test is
				// >=.
				Iterator<String> keys = fileTable.keySet().iterator();
				String key = null;
				while (keys.hasNext()) {
					key = keys.next();

					if (fileTable.get(key) != null) {
						filesSize += fileTable.get(key).getSize();
					}
				}

				if (filesSize >= available) {
					showToast(isSDCardAvailable ? "SD卡内存不够用" : "手机内存不够用");
					return;
				}
				// 开启下载
				transferManager.execute(new TransferTask(fileTable, 2));
				// 切换到传输页面
				openFileManager(3);
			}
			break;
		}
	}

	/**
	 * Applies the path to the checked items of the two local pages only; the FTP page is
	 * untouched.
	 */
	public void updateFragmentsPath(String path) {
		InternalFragment internal = (InternalFragment) fragments.get(0);
		if (internal != null) {
			internal.applyToChecked(path);
		}

		ExternalFragment external = (ExternalFragment) fragments.get(1);
		if (external != null) {
			external.applyToChecked(path);
		}
	}

	@Override
	public void showToast(String info) {
		if (!TextUtils.isEmpty(info)) {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Serves pages straight from the fragments list, so the list must hold exactly one entry per
	 * page.
	 */
	public class PageAdapter extends FragmentPagerAdapter {

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After the activity is recreated the FragmentManager may return a restored instance
			// rather than the one created in cancelLockTimer. Writing it back into the list keeps
			// the index-based casts pointing at the visible page.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * Runs one upload (mode 0) or download (mode 2) batch on the thread pool, off the UI thread.
	 */
	class TransferTask implements Runnable {

		TreeMap<String, FileEntry> items;
		int mode;

		@SuppressWarnings("unchecked")
		public TransferTask(TreeMap<String, FileEntry> fileTable, int opMode) {
			// TreeMap.clone is shallow: later selection changes in the fragment do not alter this
			// batch, but the FileEntry objects are shared with the fragment's table.
			items = (TreeMap<String, FileEntry>) fileTable.clone();
			this.mode = opMode;
		}

		public void onFinished(int mode) {

		}

		@Override
		public void run() {
			if (items == null) {
				onFinished(mode);
				return;
			}

			// Download branch: optionally drops entries already recorded as downloaded, then
			// queues and starts the rest.
			if (mode == 2) { // 下载

				// 去除准备下载的文件和目录中已经下载过的
				if (ftpUtils.isFilterDownloaded()) {
					SQLiteDatabase db = ZZGXApplication.getDatabase();
					DownloadRecord recordTable = DownloadRecord
							.getInstance();

					// Keys to drop are collected first and removed after the loop, because
					// removing from a TreeMap while its key iterator is running throws
					// ConcurrentModificationException.
					Iterator<String> entries = items.keySet().iterator();

					ArrayList<String> toRemoved = new ArrayList<String>();
					String nextUser = null;
					boolean isExists = false;
					while (entries.hasNext()) {

						nextUser = entries.next();

						isExists = recordTable.isRecordExists(db,
								nextUser);

						// 开启下载，如果已经下载过，则不再下载
						if (isExists) {
							toRemoved.add(nextUser);

						} else {
							// For a key not yet downloaded, any existing task under that key is
							// removed so that addDownloadTasks below registers it again.
							if (ftpUtils.hasDownloadTask(nextUser)) {
								ftpUtils.removeDownloadTask(nextUser);
							}
						}
					}

					if (toRemoved.size() > 0) {

						// 过滤已经下载的
						for (String user : toRemoved) {
							items.remove(user);
						}
					}
				}

				// When filtering leaves nothing, onFinished receives the original mode; otherwise
				// it receives 0 after tasks are queued and before they start.
				if (items == null || items.size() == 0) {
					onFinished(mode);
				} else {

					ftpUtils.addDownloadTasks(items);// 下载
					// 通知可以继续下载
					onFinished(0);
					ftpUtils.startDownloads(items, 3);
				}

			} else { // 上传

				final String ftpRoot = FtpClientHolder.FTP_ROOT;

				if (TextUtils.isEmpty(ftpRoot)) {
					onFinished(mode);
				} else {
					Log.debug("=TransferRunnable==FtpUtils.FTP_ROOT===="
							+ FtpClientHolder.FTP_ROOT);

					/* 去除准备上传的文件和目录中已经上传过的 */
					for (String key : items.keySet()) {

						// 未指定上传目录时使用FTP根目录
						if (items.get(key) != null
								&& TextUtils.isEmpty(items.get(key)
										.getRemotePath())) {
							items.get(key).setRemotePath(ftpRoot);
						}
					}

					// This iterator is only walked when the upload filter is on.
					Iterator<String> entries = items.keySet().iterator();

					boolean uploadDir = ftpUtils.isFilterUploaded();
					String nextUser = null;

					if (uploadDir) {
						SQLiteDatabase db = ZZGXApplication.getDatabase();
						UploadRecord recordTable = new UploadRecord();

						ArrayList<String> toRemoved = new ArrayList<String>();
						while (entries.hasNext()) {
							nextUser = entries.next();

							// 开启上传，如果已经上传过，则不再上传
							if (recordTable.isRecordExists(db, nextUser)) {
								toRemoved.add(nextUser);
								System.out
										.println("========upload isExists======true");

							} else {

								if (ftpUtils.hasUploadTask(nextUser)) {
									ftpUtils.removeUploadTask(nextUser);
								}
							}

						}

						if (toRemoved.size() > 0) {

							// 过滤已经上传的
							for (String user : toRemoved) {
								items.remove(user);
							}
						}

					}

					// Same completion rule as downloads: onFinished gets the mode when nothing is
					// left, otherwise 0 after the upload tasks are added and before startUploads
					// runs.
					if (items == null || items.size() == 0) {
						onFinished(mode);
					} else {
						ftpUtils.addUploadTasks(items);// 上传
						// 通知可以继续上传
						onFinished(0);
						ftpUtils.startUploads(items, 1);
					}
				}
			}
		}

	}
}
