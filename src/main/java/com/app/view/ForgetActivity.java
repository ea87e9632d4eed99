/*
 * The phone field is checked locally first. getCode then posts it to app_forget_send_code, and
 * submitNext posts phone, code and encoded new password to app_forget_set_password. Each request
 * gets a ForgetResponseCallback that reads the status and calls onCodeResult or onResetResult.
 * Those reset the busy flags, restore the button drawables and show the outcome. The two
 * NetClients are kept so onDestroy can cancel a request still open.
 */
package com.app.view;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码界面: the code is sent to the account's phone, then the code and the new password
 * set the password again. Back returns to the login page.
 */
public class ForgetActivity extends BActivity {
	EditText phoneEdit, codeEdit, pwdEdit, pwd2Edit;
	Button codeButton, nextButton, callButton;
	TextView backTitleView, titleView;
	TelephonyManager telephonyManager;

	/**
	 * Each flag is set when its request starts and cleared when its result arrives.
	 */
	boolean submitting, requestingCode;
	NetClient codeClient, resetClient;

	// 忘记密码获取验证码接口
	final String sendCodeUrl = AppConfig.baseUrl + "app-json/app_forget_send_code";
	// 重设密码接口
	final String resetPwdUrl = AppConfig.baseUrl + "app-json/app_forget_set_password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLockScreenEnabled(false);
		setContentView(R.layout.app_forget_pwd_activity);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		backTitleView = (TextView) findViewById(R.id.back_title);
		titleView = (TextView) findViewById(R.id.title_name);
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		codeEdit = (EditText) findViewById(R.id.verification);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		pwd2Edit = (EditText) findViewById(R.id.pwd2);
		codeButton = (Button) findViewById(R.id.verification_btn);
		nextButton = (Button) findViewById(R.id.next);
		callButton = (Button) findViewById(R.id.call_btn);

		titleView.setText(R.string.forget_label);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		((LinearLayout) findViewById(R.id.page_box))
				.setOnTouchListener(new ForgetHideKeyboardListener(this));

		// One shared listener serves the back, code, next and call views.
		View.OnClickListener clickListener = new ForgetClickListener(this);
		backTitleView.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		callButton.setOnClickListener(clickListener);
	}

	/**
	 * Opens a new login page with the back animation and closes this one. The login page finished
	 * itself when it opened this screen, so there is none to return to.
	 */
	public void goBack() {
		Utils.openActivity(this, AppLoginActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	public void onBackKey() {
		goBack();
	}

	public void showMessage(String message) {
		showDialog(message);
	}

	/**
	 * Checks in order: empty, exactly eleven digits, network. The first failure shows its message
	 * and returns false, so only one message appears. For example, "12345" passes the empty check
	 * but fails the pattern.
	 */
	boolean checkPhone(String phone) {
		if (phone.length() == 0) {
			showMessage(getString(R.string.register_null_phone_number));
		} else if (!Pattern.matches("^\\d{11}$", phone)) {
			showMessage(getString(R.string.register_illegal_phone_number));
		} else if (!NetUtils.isNetworkAvailable(this)) {
			showMessage(getString(R.string.network_not_available));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 请求验证码
	 */
	public void getCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (checkPhone(phone)) {
			// Set before the request is made. The pressed drawable marks the button busy until
			// onCodeResult restores it.
			requestingCode = true;
			codeButton.setBackgroundResource(R.drawable.get_code_press);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone_number", phone));
			// Keeping the client lets onDestroy cancel it. A second tap creates a new client and
			// replaces this reference.
			codeClient = new NetClient(this, sendCodeUrl, new ForgetResponseCallback(this, false), params);
		}
	}

	/**
	 * 提交新密码
	 */
	public void submitNext() {
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		String pwd2 = pwd2Edit.getText().toString().trim();
		// The phone, including the network check, is validated first. Field errors therefore show
		// only once the phone is valid.
		if (!checkPhone(phone)) {
			return;
		}
		if (code.length() == 0) {
			showMessage(getString(R.string.register_null_verification_code));
		} else if (pwd.length() == 0) {
			showMessage(getString(R.string.new_pwd_null_error));
		} else if (pwd2.length() == 0) {
			showMessage(getString(R.string.new_pwd2_null_error));
		} else if (!pwd.equals(pwd2)) {
			showMessage(getString(R.string.new_pwd_not_match));
		} else {
			submitting = true;
			nextButton.setBackgroundResource(R.drawable.get_code_press);
			showLoadingMessage(getString(R.string.loading));
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone_number", phone));
			params.add(new BasicNameValuePair("code", code));
			// The password goes through Utils.encodePassword, never as typed.
			params.add(new BasicNameValuePair("password", Utils.encodePassword(pwd)));
			resetClient = new NetClient(this, resetPwdUrl, new ForgetResponseCallback(this, true), params);
		}
	}

	/**
	 * status 1: code sent; -2: no account has this phone; other: failed.
	 */
	void onCodeResult(int status) {
		// The normal drawable comes back whatever the status is.
		requestingCode = false;
		codeButton.setBackgroundResource(R.drawable.app_cancel_btn_selector2);
		if (status == 1) {
			showMessage(getString(R.string.send_code_success));
		} else if (status == -2) {
			showMessage(getString(R.string.username_not_exists));
		} else {
			showMessage(getString(R.string.send_code_faild));
		}
	}

	/**
	 * status 1: password set, back to login after the dialog; 0: wrong code; -2: no account has
	 * this phone; other: failed.
	 */
	void onResetResult(int status) {
		submitting = false;
		dismissLoading();
		nextButton.setBackgroundResource(R.drawable.app_sure_btn_selector);
		if (status == 1) {
			showConfirmDialog(getString(R.string.set_new_pwd_success), false, false,
					new ForgetDoneCallback(this));
		} else if (status == 0) {
			showMessage(getString(R.string.user_code_error));
		} else if (status == -2) {
			showMessage(getString(R.string.username_not_exists));
		} else {
			showMessage(getString(R.string.set_new_pwd_error));
		}
	}

	@Override
	protected void onDestroy() {
		// Open requests are cancelled before the page is destroyed. ForgetResponseCallback also
		// ignores replies once the activity is gone.
		if (codeClient != null) {
			codeClient.cancel();
		}
		if (resetClient != null) {
			resetClient.cancel();
		}
		super.onDestroy();
	}
}
