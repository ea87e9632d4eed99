/*
 * Runs the login screen: it checks the typed credentials, posts them to a verification URL, parses
 * the JSON reply on the network callback and saves the returned user to the local database.
 * onLoginResponse packs a status and a message into a msgLoginResult Message for the handler, and
 * handleLoginMessage reads those same fields. On success it either leaves for the main page or
 * starts a socket login, whose outcome arrives through onNetStatus. The loginBusy flag blocks a
 * second request while one is in flight and is cleared on each failure path. Typing a user name
 * starts a database lookup on a worker thread whose results are posted back as msgSuggest.
 */
package com.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydario.view.app.JSS_Select_CC;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.User;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.AppUpdater;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppLoginActivity extends BActivity {
    private Button registerButton;
    private Button sureButton;
    private TextView backTitleView;
    private Button loginButton;

    final int maxAttempts = 5;

    SocketManager socketManager;
    NetClient netClient;

    /**
     * The value msgSuggest is the what code SuggestionTask posts with the found user list as obj,
     * and msgLoginResult is the one onLoginResponse posts with the login status in arg1.
     */
    final int msgOpenLock = 512;
    final int msgSuggest = 513;
    final int msgLoginResult = 274;
    EditText passwordView;
    CheckBox rememberCheck;
    AutoCompleteTextView userNameView;
    TextView forgetPwdView;
    /**
     * The form fields built in attemptLogin are posted to this address, which is built from
     * AppConfig.baseUrl.
     */
    private final String verifyUserPassUrl = AppConfig.baseUrl + "app-json/verify_user_pass_info";

    DbHelper userTable;
    UserInfo userInfo;

    /**
     * Holds the trimmed password from the last attemptLogin call, because onLoginResponse runs
     * later on the response callback and saves this value with the user record.
     */
    String password = "";

    Handler handler;

    int retryCount;

    Timer refreshTimer;

    boolean pendingLogin;
    String cachedHost;

    ArrayList<User> matchedUsers;
    ArrayList<User> cachedUsers;

    SuggestionTask suggestionTask;
    SuggestionFilter suggestionFilter;

    UserListAdapter userListAdapter;
    LayoutInflater inflater;

    View.OnClickListener clickListener = new LoginClickListener(this);

    boolean rememberMe;
    boolean waitingNetwork;

    /**
     * Set only in attemptLogin just before a request is created. It is cleared by each failure
     * branch of handleLoginMessage, onNetStatus and onNetworkLost, so while it stays true further
     * taps show the loading message but send nothing.
     */
    boolean loginBusy;

    AppUpdater networkMonitor;

    /**
     * Becomes true only just before the socket login in handleLoginMessage.
     */
    boolean loginRequested = false;

    boolean startedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class runs its
        // own onCreate.
        setLockScreenEnabled(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_login_activity);
        bindViews();

        networkMonitor = new AppUpdater(this);
        // This must come after networkMonitor is assigned, because cancelLockTimer dereferences it
        // straight away.
        cancelLockTimer();
	}

    /**
     * If the monitor reports busy, only waitingNetwork is cleared; otherwise a version check is
     * started. It is also re-run from onNetworkRestored.
     */
    public void cancelLockTimer() {
        if (networkMonitor.busy) {
            waitingNetwork = false;
        } else {
            networkMonitor.checkVersion();
        }
    }

    public void bindViews() {
        userNameView = (AutoCompleteTextView) findViewById(R.id.userName);

        passwordView = (EditText) findViewById(R.id.pwd);
        rememberCheck = (CheckBox) findViewById(R.id.remember);

        registerButton = (Button) findViewById(R.id.registerBtn);
        sureButton = (Button) findViewById(R.id.sure);
        forgetPwdView = (TextView) findViewById(R.id.forgetBtn);
        backTitleView = (TextView) findViewById(R.id.back_title);
        TextView pageTitleView = (TextView) findViewById(R.id.title_name);
        loginButton = (Button) findViewById(R.id.loginBtn);
        sureButton.setVisibility(View.INVISIBLE);
        pageTitleView.setText(R.string.login_label);
        pageTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        LinearLayout pageBox = (LinearLayout) findViewById(R.id.page_box);
        pageBox.setOnTouchListener(new PageTouchListener(this));

        userTable = new DbHelper(this);
        userInfo = new UserInfo(this);

        userNameView.getViewTreeObserver().
        addOnGlobalLayoutListener(new LayoutListener(this));
        handler = new LoginHandler(this);

        // The background load thread starts before the input listeners and adapter are wired in
        // setupInputs.
        startBackgroundLoad();
        setupInputs();

        // Reuses an existing socket manager if one is already set. Automatic reconnect is turned
        // off so that socket logins start only through handleLoginMessage.
        if (socketManager == null) {
            socketManager = SocketManager.getInstance();
        }

        socketManager.setAutoReconnect(false);
    }

    public void startBackgroundLoad() {
        Thread t = new LoginInfoThread(this);
        t.start();
    }

    /**
     * Returns false and shows a warning dialog, with BindConfirmListener as its action, when
     * UserInfo reports no binding. Callers only need to stop on false, because the dialog is
     * already up.
     */
    public boolean isCcBound() {
        boolean valid = true;

        if (!UserInfo.isCcBound()) {
            valid = false;
            showCustomDialog(getString(R.string.cc_unbind_warm),
                             new BindConfirmListener(this));
        }

        return valid;
    }

    /**
     * When the application has lock enabled and the gesture state is -1, it goes through
     * LockScreenActivity, passing JSS_Select_CC's class name in the classname extra with
     * action_mode 1. Otherwise it opens JSS_Select_CC directly. Both paths finish this activity.
     */
    public void goToMainPage() {
        ZZGXApplication app = (ZZGXApplication) getApplication();
        int mode = UserInfo.getGestureLockState();

        if (app.isLockEnabled() && mode == -1) {
            Intent intent = new Intent();
            intent.putExtra("is_from_login_page", true);
            intent.putExtra("action_mode", 1);
            intent.putExtra("classname",
                            JSS_Select_CC.class.getName());
            intent.setClass(this, LockScreenActivity.class);
            startActivity(intent);
            finish();
        } else {
            Utils.openActivity(this, JSS_Select_CC.class, Utils.ANIM_FORWARD);
            finish();
        }
    }

    /**
     * arg1 is the status onLoginResponse parsed, where 1 means the server accepted the credentials
     * and any other value is a failure. The bundle msg may be empty on success and is shown only
     * on failure.
     */
    public void handleLoginMessage(Message msg) {
        int loginStatus = msg.arg1;
        String msgStr = msg.getData().getString("msg");

        if (loginStatus != 1) {
            dismissLoading();
            synchronized (AppLoginActivity.class) {
                loginBusy = false;
            }

            if (msgStr != null) {
                showDialog(msgStr);
            }

            // Restores the normal button background so the button looks usable again after a
            // failure.
            loginButton.setBackgroundResource(R.drawable.app_sure_btn_selector);
        } else {
            // UserInfo.userId was assigned inside onLoginResponse before this message was posted.
            UserInfo.setCurrentUser(this, UserInfo.userId);

            // Role 32 skips both the binding check and the socket login and goes straight to
            // goToMainPage.
            if (userInfo.getRole() == 32) {
                synchronized (AppLoginActivity.class) {
                    loginBusy = false;
                }

                dismissLoading();
                goToMainPage();
            } else {
                if (!isCcBound()) {
                    synchronized (AppLoginActivity.class) {
                        loginBusy = false;
                    }

                    loginButton.
                    setBackgroundResource(R.drawable.app_sure_btn_selector);
                    dismissLoading();
                } else {
                    // loginBusy stays true on this path. In the shown code it is cleared later by
                    // onNetStatus or onNetworkLost.
                    loginRequested = true;
                    socketManager.login(UserInfo.userId, UserInfo.loginPassword);
                }
            }
        }
    }

    /**
     * The parameter sb is the raw response body and ischeck is the remember-me state captured in
     * attemptLogin. Status 0 yields the mismatch message, status 1 saves the user, and any other
     * status yields a generic failure message.
     */
    public void onLoginResponse(String sb, boolean ischeck) {
        int status = 0;
        String msg = "";

        Log.debug("===onResponseLogin==sb=" + sb);

        try {
            JSONObject jObject = JSON.parse(sb);

            status = JSON.getInt(jObject, "status");

            if (status == 0) {
                msg = getString(R.string.user_pwd_not_match);
            } else if (status == 1) {
                int is_granted = JSON.getInt(jObject, "granted");

                System.out.println("========granted====" + is_granted);

                // Any positive granted value is stored as 1, and zero or a negative value as 2.
                if (is_granted > 0) {
                    UserInfo.setGranted((byte) 1);
                } else {
                    UserInfo.setGranted((byte) 2);
                }

                UserInfo.userId = jObject.getInt("user_id");
                Log.debug("===UserInfo.user_id===" + UserInfo.userId);

                String username = jObject.getString("username");
                // family_id, gender and age may come back as blank strings, which become 0 here.
                // For example, " " trims to length 0 and gives 0, while "12" is parsed with getInt
                // to 12.
                int familyId = jObject.getString("family_id").trim().length() == 0 ? 0
                               : jObject.getInt("family_id");
                String headUrl = jObject.getString("head_ico");
                byte gender = (byte) (jObject.getString("gender").trim().length() == 0 ? 0
                                      : jObject.getInt("gender"));
                short age = (short) (jObject.getString("age").trim().length() == 0 ? 0
                                     : jObject.getInt("age"));
                String phone = jObject.getString("phone_number");
                String email = jObject.getString("email");
                String familyName = JSON.getString(jObject, "family_name");
                int power = jObject.getInt("power");
                String notes = jObject.getString("notes");
                int mask = JSON.getInt(jObject, "notbeauth");

                String server_ip;

                // A missing server_ip is caught locally and becomes an empty string, so only this
                // field is lost instead of the whole login failing.
                try {
                    server_ip = jObject.getString("server_ip");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    server_ip = "";
                }

                String appServer = JSON.getString(jObject, "parse_ip");

                if (TextUtils.isEmpty(appServer)) {
                    appServer = server_ip;
                }

                String sn = jObject.getString("sn");
                String ip_addr = jObject.getString("ip_addr");
                System.out.println("username===" + username + ";ischeck===" + ischeck);
                // The password saved here is the field set by attemptLogin, not a value from the
                // response. The flag passed from mask is true unless notbeauth equals 1.
                userInfo.saveUser(UserInfo.userId,
                           username,
                           password,
                           power,
                           familyId,
                           familyName,
                           headUrl,
                           ip_addr,
                           sn,
                           gender,
                           age,
                           phone,
                           email,
                           notes,
                           true,
                           ischeck,
                           appServer,
                           mask != 1,
                           userTable.getDatabase());
                // Re-reads userInfo from the same database right after the save.
                userInfo.reload(userTable.getDatabase());
            } else {
                // Covers any status other than 0 or 1.
                msg = "登录失败，请稍后再试";
            }
        } catch (Exception e) {
            // Status is forced back to 0 here, so a reply that said status 1 but lacked a required
            // key such as power (getInt throws) is still reported as a failure with the mismatch
            // message.
            e.printStackTrace();
            status = 0;
            msg = getString(R.string.user_pwd_not_match);
        } finally {
            // exactly one result message is posted for every outcome
            if (!isActivityGone() && handler != null) {
                // The result is posted only while the activity is alive and handler is non-null.
                // onDestroy nulls the handler, so a reply that arrives after destruction posts
                // nothing.
                Message message = handler.obtainMessage();
                message.what = msgLoginResult;
                message.arg1 = status;
                Bundle data = new Bundle();
                System.out.print("msg===" + msg);
                data.putString("msg", msg);
                message.setData(data);

                if (!isActivityGone() && handler != null) {
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * The LoginRequestThread is started before any check below, so it runs whatever the input. The
     * checks run in order: network, empty name, name longer than 32 characters after trimming
     * (which reuses the empty-name message), then empty password.
     */
    public void attemptLogin() {
        boolean ischeck = rememberCheck.isChecked();
        String userName = userNameView.getText().toString().trim();
        // The password is trimmed before both the empty check and sending, so "  ab " is sent as
        // "ab".
        password = passwordView.getText().toString().trim();
        Thread t = new LoginRequestThread(this, userName, ischeck);
        t.start();

        if (!NetUtils.isNetworkAvailable(this)) {
            showDialog(getString(R.string.network_not_available));
        } else if (userName == null || userName.trim().length() == 0) {
            showDialog(getString(R.string.userName_null_msg));
        } else if (userName.trim().length() > 32) {
            showDialog(getString(R.string.userName_null_msg));
        } else if (password == null || password.length() == 0) {
            showDialog(getString(R.string.userPwd_null_msg));
        } else {
            rememberMe = ischeck;

            // The loading message is shown even when loginBusy is already true, in which case no
            // new request is made.
            showLoadingMessage("正在登录...");

            if (!loginBusy) {
                loginBusy = true;
                System.out.println("username===" + userName + ";ischeck===" + ischeck);

                // Holds three form fields, with the password passed through Utils.encodePassword.
                // The debug log prints only index 0 (username) and index 2 (ip_addr_request).
                ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                postParams.add(new BasicNameValuePair("username", userName));
                postParams.add(new BasicNameValuePair("password",
                               Utils.encodePassword(password)));
                postParams.add(new BasicNameValuePair("ip_addr_request", "1"));
                Log.debug("postparams====" + postParams.get(0) + "===ip_addr==" +
                      postParams.get(2));
                // The reference is kept so that onDestroy and onNetworkLost can cancel it. The
                // response handler carries ischeck through to onLoginResponse.
                netClient = new NetClient(this,
                                          verifyUserPassUrl,
                                          new LoginResponseHandler(this, ischeck),
                                          postParams);
            }
        }
    }

    public void setupInputs() {
        // The password input class is paired with HideReturnsTransformationMethod, which replaces
        // password masking, so the typed user name stays visible.
        userNameView.setInputType(InputType.TYPE_CLASS_TEXT
                                  | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        userNameView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        userNameView.setFilters(new InputFilter[] {
            new MaxLengthFilter(this)
        });

        // The adapter is created once and reused if setupInputs runs again.
        if (userListAdapter == null) {
            userListAdapter = new UserListAdapter();
        }

        userNameView.addTextChangedListener(new UserNameWatcher(this));
        userNameView.setAdapter(userListAdapter);

        userNameView.setOnItemClickListener(new SuggestionItemClickListener(this));

        passwordView.setFilters(new InputFilter[] {
            new PasswordFilter(this)
        });

        // One shared click listener serves the login, register, forgot-password and back views.
        loginButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        forgetPwdView.setOnClickListener(clickListener);

        backTitleView.setOnClickListener(clickListener);
        rememberCheck.setOnCheckedChangeListener(new RememberCheckListener(this));
    }

    /**
     * The suggestion task is cancelled and the handler nulled before the database helper is
     * closed. A running lookup then sees isCancelled and does not post, and onLoginResponse stops
     * posting results.
     */
    @Override
    protected void onDestroy() {
        if (networkMonitor != null) {
            networkMonitor.reset();
        }

        if (suggestionTask != null) {
            suggestionTask.cancel();
            suggestionTask = null;
        }

        handler = null;

        Utils.cleanUp();

        if (userInfo != null) {
            userInfo.release();
            userInfo = null;
        }

        if (userTable != null) {
            userTable.close();
            userTable = null;
        }

        if (netClient != null) {
            netClient.cancel();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackKey() {
        finish();
    }

    /**
     * Re-runs cancelLockTimer only when the monitor reports inactive through both its field and
     * its method.
     */
    @Override
    public void onNetworkRestored(Context context,
                                  Intent intent) {
        if (!networkMonitor.active && !networkMonitor.isActive()) {
            cancelLockTimer();
        }
    }

    /**
     * Cancels the request in flight and clears loginBusy, so a later tap can post a new request
     * once the network is back.
     */
    @Override
    public void onNetworkLost(Context context,
                              Intent intent) {
        showDialog("网络已经断开");

        if (networkMonitor != null) {
            networkMonitor.reset();
        }

        if (netClient != null) {
            netClient.cancel();
        }

        dismissLoading();

        loginBusy = false;
    }

    /**
     * The first argument selects the branch and the second refines it. Only type 2000 with a
     * status other than 2000, 2006 or 2003 reaches goToHomeScreen; for example, (2000, 2005)
     * clears loginBusy and leaves the screen. Type 1000 acts only on status 1002, and type 6000
     * shows its dialog without dismissing the loading message.
     */
    @Override
    public void onNetStatus(int _status_type,
                            int _status) {
        System.out.println("socket on_status_change =_status_type=="
                           + _status_type + ";_status=" + _status);

        if (_status_type == 6000) {
            showConfirmDialog("登录失败，因为网络不可用", false, false, null);
            loginBusy = false;
        } else if (_status_type == 2000) {
            dismissLoading();

            // Status 2000 only logs, leaving loginBusy set and the login still pending.
            if (_status == 2000) {
                System.out.println("socket 正在登录");
            } else if (_status == 2006) {
                System.out.println("socket 该账号已经登录");
                showConfirmDialog(getString(R.string.has_login), false, false, null);
                loginBusy = false;
            } else if (_status == 2003) {
                System.out.println("socket 登录超时");
                showConfirmDialog("登录失败，因为连接中控超时", false, false, null);
                loginBusy = false;
            } else {
                loginBusy = false;
                goToHomeScreen();
            }
        } else if (_status_type == 1000) {
            if (_status == 1002) {
                dismissLoading();
                loginBusy = false;
                showConfirmDialog("登录失败，因为连接中控失败", false, false, null);
            }
        } else if (_status_type == 5000) {
            dismissLoading();
            loginBusy = false;
            showConfirmDialog("登录失败，因为连接中控失败", false, false, null);
        }
    }

    /**
     * Registers an intent holding the current head icon URL in the application, keyed by this
     * class name, before leaving. It then routes the same way as goToMainPage but with ZZGX2 as
     * the target.
     */
    public void goToHomeScreen() {
        ZZGXApplication app = (ZZGXApplication) getApplication();
        int mode = UserInfo.getGestureLockState();

        // The stored password is read only so the log can show whether it is set, printed as a
        // masked marker.
        String pWord = UserInfo.getPassword(userTable.getDatabase(), UserInfo.userId);
        System.out.println("=user_id==" + UserInfo.userId + "=is_enableGestrue===" +
                           mode + "===pwd==" + (TextUtils.isEmpty(pWord) ? "" : "******") +
                           "===username==" +
                           UserInfo.userName + "==app.is_enable_lock_screen()=" +
                           app.isLockEnabled());

        if (app != null) {
            Intent intent = new Intent();
            intent.putExtra("old_head_ico_url", userInfo.getHeadIcoUrl(userTable.getDatabase()));
            intent.putExtra("is_from_login_page", true);
            app.putIntent(AppLoginActivity.class.getName(), intent);
        }

        if (app.isLockEnabled() && mode == -1) {
            Intent intent = new Intent();
            intent.putExtra("is_from_login_page", true);
            intent.putExtra("action_mode", 1);
            intent.putExtra("classname",
                            ZZGX2.class.getName());
            intent.setClass(this, LockScreenActivity.class);
            startActivity(intent);
            finish();
        } else {
            // On the direct path the user is marked as logged in and ZZGXApplication.init runs
            // before ZZGX2 starts.
            userInfo.setLoggedIn(true);
            Intent intent = new Intent();
            intent.putExtra("is_from_login_page", true);

            intent.setClass(this, ZZGX2.class);
            ZZGXApplication.init(this);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Serves the user-name dropdown from matchedUsers, which is filled from msgSuggest results; it
     * defines no list of its own.
     */
    class UserListAdapter extends BaseAdapter implements Filterable {
        @Override
        public int getCount() {
            int size = Utils.getSize(matchedUsers);

            // A single match equal to the typed text is hidden, so the dropdown does not repeat
            // what is already typed. For example, typed "alice" with matches [alice] gives 0,
            // while matches [alice, alicia] give 2.
            if (size > 0 && size < 2) {
                String tmp = userNameView.getText().toString();

                if (tmp.equals(matchedUsers.get(0).getUserName())) {
                    return 0;
                }
            }

            return size;
        }

        @Override
        public Object getItem(int position) {
            // Positions from getCount upward return null, including position 0 when the single
            // exact match is hidden.
            if (position >= getCount()) {
                return null;
            }

            return matchedUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Rows are inflated once and then recycled, with the name TextView cached in a
            // ViewHolder tag to avoid repeated lookups.
            if (convertView == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(AppLoginActivity.this);
                }

                convertView = inflater.inflate(R.layout.app_smarthome_listview_textitem,
                                             null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled row can be asked for a position beyond the current count, in which case
            // its old text is left in place.
            if (position < getCount()) {
                User info = matchedUsers.get(position);

                if (info != null) {
                    viewHolder.nameView.setText(info.getUserName());
                }
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // The filter is created lazily and then reused for every keystroke.
            if (suggestionFilter == null) {
                suggestionFilter = new SuggestionFilter();
            }

            return suggestionFilter;
        }
    }

    /**
     * performFiltering returns null, so Filter passes null results to publishResults on the UI
     * thread. publishResults ignores them and starts its own database lookup on a worker thread
     * using the field's current text.
     */
    class SuggestionFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The previous task is flagged as cancelled so that normally only the newest lookup
            // posts. A task already past its final isCancelled check can still post its list.
            if (suggestionTask != null) {
                suggestionTask.cancel();
                suggestionTask = null;
            }

            suggestionTask = new SuggestionTask(userNameView.getText().toString());
            Thread t = new WorkerThread(this, suggestionTask);
            t.start();
        }
    }

    class SuggestionTask implements Runnable {
        String keyword;
        boolean cancelled;

        public SuggestionTask() {
        }

        public SuggestionTask(String keyword) {
            this.keyword = keyword;
        }

        public boolean isCancelled() {
            // A null handler, set in onDestroy, counts as cancelled, so lookups after destruction
            // neither query nor post.
            return handler == null || cancelled;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!isCancelled()) {
                // The list is found here and handed to the UI thread, which the adapter reads on.
                ArrayList<User> users = null;
                try {
                    // Runs under the class-wide lock and returns early when the helper is no
                    // longer open. If the query throws, users stays null and null is posted as the
                    // list.
                    synchronized (AppLoginActivity.class) {
                        if (!DbHelper.isOpen(userTable)) {
                            return;
                        }

                        users = userInfo.findUsers(userTable.getDatabase(), keyword);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!isCancelled()) {
                    handler.obtainMessage(msgSuggest, users).sendToTarget();
                }
            }
        }
    }

    /**
     * Caches the row's name TextView so getView looks it up only once per inflated row.
     */
    class ViewHolder {
        TextView nameView;
    }
}
