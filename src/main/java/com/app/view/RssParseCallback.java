package com.app.view;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.rss.ParseRss;
import com.lorviren.view.rss.RssItem;

import java.util.ArrayList;

class RssParseCallback implements NetClient.NetResponseCallback {
    final RssTypeResponseCallback callback;

    RssParseCallback(RssTypeResponseCallback rssTypeResponseCallback) {
        this.callback = rssTypeResponseCallback;
    }

    @Override
    public void onResponse(int status, String body) {
        ArrayList<RssItem> items = null;
        // On a failed request or an empty body, obj is null while arg1 still carries the status.
        if (status == 1 && !TextUtils.isEmpty(body)) {
            items = ParseRss.parse(0, body);
        }
        if (this.callback.activity.handler != null) {
            Message message = this.callback.activity.handler.obtainMessage();
            message.what = 4096;
            message.arg1 = status;
            message.obj = items;
            if (this.callback.activity.handler != null) {
                this.callback.activity.handler.sendMessage(message);
            }
        }
    }
}
