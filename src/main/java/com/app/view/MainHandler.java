/*
 * Dispatches home-screen messages by what: room add and rename results (170, 130, 160), the news
 * slide (190, 200, 210), a login check before starting MainController (220), and loaded news
 * (4096). Each room result dismisses the loading view, calls onExit on success and always toasts
 * the prompt. The news area uses two layouts: newsLayout1 is at the top and newsLayout2 sits one
 * slideHeight below it. A slide moves both up by slideOffset, and 200 swaps the two references
 * once the slide is done.
 */
package com.app.view;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorviren.view.model.table.UserInfo;

import java.util.ArrayList;

/**
 * 消息
 */
class MainHandler extends Handler {

    final ZZGX3 activity;

    MainHandler(ZZGX3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 130://修改房间名称结果
                activity.dismissLoading();
                if (msg.arg1==1) {
                    activity.onExit();
                }
                activity.showToast((String)msg.obj);
                break;
            case 160:
                activity.dismissLoading();
                if (msg.arg1==1) {
                    activity.onExit();
                }
                activity.showToast((String)msg.obj);
                break;
            case 170://添加房间结果
                activity.dismissLoading();
                if (msg.arg1==1) {
                    // An add result also hides the status view before leaving.
                    activity.hideStatus();
                    activity.onExit();
                }
                activity.showToast((String)msg.obj);
                break;
            case 190://updateNewsPosition
                if (activity.newsLayout2!=null && activity.newsLayout1!=null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.newsLayout1.getLayoutParams();
                    // slideOffset is clamped to no less than -slideHeight, and the second layout
                    // follows at slideHeight+offset, never below 0. For example, height 120 and
                    // offset -50 give -50 and 70; offset -150 gives -120 and 0.
                    lp.topMargin = activity.slideOffset<-activity.slideHeight?-activity.slideHeight:activity.slideOffset;
                    activity.newsLayout1.setLayoutParams(lp);
                    lp = (RelativeLayout.LayoutParams)activity.newsLayout2.getLayoutParams();
                    lp.topMargin = (activity.slideHeight+activity.slideOffset)<0?0:(activity.slideHeight+activity.slideOffset);
                    activity.newsLayout2.setLayoutParams(lp);
                }
                break;
            case 200://显示下一条新闻
                activity.sliding = false;
                // The old top layout moves fully above and the other moves to the top. The
                // references are then swapped, so newsLayout1 again names the visible one.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.newsLayout1.getLayoutParams();
                lp.topMargin = -activity.slideHeight;
                activity.newsLayout1.setLayoutParams(lp);
                lp = (RelativeLayout.LayoutParams)activity.newsLayout2.getLayoutParams();
                lp.topMargin = 0;
                activity.newsLayout2.setLayoutParams(lp);
                LinearLayout newsTemp = activity.newsLayout1;
                activity.newsLayout1 = activity.newsLayout2;
                activity.newsLayout2 = newsTemp;
                // The index moves on only when there are more than two items and wraps by modulo;
                // for example, with 5 items index 4 becomes 0.
                if (activity.rssItems!=null && activity.rssItems.size()>2) {
                    activity.currentNewsIndex++;
                    activity.currentNewsIndex%=activity.rssItems.size();
                    activity.showNextNews();
                }
                break;
            case 210://newsSlide
                activity.slideNews();
                break;
            case 220:
                if (activity.userInfo!=null) {
                    if (activity.handler!=null) {
                        // A null userName or a negative userId counts as not logged in; confirming
                        // the dialog exits the app.
                        if (UserInfo.userName==null || UserInfo.userId<0) {
                            activity.showCancelableDialog("你还没登陆，请先登陆", false, new LoginDialogCallback(this));
                            return;
                        }
                        // The controller is created once with the first message's obj and reused;
                        // the obj of later 220 messages is not passed to it.
                        if (activity.mainController == null) {
                            activity.mainController = new MainController(activity, UserInfo.userId, UserInfo.userName, (String)msg.obj, activity.dialogListener);
                        }
                        activity.mainController.start();
                        return;
                    }
                }
                break;
            case 4096:// 初始化新闻消息
                try {
                    if (msg.arg1 == 1) {
                        activity.rssLoaded = true;
                        activity.rssItems = (ArrayList) msg.obj;
                        activity.resumeNews();
                    } else if (msg.obj!=null) {
                        activity.showToast((String)msg.obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
