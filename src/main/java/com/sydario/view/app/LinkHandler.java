/*
 * Handles two messages for SceneSwitchLink: 1 reports the result of linking the selected profiles
 * to a route, and 256 delivers the loaded profile list. After a successful link it notifies the
 * application-level result listener registered for the calling screen, using SceneSwitch's name
 * when backClassName is empty, then exits. For 256 it stores or clears profilesList and refreshes
 * through onExit, or shows an error status only when no profiles are loaded.
 */
package com.sydario.view.app;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

class LinkHandler extends Handler
{
    final SceneSwitchLink activity;
    LinkHandler(SceneSwitchLink activity)
    {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://关联情景模式
            {
                activity.dismissLoading();
                // Pull-to-refresh is re-enabled on both success and failure.
                activity.refreshListView.setPullToRefreshEnabled(true);
                if(msg.arg1 == 1)
                {
                    activity.showToast("关联情景模式成功");
                    ZZGXApplication app = (ZZGXApplication)activity.getApplication();
                    if(app!=null)
                    {
                        ZZGXApplication.ResultListener listener = null;
                        if(TextUtils.isEmpty(activity.backClassName))
                        {
                            listener = app.getResultListener(SceneSwitch.class.getName());
                        }else {
                            listener = app.getResultListener(activity.backClassName);
                        }
                        if(listener!=null)
                        {
                            System.out.println("==on_response_status_change=");
                            // The listener gets code 2 with the route position and the selected
                            // profiles, and only after arg1 == 1.
                            listener.onResult(2, activity.routePos, activity.selectedProfiles);
                        }
                    }
                    activity.confirmExit();
                }else
                {
                    // A null obj falls back to the default failure text.
                    String err = msg.obj == null? "关联情景模式失败":(String) msg.obj;
                    activity.showToast(err);
                }
            }
            break;
            case 256: //加载数据情景模式
            {
                activity.dismissLoading();
                // Ends the pull-to-refresh animation only while a refresh is running.
                if(activity.refreshListView.isRefreshing()) {
                    activity.refreshListView.onRefreshComplete();
                }
                // changed is reset on every 256 message, whatever arg1 holds.
                activity.changed = false;
                try {
                    if (msg.arg1 == 1) {
                        // On success obj must hold an ArrayList<Profiles>, which replaces the
                        // current list.
                        activity.profilesList = (ArrayList<Profiles>) msg.obj;
                        activity.onExit();
                    } else if(msg.arg1 == -100)
                    {
                        // -100 counts as an empty result: the existing list is cleared rather than
                        // replaced.
                        if(Utils.getSize(activity.profilesList)>0)
                        {
                            activity.profilesList.clear();
                        }
                        activity.onExit();
                    }else
                    {
                        // Other failures keep an already loaded list on screen; only with no
                        // profiles is the list hidden and the error shown, with a default text
                        // when obj is null or empty.
                        if(Utils.getSize(activity.profilesList)<=0)
                        {
                            String err = msg.obj!=null?(String)msg.obj:"";
                            if(TextUtils.isEmpty(err))
                            {
                                err = "加载数据失败";
                            }
                            activity.listView.setVisibility(View.GONE);
                            activity.showStatusAction(err, 2);
                        }
                    }
                }catch (Exception ex)
                {

                }
            }
            break;
        }
    }
}
