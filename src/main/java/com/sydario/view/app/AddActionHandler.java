/*
 * Runs on the handler's thread and receives message 100, which AddActionResponseCallback sends
 * once adding outlet actions finishes. On success it passes the saved ProfilesAction list to the
 * result listener registered under SceneSetActivity's class name. It then shows a success dialog
 * whose callback leaves the screen; any other state shows a failure dialog.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.ProfilesAction;

import java.util.ArrayList;

/**
 * 监听添加
 */
class AddActionHandler extends Handler {
    final SelectOutletAction action;

    AddActionHandler(SelectOutletAction action) {
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            if (msg.arg1 == 1) {
                ZZGXApplication app = (ZZGXApplication) action.getApplication();
                if (app != null) {
                    ZZGXApplication.ResultListener listener = app.getResultListener(SceneSetActivity.class.getName());
                    if (listener != null) {
                        // msg.obj holds the list only when arg1 is 1; on failure it is a String,
                        // which is why this cast sits inside the success branch.
                        listener.onResult(2, 3, (ArrayList<ProfilesAction>) msg.obj);
                    }
                }
                action.showCancelableDialog(action.getString(R.string.add_success), false,
                        new AddActionSuccessCallback(this));
            } else {
                action.showDialog(action.getString(R.string.add_faild));
            }
            break;
        }
    }
}
