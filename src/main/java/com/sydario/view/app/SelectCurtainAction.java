/*
 * Lists curtain devices, each row with a checkbox and a seek bar from 0 to 100, and sends the
 * checked ones to the server as actions of a profile. Extras are read before super.onCreate.
 * initData sets the layout, and initViews builds the list and starts the device load through a
 * DeviceController whose results go to SelectCurtainActionCallback, while onExit draws whatever
 * doors holds. The operation button runs submitActions, which turns the checked rows into a JSON
 * list plus matching ProfilesAction objects and posts them with NetClient. Back, by button or key,
 * reopens SelectCurtain.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.CProfiles;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 添加窗帘动作界面
 */
public class SelectCurtainAction extends BaseActivity {
    ListView listView;
    GenericAdapter<Door> adapter;
    ArrayList<Door> doors;
    LayoutInflater inflater;
    /**
     * Holds the most recent submit request so onDestroy can cancel it.
     */
    NetClient netClient;
    DeviceController requester;
    /**
     * Created in initViews before onReady, and created again by onExit if it is null.
     */
    CProfiles profiles;

    Handler handler;

    /**
     * Endpoint used by submitActions; AppConfig.baseUrl is read once, when the activity object is
     * constructed.
     */
    final String addActionUrl = AppConfig.baseUrl + "app-json/add_profile_action";
    final byte constant = 0x64;

