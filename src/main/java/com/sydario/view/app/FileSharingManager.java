/*
 * Manages pending file uploads and downloads on a two-page ViewPager: index 0 of fragments is the
 * upload page and index 1 is the download page. Tab clicks and page changes set currentTab, and
 * updateTabs restyles the tabs and, in edit mode, copies the select-all and delete-count state
 * from the visible fragment. The Edit button either opens a popup of bulk operations or leaves
 * edit mode, and entering or leaving edit mode always switches both fragments together. Network
 * callbacks show or hide a tip bar, and dialogs reuse one lazily created CommonDialog. These
 * methods do nothing when active is false.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.BActivity;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.control.ConnectionListener;
import com.lorviren.view.control.ThreadPoolManager;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.utils.FtpClientHolder;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.utils.ViewUtil;

import java.util.ArrayList;

/**
 * 文件上传、下载任务管理界面
 */
public class FileSharingManager extends BActivity implements View.OnClickListener, ConnectionListener {

    protected TextView backTitle;
    protected TextView titleName;
    protected TextView operationBtn;
    protected TextView pageStatusDeleteBtn;
    protected TextView pageStatusInfo;
    protected LinearLayout pageInfoLayout;
    protected TextView pageStatusView;
    protected LinearLayout networkBar;
    private ViewPager viewPager;
    TextView uploadTab;
    TextView downloadTab;
    TextView manageTab;
    LinearLayout deleteLayout;
    TextView selectAllBtn;
    TextView deleteTxt;
    PopupWindow popupWindow;
    int popupWidth = 0;
    /**
     * Page type from the Intent extra "type": 0 and 1 open the upload tab, 2 and 3 open the
     * download tab, and any other value leaves currentTab at 0.
     */
    int type;
    protected Button pageStatusInfoBtn;
    /**
     * Guard flag checked by the network, tip-bar and dialog methods, which return without doing
     * anything while it is false.
     */
    boolean active = true;
    protected CommonDialog dialog;
    /**
     * 页面缓存的数量
     */
    int offscreenLimit = 2;
    /**
     * Position 0 must hold the UploadFragment and position 1 the DownloadFragment, because the
     * casts throughout this class depend on that order. PageAdapter overwrites the entries with
     * the instances the FragmentManager actually attaches.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * 当前显示的TAB
     */
    int currentTab = 0;

    /**
     * 是否编辑模式
     */
    boolean editMode;
    /**
     * 异步线程执行完的回调Handler
     */
    Handler handler;
    int statusCode;
    FtpClientHolder networkHelper;
    ThreadPoolManager transferController;
    final int requestCode = 100;

