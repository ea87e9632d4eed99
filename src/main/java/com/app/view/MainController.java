/*
 * start reads the password saved for dbUserId from the local database, encodes it and posts it
 * with the user name to the verify endpoint. onResponse turns the reply into a status and message
 * for the listener. stop sets a flag and cancels the request, so a late reply is ignored. A new
 * start clears the flag and cancels any earlier request first, so only one is open at a time.
 */
package com.app.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Start-up check of the stored account on the home screens: the saved user name and password are
 * verified with the server again (app-json/verify_user_pass_info). The listener gets status 1 when
 * they are still accepted, 0 when the server rejects them, and -1 when no answer arrived.
 */
public class MainController implements NetClient.NetResponseCallback {

    public interface MainControllerListener {
        void onResult(int status, String msg);
    }

    private final Context context;
    private final int dbUserId;
    private final String userName;
    private final String serverAddress;
    private final MainControllerListener listener;
    private NetClient netClient;
    /**
     * Set by stop so that a reply already on its way is dropped.
     */
    private boolean stopped;

    public MainController(Context context, int dbUserId, String userName, String serverAddress,
            MainControllerListener listener) {
        this.context = context;
        this.dbUserId = dbUserId;
        this.userName = userName;
        this.serverAddress = serverAddress;
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        if (netClient != null) {
            netClient.cancel();
        }
        // The password is the one saved at login for this user.
        DbHelper helper = new DbHelper(context);
        String password;
        try {
            SQLiteDatabase db = helper.getDatabase();
            password = UserInfo.getPassword(db, dbUserId);
        } finally {
            helper.close();
        }
        Log.info("MainController start user=" + userName + " server=" + serverAddress);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        // With no saved password, the encoding of an empty string is sent. The request still goes
        // out and the server gives the answer.
        params.add(new BasicNameValuePair("password", Utils.encodePassword(password == null ? "" : password)));
        params.add(new BasicNameValuePair("ip_addr_request", "1"));
        netClient = new NetClient(context, AppConfig.baseUrl + "app-json/verify_user_pass_info", this, params);
    }

    public void stop() {
        stopped = true;
        if (netClient != null) {
            netClient.cancel();
            netClient = null;
        }
    }

    @Override
    public void onResponse(int status, String body) {
        if (stopped || listener == null) {
            return;
        }
        // Starts at -1, so a failed request, a null body and a parse error all report -1.
        int result = -1;
        String msg = null;
        if (status == 1 && body != null) {
            try {
                JSONObject json = new JSONObject(body);
                result = json.getInt("status");
                // Status 0 gets the user/password mismatch text. Any other parsed status passes
                // the raw body as msg. On -1, msg stays null.
                msg = result == 0 ? context.getString(R.string.user_pwd_not_match) : body;
            } catch (Exception e) {
                e.printStackTrace();
                result = -1;
            }
        }
        listener.onResult(result, msg);
    }
}
