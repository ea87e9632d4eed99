/*
 * Lists finished uploads (type 0) or finished downloads (any other type) with multi-select
 * deletion. initData reads the type, sets the layout and calls initViews, which shows a loading
 * message and starts LoadRecordsThread. onExit then shows the list or an empty message based on
 * records. Edit mode slides a delete bar in or out while resizing the list. Select-all sets every
 * record's checked flag, and deletion runs DeleteRecordsTask after a confirmation dialog. Back
 * returns to FileSharingManager.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.model.FileEntry;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

/**
 * 展示文件管理所有已上传完成或者下载完成记录界面
 */

public class FileSharingRecord extends BaseActivity {
    
    ListView listView;
    GenericAdapter<FileEntry> adapter;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * 异步线程执行完的回调Handler
     */
    Handler handler;
    LinearLayout statusLayout;
    TextView statusText;
    /** 记录 **/
    ArrayList<FileEntry> records;
    RelativeLayout deleteLayout;
    TextView selectAllBtn;
    TextView deleteBtn;
    /** 记录类型*/
    int recordType;
    /**
     * 是否编辑模式
     */
    boolean editMode;
    /**
     * 是否全选
     */
    boolean allSelected;
    /**
     * 当前选中的条目数
     */
    int selectedCount;
    final int requestCodePrimary = 100;
    final int requestCodeSecondary = 101;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void initData() {
        // Must run before initViews, which uses recordType for the title.
        readRecordType();
        setContentView(R.layout.app_smarthome_file_sharing_record);
        initViews();
    }
    
