/*
 * Lets the user pick remote-control keys of one appliance, identified by device_id and rc_id, and
 * add them as actions to a scene or a ganged rule. loadIntent reads the target device and scene,
 * resolves back_classname to backClass and chooses addActionUrl from it; backClass later also
 * decides which request parameters are sent and where the back key leads. onReady creates the
 * handler and a SmartHomeController that loads keys and reports to controllerCallback, and onExit
 * renders keys through an adapter it creates once. sendAddActions turns the checked keys into a
 * JSON array and ProfilesAction records, naming each with getActionName, and posts them with
 * NetClient.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.smarthome.SmartHomeController;
import com.lorviren.view.control.table.CProfiles;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.control.smarthome.SmartHomeCallback;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Key;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.LoadingDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectKey extends BaseActivity {

    LayoutInflater inflater;
    com.lorviren.view.ui.adapter.GenericAdapter<Key> keyAdapter;
    ListView listView;
    PullToRefreshListView pullToRefresh;
    /**
     * Loads the key list for rcId and deviceId and reports results to controllerCallback; it is
     * released in onDestroy.
     */
    SmartHomeController keyController;// 按键
    ArrayList<Key> keys;
    CProfiles profiles;
    /**
     * rcId defaults to -1 when the intent lacks it and is passed to SmartHomeController together
     * with deviceId.
     */
    int rcId;
    /**
     * deviceId defaults to -1 when absent; besides selecting the keys to load, it fills device_id
     * of every JSON entry and ProfilesAction.
     */
    int deviceId;
    String addActionUrl = new StringBuilder(
            String.valueOf(AppConfig.baseUrl)).append("app-json/add_profile_action").toString();
    int relativeTime;
    NetClient netClient;
    /**
     * deviceType decides how getActionName names a key and is sent as relative_time_1 of each
     * entry.
     */
    int deviceType;
    String deviceName;
    final String placeholder = "";
    /**
     * -32 is also the fallback for the ir_type byte extra; it is sent masked with & 255, so -32
     * goes out as 224.
     */
    int irType = -32;
    Handler handler;
    /**
     * Goes into addition_1 of every JSON entry and into each ProfilesAction.
     */
    String addition = placeholder;
    int profilesId;
    /**
     * action, time1, time2 and week are sent only when backClass is GangedActivity.
     */
    int action;
    String time1;
    String time2;
    int week;
    LoadingDialog helper;
    String title = placeholder;
    /**
     * Sent as device_sn only in the GangedActivity request.
     */
    String deviceSn;
    final int pageSize = 100;

    /**
     * Holds one row's views: the container and extra layouts, the name text and the selection
     * checkbox.
     */
    class KeyViewHolder {

        LinearLayout container, extra;
        TextView name;
        CheckBox checkBox;
    }

    /**
     * Always 1 here. It is sent as route_pos only when going back to GangedActivity.
     */
    int routePos = 1;
    /**
     * Defaults to SceneSetActivity and is replaced only when back_classname names a class that can
     * be loaded.
     */
    Class backClass = SceneSetActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data is read before super.onCreate, so the ids, backClass and URL are fixed
        // before the base class's creation work runs.
        loadIntent();
        super.onCreate(savedInstanceState);
    }

    /* 获取Intent */
    public void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceSn = intent.getStringExtra("device_sn");
            // Read as a byte, with the current irType (-32) as the fallback.
            irType = intent.getByteExtra("ir_type", (byte) irType);
            action = intent.getIntExtra("action", 0);
            time1 = intent.getStringExtra("time1");
            time2 = intent.getStringExtra("time2");
            week = intent.getIntExtra("week", 0);
            // 设备ID
            deviceId = intent.getIntExtra("device_id", -1);
            // 遥控器ID
            rcId = intent.getIntExtra("rc_id", -1);
            // 设备类型
            deviceType = intent.getIntExtra("device_type", -1);
            // 情景ID
            profilesId = intent.getIntExtra("profiles_id", 0);
            // 设备名称
            deviceName = intent.getStringExtra("device_name");
            final String backClassName = intent
                    .getStringExtra("back_classname");
            if (!TextUtils.isEmpty(backClassName)) {
                try {
                    // If the class cannot be loaded, the stack trace is printed and backClass
                    // stays SceneSetActivity, which keeps add_profile_action as the URL.
                    backClass = Class.forName(backClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // SceneSetActivity keeps add_profile_action, GangedActivity uses the appv2 ganged
            // endpoint, and any other class uses app_ganged_addaction.
            if (!backClass.getName().equals(
                    SceneSetActivity.class.getName())) {
                if (backClass.getName().equals(
                        GangedActivity.class.getName())) {
                    addActionUrl = new StringBuilder(
                            String.valueOf(AppConfig.baseUrl)).append(
                            "app-json/appv2_ganged_addganged_keepold").toString();
                } else {
                    addActionUrl = new StringBuilder(
                            String.valueOf(AppConfig.baseUrl)).append(
                            "app-json/app_ganged_addaction")
                            .toString();
                }
            }
        }
        // 添加日志信息
        Log.record(getApplicationContext(),
                SelectKey.class.getName(), "添加电器动作界面",
                "进入添加电器动作界面", null);
    }

    @Override
    public void initData() {
        setContentView(R.layout.app_scene_activity);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        initListView();
        operationBtn.setText(R.string.sure2);
        operationBtn.setCompoundDrawables(null, null, null, null);
        titleName.setText(R.string.scene_set_add_key);
        onReady();
        bindClicks();
    }

    public void initListView() {
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.listView);
        // A pull gesture is handled by KeyRefreshListener, which receives this activity.
        pullToRefresh
                .setOnRefreshListener(new KeyRefreshListener(this));
        listView = pullToRefresh.getRefreshableView();
    }

    @Override
    public void onReady() {
        // The handler and inflater exist before the load is requested; profiles is created right
        // after loadData is called.
        handler = new KeyHandler(this);
        inflater = LayoutInflater.from(this);
        // Results of loadData are delivered to controllerCallback.
        keyController = new SmartHomeController(this,
                rcId, deviceId, null, controllerCallback);
        onLoginAction();
        profiles = new CProfiles();
    }

    @Override
    public void onLoginAction() {
        showLoadingMessage(getString(R.string.router_loading_label));
        keyController.loadData();
    }

    @Override
    public void onNetworkRestored(Context context, Intent intent) {
        super.onNetworkRestored(context, intent);
        // After reconnection, keys are reloaded unless getLoadStatus() reports 1.
        if (keyController.getLoadStatus() != 1) {
            onLoginAction();
        }
    }

    @Override
    public void bindClicks() {
        backTitle.setOnClickListener(clickListener);
        operationBtn.setOnClickListener(clickListener);
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
    }

    @Override
    public void onExit() {
        // keys is null until a load fills it, so it becomes an empty list here, which shows the
        // no-data status.
        if (keys == null) {
            keys = new ArrayList<>(0);
        }
        if (keys.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showStatus(getString(R.string.request_no_data));
        }
        // The adapter and item listener are created only on the first call; later calls swap the
        // data and redraw.
        if (keyAdapter == null) {
            keyAdapter = new com.lorviren.view.ui.adapter.GenericAdapter<>(this, keys,
                    adapterCallback);
            listView.setDividerHeight(0);
            listView.setAdapter(keyAdapter);
            listView.setOnItemClickListener(new KeyItemClickListener(this));
        } else {
            keyAdapter.setData(keys);
            keyAdapter.notifyDataSetChanged();
        }
    }

    com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder adapterCallback = new KeyItemBinder(this);

    SmartHomeCallback controllerCallback = new KeyControllerCallback(this);

    /* 获取动作名称 */
    public String getActionName(Key item) {
        // Returns the empty placeholder for a null item; otherwise the result depends on
        // deviceType and the key's code type and property id.
        String actionName = placeholder;
        if (item != null) {
            // Only device types 1–8 and 15 get special naming; every other type uses the key's own
            // name.
            switch (deviceType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 15:
                    System.out.println("===code_type=="
                            + (int) item.getCodeType()
                            + "===property_id=="
                            + item.getPropertyId());
                    if (item.getCodeType() == 1) {
                        // A key with code type 1 and property id 1, 30, 200 or 300 is named by its
                        // power state, any other property id keeps the key name. Example: device
                        // type 3, code type 1, property 30 and isPowerOn() true give 开机; property
                        // 5 gives the key name.
                        if (item.getPropertyId() <= 0
                                || (item.getPropertyId() != 30
                                && item.getPropertyId() != 1
                                && item.getPropertyId() != 300 && item
                                .getPropertyId() != 200)) {
                            actionName = item.getName();
                        } else {
                            actionName = item.isPowerOn() ? "开机"
                                    : "关机";
                        }
                    } else {
                        actionName = item.getName();
                    }
                    break;
                default:
                    actionName = item.getName();
                    break;
            }
        }
        return actionName;
    }

    /* 添加动作 */
    public void sendAddActions() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int count = 0;
        ArrayList<ProfilesAction> lists = new ArrayList<>();
        // A key counts as selected only when getChecked() returns 1, and null keys are skipped.
        for (Key item : keys) {
            if (item == null || item.getChecked() != 1) {
                continue;
            }
            String actionName = getActionName(item);
            builder.append("{");
            builder.append("\"device_type\":\"0\",");// 电器类型默认=0
            builder.append("\"device_id\":\"" + deviceId + "\",");
            // For code type 1 the action is 0 when isPowerOn() is true and 1 when it is false;
            // other code types always send 0. ProfilesAction receives the same value, so a
            // powered-on key named 开机 sends 0.
            builder.append("\"action\":\"")
                    .append(item.getCodeType() == 1 ? item.isPowerOn() ? 0
                            : 1 : 0).append("\",");
            builder.append("\"addition_0\":\"" + item.getAddition()
                    + "\",");
            builder.append("\"addition_1\":\"" + addition
                    + "\",");
            builder.append("\"relative_time\":\""
                    + relativeTime + "\",");
            builder.append("\"device_name\":\"" + escapeJson(deviceName)
                    + "\",");
            // relative_time_1 carries deviceType and relative_time_2 carries the key's code type,
            // both as strings; ir_type is irType & 255, so the default -32 is sent as 224.
            builder.append(
                    "\"action_name\":\"" + escapeJson(actionName) + "\",")
                    .append(
                            "\"relative_time_1\":\""
                                    + deviceType
                                    + "\",").append(
                    "\"relative_time_2\":\""
                            + (int) item.getCodeType()
                            + "\",").append(
                    "\"ir_type\":\"" + (irType & 255)
                            + "\"");
            builder.append("}");
            // Each entry is followed by a comma, so the string always ends with one once any key
            // has been added.
            builder.append(",");
            count++;
            // count is incremented before use, so ProfilesAction sequence numbers start at 1 and
            // follow the JSON order; setApplianceAction(true) marks these records, unlike the door
            // actions built by SelectDoorAction.
            ProfilesAction action = new ProfilesAction(
                    count,
                    profilesId,
                    0,
                    deviceId,
                    item.getCodeType() == 1 ? item.isPowerOn() ? 0 : 1
                            : 0, item.getAddition(), addition,
                    relativeTime, deviceName, actionName,
                    deviceType, item.getCodeType(), irType & 255);
            action.setApplianceAction(true);
            lists.add(action);
        }
        if (count > 0) {
            String valueString = builder.toString();
            // 去掉末尾的逗号
            valueString = valueString.lastIndexOf(",") > -1 ? valueString
                    .substring(0, valueString.length() - 1)
                    : valueString;
            valueString = new StringBuilder(
                    String.valueOf(valueString)).append("]").toString();
            // 添加日志信息
            Log.record(getApplicationContext(),
                    SelectKey.class.getName(), "添加电器动作界面",
                    "请求添加动作结果", null);
            @SuppressWarnings({"unchecked", "rawtypes"})
            ArrayList<NameValuePair> params = new ArrayList(
                    3);
            // user_id, family_id and profile_id are always sent; the name of the list parameter
            // and any extra fields depend on backClass.
            params.add(new BasicNameValuePair("user_id",
                    new StringBuilder()
                            .append(UserInfo.userId)
                            .toString()));
            params.add(new BasicNameValuePair("family_id",
                    new StringBuilder()
                            .append(UserInfo.familyId)
                            .toString()));
            params.add(new BasicNameValuePair("profile_id",
                    new StringBuilder()
                            .append(profilesId)
                            .toString()));
            // ActionSetActivity sends "lists". GangedActivity sends "lists" plus device_sn,
            // action, route_pos, time1, time2 and week, with null times sent as "". Any other back
            // class sends "list".
            if (backClass.getName().equals(
                    ActionSetActivity.class.getName())) {
                params.add(new BasicNameValuePair("lists",
                        valueString));
                Log.debug("====lists===" + valueString);
            } else if (backClass.getName().equals(
                    GangedActivity.class.getName())) {
                params.add(new BasicNameValuePair(
                        "device_sn", deviceSn));
                params.add(new BasicNameValuePair("action",
                        new StringBuilder()
                                .append(action)
                                .toString()));
                params.add(new BasicNameValuePair("route_pos",
                        new StringBuilder()
                                .append(routePos)
                                .toString()));
                params.add(new BasicNameValuePair("time1",
                        time1 == null ? ""
                                : time1));
                params.add(new BasicNameValuePair("time2",
                        time2 == null ? ""
                                : time2));
                params.add(new BasicNameValuePair("week",
                        new StringBuilder().append(week)
                                .toString()));
                params.add(new BasicNameValuePair("lists",
                        valueString));
            } else {
                params.add(new BasicNameValuePair("list",
                        valueString));
            }
            Log.debug("====params===" + params);
            // Each request gets a new DbHelper database along with the handler, profiles and the
            // ProfilesAction list; the NetClient is kept so onDestroy can cancel it.
            netClient = new NetClient(this,
                    addActionUrl,
                    new AddActionResponseCallback(this, "添加电器动作界面", handler, profiles, new DbHelper(this).getDatabase(), lists),
                    params);
        } else {
            // When no key is checked, nothing is sent and a dialog asks the user to choose a key.
            showDialog("请选择按键");
        }
    }

    /* 转义JSON字符串中的反斜杠和双引号 */
    static String escapeJson(String value) {
        // Same escaping as in SelectDoorAction: backslashes are doubled first, then quotes, and
        // null stays null.
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void onViewClick(View v) {
        // The confirm button submits the checked keys, and the title back button behaves like the
        // hardware back key.
        switch (v.getId()) {
            case R.id.back_title:
                onBackKey();
                break;
            case R.id.operation_btn:// 确定
                sendAddActions();
                break;
            default:
                break;
        }
    }

    // 返回键
    @Override
    public void onBackKey() {
        // 添加日志信息
        Log.record(getApplicationContext(),
                SelectKey.class.getName(), "添加电器动作界面",
                "退出电器动作界面", null);
        Intent intent = new Intent();
        // Back from SceneSetActivity leads to SelectAppliance, and from GangedActivity to
        // GangedAddAction. Any other back class is opened directly.
        if (backClass.getName().equals(
                SceneSetActivity.class.getName())) {
            intent.setClass(SelectKey.this,
                    SelectAppliance.class);
        } else if (backClass.getName().equals(
                GangedActivity.class.getName())) {
            intent.setClass(SelectKey.this,
                    GangedAddAction.class);
        } else {
            intent.setClass(SelectKey.this, backClass);
        }
        // The target screen opens with the back animation, and finish removes this activity from
        // the back stack.
        Utils.startIntent(this, intent,
                Utils.ANIM_BACK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventValue = false;
        // Back is always consumed and routed through onBackKey; other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackKey();
                eventValue = true;
                break;
            default:
                eventValue = super.onKeyDown(keyCode, event);
                break;
        }
        return eventValue;
    }

    @Override
    protected void onDestroy() {
        // Releases the controller, hides any loading dialog, cancels a pending add request and
        // empties keys before the base class's teardown.
        if (keyController != null) {
            keyController.release();
        }
        if (profiles != null) {
            profiles = null;
        }
        // 关闭Loading
        dismissLoading();
        if (netClient != null) {
            netClient.cancel();
        }
        if (keys != null) {
            keys.clear();
        }
        keyAdapter = null;
        listView = null;
        System.gc();
        super.onDestroy();
    }
}