    String emptyText = "";
    /**
     * While false, each network restore repeats the device request.
     */
    boolean loaded;
    PullToRefreshListView pullToRefreshList;
    Door door;
    /**
     * profileId comes from profiles_id and fromAction from the action extra. onBackKey hands both
     * to SelectCurtain, the latter as is_from_action, where the value 1 makes ActionSetActivity
     * the next back target.
     */
    int profileId, fromAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadIntentExtras();
        super.onCreate(savedInstanceState);
    }

    // 加载Intent参数
    public void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            door = (Door) intent.getParcelableExtra("device_obj");
            profileId = intent.getIntExtra("profiles_id", 0);
            fromAction = intent.getIntExtra("action", 0);
        }
        Log.record(getApplicationContext(),
                SelectCurtainAction.class.getName(), "添加窗帘动作界面",
                "进入添加窗帘动作界面", null);
    }

    @Override
    public void initData() {

        super.initData();
        setContentView(R.layout.app_scene_activity);
        initViews();
    }

    // 初始化布局
    @Override
    public void initViews() {
        super.initViews();
        initListView();
        operationBtn.setText(R.string.sure2);
        operationBtn.setCompoundDrawables(null, null, null, null);
        titleName.setText(R.string.scene_set_add_curtain);

        profiles = new CProfiles();
        onReady();
        bindClicks();
    }

    public void initListView() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
        pullToRefreshList.setOnRefreshListener(new SelectCurtainActionRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
        listView.setBackgroundResource(R.color.main_bg_color);
    }

    @Override
    public void onLoginAction() {
        showLoadingMessage(getString(R.string.router_loading_label));
        // Same device-type list as SelectCurtain, with 20 as the second argument instead of 11.
        requester.loadDevices("35,33,34", 20);
    }

    @Override
    public void onNetworkRestored(final Context context, final Intent intent) {
        super.onNetworkRestored(context, intent);
        if (!loaded) {
            onLoginAction();
        }
    }

    @Override
    public void onReady() {

        requester = new DeviceController(this, callback);
        onLoginAction();
    }

    @Override
    public void bindClicks() {
        backTitle.setOnClickListener(clickListener);
        operationBtn.setOnClickListener(clickListener);

        // The handler is created along with the click bindings and dropped again in onDestroy.
        handler = new SelectCurtainActionHandler(this);
    }

    @Override
    public void onExit() {

        // Both fields are guarded against null because onExit may be the first code to use them
        // once a result arrives.
        if (profiles == null) {
            profiles = new CProfiles();
        }

        if (doors == null) {
            doors = new ArrayList<Door>();
        }

        Log.debug("===============datas.size()==" + doors.size());
        if (doors.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showStatus(getString(R.string.request_no_data));
        }

        // The first result builds the adapter over the current doors list. Later results only ask
        // the existing adapter to redraw and pass it no new list.
        if (adapter == null) {
            inflater = LayoutInflater.from(this);
            adapter = new GenericAdapter<Door>(this, doors, itemListener);
            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SelectCurtainActionItemClickListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }

        super.onExit();
    }

    @Override
    public void onBackKey() {
        Log.record(getApplicationContext(),
                SelectCurtainAction.class.getName(), "添加窗帘动作界面",
                "退出添加窗帘动作界面", null);
        Intent intent = new Intent();
        intent.setClass(SelectCurtainAction.this, SelectCurtain.class);
        intent.putExtra("profiles_id", profileId).putExtra("is_from_action", fromAction);
        Utils.startIntent(this, intent, Utils.ANIM_BACK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through onBackKey and consumed by returning true, so it
        // always reopens SelectCurtain instead of just closing this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackKey();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back_title:
                onBackKey();
                break;

            case R.id.operation_btn:
                Log.debug("====on add==click==");
                submitActions();
                break;
        }
    }

    ControllerListener<Door> callback = new SelectCurtainActionCallback(this);

    /**
     * 提交操作
     */
    public void submitActions() {
        // Nothing is sent until the first result has built the adapter.
        if (adapter == null) {
            return;
        }

        // Rows are read from the adapter's data (doors), so the checked state sent is the one the rows
        // hold at submit time.
        ArrayList<Door> actions = doors;
        if (actions == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");

        int count = 0;
        ArrayList<ProfilesAction> profilesActions = new ArrayList<ProfilesAction>();
        // Only non-null, checked rows count. count also serves as the 1-based ordinal given to
        // each ProfilesAction.
        for (Door item : actions) {
            if (item != null) {
                if (item.isChecked()) {
                    count++;
                    sb.append("{");

                    // Each field is written as a quoted JSON string. Only the device name is
                    // escaped; type, id, state and sn are inserted in their plain string form.
                    sb.append("\"device_type\":" + "\"" + item.getType() + "\",");
                    sb.append("\"device_id\":" + "\"" + item.getId() + "\",");
                    sb.append("\"action\":" + "\"" + item.getState() + "\",");
                    // addition_0, relative_time, relative_time_1, relative_time_2 and ir_type are
                    // fixed values, repeated as the constant arguments to the ProfilesAction
                    // constructor below.
                    sb.append("\"addition_0\":" + "\"" + 1 + "\",");
                    sb.append("\"addition_1\":" + "\"" + item.getSn() + "\",");

                    sb.append("\"relative_time\":" + "\"" + 1 + "\",");
                    sb.append("\"device_name\":" + "\"" + escapeJson(item.getName()) + "\",");
                    sb.append("\"action_name\":" + "\"" + "" + "\",");
                    sb.append("\"relative_time_1\":" + "\"" + 0 + "\",");
                    sb.append("\"relative_time_2\":" + "\"" + 0 + "\",");
                    sb.append("\"ir_type\":" + "\"" + 224 + "\"");
                    sb.append("},");

                    // The arguments follow the order of the JSON fields, so the local list matches
                    // what is sent; the list goes to the submit callback.
                    ProfilesAction profilesAction = new ProfilesAction(count, profileId, item.getType(),
                            item.getId(), item.getState(), 1, item.getSn(), 1, item.getName(),
                            "", 0, 0, 224);
                    profilesActions.add(profilesAction);
                }
            }
        }

        // With no checked row, no request is made and the method returns silently.
        if (count > 0) {
            // 去掉最后的逗号
            String json = "";
            // When count > 0 the builder always ends in "},", so this branch always applies:
            // "[{a},{b}," becomes "[{a},{b}", and appending "]" closes the array.
            if (sb.lastIndexOf(",") == sb.length() - 1) {
                json = sb.substring(0, sb.length() - 1);
            }

            json += "]";

            Log.record(getApplicationContext(),
                    SelectCurtainAction.class.getName(), "添加窗帘动作界面",
                    "请求添加动作", null);
            // 构造参数
            final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
            // user_id is taken from the static UserInfo.userId at submit time.
            params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
            params.add(new BasicNameValuePair("profile_id", profileId + ""));
            params.add(new BasicNameValuePair("list", json));

            Log.debug("====params===" + params);

            // 请求
            netClient = new NetClient(this, addActionUrl, new SelectCurtainActionSubmitCallback(this, profilesActions), params);
        }
    }

    // 转义JSON字符串中的反斜杠和双引号
    private static String escapeJson(String value) {
        // A null name returns null, which the string concatenation in submitActions writes as the
        // text null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled before quotes are escaped, or the backslash added before
        // each quote would be doubled too. Example: a"b becomes a\"b, and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    ItemBinder itemListener = new SelectCurtainActionViewProvider(this);

    // 自定义item
    public View getItemView(Door item, int position, View convertView, ViewGroup parent) {

        ActionViewHolder holder;
        // Rows are inflated once and recycled, with the holder stored as the tag to skip lookups
        // on reuse.
        if (convertView == null) {
            holder = new ActionViewHolder();
            convertView = inflater.inflate(R.layout.app_select_outlet_action, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.actionName = (TextView) convertView.findViewById(R.id.action_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            // 开关
            holder.toggleView = (LinearLayout) convertView.findViewById(R.id.toggleView);

            // 窗帘
            holder.layoutCurtain = (LinearLayout) convertView.findViewById(R.id.layout_curtain);
            holder.seekBar = (SeekBar) convertView.findViewById(R.id.seetBar);

            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder) convertView.getTag();
        }

        if (item != null) {
            holder.name.setText(item.getName());
            // The action label starts as the raw state number.
            holder.actionName.setText("" + item.getState());

            // 窗帘
            holder.toggleView.setVisibility(View.GONE);
            holder.layoutCurtain.setVisibility(View.VISIBLE);

            // The checkbox, seek bar and label are reset from the item on each bind, because a
            // recycled row still shows the values of the item it held before.
            holder.checkBox.setChecked(item.isChecked());
            holder.seekBar.setVisibility(View.VISIBLE);
            holder.seekBar.setMax(100);
            // SeekBar keeps progress within 0 and the max of 100 set above, so a state outside
            // that range is drawn at the nearest end.
            holder.seekBar.setProgress(item.getState());

            final TextView actionName = holder.actionName;
            // A new listener is attached on every bind, tying the bar to this item and this row's
            // action label in place of the row's previous item.
            holder.seekBar.setOnSeekBarChangeListener(new DoorBrightnessSeekBarListener(this, item, actionName));
        }
        return convertView;
    }

    class ActionViewHolder {
        TextView name;
        TextView actionName;
        CheckBox checkBox;

        // 用于开关
        LinearLayout toggleView;

        // 用于窗帘
        LinearLayout layoutCurtain;
        SeekBar seekBar;
    }

    @Override
    protected void onDestroy() {
        // Cancels the last submit request, releases the device requester and drops the handler
        // before the base teardown.
        if (netClient != null) {
            netClient.cancel();
        }

        if (requester != null) {
            requester.release();
        }

        handler = null;
        super.onDestroy();
    }
}
