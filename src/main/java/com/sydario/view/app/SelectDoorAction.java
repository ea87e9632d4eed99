/*
 * Lets the user pick door sensors (device type 49) and add them as actions to the scene given by
 * profiles_id. Intent extras are read before base creation. initViews then sets up the
 * pull-to-refresh list, starts a DeviceController load that reports through doorListener, and
 * wires the title and confirm buttons to one click listener while creating the handler. onExit
 * renders whatever doors holds; it creates the adapter once and afterwards only swaps its data.
 * sendAddActions turns the checked doors into a JSON array plus matching ProfilesAction records
 * and posts them with NetClient, and onBackKey returns to SelectDoor.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.CProfiles;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectDoorAction extends BaseActivity {

    /**
     * Holds the views of one list row: the container and extra layouts, the selection checkbox,
     * the icon and the name text.
     */
    class ViewHolder {

        LinearLayout container, extra;
        CheckBox checkBox;
        ImageView icon;
        TextView name;
    }

    LayoutInflater inflater;
    com.lorviren.view.ui.adapter.GenericAdapter<Door> adapter;
    ListView listView;
    PullToRefreshListView pullToRefresh;
    ArrayList<Door> doors;
    /**
     * Built once per instance from AppConfig.baseUrl; unlike SelectKey, this screen always posts
     * to add_profile_action.
     */
    final String addActionUrl = new StringBuilder(
            String.valueOf(AppConfig.baseUrl)).append("app-json/add_profile_action").toString();
    Handler handler;
    NetClient netClient;
    final byte defaultSize = 100;
    DeviceController doorLoader;
    /**
     * profilesId and fromAction come from the intent, default to 0 when absent, and are handed
     * back to SelectDoor on exit.
     */
    int profilesId, fromAction;
    CProfiles profiles;
    Door selectedDoor;
    /**
     * Copied into relative_time of every JSON entry and into every ProfilesAction built by
     * sendAddActions.
     */
    int relativeTime;
    boolean loaded;
    String extraText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so profilesId, fromAction and selectedDoor are already set
        // when the base class's creation work begins.
        loadIntent();
        super.onCreate(savedInstanceState);
    }

    /* 获取Intent */
    public void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            profilesId = intent.getIntExtra("profiles_id",
                    0);
            fromAction = intent.getIntExtra("action", 0);
            selectedDoor = (Door) intent.getParcelableExtra(
                    "device_obj");
            Log.debug("=========currDoor=="
                    + selectedDoor
                    + "===,currDoor.get_name()=="
                    + selectedDoor.getName());
        }
        // 添加日志信息
        Log.record(getApplicationContext(),
                SelectDoor.class.getName(), "添加门磁动作界面",
                "进入添加门磁动作界面", null);
    }

    @Override
    public void onInitView() {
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
        titleName.setText(R.string.scene_set_add_door);
        operationBtn.setCompoundDrawables(null, null, null, null);
        operationBtn.setText(R.string.sure2);
        // Loading starts here, before bindClicks wires the buttons and creates the handler.
        onReady();
        bindClicks();
    }

    /* 初始化列表 */
    public void initListView() {
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.listView);
        // A pull gesture is handled by SelectDoorActionRefreshListener, which receives this
        // activity.
        pullToRefresh
                .setOnRefreshListener(new SelectDoorActionRefreshListener(this));
        listView = pullToRefresh.getRefreshableView();
        listView.setBackgroundResource(R.color.main_bg_color);
    }

    @Override
    public void onNetworkRestored(Context context, Intent intent) {
        super.onNetworkRestored(context, intent);
        // After connectivity returns, the load is retried only while loaded is false.
        if (!loaded) {
            onLoginAction();
        }
    }

    @Override
    public void onReady() {
        // The controller reports results to doorListener; as a field initialiser, that listener
        // already exists before onCreate runs.
        doorLoader = new DeviceController(this,
                doorListener);
        onLoginAction();
    }

    @Override
    public void onLoginAction() {
        showLoadingMessage(getString(R.string.router_loading_label));
        // Asks for devices of type "49", the same device_type that sendAddActions writes into each
        // JSON entry; the loading message is shown first.
        doorLoader.loadDevices("49",
                20);
    }

    @Override
    public void bindClicks() {
        backTitle.setOnClickListener(doorClickListener);
        operationBtn.setOnClickListener(doorClickListener);
        // This handler is handed to AddActionResponseCallback when sendAddActions posts a request.
        handler = new SelectDoorActionHandler(this);
    }

    View.OnClickListener doorClickListener = new SelectDoorActionClickListener(this);

    @Override
    public void onExit() {
        // These guards run on every call, so a load that produced nothing still leaves non-null
        // objects for the adapter; an empty list shows the no-data status instead of the list.
        if (profiles == null) {
            profiles = new CProfiles();
        }
        if (doors == null) {
            doors = new ArrayList<>(0);
        }
        if (doors.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showStatus(getString(R.string.request_no_data));
        }
        // The inflater, adapter, row binder and item listener are created only on the first call;
        // later calls reuse the adapter and only replace its data and redraw.
        if (adapter == null) {
            inflater = LayoutInflater.from(this);
            adapter = new com.lorviren.view.ui.adapter.GenericAdapter<Door>(this, doors,
                    adapterCallback);
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SelectDoorActionItemClickListener(this));// 列表监听
        } else {
            adapter.setData(doors);
            adapter.notifyDataSetChanged();
        }
    }

    com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder adapterCallback = new SelectDoorActionViewProvider(this);// 视图回调

    /* 发送添加动作 */
    public void sendAddActions() {
        if (adapter != null) {
            // Only entries whose isChecked() is true become actions, and null entries are skipped.
            ArrayList<Door> currDoors = doors;
            if (currDoors != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                // count numbers the selected doors from 1 and is the first ProfilesAction
                // argument, so the sequence follows the order of entries in the JSON array.
                int count = 0;
                ArrayList<ProfilesAction> lists = new ArrayList<>();
                for (Door item : currDoors) {
                    if (item != null && item.isChecked()) {
                        count++;
                        builder.append("{");
                        builder.append(
                                "\"device_type\":\"49\",").append(
                                "\"device_id\":\"" + item.getId()
                                        + "\",");
                        builder.append("\"action\":\"")
                                .append(item.getState() == 1 ? 1
                                                : 0)
                                .append("\",");
                        builder.append("\"addition_0\":\"0\",");
                        builder.append("\"addition_1\":\""
                                + item.getSn() + "\",");
                        builder.append("\"relative_time\":\""
                                + relativeTime + "\",");
                        builder.append("\"device_name\":\""
                                + escapeJson(item.getName()) + "\",");
                        builder.append("\"action_name\":\"\",");
                        builder.append(
                                "\"relative_time_1\":\"0\",")
                                .append(
                                        "\"relative_time_2\":\"0\",");
                        // ir_type is the string 224, the same value as the 0xe0 passed to
                        // ProfilesAction.
                        builder.append("\"ir_type\":\"224\"");
                        builder.append("},");
                        lists.add(new ProfilesAction(count,
                                profilesId,
                                49,
                                item.getId(), item.getState() == 1 ? 1
                                : 0, 0, item.getSn(),
                                relativeTime, item.getName(),
                                "", 0, 0, 0xe0));
                    }
                }
                // When no door is checked, nothing is posted and no message is shown.
                if (count > 0) {
                    // 去掉末尾的逗号
                    String listJson = builder
                            .lastIndexOf(",") == builder
                            .length() - 1 ? builder
                            .substring(0, builder
                                    .length() - 1) : "";
                    listJson = new StringBuilder(
                            String.valueOf(listJson)).append("]").toString();
                    // 添加日志信息
                    Log.record(getApplicationContext(),
                            SelectDoor.class.getName(),
                            "添加门磁动作界面", "请求添加动作", null);
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    List<NameValuePair> params = new ArrayList(
                            3);
                    params.add(new BasicNameValuePair(
                            "user_id", new StringBuilder()
                            .append(UserInfo.userId)
                            .toString()));
                    params.add(new BasicNameValuePair(
                            "profile_id", new StringBuilder()
                            .append(profilesId)
                            .toString()));
                    params.add(new BasicNameValuePair("list",
                            listJson));
                    Log.debug("====params===" + params);
                    // The request carries user_id, profile_id and list; the callback also receives
                    // the handler, profiles, the loader's database and the ProfilesAction list
                    // built alongside the JSON.
                    netClient = new NetClient(this,
                            addActionUrl,
                            new AddActionResponseCallback(this, "添加门磁动作界面", handler, profiles, doorLoader.getDb(), lists),
                            params);
                }
            }
        }
    }

    /* 转义JSON字符串中的反斜杠和双引号 */
    static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: input a"b\ becomes a\"b\\. A null value stays null, and string
        // concatenation then writes the text null.
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void checkActive() {
        super.checkActive();
    }

    // 返回键
    @Override
    public void onBackKey() {
        // 添加日志信息
        Log.record(getApplicationContext(),
                SelectDoor.class.getName(), "添加门磁动作界面",
                "退出添加门磁动作界面", null);
        Intent intent = new Intent();
        intent.setClass(this, SelectDoor.class);
        // fromAction travels back to SelectDoor under the key is_from_action, together with
        // profiles_id.
        intent.putExtra("profiles_id", profilesId).putExtra("is_from_action", fromAction);
        Utils.startIntent(this, intent,
                Utils.ANIM_BACK);
        finish();
    }

    // 门磁列表回调
    ControllerListener<Door> doorListener = new SelectDoorActionCallback(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventValue = false;
        // Back is always consumed and routed through onBackKey so the exit log and the return to
        // SelectDoor happen; other keys go to the base class.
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
        // The listener is cleared before the loader is released, and any add request still held in
        // netClient is cancelled.
        doorListener = null;
        if (doorLoader != null) {
            doorLoader.release();
        }
        if (profiles != null) {
            profiles = null;
        }
        if (netClient != null) {
            netClient.cancel();
        }
        adapter = null;
        listView = null;
        System.gc();
        handler = null;
        super.onDestroy();
    }
}