    /**
     * Labels of the popup menu, in list order: start all, pause all, delete. The popup's item
     * positions follow this order.
     */
    ArrayList<String> operationItems = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because initViews reads type to choose the starting tab.
        cancelLockTimer();
        setContentView(R.layout.app_smarthome_file_sharing_transfer_manager);
        initViews();
    }

    /**
     * 从Intent中读取页面类型
     */
    public void cancelLockTimer() {
        Intent intent = getIntent();
        // With no Intent or no extra, type stays 0, so the upload tab opens.
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        Log.debug("====type===" + type);
    }

    public int getType() {
        return type;
    }

    public void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        uploadTab = (TextView) findViewById(R.id.txt_upload);
        downloadTab = (TextView) findViewById(R.id.txt_download);
        manageTab = (TextView) findViewById(R.id.txt_manager);
        deleteTxt = (TextView) findViewById(R.id.delete_txt);
        selectAllBtn = (TextView) findViewById(R.id.all_txt);
        deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);

        operationItems = new ArrayList<String>();
        operationItems.add("全部开始");
        operationItems.add("全部暂停");
        operationItems.add("删除");

        UploadFragment uploadFragment = new UploadFragment();
        DownloadFragment downloadFragment = new DownloadFragment();

        // Both fragments are added before the adapter is set, so getCount already returns 2 when
        // the pager first lays out.
        fragments.add(uploadFragment);
        fragments.add(downloadFragment);

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // A limit of 2 is at least the page count, so neither page is destroyed while the user
        // swipes. Calls such as fragments.get(1).enterEditMode() therefore reach a live page.
        viewPager.setOffscreenPageLimit(offscreenLimit);

        // Example: type 3 falls into the second group and sets currentTab to 1, so the download
        // page is shown first.
        switch (type) {
            case 0:
            case 1:
                currentTab = 0;
                break;
            case 2:
            case 3:
                currentTab = 1;
                break;
        }

        viewPager.setCurrentItem(currentTab);
        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
        backTitle = (TextView) findViewById(R.id.back_title);
        titleName = (TextView) findViewById(R.id.title_name);
        operationBtn = (TextView) findViewById(R.id.operation_btn);

        View netView = findViewById(R.id.include_network_bar);

        // The network-bar include may be absent from the layout. In that case networkBar and its
        // children stay null, and showTipBar and hideTipBar check for that.
        if (netView != null) {
            networkBar = (LinearLayout) netView;
            pageStatusView = (TextView) netView.findViewById(R.id.page_status_view);
            pageStatusDeleteBtn = (TextView) netView.findViewById(R.id.del_page_status_btn);
        }

        pageInfoLayout = (LinearLayout) findViewById(R.id.layout_page_info);
        pageStatusInfo = (TextView) findViewById(R.id.page_status_info);
        pageStatusInfoBtn = (Button) findViewById(R.id.page_status_info_btn);

        titleName.setText("文件管理");
        operationBtn.setText("编辑");
        // Removes any icon set on the shared title-bar button, so only the text "编辑" shows.
        operationBtn.setCompoundDrawables(null, null, null, null);

        // Skipped when the network bar is absent, because the button is then null.
        if (pageStatusDeleteBtn != null) {
            pageStatusDeleteBtn.setOnClickListener(new BaseDeleteStatusClick(this));
        }
        bindListeners();
    }

    public void bindListeners() {

        // The handler is created here and then handed to the shared FtpClientHolder instance, so
        // it must exist before setHandler is called.
        handler = new TabHandler(this);
        uploadTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        manageTab.setOnClickListener(this);
        backTitle.setOnClickListener(this);
        operationBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);
        deleteTxt.setOnClickListener(this);
        transferController = ThreadPoolManager.getDefault();
        networkHelper = FtpClientHolder.getInstance();
        networkHelper.setHandler(handler);
    }

    public void updateTabs() {

        // Highlights the tab for currentTab with the focus colour and an arrow under it, and
        // points the manage tab at the matching history. It ends by moving the pager, so a tab
        // click and a swipe leave the same state.
        switch (currentTab) {
        case 0:// 上传
            uploadTab.setTextColor(getResources().getColor(R.color.file_sharing_item_focus_txt));
            Drawable up1 = getResources().getDrawable(R.drawable.ic_arrow);
            // The drawable needs bounds before setCompoundDrawables, or it is drawn with zero
            // size.
            up1.setBounds(0, 0, up1.getMinimumWidth(), up1.getMinimumHeight());
            uploadTab.setCompoundDrawables(null, null, null, up1);
            downloadTab.setCompoundDrawables(null, null, null, null);
            downloadTab.setTextColor(getResources().getColor(R.color.text_color2));
            manageTab.setText("已上传完成");
            // The select-all and delete labels are shared by both pages, so they are refreshed
            // from whichever fragment has just become visible.
            if (editMode) {
                UploadFragment uploadFragment = (UploadFragment) fragments.get(currentTab);
                if (uploadFragment.isAllSelected()) {
                    selectAllBtn.setText("取消全选");
                } else {
                    selectAllBtn.setText("全选");
                }
                deleteTxt.setText("删除(" + uploadFragment.getSelectedCount() + ")");
            }
            break;
        case 1: // 下载
            uploadTab.setTextColor(getResources().getColor(R.color.text_color2));
            downloadTab.setTextColor(getResources().getColor(R.color.file_sharing_item_focus_txt));
            uploadTab.setCompoundDrawables(null, null, null, null);
            Drawable up2 = getResources().getDrawable(R.drawable.ic_arrow);
            up2.setBounds(0, 0, up2.getMinimumWidth(), up2.getMinimumHeight());
            downloadTab.setCompoundDrawables(null, null, null, up2);
            manageTab.setText("已下载完成");

            if (editMode) {
                DownloadFragment downloadFragment = (DownloadFragment) fragments.get(currentTab);
                if (downloadFragment.isAllSelected()) {
                    selectAllBtn.setText("取消全选");
                } else {
                    selectAllBtn.setText("全选");
                }

                deleteTxt.setText("删除(" + downloadFragment.getSelectedCount() + ")");
            }
            break;
        }

        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_title:
            returnToList();
            break;
        case R.id.txt_upload:
            currentTab = 0;
            updateTabs();
            break;
        case R.id.txt_download:
            currentTab = 1;
            updateTabs();
            break;
        case R.id.txt_manager:
            Intent intent = new Intent();
            intent.setClass(this, FileSharingRecord.class);
            // Maps the current tab to a record type: the upload tab gives 0 and any other tab
            // gives 1. FileSharingRecord reads this extra to choose which history to list.
            intent.putExtra("type", currentTab != 0 ? 1 : 0);
            Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
            break;
        case R.id.operation_btn:

            // The same button acts as Edit or Cancel; enterEditMode relabels it with the cancel
            // string.
            if (editMode) {
                exitEditMode();
            } else {
                showOperationMenu();
            }
            break;
        case R.id.all_txt:
            updateSelectAllText();
            break;
        case R.id.delete_txt:
            confirmDelete();
            break;
        }
    }

    /**
     * Only the visible fragment is toggled. toggleSelectAll returns its new state, and true
     * switches the label to "cancel select all".
     */
    public void updateSelectAllText() {
        if (currentTab == 0) {// 上传
            UploadFragment uploadFragment = (UploadFragment) fragments.get(currentTab);
            if (uploadFragment.toggleSelectAll()) {
                selectAllBtn.setText("取消全选");
            } else {
                selectAllBtn.setText("全选");
            }
        } else {
            DownloadFragment downloadFragment = (DownloadFragment) fragments.get(currentTab);
            if (downloadFragment.toggleSelectAll()) {
                selectAllBtn.setText("取消全选");
            } else {
                selectAllBtn.setText("全选");
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * action identifies the fragment that is reporting its count. Counts from the page that is not
     * visible are ignored, so the label always matches the visible tab.
     */
    public void updateDeleteCount(int action, int count) {
        if (action == currentTab) {
            deleteTxt.setText("删除(" + count + ")");
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows a toast and returns false when NetUtils reports no network. Otherwise it returns true.
     */
    public boolean checkNetworkAvailable() {
        boolean available = true;
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("当前网络不可用");
            available = false;
        }
        return available;
    }

    /**
     * Two checks must pass before TransferThread starts with the given transfer code: a network
     * must be available, and the sharing setting must allow the current network. The second check
     * refuses with a Wi-Fi-only message.
     */
    public void startTransfer(final int transfer) {
        if (checkNetworkAvailable()) {
            if (!FileSharingSetting.canShareOverNetwork(getApplicationContext())) {
                showToast("不能上传和下载文件，因为你设置了只有wifi上传和下载文件");
            } else {
                new TransferThread(this, transfer).start();
            }
        }
    }

    public void startBackgroundTask(final int control) {
        new BackgroundTask(this, control).start();
    }

    /**
     * Validates only the fragment of the current tab and refuses when nothing is selected. index
     * is captured now and passed to the dialog listener, so the confirmation acts on this tab even
     * if the user switches tabs before answering.
     */
    public void confirmDelete() {

        final UploadFragment uploadFragment = (UploadFragment) fragments.get(0);
        final DownloadFragment downloadFragment = (DownloadFragment) fragments.get(1);

        int index = currentTab;
        if (index == 0) {// 上传
            if (uploadFragment == null) {
                return;
            }
            if (uploadFragment.getSelectedCount() < 1) {
                showToast("请选择要删除的任务");
                return;
            }
        } else {
            if (downloadFragment == null) {
                return;
            }
            if (downloadFragment.getSelectedCount() < 1) {
                showToast("请选择要删除的任务");
                return;
            }
        }

        showCustomDialog("是否确定删除选中的任务？", new DeleteConfirmListener2(this, index));
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Resets the counter to 0 and switches both fragments, so swiping to the other page while
        // editing keeps the mode consistent.
        editMode = true;
        manageTab.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        selectAllBtn.setText("全选");
        deleteTxt.setText("删除(0)");
        operationBtn.setText(R.string.cancel);

        ((UploadFragment) fragments.get(0)).enterEditMode();
        ((DownloadFragment) fragments.get(1)).enterEditMode();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Restores the manage tab, hides the delete bar and takes both fragments out of edit mode.
        editMode = false;

        manageTab.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);

        selectAllBtn.setText("全选");
        operationBtn.setText("编辑");
        deleteTxt.setText("删除(0)");

        ((UploadFragment) fragments.get(0)).exitEditMode();
        ((DownloadFragment) fragments.get(1)).exitEditMode();
    }

    public void showOperationMenu() {
        // The popup width is half the screen width, computed on first use and cached. For example,
        // a 1080-pixel-wide screen gives 540.
        if (popupWidth < 1) {
            popupWidth = ViewUtil.getScreenWidth(this) / 2;
        }
        LayoutInflater inflator = LayoutInflater.from(this);
        View view = inflator.inflate(R.layout.listview2, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        // The listener receives the tab that was current when the menu opened.
        lv.setOnItemClickListener(new OperationItemClickListener(this, currentTab));

        OperationItemFactory itemFactory = new OperationItemFactory(this, inflator);
        GenericAdapter adapter = new GenericAdapter<String>(this, operationItems, itemFactory);
        // A translucent black list background; the high byte 0xbb is the alpha.
        lv.setBackgroundDrawable(new ColorDrawable(0xbb000000));
        lv.setDividerHeight(0);
        lv.setAdapter(adapter);

        view.setOnClickListener(new PopupDismissListener(this));
        ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));

        // A new view and PopupWindow are built on every call, and popupWindow keeps only the
        // latest one for dismissPopup.
        popupWindow = new PopupWindow(view, popupWidth, LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside-touchable lets touches outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(transparentDrawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A negative x offset equal to the button's width shifts the popup left of the Edit
        // button, which sits at the title bar's edge.
        popupWindow.showAsDropDown(operationBtn, -operationBtn.getWidth(), 0);

    }

    /**
     * 显示信息提示
     */
    @Override
    public void showToast(String content) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showPageStatus(String title) {
        // Code -1 matches none of the button cases, so only the message is shown and the action
        // button is hidden.
        showPageStatusWithCode(title, -1);
    }

    /**
     * 显示页面信息
     */
    public void showPageStatusWithCode(final String title, final int code) {
        showPageStatusWithAction(title, code, null);
    }

    /**
     * The code selects the action button: 0 shows the given action text, or the "add now" string
     * when action is null; 1 shows "去看看"; 2 shows "重试"; any other code hides the button. The click
     * listener is attached even when the button is hidden.
     */
    public void showPageStatusWithAction(final String title, final int code, final String action) {
        if (pageInfoLayout != null) {
            pageInfoLayout.setVisibility(View.VISIBLE);
            pageStatusInfo.setText(title);
            pageStatusInfoBtn.setVisibility(View.VISIBLE);

            if (code == 0) {
                if (action == null) {
                    pageStatusInfoBtn.setText(getString(R.string.add_now));
                } else {
                    pageStatusInfoBtn.setText(action);
                }
            } else if (code == 1) {
                pageStatusInfoBtn.setText("去看看");
            } else if (code == 2) {
                pageStatusInfoBtn.setText("重试");
            } else {
                pageStatusInfoBtn.setVisibility(View.GONE);
            }

            pageStatusInfoBtn.setOnClickListener(new BaseStatusActionClick(this, code));
        }
    }

    public void hidePageStatus() {
        if (!active) {
            return;
        }

        if (pageInfoLayout != null) {
            pageInfoLayout.setVisibility(View.GONE);
        }
    }

    public void handleNetworkState(int web_status) {
        if (!active) {
            return;
        }
        // Only status 1 counts as connected; every other value is handled as lost. The callbacks
        // are passed nulls because they never read their arguments.
        if (web_status == 1) {
            onNetworkRestored((Context) null, (Intent) null);
        } else {
            onNetworkLost(null, null);
        }
    }

    @Override
    public void showTipBar(String txt) {
        if (!active) {
            return;
        }
        if (networkBar != null) {
            networkBar.setVisibility(View.VISIBLE);
            pageStatusView.setText(txt);
            networkBar.setOnTouchListener(new NetworkBarTouchListener(this));
        }
    }

    /**
     * 隐藏提示状态
     */
    @Override
    public void hideTipBar() {
        if (!active) {
            return;
        }
        if (networkBar != null) {
            networkBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkRestored(Context context, Intent dest) {
        if (!active) {
            return;
        }
        hideTipBar();
    }

    @Override
    public void onNetworkLost(Context context, Intent dest) {
        if (!active) {
            return;
        }
        showTipBar(getString(R.string.check_network));
    }

    /**
     * 网络连接回调方法
     */
    @Override
    public void onNetStatus(int reconnect, int status) {
        if (!active) {
            return;
        }

        // Status changes are acted on only when reconnect is 0; other reconnect values are
        // ignored.
        if (reconnect == 0) {
            handleNetworkState(status);
        }
    }

    @Override
    public void onParcel(BaseParcel data) {
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void handleNetworkAction(final int action) {
        if (!active) {
            return;
        }

        // Action 0 calls onReconnect, which is empty here, and action 1 opens the system Wi-Fi
        // settings. Other values are ignored.
        switch (action) {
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

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean flag = false;
        // The back key is consumed and routed to returnToList, so the default finish is replaced
        // by navigating to FileSharingActivity3. Other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            returnToList();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void returnToList() {
        // The target screen is opened explicitly before finish, so back always leads to
        // FileSharingActivity3 rather than to whatever started this screen.
        Utils.openActivity(this, FileSharingActivity3.class, Utils.ANIM_BACK);
        this.finish();
    }

    @Override
    public void showDialog(String content) {
        if (active) {
            // One CommonDialog is created on first use and shared by all four dialog methods.
            if (dialog == null) {
                dialog = new CommonDialog();
            }
            dialog.showMessage(this, content);
        }
    }

    @Override
    public void showCustomDialog(String content, DialogCallback callback) {
        if (active) {

            if (dialog == null) {
                dialog = new CommonDialog();
            }
            dialog.showWithCallback(this, content, callback);
        }
    }

    @Override
    public void showCancelableDialog(String content, boolean isPositive, DialogCallback callback) {
        if (active) {
            if (dialog == null) {
                dialog = new CommonDialog();
            }
            dialog.showCancelable(this, content, isPositive, callback);
        }
    }

    @Override
    public void showConfirmDialog(String content, boolean custome, boolean isPositive, DialogCallback callback) {
        if (active) {
            if (dialog == null) {
                dialog = new CommonDialog();
            }
            dialog.showConfirm(this, content, custome, isPositive, callback);
        }
    }

    /**
     * Serves pages straight from the fragments list, so page positions match the list indices the
     * rest of the class relies on.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can return a restored fragment
            // instead of the one from getItem. Writing it back keeps fragments.get(i) pointing at
            // the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    class ItemHolder {
        ImageView thumbnail;
        Button actionButton;
    }
}
