package com.app.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.lorviren.view.ui.widget.OperationListener;

import java.util.ArrayList;

class OperationListAdapter implements OperationListener {
    final ZZGX3 activity;

    OperationListAdapter(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
        switch (position) {
            case 0:
                this.activity.dialogMode = 1;
                this.activity.showRoomEditDialog(this.activity.selectedRoom);
                break;
            case 1:
                this.activity.showConfirmDialog(this.activity.getString(R.string.router_mac_warn_delete), new DeleteConfirmCallback(this));
                break;
        }
        // The operation dialog closes on every tap, including rows other than 0 and 1.
        this.activity.dismissOperationDialog();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
        // A new holder is created on every call, but it is replaced by the tagged one when a view
        // is reused.
        ZZGX3.ButtonViewHolder buttonViewHolder = this.activity.new ButtonViewHolder();
        if (convertView == null) {
            convertView = this.activity.layoutInflater.inflate(R.layout.smart_home_operation_list_item, null);
            buttonViewHolder.button = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(buttonViewHolder);
        } else {
            buttonViewHolder = (ZZGX3.ButtonViewHolder) convertView.getTag();
        }
        // A position past the entity list keeps the recycled button's old text.
        if (position < entities.size()) {
            buttonViewHolder.button.setText((String) entities.get(position));
        }
        return convertView;
    }
}
