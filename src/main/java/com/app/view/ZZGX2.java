/*
 * Runs the main menu screen, which shows the user's nickname and round avatar, starts a
 * MainController for the socket connection and lays the eighteen menu entries out as 3 by 4
 * GridView pages in a ViewPager. onCreate reads the login hand-off first, because initViews and
 * onReady depend on the fromLoginPage and oldHeadUrl values it sets. Other screens pass results
 * back as intents saved in the application object under their class names. onResume reads and
 * removes those intents, so each one is acted on once. openMenuItem turns a cell on the current
 * page into a menu index and opens that entry's activity by reflection, but only while
 * UserInfo.isCcBound() holds.
 */
package com.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydario.view.app.BaseActivity;
import com.sydario.view.app.AuthoredActivity;
import com.lorviren.view.app.hic.HCMainActivity;
import com.lorviren.view.app.smarthome.SwitchActivity;
import com.sydario.view.app.APPDeviceListActivity;
import com.sydario.view.app.AppSetting;
import com.sydario.view.app.AthorizationActivity;
import com.sydario.view.app.AuthorityActivity;
import com.sydario.view.app.CurtainActivity;
import com.sydario.view.app.DeviceActivity;
import com.sydario.view.app.FileSharingActivity3;
import com.sydario.view.app.GangedActivity;
import com.sydario.view.app.IPCListActivity;
import com.sydario.view.app.MapAroundActivity;
import com.sydario.view.app.MyRouter;
import com.sydario.view.app.OutletActivity;
import com.sydario.view.app.SceneActivity;
import com.sydario.view.app.SecurityActivity;
import com.sydario.view.app.UserCenterActivity;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.custom.PageNumberView;
import com.lorviren.view.custom.smarthome.AlphaEffect;
import com.lorviren.view.model.table.IR760;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.HeadImageUploader;
import com.lorviren.view.utils.ImageUtils;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ZZGX2 extends BaseActivity {
    

    /**
     * Instance used for head URLs and user loading; most user data is read through UserInfo's
     * static fields such as userId and userName.
     */
    UserInfo userInfo;
    TextView userNameView;
    ImageView headImage;
    /** head ico*/
    Bitmap headBitmap;
    
    
    ViewPager viewPager;
    DbHelper tableHelper;
    ArrayList<MenuItem> menuItems;
    ArrayList<View> pageViews;
    ArrayList<MainGridAdapter> gridAdapters;
    LinearLayout infoLayout;
    
    ArrayList<IR760> deviceList;
    ArrayList<IR760> cachedDevices;
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    RelativeLayout rootLayout;
    /**
     * Row height in pixels, computed by setupPages and handed to each MainGridAdapter as the cell
     * height.
     */
    int columnHeight;
    PageAdapter pagerAdapter;
    PageNumberView pageNumberView;
    /**
     * Recomputed by initMenuItems as ceil(menu size / itemsPerPage); it stays 1 until then.
     */
    int pageCount = 1;
    /**
     * Twelve cells fill the 3 by 4 grid given by columnCount and rowCount. MainGridAdapter and
     * openMenuItem both use this value to turn a page and cell into a menu index.
     */
    int itemsPerPage = 12;
    /**
     * Page that openMenuItem treats as visible. It is saved under "currPage", restored in
     * restoreState, and passed to the ViewPager and PageNumberView in setupPages.
     */
    int currentPage = 0;
    /**
     * setupPages sets both spacings to 0 before computing cell sizes, so these starting values of
     * 10 never reach the grid.
     */
    int horizontalSpacing = 10;
    int verticalSpacing = 10;
    int columnWidth = 0;
    int columnCount = 3;
    int rowCount = 4;
    /**
     * Set from the login hand-off intent in cancelLockTimer and onResume. When true, onReady skips
     * loading the user and starting the socket task, and initViews decides the avatar download by
     * comparing head URLs.
     */
    boolean fromLoginPage = false;
    /**
     * Read only in onNetworkRestored, where true suppresses the onReady rerun and the avatar
     * reload.
     */
    boolean loadPending = false;
    Handler handler;
    NetClient netClient;
    HeadImageUploader headDownloader;
    /**
     * Guards loadUserHead so a new download is not started while this is true; it is set when a
     * download starts.
     */
    boolean downloading;
    /**
     * Head URL known before this screen opened. initViews skips the download when it equals the
     * current user's stored URL, and onReady overwrites it.
     */
    String oldHeadUrl;
    
    int lastUserId = 0;
    SocketManager connectionManager;
    MainController socketTask;
    /**
     * Handed to MainController when onReady first creates it.
     */
    MainController.MainControllerListener socketListener = new MainControllerCallback(this);
    View.OnClickListener infoClickListener = new InfoLayoutClickListener(this);
    DialogCallback exitClickListener = new ReloadOnSuccessCallback(this);
    

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, restoreState and initViews, so fromLoginPage and oldHeadUrl
        // are set before the avatar logic and onReady read them.
        this.cancelLockTimer();
        super.onCreate(savedInstanceState);
        // 取消全屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS so the window is laid out with the
        // status bar shown.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);    

        
        this.restoreState(savedInstanceState);
        this.setContentView(R.layout.zzgx3);
        // Shared SocketManager instance. Auto-reconnect is turned on and the stored user id and
        // password are handed over before any login call from onResume.
        connectionManager = SocketManager.getInstance();
        connectionManager.setAutoReconnect(true);
        connectionManager.updateToken(UserInfo.userId, UserInfo.loginPassword);
        
        this.initViews();
        
    }
    
    /**
     * Reads the intent the application saved under AppLoginActivity's name: is_from_login_page
     * goes to fromLoginPage (false when absent) and old_head_ico_url goes to oldHeadUrl. The entry
     * is removed afterwards, so onResume only sees a hand-off saved after this point.
     */
    public void cancelLockTimer()
    {
        System.out.println("get_last_page======zzgx2");
        final ZZGXApplication application = (ZZGXApplication)getApplication(); 
        if(application != null)
        {
            Intent intent = application.getSavedIntent(AppLoginActivity.class.getName());
            if(intent != null)
            {
                this.fromLoginPage = intent.getBooleanExtra("is_from_login_page", false);
                this.oldHeadUrl = intent.getStringExtra("old_head_ico_url");
                application.removeSavedIntent(AppLoginActivity.class.getName());
            }
            application.removeSavedIntent(AppLoginActivity.class.getName());
        }
        
        System.out.println("ZZGX2 is_from_login_page===" + fromLoginPage);
    }
    
    
    
    /**
     * Only currentPage survives recreation, read with the key onSaveInstanceState writes. With no
     * saved state it keeps its initial 0.
     */
    public void restoreState(Bundle savedInstanceState){
        Log.info("savedInstanceState===" + savedInstanceState);
        if(savedInstanceState != null)
        {
            currentPage = savedInstanceState.getInt("currPage");
        }
    }
    
    /**
     * tableHelper, userInfo and the views are created first, because the avatar code, onReady and
     * bindClicks all use them.
     */
    @Override
    public void initViews() {
        tableHelper = new DbHelper(this);
        userInfo = new UserInfo(this);
        userNameView = (TextView)findViewById(R.id.user_name);
        infoLayout = (LinearLayout)findViewById(R.id.layout_info);
        viewPager = (ViewPager)findViewById(R.id.viewPager);        
        pageNumberView = (PageNumberView)findViewById(R.id.bottom_number);
        headImage = (ImageView)findViewById(R.id.zzgx3_imageView);
        
        /** 用户头像*/
        String filepath = UserInfo.getHeadPath(this, UserInfo.userId);
        // The default is to download. A cached file that exists and decodes is scaled, rounded and
        // shown, and this turns the download off; a missing or undecodable file leaves it on.
        boolean loadHead = true;
        if(new File(filepath).exists())
        {
            Bitmap tBitmap = BitmapFactory.decodeFile(filepath);
            if(tBitmap != null)
            {
                int width = getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w);
                int height = width;
                tBitmap = ImageUtils.zoomBitmap(tBitmap, width, height);
                headImage.setImageBitmap(ImageUtils.toRoundBitmap(tBitmap));
                loadHead = false;
            }
            
        }
        // Coming from login, the URL comparison overrides the cache result. If oldHeadUrl is null
        // or differs from the current user's stored URL, the avatar downloads even when a cached
        // file was shown; if they are equal, nothing downloads even when no file exists.
        if(this.fromLoginPage)
        {
            if(this.oldHeadUrl == null || !this.oldHeadUrl.equals(this.userInfo.getHeadUrl(this.tableHelper.currentUserId())))
            {
                loadHead = true;
            }
            else
            {
                loadHead = false;
            }
         }
        if(loadHead)
        {
            this.loadUserHead();
        }
        headImage.setOnClickListener(new UserCenterClickListener(this));
        
       
        // Cell sizes depend on the ViewPager's measured size, which is known only after layout, so
        // sizing is left to a global layout listener.
        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutSizeListener(this));
        
        
        handler = new AvatarHandler(this);
        onReady();
        bindClicks();
        
    }
    
    @Override
    public void onNetworkRestored(Context context, Intent intent)
    {
        // Ignored while the activity is not active. Otherwise it dismisses any open commonDialog
        // and, unless loadPending is set, reruns onReady and restarts the avatar download.
        if(this.active)
        {
            if(commonDialog != null)
            {
                commonDialog.dismiss();
            }

            if (loadPending == false)
            {
                onReady();
                this.loadUserHead();
            }
        }
    }
    
    @Override
    public void onNetStatus(int _code, int _status)
    {
        System.out.println("socket on_status_change =_status_type==" + _code + ";_status=" + _status);
        // Maps code and status pairs to toasts. Under code 2000, status 2006 shows has_login and
        // logs out, and any status other than 2000, 2006 and 2003 saves the user record, with 2004
        // and 2005 also adding a toast. Code 1000 reacts only to status 1002, codes 6000 and 5000
        // toast whatever the status, and other codes do nothing.
        if ( _code == 6000 )
        {
           
            this.showToastFor("登录失败，因为网络不可用", 5000);
        }
        else if(_code == 2000)
        {
            if ( _status == 2000 )
            {
                // 正在登陆
                this.showToastFor("正在连接中控...", 5000);
            }
            else if(_status == 2006)
            {
                
                this.showToast2(getString(R.string.has_login));
                this.logout();
            }
            else if (_status == 2003)
            {
                this.showToastFor("登录失败，因为连接中控超时", 5000);
            }
            else
            {
                // For example, status 2005 with a logged-in user saves the record and toasts; the
                // same status with isLoggedIn false clears the session first, then saves.
                UserInfo loginUser = new UserInfo(this);
                if(!loginUser.isLoggedIn())
                {
                    ZZGXApplication.clearSession(this);
                }
                /** save user info */
                loginUser.save();
                
                if (_status == 2004)
                {
                    this.showToastFor("中控已掉线，请重启中控", 5000);
                }
                else if(_status == 2005)
                {
                    this.showToastFor("连接中控成功,中控在线", 5000);
                }
            }
        }
        else if ( _code == 1000 )
        {
            if ( _status == 1002 )
            {
                this.showToastFor("登录失败，因为连接中控失败", 5000);
            }
        }
        else if(_code == 5000)
        {
           
            this.showToastFor("登录失败，因为连接中控失败", 5000);
        }
        
        
    }
    
    @Override
    public void onCcStatus(int status)
    {
        // Status 1 dismisses any open commonDialog and every other value shows the cc_off_line
        // dialog; nothing happens while inactive.
        if(this.active)
        {
            if(status == 1)
            {
                if(commonDialog != null)
                {
                    commonDialog.dismiss();
                }

            }
            else
            {
               
                showDialog(getString(R.string.cc_off_line));
            }
        }
    }


    @Override
    public void onNetworkLost(Context context, Intent intent)
    {

        // Shows the network_not_available confirm dialog with no callback, and only while active.
        if(this.active)
        {
            String message = getString(R.string.network_not_available);
            this.showConfirmDialog(message, false, false, null);
        }
    }
    

    
    @Override
    protected void onResume() {
        super.onResume();
        // Each hand-off saved in the application under another screen's class name is read and
        // then removed, so it is acted on once.
        final ZZGXApplication application = (ZZGXApplication)getApplication();
        Intent intent = application.getSavedIntent(UserCenterActivity.class.getName());
        if(intent != null)
        {
            // An avatar path from UserCenterActivity is decoded, scaled to the square
            // mainpage_userhead_w size and shown rounded. headBitmap keeps the bitmap so onDestroy
            // can recycle it.
            String filepath = intent.getStringExtra("head_ico");
            if(filepath != null)
            {
                headBitmap = BitmapFactory.decodeFile(filepath);
                headBitmap = ImageUtils.zoomBitmap(headBitmap, 
                        getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w), 
                        getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w));
                if(headBitmap != null)
                {
                    this.headImage.setImageBitmap(ImageUtils.toRoundBitmap(headBitmap));
                }
            }
        }
        
        application.removeSavedIntent(UserCenterActivity.class.getName());
        Intent exchangeIntent = application.getSavedIntent(AuthoredActivity.class.getName());
        if(exchangeIntent != null)
        {
            // is_exchange true from AuthoredActivity makes refreshUserHead reload the nickname and
            // avatar for the current user id.
            boolean exchange = exchangeIntent.getBooleanExtra("is_exchange", false);
            if(exchange)
            {
                
                this.refreshUserHead();
            }
        }
        
        application.removeSavedIntent(AuthoredActivity.class.getName());
        if(application != null)
        {
            Intent intent2 = application.getSavedIntent(AppLoginActivity.class.getName());
            if(intent2 != null )
            {
                this.fromLoginPage = intent2.getBooleanExtra("is_from_login_page", false);
                // Logs in again through SocketManager only when bound and the hand-off did not
                // come from the login page.
                if(UserInfo.isCcBound() && !fromLoginPage && connectionManager != null)
                {
                    connectionManager.login(UserInfo.userId, UserInfo.loginPassword);
                }
            }
            application.removeSavedIntent(AppLoginActivity.class.getName());
        }    
    }
    
    
    /**
     * Downloads the current user's avatar from the stored head URL into that user's head path. It
     * does nothing when the URL is empty or downloading is true, and nothing in this method sets
     * downloading back to false. Any earlier downloader is cancelled before the new one replaces
     * it.
     */
    final void loadUserHead()
    {
        int userId = this.tableHelper.currentUserId();
        String filePath = this.userInfo.getHeadUrl(userId);
        Log.info("=========filePath==" + filePath);
        if(!TextUtils.isEmpty(filePath) && !downloading)
        {
            downloading = true;
            if(headDownloader != null)
            {
                headDownloader.cancel();
            }
        
            headDownloader = new HeadImageUploader(this, filePath, 
                    UserInfo.getHeadPath(this, UserInfo.userId), 
                    new AvatarLoadCallback(this));
            headDownloader.start();
        }
        
    }
    
    
    @Override
    public void bindClicks()
    {
        // infoLayout gets both a touch listener carrying an AlphaEffect and the shared
        // infoClickListener.
        AlphaEffect bg = new AlphaEffect();
        infoLayout.setOnTouchListener(new AlphaTouchListener(this, bg));
        infoLayout.setOnClickListener(infoClickListener);
    }
    
    
    /**
     * Returns true when flag 0 ended the session with a toast and logout, so the caller can stop
     * its own handling. Any other value returns false and changes nothing.
     */
    public boolean handleAuthFailure(int cc_key_run_flag)
    {
        boolean res = false;
        if(cc_key_run_flag == 0)
        {
            this.showToast2("你的用户名或者密码已经过时，可能已经被修改，请重新登录");
            this.logout();
            res = true;
        }
        
        return res;
    }
    
    public void logout()
    {
       
        
        // Unlike exitApp, the logged-out flag is cleared whatever the bound state, and
        // FLAG_ACTIVITY_NEW_TASK is not set.
        Intent mIntent = new Intent();
        UserInfo loginInfo = new UserInfo(this);
        // The logged-out state is saved before ExitApp starts. exitType 2 marks this path apart
        // from exitApp's 1.
        loginInfo.setLoggedIn(false);
        loginInfo.save();
        ExitApp.exitType = 2;
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.setClass(this, ExitApp.class);
        
        this.startActivity(mIntent);
        this.finish();
        
    }
    
    @Override
    public void onReady()
    {
        // From the login page this whole block is skipped: no user reload and no MainController
        // start. The nickname line below still runs.
        if(!fromLoginPage)
        {
            UserInfo loginInfo = new UserInfo(this);
            // Loads the current user into UserInfo's static fields, then takes userId, head URL
            // and server address from it; save() writes the record back.
            loginInfo.loadUser(this.tableHelper.currentUserId());
            lastUserId = UserInfo.userId;
            oldHeadUrl = loginInfo.getHeadUrl(tableHelper.currentUserId());
            String address = loginInfo.getServerAddress(tableHelper.currentUserId());
            loginInfo.save();
            /** 检查是否已经登陆成功    ,如果没有，是否需要登陆 */
            if(UserInfo.userName != null && UserInfo.userId >= 0)
            {
                // MainController is built once and reused. Later calls, such as from
                // onNetworkRestored, only call start() again, with the address captured when it
                // was created.
                if(socketTask == null)
                {
                    /** 连接socket */
                    socketTask = new MainController(this, 
                            this.tableHelper.currentUserId(), 
                            UserInfo.userName, 
                            address, 
                            this.socketListener);
                }
                
                socketTask.start();
            }
            else 
            {
                
                // When userName is null or userId is negative, no socket is started and a confirm
                // dialog with ReloadCallback is shown instead.
                this.showConfirmDialog("你还没登陆，请先登陆", 
                        false, 
                        true, 
                        new ReloadCallback(this));
                commonDialog.setCancelable(false);
            }
        }
        // Runs in both branches, so it shows whatever UserInfo.userName holds at this point, even
        // null.
        this.userNameView.setText("昵称：" + UserInfo.userName);
        
    }
    
    
    /**
     * Reloads the current user and shows that user's avatar. The default image is set first, so
     * the previous account's picture is not left on screen. A cached file that decodes is shown;
     * an undecodable or missing file triggers loadUserHead. An empty head path does neither,
     * unlike initViews, which downloads by default.
     */
    public void refreshUserHead()
    {
        this.userInfo.loadUser(
                this.tableHelper.currentUserId());
        // 加载头像
        boolean loadHead = false;
        String filepath = UserInfo.getHeadPath(this, UserInfo.userId);
        System.out.println("=init_user_info=filepath==" + filepath + "==user_id==" + UserInfo.userId + "==user_name==" + UserInfo.userId);
        headImage.setImageResource(R.drawable.ic_user_head);
        if(!TextUtils.isEmpty(filepath))
        {
            if(new File(filepath).exists())
            {
                Bitmap tBitmap = BitmapFactory.decodeFile(filepath);
                if(tBitmap != null)
                {
                    int width = getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w);
                    int height = width;
                    tBitmap = ImageUtils.zoomBitmap(tBitmap, width, height);
                    headImage.setImageBitmap(ImageUtils.toRoundBitmap(tBitmap));
                    
                }
                else
                {
                    loadHead = true;
                }
                
            }
            else
            {
                loadHead = true;
            }
        }
        if(loadHead)
        {
            this.loadUserHead();
        }
        
        this.userNameView.setText("昵称：" + UserInfo.userName);
    }
    
    
    /**
     * itemId is a cell index on the visible page; adding currentPage * itemsPerPage turns it into
     * a menu index. For example, page 1 cell 3 gives 1 * 12 + 3 = 15, AuthorityActivity, while
     * page 1 cell 6 gives 18, past the list, and does nothing. When isBound fails, its dialog
     * appears and nothing opens. A class that cannot be loaded is printed and ignored.
     */
    public void openMenuItem(int itemId)
    {
        if(this.isBound())
        {
            itemId = this.currentPage * this.itemsPerPage + itemId;
            if(itemId < this.menuItems.size())
            {
                try
                {
                    Class cls = Class.forName(this.menuItems.get(itemId).className);
                    Utils.openActivity(this, cls, Utils.ANIM_FORWARD);
                    
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * Builds the menu, one GridView page per pageCount, and attaches the pages to the ViewPager at
     * currentPage. Both spacings are forced to 0, so for width 720 and height 800, columnWidth =
     * floor(720 / 3) = 240 and columnHeight = floor(800 / 4) = 200. initMenuItems recreates the
     * menu and page lists on each call.
     */
    public void setupPages(int width, int height)
    {
        this.initMenuItems();
        this.pageNumberView.setPages(this.pageCount, this.currentPage);
        DisplayMetrics outMetrics = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics); 
        float newDensity = outMetrics.density;
        this.horizontalSpacing = 0;
        this.verticalSpacing = 0;
        Log.info("====W===" + width + "===h----" + height + "===sw==" + outMetrics.widthPixels + "=====sh===" + outMetrics.heightPixels);
        this.columnWidth = (int)Math.floor((float)(width - this.horizontalSpacing * (this.columnCount - 1)) 
                / (float)this.columnCount);
        this.columnHeight = (int)Math.floor((float)(height - this.verticalSpacing * (this.rowCount - 1)) 
                / (float)this.rowCount); 
        Log.info("mColumnWidth===" + this.columnWidth + "===mColumnHeight==" + this.columnHeight + "==h=" + height);
        LayoutInflater inflater = LayoutInflater.from(this);
        int count = this.menuItems.size();
        for(int i = 0; i < this.pageCount; i++)
        {
            View view = inflater.inflate(R.layout.zzgx_layout_1,(ViewGroup) null, false);
            GridView item = (GridView)view.findViewById(R.id.gridView);
            item.setHorizontalSpacing(this.horizontalSpacing);
            item.setVerticalSpacing(this.verticalSpacing);
            item.setNumColumns(this.columnCount);
            item.setColumnWidth(this.columnWidth);
            item.setOnTouchListener(new GridTouchListener(this));
            // Each page gets its own adapter holding its page index, 12 cells per page and the
            // total item count.
            MainGridAdapter adapter = new MainGridAdapter(this, 
                    R.layout.zzgx3_main_center_item, this.columnHeight, i, this.itemsPerPage, count);
            item.setAdapter(adapter);
            // Spacing is set to 0 again after setAdapter, matching the zeroed fields, so the
            // computed cell sizes fill the page exactly.
            item.setHorizontalSpacing(0);
            item.setVerticalSpacing(0);
            item.setPadding(0, 0, 0, 0);
            item.setSelector(R.drawable.app_center_item_selector);
            item.setOnItemClickListener(new GridItemClickListener(this));
            this.gridAdapters.add(adapter);
            this.pageViews.add(view);
        }
        
        Log.info("tPage==" + pageCount+ "==cw==" + columnWidth + "===ch===" + columnHeight + "==viewLists.size()==" + this.pageViews.size());
        this.pagerAdapter = new PageAdapter(this.pageViews);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(currentPage);
        this.viewPager.setOnPageChangeListener(new ViewPagerPageListener(this));
    }
    
    /**
     * Returns false when UserInfo.isCcBound() is false, and then shows the cc_unbind_warm dialog
     * with BindResultListener handling the answer; the dialog appears on every failed call.
     */
    public boolean isBound()
    {
        boolean bound = true;
        if(!UserInfo.isCcBound())
        {
            bound = false;
            String message = getString(R.string.cc_unbind_warm);
            this.showConfirmDialog(message, false, false, new BindResultListener(this));
        }
        
        return bound;
    }

    /**
     * List order is grid order: entry n sits on page n / 12 at cell n % 12, so inserting an entry
     * shifts every later one to the next cell.
     */
    public void initMenuItems()
    {
        this.menuItems = new ArrayList<MenuItem>(12);
        //
        MenuItem item = new MenuItem(R.drawable.ic_main_house, 
                getString(R.string.room), ZZGX3.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_scene, 
                getString(R.string.scene), SceneActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_appliance, 
                getString(R.string.appliance), DeviceActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_outlet, 
                getString(R.string.outlet), OutletActivity.class.getName());
        this.menuItems.add(item);
        
        //
        item = new MenuItem(R.drawable.ic_main_panel, 
                getString(R.string.on_off), SwitchActivity.class.getName());
        this.menuItems.add(item);
        
        //
        item = new MenuItem(R.drawable.ic_ir60, 
                getString(R.string.device_list), APPDeviceListActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_security, 
                getString(R.string.security_and_prtection), SecurityActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_camera, 
                getString(R.string.camera), IPCListActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_scene, 
                "室外摄像机", HCMainActivity.class.getName());
        this.menuItems.add(item);
        
        //
        item = new MenuItem(R.drawable.ic_main_host, 
                getString(R.string.host), MyRouter.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_curtain, 
                getString(R.string.curtain), CurtainActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_ganged, 
                getString(R.string.ganged), GangedActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_file_share, 
                getString(R.string.file_sharing), FileSharingActivity3.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_power, 
                "周边", MapAroundActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_setting, 
                getString(R.string.setting), AppSetting.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_menu_power, 
                getString(R.string.authority), AuthorityActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_menu_power, 
                "已授权", AthorizationActivity.class.getName());
        this.menuItems.add(item);
        //
        item = new MenuItem(R.drawable.ic_main_menu_power, 
                "切换账号", AuthoredActivity.class.getName());
        this.menuItems.add(item);
        
        // With the 18 entries above, ceil(18 / 12) = 2 pages. A 25th entry would add a third page
        // without other changes.
        this.pageCount = (int)Math.ceil((float)this.menuItems.size() / this.itemsPerPage);
        // The page and adapter lists are recreated empty, sized to pageCount, for setupPages to
        // fill.
        this.pageViews = new ArrayList<View>(this.pageCount);
        this.gridAdapters = new ArrayList<MainGridAdapter>(this.pageCount);
    }
    
    

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, and it only asks for confirmation through
        // exitClickListener. Other keys fall through to the default handling.
        boolean res = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) 
        {
            String message = getString(R.string.is_sure_exit_app);
            showConfirmDialog(message, true, false, this.exitClickListener);
            
        }
         else {
            res = super.onKeyDown(keyCode, event);
        }
        
        return res;
    }



    
    @Override
    protected void onDestroy() {
        // Marks the application as exiting, then releases what this screen holds. It closes the
        // database helper, stops MainController, cancels the avatar download, and recycles
        // headBitmap only if it is not recycled already.
        ZZGXApplication application = (ZZGXApplication)getApplication();
        if(application != null)
        {
            application.setExiting(true);
        }
        if(this.tableHelper != null)
        {
            this.tableHelper.close();
            this.tableHelper = null;
        }

        if(this.socketTask != null)
        {
            this.socketTask.stop();
        }
        
        if(this.headDownloader != null)
        {
            this.headDownloader.cancel();
            this.headDownloader = null;
        }
        
        if(this.menuItems != null)
        {
            this.menuItems.clear();
        }
        
        if(this.headBitmap != null && !this.headBitmap.isRecycled())
        {
            this.headBitmap.recycle();
            
        }
        
        menuItems = null;
        this.pagerAdapter = null;
        viewPager = null;
        super.onDestroy();
    }

    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that restoreState reads.
        outState.putInt("currPage", this.currentPage);
        super.onSaveInstanceState(outState);
    }
    
    
    /**
     * Keeps the user logged in while bound and otherwise saves a logged-out state. It then sets
     * ExitApp.exitType to 1, starts ExitApp with NEW_TASK and CLEAR_TOP, and finishes this screen.
     */
    public void exitApp()
    {
        UserInfo info = new UserInfo(this);
        if(!UserInfo.isCcBound())
        {
            info.setLoggedIn(false);
        }
        info.save();
        Intent mIntent = new Intent();
        ExitApp.exitType = 1;
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.setClass(this, ExitApp.class);
        this.startActivity(mIntent);
        this.finish();
    }
    
    public void showToast2(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * One menu entry. iconRes is drawn above title in its grid cell, and className is loaded with
     * Class.forName in openMenuItem, so it must be a fully qualified class name.
     */
    class MenuItem
    {
        int iconRes;
        String title;
        String className="";
        
        public MenuItem(int iconRes, String title, String className)
        {
            this.title = "";
            this.iconRes = iconRes;
            this.title = title;
            this.className = className;
        }
    }

    /**
     * Stored as the cell view's tag, so recycled views reuse their container and label lookups.
     */
    class ViewHolder
    {
        LinearLayout container;
        TextView label;
    }
    
    /**
     * Renders one page, where count is cells per page and totalItems the full menu size. getCount
     * returns count, so a partly filled last page keeps its full grid.
     */
    class MainGridAdapter extends BaseAdapter
    {

        LayoutInflater inflater;
        Context context;
        int layoutRes;
        int itemHeight;
        int pageIndex;
        int totalItems;
        int count;
        public MainGridAdapter(Context context, int layoutRes, int itemHeight, int pageIndex, int count, int totalItems)
        {
            this.context = context;
            this.layoutRes = layoutRes;
            this.count = count;
            this.totalItems = totalItems;
            this.itemHeight = itemHeight;
            this.pageIndex = pageIndex;
            this.inflater = LayoutInflater.from(this.context);
        }
        
        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if(view != null)
            {
                holder = (ViewHolder)view.getTag();
            }
            else
            {
                view = this.inflater.inflate(layoutRes, null);
                holder.container = (LinearLayout)view.findViewById(R.id.layout);
                holder.label = (TextView)view.findViewById(R.id.item);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    this.itemHeight);
                view.setLayoutParams(
                    params);
                view.setTag(holder);
            }
            // Converts the page-local position to a menu index. With pageIndex 1 and count 12,
            // position 5 gives 17, which is visible; position 6 gives 18, not below totalItems 18,
            // so that cell is hidden.
            position = this.pageIndex * this.count + position;
            if(position >= this.totalItems)
            {
                // INVISIBLE keeps the cell's space, so the grid keeps its shape.
                holder.container.setVisibility(View.INVISIBLE);
            }
            else
              {
                MenuItem item = menuItems.get(position);
                if(item != null)
                {
                    holder.container.setVisibility(View.VISIBLE);
                    Drawable drawable= getResources().getDrawable(item.iconRes);
                    // Compound drawables need bounds, so they are set to the drawable's minimum
                    // size before the drawable is placed above the text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.label.setCompoundDrawables(null, drawable, null, null);//只放上面
                    holder.label.setPadding(0, 0, 0, 0);
                    holder.label.setText(item.title);
                }
                else
                {
                    holder.container.setVisibility(View.INVISIBLE);
                }
              
            }
           
            return view;
        }
        
    }
    
    /**
     * Serves prebuilt page views. instantiateItem adds the stored view and returns that same view,
     * so isViewFromObject can compare by identity. destroyItem only removes the view from the
     * container, so it can be added again later.
     */
    class PageAdapter extends PagerAdapter
    {
        ArrayList<View> views;
        
        public PageAdapter(ArrayList<View> views )
        {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            
            return view == object;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(this.views.get(position));
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(this.views.get(position));
            return this.views.get(position);
        }
        
    }
 
}
