package com.app.view;

import android.os.Message;
import android.text.TextUtils;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

class RssTypeResponseCallback implements NetClient.NetResponseCallback {
    final ZZGX3 activity;

    RssTypeResponseCallback(ZZGX3 mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(int status, String body) {
        if (this.activity.handler != null) {
            // code starts as the network result and becomes the server status, or 0 when the body or
            // the feed type can't be used.
            int code = status;
            try {
                // A network result other than 1 skips parsing and is passed on unchanged in arg1.
                if (status == 1) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json == null) {
                        code = 0;
                    } else {
                        code = JSON.getInt(json, "status");
                    }
                    if (code == 1) {
                        JSONObject rssType = null;
                        try {
                            rssType = json.getJSONObject("rsstype");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A missing rsstype object makes getJSONObject throw, which leaves rssType
                        // null and counts as failure with code 0.
                        if (rssType == null) {
                            code = 0;
                        } else {
                            this.activity.feedTypeId = JSON.getInt(rssType, "id");
                            this.activity.feedTypeName = JSON.getString(rssType, "type_name");
                            // The feed URL is stored in feedUrl and used as the address of the
                            // second request.
                            this.activity.feedUrl = JSON.getString(rssType, "xml_url");
                            // A type id of 0 or below, or an xml_url that InputeValidate.isUrl
                            // rejects, turns the reply into code 0 even though the server returned
                            // status 1.
                            if (this.activity.feedTypeId <= 0 || !InputeValidate.isUrl(this.activity.feedUrl)) {
                                code = 0;
                            } else {
                                this.activity.feedClient = new NetClient(this.activity, false, this.activity.feedUrl, "gb2312", new RssParseCallback(this));
                                // On success nothing is posted here; the message comes later from
                                // RssParseCallback.
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unexpected exception returns without posting, so the handler gets no message
                // for this request.
                return;
            }
            if (code != 1) {
                try {
                    Message message = this.activity.handler.obtainMessage();
                    message.what = 4096;
                    // obj keeps the raw reply body unless it is empty, in which case a fixed text
                    // is used.
                    if (TextUtils.isEmpty(body)) {
                        body = "获取新闻列表失败";
                    }
                    message.arg1 = code;
                    message.obj = body;
                    if (this.activity.handler != null) {
                        this.activity.handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
