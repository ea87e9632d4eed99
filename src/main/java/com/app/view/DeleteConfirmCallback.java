package com.app.view;

import com.lorviren.view.custom.DialogCallback;

class DeleteConfirmCallback implements DialogCallback {
    final OperationListAdapter adapter;

    DeleteConfirmCallback(OperationListAdapter operationListAdapter) {
        this.adapter = operationListAdapter;
    }

    @Override
    public void onResult(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            // selectedRoom is read when the user answers, not when the dialog was opened.
            this.adapter.activity.deleteRoom(this.adapter.activity.selectedRoom);
        }
    }
}
