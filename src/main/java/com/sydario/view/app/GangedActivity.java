/*
 * Hosts three fragments (door, smoke, air detector) in a ViewPager under three text tabs, with an
 * image indicator that slides beneath the selected tab. It also drives an optional network tip
 * bar, an empty-page status panel with an action button, a loading dialog and back navigation.
 * onCreate sets the layout and calls cancelLockTimer, which finds the views, fills the fragment
 * list, sets up the pager and then calls bindListeners. bindListeners sizes the indicator and
 * registers the click handlers. itemWidth and currentIndex are shared by the scroll callback and
 * updateTabSelection. The active flag makes most UI methods do nothing once onDestroy has run.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.BActivity;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.ConnectionListener;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

public class GangedActivity extends BActivity implements View.OnClickListener, ConnectionListener {
    /**
     * Used as the pager's offscreen limit; with three fragments this keeps every page alive
     * instead of recreating it on swipe.
     */
    int pageLimit = 3;//viewpager的预加载数量
    /**
     * Created lazily by showLoadingDialog and then reused.
     */
    LoadingDialog progressDialog;
    protected TextView backTitle;//返回按钮
    protected TextView titleName;//标题栏标题
    protected TextView operationBtn;//右侧按钮
    protected LinearLayout networkBar;
    protected TextView pageStatusView;//网络信息
    protected TextView delPageStatusBtn;
    protected LinearLayout pageInfoLayout;//EmptyView
    protected TextView pageStatusInfo;
    protected Button pageStatusInfoBtn;
    ImageView focusItem;
    TextView doorText;
    TextView smokeText;
    TextView airDetectorText;
    /**
     * Set to false in onDestroy; the status, tip-bar and dialog methods check it first.
     */
    protected boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before cancelLockTimer, because every findViewById there depends
        // on it.
        setContentView(R.layout.app_smarthome_ganged_activity);
        cancelLockTimer();
    }
    private ViewPager viewPager;
    /**
     * List order fixes the page index: 0 door, 1 smoke, 2 air detector, matching currentIndex in
     * onClick and updateTabSelection.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * One third of layout_item's measured width, written by the layout listener in bindListeners.
     */
    int itemWidth ;
    /**
     * Only the tab clicks in onClick change this; swiping pages leaves it and the tab colours
     * unchanged, because onPageSelected is empty.
     */
    int currentIndex = 0;


    String[] titles = new String[pageLimit];
    /**
     * Reads the activity's fragments list directly, so the list must be filled before the adapter
     * is attached.
     */
    public class PageAdapter extends FragmentPagerAdapter{

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Each call appends three new fragments to the list, so it is called once, from onCreate,
     * after setContentView.
     */
    public void cancelLockTimer() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        doorText = (TextView) findViewById(R.id.txt_door);
        smokeText = (TextView) findViewById(R.id.txt_smoke);
        airDetectorText = (TextView) findViewById(R.id.txt_air_detector);
        focusItem = (ImageView) findViewById(R.id.focus_item);
        DoorFragment2 doorFragment = new DoorFragment2();
        SmokeFragment smokeFragment = new SmokeFragment();
        AirDetectorFragment airDetectorFragment = new AirDetectorFragment();
        fragments.add(doorFragment);
        fragments.add(smokeFragment);
        fragments.add(airDetectorFragment);


        // By now the list holds three fragments, so getCount returns 3.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(pageLimit);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The cast requires focus_item's parent to be a RelativeLayout; any other parent
                // throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusItem.getLayoutParams();
                // The indicator slides with the scroll offset, e.g. position 1, offset 0.5,
                // itemWidth 240 gives leftMargin 360. The base is the pager's position argument.
                params.leftMargin = (int) ((i +v) *itemWidth);
                focusItem.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // titleName and operationBtn are used below without null checks, so the layout must
        // contain them.
        backTitle = (TextView) findViewById(R.id.back_title);
        titleName = (TextView) findViewById(R.id.title_name);
        operationBtn = (TextView) findViewById(R.id.operation_btn);
        // The network bar include is optional; when it is absent, networkBar, pageStatusView and
        // delPageStatusBtn stay null, and the methods that use them check for that.
        View view = findViewById(R.id.include_network_bar);
        if (view != null) {
            networkBar = (LinearLayout) view;
            pageStatusView = (TextView) view.findViewById(R.id.page_status_view);
            delPageStatusBtn = (TextView) view.findViewById(R.id.del_page_status_btn);
        }
        pageInfoLayout = (LinearLayout) findViewById(R.id.layout_page_info);
        pageStatusInfo = (TextView) findViewById(R.id.page_status_info);
        pageStatusInfoBtn = (Button) findViewById(R.id.page_status_info_btn);
        titleName.setText(R.string.ganged);
        // Clears every compound drawable from the right-hand title button.
        operationBtn.setCompoundDrawables(null, null, null, null);
        if (delPageStatusBtn != null) {//网络栏隐藏按钮
            delPageStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideTipBar();
                }
            });
        }

        // Must come after the lookups above, because bindListeners uses backTitle and the tab
        // views.
        bindListeners();
    }



    public void bindListeners() {

        final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_item);
        // The listener stays registered and recomputes on every layout pass, so the indicator
        // width follows the container's size; it sets the width only when it changes (setting it
        // asks for another pass). Until the first pass, itemWidth is 0 and the indicator sits at
        // the left edge.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = focusItem.getLayoutParams();
                // Integer division: a 720-pixel container gives 240, and any remainder pixels are
                // dropped.
                itemWidth = layout.getMeasuredWidth()/3;
                if (params.width != itemWidth) {
                    params.width = itemWidth;
                    focusItem.setLayoutParams(params);
                }
            }
        });
        // All four clicks go to this activity's onClick, which routes them by view id.
        smokeText.setOnClickListener(this);
        doorText.setOnClickListener(this);
        airDetectorText.setOnClickListener(this);
        backTitle.setOnClickListener(this);
        // Only shows a toast when offline; the returned flag is ignored here.
        checkNetwork();
    }


    /**
     * 验证网络
     */
    public boolean checkNetwork() {
        boolean netAvaiable = NetUtils.isNetworkAvailable(this);
        if (!netAvaiable) {
            showToast("当前网络不可用");
        }
        return netAvaiable;
    }


    public void updateTabSelection(){
        // For example, currentIndex 2 with itemWidth 240 puts the indicator at leftMargin 480.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusItem.getLayoutParams();

        params.leftMargin =itemWidth * currentIndex ;
        focusItem.setLayoutParams(params);
        // The selected tab gets the focus colour and the other two get text_color2; an index
        // outside 0..2 leaves the colours unchanged.
        switch (currentIndex){
            case 0:
                doorText.setTextColor(getResources().getColor(R.color.file_sharing_item_focus_txt));
                smokeText.setTextColor(getResources().getColor(R.color.text_color2));
                airDetectorText.setTextColor(getResources().getColor(R.color.text_color2));

                break;
            case 1:
                doorText.setTextColor(getResources().getColor(R.color.text_color2));
                smokeText.setTextColor(getResources().getColor(R.color.file_sharing_item_focus_txt));
                airDetectorText.setTextColor(getResources().getColor(R.color.text_color2));
                break;
            case 2:
                doorText.setTextColor(getResources().getColor(R.color.text_color2));
                smokeText.setTextColor(getResources().getColor(R.color.text_color2));
                airDetectorText.setTextColor(getResources().getColor(R.color.file_sharing_item_focus_txt));
                break;
        }
        // setCurrentItem runs last and fires onPageScrolled, which repositions the indicator again
        // from the scroll position.
        viewPager.setCurrentItem(currentIndex);
    }



    @Override
    protected void onDestroy() {
        // Runs before active is cleared, because dismissLoading checks active; in the reverse
        // order the dialog would stay open.
        dismissLoading();
        active = false;
        super.onDestroy();
    }

    /**
     * 显示基本提示
     */
    public void showPageMessage(String info) {
        // -1 falls into the final else in showPageStatus, which hides the action button.
        showPageStatusAction(info, -1);
    }

    public void showPageStatusAction(String info, int status) {
        showPageStatus(info, status, null);
    }

    /**
     * 提示框 无内容页面的 操作按钮
     *
     * @param info      信息
     * @param status    类型 0,1,2
     * @param btnString 按钮文字
     */
    public void showPageStatus(String info, final int status, String btnString) {
        // Does nothing when the layout has no layout_page_info.
        if (pageInfoLayout != null) {
            pageInfoLayout.setVisibility(View.VISIBLE);
            pageStatusInfo.setText(info);
            pageStatusInfoBtn.setVisibility(View.VISIBLE);
            // Button text by status: 0 uses btnString, or add_now when it is null; 1 gives "去看看";
            // 2 gives "重试"; any other value hides the button.
            if (status == 0) {
                if (btnString == null) {
                    pageStatusInfoBtn.setText(getString(R.string.add_now));
                } else {
                    pageStatusInfoBtn.setText(btnString);
                }
            } else if (status == 1) {
                pageStatusInfoBtn.setText("去看看");
            } else if (status == 2) {
                pageStatusInfoBtn.setText("重试");
            } else {
                pageStatusInfoBtn.setVisibility(View.GONE);
            }
            // Replaces any earlier listener on each call; only status 2 acts on the click, by
            // calling onReconnect.
            pageStatusInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 2) {
                        onReconnect();
                    }
                }
            });
        }
    }

    /**
     * 提醒刷新
     */
    @Override
    public void onReconnect() {

    }

    /**
     * 处理网络栏动作
     */
    @Override
    public void handleNetworkAction(int action) {
        // Action 0 asks for a reconnect and 1 opens the system Wi-Fi settings; any other value is
        // ignored.
        if (active) {
            switch (action) {
                case 0:
                    onReconnect();
                    break;
                case 1:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
            }
        }
    }

    /**
     * 无内容页隐藏
     */
    public void hidePageStatus() {
        if (active) {
            if (pageInfoLayout != null)
                pageInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 如果网络提示栏不空，显示网络提示栏
     */
    @Override
    public void showTipBar(String message) {
        if (active) {
            if (networkBar != null) {
                networkBar.setVisibility(View.VISIBLE);
                pageStatusView.setText(message);
                // onTouch receives every motion event of a gesture, not just taps, and returns
                // true to consume them.
                networkBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        handleNetworkAction(1);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 隐藏网络栏
     */
    @Override
    public void hideTipBar() {
        if (active) {
            if (networkBar != null) {
                networkBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 网络连接监听
     */
    @Override
    public void onNetworkRestored(Context context, Intent intent) {
        // Context and intent are unused here, which is why onNetworkStateChanged can pass null for
        // both.
        if (active) {
            hideTipBar();
        }
    }

    /**
     * 断网监听
     */
    @Override
    public void onNetworkLost(Context context, Intent intent) {
        if (active) {
            showTipBar(getString(R.string.check_network));
        }
    }

    @Override
    public void onParcel(BaseParcel baseParcel) {

    }

    /**
     * Type 1 means connected; any other value is treated as a lost connection.
     */
    public void onNetworkStateChanged(int type) {
        if (active) {
            if (type == 1) {
                onNetworkRestored(null, null);
            } else {
                onNetworkLost(null, null);
            }
        }
    }

    @Override
    public void onNetStatus(int type, int status) {
        if (active) {
            // Only type 0 is forwarded, and its status is read as the connection state.
            if (type == 0) {
                onNetworkStateChanged(status);
            }
        }
    }

    /**
     * Starts ZZGX2 with the back animation and then finishes this activity.
     */
    public void navigateBack() {
        Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag ;
        // Back always leaves through navigateBack instead of the default behaviour.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
           navigateBack();
            flag = true;
        }else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()){
            case R.id.back_title:
                navigateBack();
                break;
            case R.id.txt_door:
                currentIndex = 0;
                updateTabSelection();
                break;
            case R.id.txt_smoke:
                currentIndex = 1;
                updateTabSelection();
                break;
            case R.id.txt_air_detector:
                currentIndex = 2;
                updateTabSelection();
                break;
        }

    }

    /**
     * 弹出等待对话框
     */
    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        if (active) {
            // The same dialog is shown again with the new message and cancelable setting.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            progressDialog.showMessage(message);
            progressDialog.setCancelable(cancelable);
        }
    }

    /**
     * 关闭等待对话框
     */
    @Override
    public void dismissLoading() {
        // Because of the active check, calls after onDestroy do nothing.
        if (active) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }


    /**
     * 显示土土
     */
    @Override
    public void showToast(String msg) {
        // Null or empty messages are skipped, so callers may pass them without checking.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
