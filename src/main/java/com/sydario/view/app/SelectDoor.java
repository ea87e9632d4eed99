/*
 * Shows a pull-to-refresh list of devices loaded through a DeviceController with the type list
 * "49", built the same way as SelectCurtain. Intent extras are read before super.onCreate.
 * initData sets the layout, and initViews wires the list, starts the load and binds both title
 * buttons to a single listener. Results go to SelectDoorCallback, and onExit draws doors, creating
 * the adapter on its first call and resetting the adapter's data after that. Back, by button or
 * key, opens ActionSetActivity or SceneSetActivity with profiles_id.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 选择门磁列表
 */
public class SelectDoor extends BaseActivity {

    PullToRefreshListView pullToRefreshList;
    ArrayList<Door> doors;
    ListView listView;
    GenericAdapter<Door> adapter;
    LayoutInflater inflater;
    DeviceController requester;
    int profilesId;
    /**
     * Only the value 1 of is_from_action sends back navigation to ActionSetActivity; any other
     * value, including the default 0, goes to SceneSetActivity.
     */
    int fromAction;
    /**
     * While false, each network restore repeats the device request.
     */
    boolean loaded;
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadIntentExtras();
        super.onCreate(savedInstanceState);
    }

    // 加载Intent参数
    public void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            profilesId = intent.getIntExtra("profiles_id", 0);
            fromAction = intent.getIntExtra("is_from_action", 0);
        }
        Log.record(getApplicationContext(),
                SelectDoor.class.getName(), "门磁列表界面",
                "进入门磁列表界面", null);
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

        titleName.setText(R.string.scene_door_lists);

        operationBtn.setCompoundDrawables(null, null, null, null);

        onReady();
        bindClicks();
    }

    public void initListView() {
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
        pullToRefreshList.setOnRefreshListener(new SelectDoorRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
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
    public void onLoginAction() {
        showLoadingMessage(getString(R.string.router_loading_label));

        // Requests only the type list "49", and repeats it on network restore until loaded is
        // true.
        requester.loadDevices("49", 13);
    }

    /**
     * Used for both backTitle and operationBtn, so what each button does is decided inside
     * SelectDoorClickListener.
     */
    View.OnClickListener backClickListener = new SelectDoorClickListener(this);

    @Override
    public void bindClicks() {
        backTitle.setOnClickListener(backClickListener);
        operationBtn.setOnClickListener(backClickListener);
    }

    @Override
    public void onExit() {

        // A null result becomes an empty list, so the adapter never receives null.
        if (doors == null) {
            doors = new ArrayList<Door>();
        }
        if (doors.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            showStatus(getString(R.string.request_no_data));
        }

        if (adapter == null) {
            inflater = LayoutInflater.from(this);
            adapter = new GenericAdapter<Door>(this, doors, itemListener);
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SelectDoorItemClickListener(this));
        } else {
            // The list is passed with setData and then followed by an explicit
            // notifyDataSetChanged.
            adapter.setData(doors);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void checkActive() {
        super.checkActive();
    }

    @Override
    public void onBackKey() {
        Log.record(getApplicationContext(),
                SelectDoor.class.getName(), "门磁列表界面",
                "退出门磁列表界面", null);

        if (fromAction == 1) {
            Utils.startIntent(this, new Intent(this, ActionSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
        } else {
            Utils.startIntent(this, new Intent(this, SceneSetActivity.class).putExtra("profiles_id", profilesId), Utils.ANIM_BACK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBackKey and is consumed by returning true, so it
        // always navigates to the previous setup screen rather than just closing this one.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackKey();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    ControllerListener<Door> callback = new SelectDoorCallback(this);

    ItemBinder itemListener = new SelectDoorViewProvider(this);

    /**
     * Holds the same icon and label pair as SelectCurtain's holder, plus a container layout.
     */
    class DoorViewHolder {
        ImageView icon;
        TextView label;
        LinearLayout container;
    }


    @Override
    protected void onDestroy() {
        // The callback reference is dropped and the requester released; System.gc then only
        // requests a collection before the base teardown.
        callback = null;
        if (requester != null) {
            requester.release();
        }

        adapter = null;
        listView = null;
        System.gc();
        super.onDestroy();
    }
}
