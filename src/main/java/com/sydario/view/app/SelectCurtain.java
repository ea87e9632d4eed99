/*
 * Shows a pull-to-refresh list of curtain devices loaded through a DeviceController. Intent extras
 * are read before super.onCreate. initData sets the layout, and initViews wires the list, starts
 * the load through onReady and binds the back button. Load and refresh results arrive in callback,
 * which stores them in doors and calls onExit to draw the list or a no-data status. Leaving opens
 * ActionSetActivity or SceneSetActivity with the same profiles_id.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 选择窗帘列表
 */
public class SelectCurtain extends BaseActivity {

    PullToRefreshListView pullToRefreshList;
    ArrayList<Door> doors;
    ListView listView;
    GenericAdapter<Door> adapter;
    LayoutInflater inflater;
    DeviceController requester;
    /**
     * Read from the profiles_id extra and 0 when it is absent; it is passed back unchanged to
     * whichever screen onBackKey opens.
     */
    int profilesId;
    /**
     * Read from the is_from_action extra. Only the value 1 sends back navigation to
     * ActionSetActivity; any other value, including the default 0, goes to SceneSetActivity.
     */
    int fromAction;
    /**
     * Set by the first list result whatever its status, which stops onNetworkRestored from
     * repeating the request.
     */
    boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so profilesId and fromAction already hold their
        // values when the base class's creation code runs.
        loadIntentExtras();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

        setContentView(R.layout.app_scene_activity);
        initViews();
    }

    // 加载Intent参数
    public void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            profilesId = intent.getIntExtra("profiles_id", 0);
            fromAction = intent.getIntExtra("is_from_action", 0);
        }
        Log.record(getApplicationContext(),
                SelectCurtain.class.getName(), "窗帘列表界面",
                "进入窗帘列表界面", null);
    }

    @Override
    public void initViews() {
        super.initViews();
        initListView();

        titleName.setText(R.string.scene_curtain_lists);
        // Only the drawables of the right-hand button are cleared; bindClicks gives it no click
        // handler on this screen.
        operationBtn.setCompoundDrawables(null, null, null, null);

        // onReady must run before any result can arrive, because it creates requester and starts
        // the first load with the loading message showing.
        onReady();
        bindClicks();
    }

    public void initListView() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
        pullToRefreshList.setOnRefreshListener(new SelectCurtainRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_title:
                    onBackKey();
                    break;
            }
        }
    };

    @Override
    public void bindClicks() {
        backTitle.setOnClickListener(backClickListener);
    }

    @Override
    public void onExit() {
        // A null result is replaced by an empty list, so the size check and the adapter never
        // receive null.
        if (doors == null) {
            doors = new ArrayList<Door>();
        }
        if (doors.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showStatus(getString(R.string.request_no_data));
        }

        // The adapter, inflater and item click handler are set up on the first result only, and
        // later results go through setData. itemListener relies on inflater being set here
        // before any row is drawn.
        if (adapter == null) {
            inflater = LayoutInflater.from(this);
            adapter = new GenericAdapter<Door>(this, doors, itemListener);
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SelectCurtainItemClickListener(this));
        } else {
            adapter.setData(doors);
        }

    }

    /**
     * Status and message are ignored in both list methods, so whatever list arrives, possibly
     * null, is drawn as is.
     */
    ControllerListener<Door> callback = new ControllerListener<Door>() {

        @Override
        public void onListLoaded(int status, String message, ArrayList<Door> devices) {
            // Dismisses the loading message shown by onLoginAction, then takes the same path as a
            // pull-to-refresh result.
            dismissLoading();
            onListRefreshed(status, message, devices);
        }

        @Override
        public void onListRefreshed(int status, String message, ArrayList<Door> devices) {
            // The whole list reference is replaced; onExit then hands the new list to the adapter
            // through setData.
            doors = devices;
            pullToRefreshList.onRefreshComplete();
            loaded = true;
            onExit();
        }

        public void onItemLoaded(int status, String msg, Object data) {}
        public void onItemUpdate(int status, String msg, Object data) {}
        public void onItemSuccess(int status, String msg, Object data) {}
        public void onItemFailure(int status, String msg, Object data) {}
        public void onItemRefreshed(int status, String msg, Object data) {}
        public void onMessage(String msg) {}
    };

    @Override
    public void onReady() {
        requester = new DeviceController(this, callback);
        onLoginAction();
    }

    @Override
    public void onLoginAction() {
        showLoadingMessage(getString(R.string.router_loading_label));
        // The same request is sent again on network restore for as long as loaded is false.
        requester.loadDevices("35,33,34", 11);
    }

    @Override
    public void onNetworkRestored(final Context context, final Intent intent) {
        super.onNetworkRestored(context, intent);
        if (!loaded) {
            onLoginAction();
        }
    }

    ItemBinder itemListener = new ItemBinder() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item comes from the adapter, which holds the list that onExit last passed to it.
            Door item = (Door) adapter.getItem(position);

            CurtainViewHolder holder = null;
            // A row is inflated only when there is no recycled view; the holder kept as its tag
            // saves repeated findViewById calls on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.app_scene_select_appliance_item, null);
                holder = new CurtainViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.name);

                holder.icon = (ImageView) convertView.findViewById(R.id.ico);

                convertView.setTag(holder);
            } else {
                holder = (CurtainViewHolder) convertView.getTag();
            }

            // A null entry leaves a recycled row showing the previous device's name.
            if (item != null) {
                holder.label.setText(item.getName());
                // Every row gets the same curtain icon, so only the name differs from row to row.
                holder.icon.setImageResource(R.drawable.ic_main_curtain);
            }

            return convertView;
        }
    };

    @Override
    public void onBackKey() {
        Log.record(getApplicationContext(),
                SelectCurtain.class.getName(), "窗帘列表界面",
                "退出窗帘列表界面", null);

        if (fromAction == 1) {
            Utils.startIntent(this, new Intent(this, ActionSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
        } else {
            Utils.startIntent(this, new Intent(this, SceneSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
        }
        // finish is called after the target screen is started, so this list does not stay under it
        // on the back stack.
        finish();
    }

    class CurtainViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    protected void onDestroy() {
        // requester is non-null only after onReady has run; the adapter and list references are
        // dropped afterwards.
        if (requester != null) {
            requester.release();
        }

        adapter = null;
        listView = null;
        super.onDestroy();
    }
}
