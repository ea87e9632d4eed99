/*
 * Handles the server's reply to adding switch actions for SelectRouteAction. It parses the JSON,
 * assigns the returned ids to the matching ProfilesAction objects and drops those without an id.
 * It then stores the rest through the activity's CProfiles and database, logs the result and sends
 * message 100 to the activity's handler. Unlike AddActionResponseCallback, it keeps the id string
 * on the activity and chooses the reply's array key by the screen it returns to.
 */
package com.sydario.view.app;

import android.os.Message;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加开关动作结果回调事件
 */
class RouteAddResponseCallback implements NetClient.NetResponseCallback {
    final SelectRouteAction action;

    private final ArrayList<ProfilesAction> list;

    RouteAddResponseCallback(SelectRouteAction action, ArrayList<ProfilesAction> list) {
        this.action = action;
        this.list = list;
    }

    @Override
    public void onResponse(int state, String msg) {
        Log.debug("============status==" + state + ",===msg===" + msg);
        // Any state but 1 is forwarded unchanged, with a default failure text if msg is empty.
        if (state == 1) {
            JSONObject json;
            JSONArray jary;
            JSONObject json2;
            ProfilesAction action2;
            int id;
            try {
                json = new JSONObject(msg);
            } catch (JSONException e) {
                json = null;
                state = 0;
                msg = action.getString(R.string.add_faild);
                e.printStackTrace();
            }
            if (json != null) {
                //服务返回数据
                state = JSON.getInt(json, "status");
                Log.debug("================status" + state);
                if (state == 1) {
                    try {
                        //获取动作列表
                        if (action.backClass.getName().equals(ActionSetActivity.class.getName())) {
                            jary = json.getJSONArray("lists");
                        } else {
                            jary = json.getJSONArray("list");
                        }
                    } catch (JSONException e) {
                        jary = null;
                        e.printStackTrace();
                    }
                    if (jary != null) {
                        int size = jary.length();
                        // action.remark gathers the saved ids as "id," pieces, for example "8,9,",
                        // and is cleared before each list is processed.
                        action.remark = "";
                        //已移除的项会使后面的下标前移
                        int removed = 0;
                        // Reply entries line up with list by position. With ids 8, -1, 9 for three
                        // items, the second item is removed, so the third is read at index 1 and
                        // gets 9.
                        for (int i = 0; i < size; i++) {
                            json2 = null;
                            try {
                                json2 = jary.getJSONObject(i);
                            } catch (JSONException e) {
                                json2 = null;
                                e.printStackTrace();
                            }
                            // Entries that fail to parse as objects leave their list item in place
                            // without an id.
                            if (json2 != null) {
                                action2 = list.get(i - removed);
                                if (action2 != null) {
                                    id = JSON.getInt(json2, "id");
                                    if (id > 0) {
                                        action2.setId(id);
                                        action.remark += id + ",";
                                    } else {
                                        list.remove(i - removed);
                                        removed++;
                                    }
                                } else {
                                    list.remove(i - removed);
                                    removed++;
                                }
                            }
                        }
                        action.profiles.addActions(action.helper.getDatabase(), list);
                    } else {
                        // A missing array makes the reply a failure even with status 1.
                        state = 0;
                    }
                    if (state == 1) {
                        msg = action.getString(R.string.add_success);
                    } else {
                        msg = action.getString(R.string.add_faild);
                    }
                } else if (state == -2) {
                    //失败，(情景模式)不存在
                    msg = action.getString(R.string.scene_not_exists);
                } else {
                    // Other statuses become 0, while msg keeps the raw reply.
                    state = 0;
                }
            }
        } else {
            if (msg == null || msg.length() == 0) {
                msg = action.getString(R.string.add_faild);
            }
        }
        com.lorviren.view.utils.Log.record(action.getApplicationContext(), SelectSwitchAction.class.getName(), "添加开关动作界面", "添加动作结果", "状态:"
                + state + ";信息：" + msg);
        if (action.handler != null) {
            Message message = action.handler.obtainMessage();
            message.what = 100;
            message.arg1 = state;
            message.obj = msg;
            // Only on success does obj carry the list; otherwise it is the message string.
            if (state == 1) {
                message.obj = list;
            }
            action.handler.sendMessage(message);
        }
    }
}
