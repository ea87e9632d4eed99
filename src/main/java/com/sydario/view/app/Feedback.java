/*
 * Shows a feedback screen where the user types a message and sends it, with their user id, as a
 * POST-style name/value request to the feedback endpoint; the title bar's operation button places
 * a phone call instead. Setup runs as a chain: initData sets the layout, then initViews looks up
 * the widgets, then onReady builds the title bar and the shared dialog, then bindClicks creates
 * the handler. The server reply goes to FeedbackNetCallback, and the dialog built in onReady backs
 * every show method, so those must not be called before onReady.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Feedback extends BaseActivity {
    EditText feedbackText;
    Button submitButton;
    /**
     * Built once when the class is initialized, by appending the endpoint path to
     * AppConfig.baseUrl.
     */
    public static final String feedbackUrl = AppConfig.baseUrl + "app-json/app_feedback";
    NetClient netClient;
    ArrayList<NameValuePair> params;
    Handler handler;
    CommonDialog dialog3;
    TelephonyManager telephonyManager;

    @Override
    public void initData() {
        super.initData();
        this.setContentView(R.layout.app_setting_feedback);
        this.initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        feedbackText = (EditText) findViewById(R.id.feedback_view);
        submitButton = (Button) findViewById(R.id.feedback_button);
        this.onReady();
        this.bindClicks();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleName.setText(getString(R.string.feedback));
        Drawable phoneDrawable=getResources().getDrawable(R.drawable.ic_phone);
        // setCompoundDrawables draws with the drawable's current bounds, so without these bounds
        // the phone icon would not appear.
        phoneDrawable.setBounds(0,0,phoneDrawable.getMinimumWidth(),phoneDrawable.getMinimumHeight());
        operationBtn.setCompoundDrawables(null,null,phoneDrawable,null);
        dialog3 = new CommonDialog();
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    public void bindClicks() {
        super.bindClicks();
        handler = new FeedbackHandler(this);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_button:
                Utils.hideSoftInput(this);
                submitFeedback();
                break;
            case R.id.back_title:
                onBackKey();
                break;
            case R.id.operation_btn:
                // Only an absent SIM blocks the call; any other SIM state goes straight to the
                // call intent.
                if(TelephonyManager.SIM_STATE_ABSENT==telephonyManager.getSimState()){
                    showDialog(getString(R.string.verify_sim_exists));
                }else{
                    // ACTION_CALL dials at once without showing the dialer, using the number held
                    // in the phone_number string resource.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getString(R.string.phone_number)));
                    startActivity(intent);
                }
                break;
        }
    }

    private void submitFeedback() {
        String feedback = feedbackText.getText().toString();
        // The limit is 255 characters: 255 is sent, 256 shows the too-long message. Length is
        // checked before emptiness, and text of only spaces is not empty, so it is sent.
        if (feedbackText.getText().length() > 255) {
            showDialog(getString(R.string.surpass_signature_number2));
            return;
        } else if (TextUtils.isEmpty(feedback)) {
            showDialog(getString(R.string.dialog));
            return;
        } else {
            BasicNameValuePair paramFeedback = new BasicNameValuePair("feedback", feedback);
            // The user id is read from UserInfo at the moment of sending, not when the screen
            // opened.
            BasicNameValuePair paramUserId = new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId));
            ArrayList<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            requestParams.add(paramFeedback);
            requestParams.add(paramUserId);
            Log.debug("===params====" + requestParams);
            // Each submit replaces netClient, so onDestroy can cancel only the most recent
            // request.
            netClient = new NetClient(this, feedbackUrl, new FeedbackNetCallback(this),requestParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending reply from reaching this activity after it is destroyed.
        if (netClient != null)
            netClient.cancel();
        if (params != null) {
            params.clear();
        }
        if (dialog3 != null) {
            dialog3.dismiss();
        }
        params = null;
        super.onDestroy();
    }

    @Override
    public void showDialog(String message) {
        dialog3.showMessage(this,message);
    }

    @Override
    public void showCustomDialog(String message,DialogCallback callback) {
        dialog3.showWithCallback(this,message,callback);
    }

    @Override
    public void showConfirmDialog(String message, boolean firstOperationAutoDismiss, boolean secondOperationAutoDismiss,DialogCallback callback) {
        dialog3.showConfirm(this, message, firstOperationAutoDismiss, secondOperationAutoDismiss, callback);
    }

    @Override
    public void onBackKey() {
        Utils.hideSoftInput(this);
        // Back always opens AppSetting with the back animation and then closes this screen, rather
        // than relying on the activity stack.
        Utils.openActivity(this, AppSetting.class, Utils.ANIM_BACK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            // Returning true consumes the back key so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
