/*
 * Receives message 100 from RouteAddResponseCallback on the handler's thread. On success it finds
 * the result listener registered under the activity's backClass name and passes it the saved
 * ProfilesAction list, tagged with a type derived from the device. It then shows a success dialog
 * that navigates back; any other state shows a failure dialog.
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
class RouteActionHandler extends Handler {
    final SelectRouteAction action;

    RouteActionHandler(SelectRouteAction action) {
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
                        ZZGXApplication.ResultListener listener = app.getResultListener(action.backClass.getName());
                        if (listener != null) {
                            int type;
                            // Device types 1 to 12 and 80 to 82 map to 2, types 65 to 72 map to 3,
                            // and anything else maps to -1. For example, type 66 gives 3, type 81
                            // gives 2 and type 13 gives -1.
                            switch (action.device.getType()) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 80:
                                case 81:
                                case 82:
                                    type = 2;
                                    break;
                                case 65:
                                case 66:
                                case 67:
                                case 68:
                                case 69:
                                case 70:
                                case 71:
                                case 72:
                                    type = 3;
                                    break;
                                default:
                                    type = -1;
                                    break;
                            }
                            // The list cast is valid only because this branch runs when arg1 is 1,
                            // the case in which the response callback puts the list into obj.
                            listener.onResult(2, type, (ArrayList<ProfilesAction>) msg.obj);
                        }
                    }
                    action.showCancelableDialog(action.getString(R.string.add_success), false,
                            new RouteAddSuccessCallback(this));
                } else {
                    action.showDialog(action.getString(R.string.add_faild));
                }
                break;
        }
    }
}
