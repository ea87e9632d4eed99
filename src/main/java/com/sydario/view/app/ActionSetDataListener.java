/*
 * Receives load and item results for ActionSetActivity and writes them straight into that
 * activity's fields: the grouped action lists, the loaded flag and the last error. It then asks
 * the activity to redraw or show an error. An item operation becomes a handler message with what
 * 101. For operation 1 the action is first removed from its group in actionLists, and kindOf maps
 * an action type to the map key used for that removal.
 */
package com.sydario.view.app;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.model.table.ProfilesAction;

import java.util.ArrayList;
import java.util.HashMap;

class ActionSetDataListener implements ActionSetActivity.ActionSetDataCallback {
    final ActionSetActivity activity;

    ActionSetDataListener(ActionSetActivity activity) {
        this.activity = activity;
    }

    /**
     * err_code 1 is success. Any other value hides the list and picks the error text by range:
     * below 100 a fixed data error with the code, 100 to 199 a network text, 200 and up the
     * caller's message as given. listLoaded is set true first, and only the 100–199 branch turns
     * it back to false.
     */
    @Override
    public void onResult(int err_code, String message, HashMap<Integer, ArrayList<ProfilesAction>> lists) {
        activity.listLoaded = true;
        activity.hideLoading();
        if (err_code == 1) {
            // refreshView may be absent, and a refresh gesture is ended only if one is running.
            if ((activity.refreshView != null) && (activity.refreshView.isRefreshing())) {
                activity.refreshView.onRefreshComplete();
            }
            activity.actionLists = lists;
            activity.updateList();
        }else {
            activity.listView.setVisibility(View.GONE);
            if (err_code < 100) {
                activity.showError(
                        new StringBuilder("Error:").append(err_code).append(",")
                                .append(activity.getString(R.string.get_data_err)).toString(), 2);
            } else if (err_code < 200) {
                // Example: err_code 150 with an empty message shows "Error:150," followed by the
                // network_not_so_good string. This branch passes 1 to showError, where the other
                // two error branches pass 2.
                activity.listLoaded = false;
                if (TextUtils.isEmpty(message)) {
                    message = new StringBuilder("Error:").append(err_code).append(",")
                            .append(activity.getString(R.string.network_not_so_good)).toString();
                }
                activity.showError(message, 1);
            } else{
                activity.showError(message, 2);
            }
        }
        // Stored on every call, success included, so after a success lastErrCode is 1 and
        // lastErrMessage holds whatever message came in; in the 100–199 branch it holds the text
        // built above.
        activity.lastErrCode = err_code;
        activity.lastErrMessage = message;
    }

    @Override
    public void onProgressUpdate(int progress, String msg, int errCode, Object obj) {
    }

    @Override
    public void onMessage(String msg) {
    }

    /**
     * Same success path as onResult with err_code 1, but listLoaded and the last-error fields are
     * left untouched.
     */
    @Override
    public void onDataLoaded(HashMap<Integer, ArrayList<ProfilesAction>> lists) {
        activity.hideLoading();
        if ((activity.refreshView != null) && (activity.refreshView.isRefreshing())) {
            activity.refreshView.onRefreshComplete();
        }
        activity.actionLists = lists;
        activity.updateList();
    }

    /**
     * With no handler on the activity nothing happens, not even the local removal. The removal
     * runs before the message is sent, so the receiver sees actionLists without the deleted
     * action.
     */
    @Override
    public void onItemAction(int opNumber, String message, Object object) {
        int set_kind = 1;
        if (activity.handler != null){
            Message msg = activity.handler.obtainMessage();
            msg.what = 101;
            msg.arg1 = opNumber;
            // Only operation 1 carries a ProfilesAction in object, and its message carries that
            // object; every other operation sends the text message instead.
            if (opNumber == 1) {
                ProfilesAction act = (ProfilesAction) object;
                // A null action skips the removal, but a message with a null obj is still sent.
                if (act != null){
                    // 按动作类型找到所在的分组
                    set_kind = kindOf(act.getActionType());
                    //! 删除数据中
                    if((set_kind != -1) && (activity.actionLists != null) 
                            && (activity.actionLists.size()>set_kind)
                            && (activity.actionLists.get(set_kind)!=null))
                    {
                        // Example: an action of type 34 maps to group 4 and that list is searched;
                        // a type such as 50 maps to -1 and nothing is removed.
                        ArrayList<ProfilesAction> pAction = activity.actionLists.get(set_kind);
                        int count = pAction.size();
                        // Matches by id and removes only the first match. The break also stops the
                        // loop from using the cached count on a list that just shrank.
                        for(int i=0; i<count; i++)
                        {
                            if(act.getId() == pAction.get(i).getId())
                            {
                                pAction.remove(i);
                                break;
                            }
                        }
                    }
                }
                msg.obj = object;
            }else {
                msg.obj = message;
            }
            if(activity.handler!=null)
                activity.handler.sendMessage(msg);
        }
    }

    /** The group of an action of this device type in actionLists (-1: none). */
    static int kindOf(int type) {
        // Starts at 1, so case 49, which assigns nothing, returns group 1; any unlisted type falls
        // to default. Example: type 70 returns 3, type 226 returns 5, type 50 returns -1.
        int set_kind = 1;
        switch (type){
            case 0:
                set_kind = 0;
                break;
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
                set_kind = 2;
                break;
            case 33:
            case 34:
            case 35:
                set_kind = 4;
                break;
            case 49:
                break;
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
                set_kind = 3;
                break;
            case 89:
                set_kind = 6;
                break;
            case 90:
                set_kind = 7;
                break;
            case 91:
                set_kind = 8;
                break;
            case 225:
            case 226:
                set_kind = 5;
                break;
            default:
                set_kind = -1;
                break;
        }
        return set_kind;
    }
}
