package com.app.view;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.rss.ParseRss;
import com.lorviren.view.rss.RssItem;

import java.util.ArrayList;

/**
 * Parses the fetched feed and posts the items under the same message code 4096 used for feed-type
 * failures.
 */
class RssParseCallback implements NetClient.NetResponseCallback {
    final RssTypeResponseCallback callback;

    RssParseCallback(RssTypeResponseCallback rssTypeResponseCallback) {
        this.callback = rssTypeResponseCallback;
    }

    @Override
    public void onResponse(int i, String str) {
        ArrayList<RssItem> arrayList = null;
        // Parses only on a successful, non-empty response; otherwise obj is null.
        if (i == 1 && !TextUtils.isEmpty(str)) {
            arrayList = ParseRss.parse(0, str);
        }
        if (this.callback.activity.handler != null) {
            Message obtainMessage = this.callback.activity.handler.obtainMessage();
            // Under this code, obj is a String on the type-failure path and an item list, or null,
            // here.
            obtainMessage.what = 4096;
            obtainMessage.arg1 = i;
            obtainMessage.obj = arrayList;
            if (this.callback.activity.handler != null) {
                this.callback.activity.handler.sendMessage(obtainMessage);
            }
        }
    }
}