    /**
     * 获取记录类型
     */
    public void readRecordType() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, which is the upload history.
            recordType = intent.getIntExtra("type", 0);
        }
    }
    
    @Override
    public void initViews() {
        super.initViews();
        operationBtn.setCompoundDrawables(null, null, null, null);
        operationBtn.setText(R.string.delete);
        titleName.setText(recordType == 0 ? "已上传完成" : "已下载完成");
        
        deleteLayout = (RelativeLayout) findViewById(R.id.layout_delete);
        deleteBtn = (TextView) findViewById(R.id.delete_txt);
        selectAllBtn = (TextView) findViewById(R.id.all_txt);
        
        statusLayout = (LinearLayout) findViewById(R.id.layout_page_status);
        statusText = (TextView) findViewById(R.id.status);
        listView = (ListView) findViewById(R.id.listView);
        // 显示正在加载数据中
        showLoading("正在加载数据...");
        bindClicks();
        
        imageLoader = ImageLoader.getInstance();
        // Thumbnails are cached in memory only, never on disk, and decoded as RGB_565, which takes
        // half the memory of ARGB_8888. Placeholder and error icons cover the loading, empty-URI
        // and failure cases.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_picture)
        .showImageForEmptyUri(R.drawable.ic_picture_err)
        .showImageOnFail(R.drawable.ic_picture_err)
        .cacheInMemory(true)
        .cacheOnDisc(false)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .displayer(new SimpleBitmapDisplayer())
        .build();
        onLoginAction();
    }
    
    /**
     * 启动加载记录的线程
     */
    @Override
    public void onLoginAction() {
        new LoadRecordsThread(this).start();
    }
    
    /**
     * 显示状态信息
     *
     * @param text
     */
    public void showLoading(String text) {
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText(text);
        listView.setVisibility(View.GONE);
    }
    
    /**
     * 隐藏状态信息并且显示列表
     */
    public void showList() {
        statusLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 绑定监听器
     */
    @Override
    public void bindClicks() {
        super.bindClicks();
        handler = new RecordHandler(this);
        listView.setOnItemClickListener(new RecordItemClickListener(this));
        selectAllBtn.setOnClickListener(clickListener);
        deleteBtn.setOnClickListener(clickListener);
    }
    
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
        case R.id.all_txt:
            // Flips the select-all state. Example: with 5 records, selecting all sets the count to
            // 5, and the next click resets it to 0.
            allSelected = !allSelected;
            if (allSelected) {
                selectedCount = records == null ? 0 : records.size();
                selectAllBtn.setText("取消全选");
            } else {
                selectedCount = 0;
                selectAllBtn.setText("全选");
            }
            
            updateDeleteCount();
            setAllChecked(allSelected);
            
            if (adapter != null) {
                // Rebinding the same list redraws every row, so the checkboxes reflect the new
                // flags.
                adapter.setData(records);
            }
            break;
        case R.id.delete_txt:
            // Refuses with a toast when nothing is selected, so the dialog only appears when there
            // is something to delete.
            if (selectedCount < 1) {
                showToast("请选择要删除的选项");
                return;
            }
            showCustomDialog("是否确定要删除所选的选项？", new RecordDeleteConfirmListener(this));
            break;
        }
    }
    
    /**
     * 更新删除按钮显示的删除的条目
     */
    public void updateDeleteCount() {
        // A negative count is shown as 0. For example, a selectedCount of -1 renders "(0)" after
        // the delete label.
        deleteBtn.setText(new StringBuilder(getString(R.string.delete)).append("(").append(selectedCount < 0 ? 0 : selectedCount).append(")").toString());
    }
    
    /**
     * 执行删除动作
     */
    public void startDeleteTask() {
        new DeleteRecordsTask(this).start();
    }
    
    /**
     * 设置所有Record的选中状态
     *
     * @param checked
     */
    public void setAllChecked(boolean checked) {
        if (records == null || records.size() < 1) {
            return;
        }
        
        // Locks on the class object while flipping each record's checked flag.
        synchronized (FileSharingRecord.class) {
            int len = records.size();
            for (int i = 0; i < len; i++) {
                records.get(i).setChecked(checked);
            }
        }
    }
    
    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        editMode = false;
        allSelected = false;
        selectedCount = 0;
        
        updateDeleteCount();
        operationBtn.setText(R.string.delete);
        
        // 按钮内容高度
        int h = deleteLayout.getHeight();
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_list);
        
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.height = layout.getHeight() + h;
        Log.debug("lp===height==" + lp.height);
        layout.setLayoutParams(lp);
        
        deleteLayout.clearAnimation();
        // Slides the bar down by twice its height over 300 ms, and fillAfter keeps it off-screen
        // afterwards.
        TranslateAnimation an = new TranslateAnimation(0, 0, 0, h * 2);
        an.setDuration(300);
        an.setFillAfter(true);
        
        setAllChecked(false);
        deleteLayout.startAnimation(an);
        
        if (adapter != null) {
            adapter.setData(records);
        }
        
        selectAllBtn.setText("全选");
    }
    
    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Does nothing when no records are loaded, when the list is empty, or when no adapter
        // exists, so edit mode cannot start on an empty list.
        if (records == null || records.size() < 1 || adapter == null) {
            return;
        }
        
        editMode = true;
        allSelected = false;
        selectedCount = 0;
        
        updateDeleteCount();
        operationBtn.setText(R.string.cancel_label);
        selectAllBtn.setText("全选");
        
        // 按钮内容高度
        int h = deleteLayout.getHeight();
        
        // A zero-duration jump places the bar below the screen first, so the 300 ms slide that
        // follows always starts from hidden.
        TranslateAnimation an = new TranslateAnimation(0, 0, 0, h * 2);
        an.setDuration(0);
        an.setFillAfter(true);
        deleteLayout.startAnimation(an);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_list);
        LinearLayout.LayoutParams rl = (android.widget.LinearLayout.LayoutParams) layout.getLayoutParams();
        
        // Shrinks the list by the bar height. For example, a 1000-pixel list with a 120-pixel bar
        // becomes 880.
        rl.height = layout.getHeight() - h;
        
        Log.debug("=====lp===height===" + rl.height + "===h====" + h);
        layout.setLayoutParams(rl);
        
        an = new TranslateAnimation(0, 0, h * 2, 0);
        an.setDuration(300);
        an.setFillAfter(true);
        deleteLayout.startAnimation(an);
        
        adapter.setData(records);
    }
    
    /**
     * 根据记录刷新列表或显示无记录提示
     */
    @Override
    public void onExit() {
        // Treats a null list as empty, so an empty result shows the type-specific message and
        // leaves edit mode.
        if (records == null) {
            records = new ArrayList<FileEntry>();
        }
        
        if (records.size() == 0) {
            showLoading(recordType == 0 ? "没有已上传完成的记录" : "没有已下载完成的记录");
            if (editMode) {
                this.exitEditMode();
            }
        } else {
            showList();
            
            // The adapter is created once, on the first non-empty result, and later results only
            // rebind data.
            if (adapter == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                adapter = new GenericAdapter<FileEntry>(this, records, new RecordItemFactory(this, inflater));
                listView.setAdapter(adapter);
            } else {
                adapter.setData(records);
            }
        }
    }
    
    @Override
    public void onBackKey() {
        // Opens FileSharingManager explicitly before finishing, so back always returns to the
        // transfer manager.
        Utils.openActivity(this, FileSharingManager.class, Utils.ANIM_BACK);
        this.finish();
    }
    
    @Override
    public void onOperationClick() {
        // The operation button toggles between starting and leaving edit mode.
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }
    
    class ItemHolder {
        ImageView icon;
        TextView titleText;
        TextView timeText;
        TextView subtitleText;
        CheckBox checkBox;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
