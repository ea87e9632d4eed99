/*
 * Searches one camera's recorded videos for a date range and lists them. onCreate reads the
 * connection details from the intent before super.onCreate, and initData uses them to set up a
 * NetworkClient whose callback is this activity. initViews fills both date views with today and
 * runs a first search. searchByTime normalises the dates and starts a RecordSearchThread. Then it
 * either sends the search and record-list requests or, when not connected, starts an SdCardLoader.
 * Replies come back through onDataReceived, errors through onSocketError; a reply with records
 * goes to a ParcelProcessThread. onExit binds records to the list, and hasSearched changes how
 * errors and restored connections are handled.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.homewell.network.NetworkClient;
import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.smarthome.IPCParcel;
import com.lorviren.view.control.table.CIPCVideoRecord;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.TransferProgressBar;
import com.lorviren.view.model.table.IPCVideoRecord;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.DatePickerHelper;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class IPCRecordList extends BaseActivity implements NetworkClient.Callback {
    boolean isPaused;
    /**
     * The current fields are fixed at the date when the views are set up, and the selected fields
     * start at the same values. Months come from Calendar.MONTH, so they are zero-based.
     * showDatePicker seeds the start picker from the selected fields and the end picker from the
     * current ones.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    TextView startTimeView;
    TextView endTimeView;
    ImageView searchButton;
    boolean searching;
    /**
     * The last searched range with dashes removed; endTime is null when both dates were equal.
     * queryRecords filters by these values.
     */
    public String startTime;
    public String endTime;
    NetworkClient networkClient;
    private PullToRefreshListView pullListView;
    ListView listView;
    LayoutInflater inflater;
    GenericAdapter<IPCVideoRecord> adapter;
    final int messageOne = 0x100;
    final int messageTwo = 0x101;
    ArrayList<IPCVideoRecord> records = new ArrayList<IPCVideoRecord>();
    Handler handler;
    String deviceSn;
    String tcpIp;
    /**
     * Both ports stay -1 when the intent lacks the extra.
     */
    int tcpDataPort = -1;
    int tcpControlPort = -1;
    int isLan;
    int connectType = 1;
    /**
     * Set once a record reply has been handled. Before that, onNetworkRestored searches again and
     * handleError can show a retry button instead of a toast.
     */
    boolean hasSearched;
    DatePickerHelper datePicker;
    String statusText;
    String videoId;
    Class targetClass;
    DbHelper recordDb;
    CIPCVideoRecord recordTable;

    /**
     * read parameters from previous activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so any setup the base class runs there
        // already sees deviceSn and the connection fields filled.
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }

    public void readIntentExtras() {
        Intent srcIntent = getIntent();
        // With no intent, every connection field keeps its default.
        if (srcIntent != null) {
            deviceSn = srcIntent.getStringExtra("device_sn");
            tcpIp = srcIntent.getStringExtra("tcp_ip");
            tcpDataPort = srcIntent.getIntExtra("tcp_data_port", -1);
            tcpControlPort = srcIntent.getIntExtra("tcp_control_port", -1);
            videoId = srcIntent.getStringExtra("video_id");
            isLan = srcIntent.getIntExtra("is_lan", 0);
            connectType = srcIntent.getIntExtra("connect_type", 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        if (networkClient != null) {
            // Registers this activity as the client callback again on resume, so replies keep
            // reaching it after it returns to the foreground.
            networkClient.setCallback(this);
        }
    }

    /**
     * Set up the layout, the record database and the network client.
     */
    @Override
    public void initData() {
        setContentView(R.layout.app_smarthome_ipc_record_list);
        recordDb = new DbHelper(this.getApplicationContext());
        recordTable = new CIPCVideoRecord();
        networkClient = NetworkClient.getInstance(this, deviceSn, this, NetworkClient.TYPE_RECORD);
        networkClient.setLan(isLan);
        networkClient.setConnectType(connectType);
        // The TCP address is passed only when tcpIp is non-empty and is accepted by
        // InputeValidate.isIpAddress; the ports are passed as they are, even -1.
        if (isIpValid()) {
            networkClient.setTcpAddress(tcpIp, tcpDataPort, tcpControlPort);
        }
        initViews();
    }

    /**
     * Initialize views.
     */
    @Override
    public void initViews() {
        super.initViews();
        titleName.setText("历史录像");
        operationBtn.setVisibility(View.INVISIBLE);
        initPullRefresh();
        startTimeView = (TextView) findViewById(R.id.time1);
        endTimeView = (TextView) findViewById(R.id.time2);
        searchButton = (ImageView) findViewById(R.id.search_btn);
        inflater = LayoutInflater.from(this);
        Calendar cal = Calendar.getInstance();
        // The chained assignments set both the current and the selected fields to today.
        selectedYear = currentYear = cal.get(Calendar.YEAR);
        selectedMonth = currentMonth = cal.get(Calendar.MONTH);
        selectedDay = currentDay = cal.get(Calendar.DAY_OF_MONTH);
        // Both views start at the same day, so the first search drops its end time in
        // searchByTime.
        startTimeView.setText(DateUtil.getToday());
        endTimeView.setText(DateUtil.getToday());
        bindClicks();
        // Runs after the click bindings; searchRecords reads the text of the date views, so they
        // must already be looked up.
        onLoginAction();
    }

    /**
     * Binding clicks
     */
    @Override
    public void bindClicks() {
        super.bindClicks();
        startTimeView.setOnClickListener(clickListener);
        endTimeView.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        handler = new RecordHandler2(this);
    }

    /**
     * This method would be called when network restored: searches for the
     * record list unless a search has already been done.
     */
    @Override
    public void onNetworkRestored(Context context, Intent intent) {
        super.onNetworkRestored(context, intent);
        // After the first record reply, a restored connection no longer triggers a search.
        if (!hasSearched) {
            searchRecords();
        }
    }

    @Override
    public void onNetworkLost(Context context, Intent intent) {
        dismissLoading();
        showToast("当前网络不可用");
        if (networkClient != null) {
            networkClient.setNetworkLost(true);
        }
    }

    public boolean isIpValid() {
        return !TextUtils.isEmpty(tcpIp) && InputeValidate.isIpAddress(tcpIp);
    }

    @Override
    public void showBottomBar(String prompt) {
        // The prompt is ignored; a toast appears only when a client exists and reports the
        // controller offline.
        if (networkClient != null && !networkClient.isControllerOnline()) {
            showToast("中控机掉线，请重启中控机");
        }
    }

    @Override
    protected void onDestroy() {
        if (recordDb != null) {
            // The database is closed and both fields are nulled, so any later queryRecords returns
            // an empty list.
            recordDb.close();
            recordDb = null;
        }
        recordTable = null;
        if (networkClient != null) {
            networkClient.release();
        }
        handler = null;
        super.onDestroy();
    }

    public void initPullRefresh() {
        pullListView = (PullToRefreshListView) findViewById(R.id.listView);
        pullListView.setOnRefreshListener(new RefreshListener(this));
        listView = pullListView.getRefreshableView();
    }

    /**
     * Shows the loading message and searches for records.
     */
    @Override
    public void onLoginAction() {
        showLoadingMessage("正在加载数据...");
        searchRecords();
    }

    public void loadSdCardInfo() {
        new SdCardLoader(this).start();
    }

    /**
     * Searches for records again.
     */
    @Override
    public void onReconnect() {
        searchRecords();
    }

    /**
     * This method would be called when clicks the search button. Retrieve
     * search time between the configuration of two time views.
     */
    public void searchRecords() {
        // The search uses the dates as they are displayed, dashes included; searchByTime removes
        // the dashes.
        String time1 = startTimeView.getText().toString();
        String time2 = endTimeView.getText().toString();
        searchByTime(time1, time2);
    }

    /**
     * This method would be called when clicks the search button:
     * <ol>
     * <li>swap the times if the start is later than the end, drop the end if
     * both are equal</li>
     * <li>send the search request when connected, otherwise start the
     * loader</li>
     * </ol>
     */
    public void searchByTime(String time1, String time2) {
        // Without a client nothing happens, and no loading message is shown.
        if (networkClient != null) {
            showLoadingMessage("正在搜索录像文件");
            IPCParcel ipcParcel = new IPCParcel('\u3010');
            // Removing dashes turns "12-34" into "1234", so two values of the same layout compare
            // as plain strings.
            time1 = (time1 != null ? time1.replaceAll("-", "") : time1);
            time2 = (time2 != null ? time2.replaceAll("-", "") : time2);
            System.out.println("==do_search=time1==000=" + time1 + "===time2==" + time2);
            if (time1 != null && time2 != null) {
                // A positive result swaps the dates so the start is never later than the end. An
                // equal result sets the end to null, so a single day is sent with a start time
                // only.
                int result = time1.compareTo(time2);
                System.out.println("==do_search=result==" + result);
                if (result > 0) {
                    String tem = time1;
                    time1 = time2;
                    time2 = tem;
                } else if (result == 0) {
                    time2 = null;
                }
            }
            ipcParcel.setStartTime(time1);
            ipcParcel.setEndTime(time2);
            // Stored so queryRecords filters the database by the same range that was sent.
            startTime = time1;
            endTime = time2;
            // The search thread starts before the connection check, so it runs whether or not the
            // client is connected.
            RecordSearchThread searchThread = new RecordSearchThread(this, ipcParcel);
            searchThread.start();
            // When not connected, only the SD card loader starts. When connected, the search
            // parcel is sent first and the record-list request follows it.
            if (!networkClient.isConnected()) {
                loadSdCardInfo();
            } else {
                System.out.println("==do_search=time1=" + time1 + "===time2==" + time2);
                sendParcel(ipcParcel);
                requestRecordList();
            }
        }
    }

    /** The recordings of the searched days that the phone keeps (none once the screen is gone). */
    ArrayList<IPCVideoRecord> queryRecords() {
        // Local copies are used because onDestroy nulls the fields; if either is null, an empty
        // list is returned instead of querying.
        DbHelper db = recordDb;
        CIPCVideoRecord table = recordTable;
        return db == null || table == null ? new ArrayList<IPCVideoRecord>()
                : table.queryRecords(db.getDatabase(), deviceSn, startTime, endTime, UserInfo.userId);
    }

    public void requestRecordList() {
        IPCParcel recordRequest = new IPCParcel('\u301c');
        sendParcel(recordRequest);
    }

    public void sendParcel(IPCParcel ipcParcel) {
        // networkClient must be non-null; searchByTime calls this only inside its null check.
        networkClient.send(ipcParcel);
    }

    @Override
    public void onExit() {
        if (records == null) {
            records = new ArrayList<IPCVideoRecord>();
        }
        if (records.size() == 0) {
            if (hasSearched) {
                showStatusButton("当前没有录像历史记录", 0, "马上搜索");
            }
            if (adapter != null) {
                adapter.setData(records);
            }
        } else {
            hideStatus();
            dismissLoading();
            if (adapter == null) {
                adapter = new GenericAdapter<IPCVideoRecord>(this, records, new RecordAdapterCallback(
                        this));
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new RecordItemClickListener2(this));
            } else {
                adapter.setData(records);
            }
        }
    }

    class RecordViewHolder {
        LinearLayout container;
        ImageView thumbnail;
        TextView typeText;
        TextView timeText;
        TextView durationText;
        TextView sizeText;
        CheckBox checkBox;
        TransferProgressBar progressBar;
    }

    public void handleError(String text) {
        // After a search every error is shown as a toast, even an empty one. Before that, empty
        // text is ignored. Other text becomes a toast if records are shown, or a status view with
        // a retry button if none are.
        if (hasSearched) {
            showToast(text);
        } else {
            if (!TextUtils.isEmpty(text)) {
                if (records != null && records.size() != 0) {
                    showToast(text);
                } else {
                    System.out.println("=on_response_connect==datas====" + records.size());
                    showStatusButton(text, 0, "重 试");
                }
            }
        }
    }

    @Override
    public void onThumbnailLoaded(Bitmap bitmap, int position) {
    }

    public void onRecordSelected(IPCVideoRecord record) {
    }

    public void onExtraUpdate(String status) {
    }

    public void showDatePicker(int dateType) {
        // The date type reaches DatePickedListener so the picked date updates the right view; type
        // 1 opens at the selected date, any other type at today's date.
        datePicker = new DatePickerHelper(new DatePickedListener(this, dateType));
        if (dateType == 1) {
            datePicker.show(this, selectedYear, selectedMonth, selectedDay);
        } else {
            datePicker.show(this, currentYear, currentMonth, currentDay);
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
        case R.id.time1:
            showDatePicker(1);
            break;
        case R.id.time2:
            showDatePicker(2);
            break;
        case R.id.search_btn:
            searchRecords();
            break;
        }
    }

    @Override
    public void onBackKey() {
        // The client disconnects before leaving. The application then keeps an intent flagged
        // is_from_record_list under this class's name, and IPCVideoView2 opens in its place.
        if (networkClient != null) {
            networkClient.disconnect();
        }
        ZZGXApplication app = (ZZGXApplication) getApplication();
        if (app != null) {
            Intent intent = new Intent();
            intent.putExtra("is_from_record_list", true);
            app.putIntent(IPCRecordList.class.getName(), intent);
        }
        Utils.openActivity(this, IPCVideoView2.class, Utils.ANIM_BACK);
        this.finish();
    }

    @Override
    public void onSocketError(int errorCode, int errorMessage, String message, Object sequence) {
        // The loading message is closed for every code, including unlisted ones, which do nothing
        // else. Send and receive failures only show a toast. Connection failures go through
        // handleError, so before the first search they can show a retry button. Code 2 only ends
        // the refresh, and 102 runs the search again.
        dismissLoading();
        switch (errorCode) {
        case -105:
        case -103:
            stopRefreshing();
            showToast(TextUtils.isEmpty(message) ? "控制台发送数据失败" : message);
            break;
        case -104:
        case -102:
            stopRefreshing();
            showToast(TextUtils.isEmpty(message) ? "控制台接收数据失败" : message);
            break;
        case -101:
        case 103:
            stopRefreshing();
            handleError(TextUtils.isEmpty(message) ? "搜索录像文件失败,因为连接摄像机失败" : message);
            break;
        case -1:
        case 3:
            stopRefreshing();
            handleError(TextUtils.isEmpty(message) ? "搜索录像文件失败,因为连接摄像机失败" : message);
            break;
        case 2:
            stopRefreshing();
            break;
        case 102:
            searchRecords();
            break;
        }
    }

    public void stopRefreshing() {
        // The refresh is completed only when the list is actually refreshing.
        if (pullListView != null) {
            boolean isRefreshing = pullListView.isRefreshing();
            if (isRefreshing) {
                pullListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onDataReceived(Object data) {
        // Any exception, including a failed cast of data to IPCParcel, is caught and printed.
        // Replies are ignored once onDestroy has nulled the handler.
        try {
            if (data != null) {
                System.out.println("=recordList==on_data_from_socket00===");
                if (handler != null) {
                    IPCParcel ipcParcel = (IPCParcel) data;
                    if (ipcParcel != null) {
                        System.out.println("=recordList==on_data_from_socket111===");
                        switch (ipcParcel.getCmdType()) {
                        case '\u3011':
                            if (handler != null) {
                                System.out.println("=ipcParcel.get_result_status()=="
                                        + ipcParcel.getStatus());
                                if (handler != null) {
                                    if (handler != null) {
                                        stopRefreshing();
                                        if (ipcParcel.getStatus() >= 0) {
                                            // A non-negative status with an empty list takes the
                                            // break, which leaves the switch before hasSearched is
                                            // set. A negative status shows the same message and
                                            // does set hasSearched.
                                            if (ipcParcel.getRecordList() == null || ipcParcel.getRecordList().size() == 0) {
                                                dismissLoading();
                                                handleError("没有该时间段的录像文件");
                                                break;
                                            } else {
                                                hasSearched = true;
                                                // Records are processed on a separate thread rather
                                                // than in this callback.
                                                ParcelProcessThread parceProcessThread = new ParcelProcessThread(
                                                        IPCRecordList.this, ipcParcel);
                                                parceProcessThread.start();
                                            }
                                        } else {
                                            dismissLoading();
                                            handleError("没有该时间段的录像文件");
                                        }
                                        hasSearched = true;
                                    }
                                }
                            }
                            break;
                        case '\u301d':
                            // This reply type only updates the SD card text views.
                            showSdCardInfo(ipcParcel);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showSdCardInfo(IPCParcel ipcParcel) {
        // Status 0 shows the no-card text and clears the used and free fields. Otherwise, record
        // status 0 picks the first state label, and used space is total minus free; for example,
        // total 1000 and free 400 gives 600, which Utils.formatSize formats.
        if (ipcParcel.getStatus() == 0) {
            ((TextView) findViewById(R.id.txt_sd_info)).setText("SD卡信息：    没有找到SD卡，请插入SD卡");
            ((TextView) findViewById(R.id.txt_used)).setText("");
            ((TextView) findViewById(R.id.txt_unused)).setText("");
        } else {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("SD卡信息：   ");
            if (ipcParcel.getRecordStatus() == 0) {
                sBuilder.append("正在录像     ");
            } else {
                sBuilder.append("非录像状态     ");
            }
            sBuilder.append(" 总大小：" + Utils.formatSize(ipcParcel.getTotalSize()));
            ((TextView) findViewById(R.id.txt_sd_info)).setText(sBuilder.toString());
            ((TextView) findViewById(R.id.txt_used)).setText("已用："
                    + Utils.formatSize(ipcParcel.getTotalSize() - ipcParcel.getFreeSize()));
            ((TextView) findViewById(R.id.txt_unused)).setText("剩余："
                    + Utils.formatSize(ipcParcel.getFreeSize()));
        }
    }

}
