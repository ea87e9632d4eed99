/*
 * Changes the account's phone number in two server steps. initData sets the layout and calls
 * initViews, which finds the views; then onReady loads the user record and shows the old number,
 * and bindClicks registers the SMS receiver and creates the timer handler, input filters and one
 * shared click listener. The code button validates the new number, posts it with the old number
 * and user id, and starts a 60-second countdown; the confirm button posts the code, encoded
 * password and both numbers once codeObtained is set. onChangeSuccess stores the new number
 * locally, and onDestroy releases timer, requests and receiver.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.CodeLengthFilter;
import com.app.view.HideKeyboardTouchListener;
import com.app.view.PhoneNumberFilter;
import com.app.view.R;
import com.lorviren.view.control.SMSReceiver;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCenterPhoneNumber extends BaseActivity {
	EditText oldPhoneEdit, newPhoneEdit, codeEdit;
	TextView timerText, titleText,backText;
	Button sureButton, verificationButton, callButton;
	Timer timer;
	/**
	 * codeObtained gates submitPhoneChange and is cleared on every new code request; codeRequested
	 * and changingPhone are set here but never cleared in this class.
	 */
	boolean codeRequested, codeObtained, changingPhone;
	//公共
	DbHelper accountTable;
	UserInfo userInfo;
	private CommonDialog dialog5;
	final short requestCodeId = 110, verifyCodeId = 111, changePhoneId = 112;
	/**
	 * countdownSeconds (60) is the countdown start; remainingSeconds is set to it by startTimer
	 * and back to 0 by resetTimer.
	 */
	byte countdownSeconds = 60, remainingSeconds = 0;
	String timerHint = "";
	TelephonyManager telephonyManager;
	//网络访问
	NetClient getCodeClient, changeClient;
	ArrayList<NameValuePair> params;
	/**
	 * Both endpoints share AppConfig.baseUrl: the first requests a verification code, the second
	 * submits the change.
	 */
	final String getCodeUrl = (AppConfig.baseUrl + "app-json/app_update_phone"), changePhoneUrl = (AppConfig.baseUrl + "app-json/app_update_phone_do");
	String verifyCode = "", newPhoneNumber = "";
	/**
	 * Set in bindClicks and nulled in onDestroy; isFinishedOrDestroyed treats a null value as torn
	 * down.
	 */
	Handler transmitter;
	SMSReceiver smsReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		setContentView(R.layout.app_user_center_change_phone_number);
		initViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();	
		 telephonyManager = 
		(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		oldPhoneEdit = (EditText)findViewById(R.id.et_old_phone_number);
		newPhoneEdit = (EditText)findViewById(R.id.et_new_phone_number);
		codeEdit = (EditText)findViewById(R.id.et_verification_code);
		timerText = (TextView)findViewById(R.id.timer);
		verificationButton = (Button)findViewById(R.id.verification_btn);
		callButton = (Button)findViewById(R.id.call_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		backText=(TextView)this.findViewById(R.id.back_title);
		sureButton = (Button)findViewById(R.id.sure);
		onReady();
		bindClicks();
	}


	@Override
	public void onReady() {
		super.onReady();
		userInfo = new UserInfo(this);
		accountTable = new DbHelper(this);
		dialog5 = new CommonDialog();
		LinearLayout layout = (LinearLayout)findViewById(R.id.page_box);
		layout.setOnTouchListener(new HideKeyboardTouchListener(this));
		sureButton.setVisibility(View.VISIBLE);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		oldPhoneEdit.setText(userInfo.getPhoneNumber());
		titleText.setText(getString(R.string.modify) + getString(R.string.user_center_phone_number));
		timerHint = getString(R.string.register_timer_hint);
	}
		
	@Override
	public void bindClicks() {
			super.bindClicks();
			// The receiver is built around SmsCodeCallback and registered for the SMS_RECEIVED
			// broadcast; onDestroy unregisters it.
			smsReceiver = new SMSReceiver(new SmsCodeCallback(this));
			IntentFilter filter = new IntentFilter();	
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			registerReceiver(smsReceiver, filter);	
			transmitter = new TimerHandler(this);
			newPhoneEdit.setFilters(new InputFilter[]{ new PhoneNumberFilter(this) });
			codeEdit.setFilters(new InputFilter[]{ new CodeLengthFilter(this) });
			// One ButtonClickListener serves all four buttons and switches on view id;
			// clickListener13 is a field initializer, so it is already non-null before any
			// lifecycle method runs.
			verificationButton.setOnClickListener(clickListener13);
			callButton.setOnClickListener(clickListener13);
			backText.setOnClickListener(clickListener13);
			sureButton.setOnClickListener(clickListener13);
		}

	/**
	 * Returns the code controls to idle: stops any timer, shows and re-enables the button, hides
	 * the countdown text and sets the count to 0.
	 */
	public void resetTimer() {
		if (timer != null) timer.cancel();
		if (verificationButton.getVisibility() != View.VISIBLE) {
			verificationButton.setVisibility(View.VISIBLE);
		}
		if (timerText.getVisibility() == View.VISIBLE) {
			timerText.setVisibility(View.GONE);
		}
		verificationButton.setBackgroundResource(R.drawable.app_cancel_btn_selector2);
		verificationButton.setClickable(true);
		remainingSeconds = 0;
		timerText.setText(remainingSeconds + timerHint);
	}

	/**
	 * resetTimer runs first so any running countdown is cancelled before a new Timer replaces it;
	 * ticks begin after 200 ms and repeat every 1000 ms on the Timer's own thread, with
	 * remainingSeconds starting at 60.
	 */
	public void startTimer() {
		resetTimer();
		timer = new Timer();
		remainingSeconds = countdownSeconds;
		timer.schedule(new CountdownTask(this), 200, 1000);
	}

	/**
	 * 信息提示框
	 * @param message 提示信息
	 */
	@Override
	public void showDialog(String message) {
		dialog5.showMessage(this, message);
	}
	
	@Override
	public void showCustomDialog(String message, DialogCallback callback) {
		dialog5.showWithCallback(this, message, callback);
	}
	
	@Override
	public void showConfirmDialog(String message, boolean confirmVisible, boolean cancelVisible, DialogCallback callback) {
		dialog5.showConfirm(this, message, confirmVisible, cancelVisible, callback);
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.verification_btn: {
					requestVerificationCode();
					break;
				} 
				case R.id.call_btn: {
					// With no SIM card a dialog is shown instead; otherwise ACTION_CALL places a
					// call straight to the number parsed from the phone_number string resource.
					if(TelephonyManager.SIM_STATE_ABSENT == telephonyManager.getSimState()) {
						//没有sim卡
						showDialog(getString(R.string.verify_sim_exists));
					} else {
						//拨出电话
						String phoneNumber = getString(R.string.phone_number);
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
						startActivity(intent);
					}
					break;
				}
				case R.id.back_title:
					// The soft keyboard is hidden before leaving or submitting so it does not stay
					// open over the next screen or dialog.
					Utils.hideSoftInput(UserCenterPhoneNumber.this);
					onBackKey();
					break;
				case R.id.sure:
					Utils.hideSoftInput(UserCenterPhoneNumber.this);
					submitPhoneChange();
					break;
			}
		}
	}
	
	ButtonClickListener clickListener13 = new ButtonClickListener();
	
	/**
	 * Rereads the trimmed new number, saves it to the local user record under phone_number, puts
	 * it in a result Intent as pnumber and shows a button-less, non-cancelable confirm dialog
	 * whose callback gets that Intent.
	 */
	public void onChangeSuccess() {
		ZZGXApplication controller = (ZZGXApplication)getApplication();
		Intent data = new Intent();
		newPhoneNumber = newPhoneEdit.getText().toString().trim();
		data.putExtra("pnumber", newPhoneNumber);
		userInfo.update("phone_number", newPhoneNumber);
		Log.debug("============pnumber-->" + newPhoneNumber);
		showConfirmDialog(getString(R.string.change_success), false, false,
		new ChangeSuccessCallback(this, controller, data));
		dialog5.setCancelable(false);
	}
	
	/**
	 * Reports true once onDestroy has nulled transmitter or the activity is finishing.
	 */
	public Boolean isFinishedOrDestroyed() {
		return (transmitter == null || isFinishing())? Boolean.valueOf(true) : Boolean.valueOf(false);
	}
	
	/**
	 * 请求服务器验证码
	 */
	public void requestVerificationCode() {
		// Checks run in order: empty, pattern, same as old number, network; the first failure
		// shows its dialog and nothing is sent.
		String phoneNumber = newPhoneEdit.getText().toString().trim();
		if (phoneNumber.length() == 0) {
			showDialog(getString(R.string.register_null_phone_number));
		} else if (!Pattern.compile("^1[34589]\\d{9}$").matcher(phoneNumber).matches()) {
			showDialog(getString(R.string.register_illegal_phone_number));
		}  else if (phoneNumber.equals(oldPhoneEdit.getText().toString())) {
			//不能与旧手机号相同
			showDialog(getString(R.string.register_phone_number_has_use));
		} else if (!NetUtils.isNetworkAvailable(this)) {
			showDialog(getString(R.string.check_network));
		} else {
			if (codeRequested) {
				verificationButton.setClickable(true);
				verificationButton.setBackgroundResource(R.drawable.app_cancel_btn_selector2);
			} else {
				verificationButton.setClickable(false);
				codeRequested = true;
				verificationButton.setBackgroundResource(R.drawable.get_code_press);
			}
			// Any earlier code request is cancelled and codeObtained cleared, so submitPhoneChange
			// refuses until codeObtained is set again.
			if (getCodeClient != null) getCodeClient.cancel();
			Utils.hideSoftInput(this);
			codeObtained = false;
			params = new ArrayList<NameValuePair>();
			// The old number comes from the stored user record, not the text field; the user id is
			// the static UserInfo.userId.
			params.add(new BasicNameValuePair("old_phone_number", userInfo.getPhoneNumber()));
			params.add(new BasicNameValuePair("new_phone_number", phoneNumber));
			params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
			getCodeClient = new NetClient(this, getCodeUrl, new GetCodeResponseCallback(this), params);
			startTimer();
		}
	}
	
	@Override
	public void onBackKey() {
		super.onBackKey();
		Utils.openActivity(this, UserCenterActivity.class, Utils.ANIM_BACK);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as the title back button; returning true stops
		// the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		} else return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 手机号码正则校验
	 * @param newPhone 手机号码数字
	 */
	public boolean isValidPhoneNumber(String newPhone) {
		return (Pattern.compile("^1[34589]\\d{9}$").matcher(newPhone).matches() == true)? true : false;
	}
	

	/**
	 * 修改用户手机号
	 */
	public void submitPhoneChange() {
		// Checks the new number, then the code, then network and codeObtained; only when all pass
		// is the change request sent.
		newPhoneNumber = newPhoneEdit.getText().toString().trim();
		if (newPhoneNumber.length() == 0) {
			showDialog(getString(R.string.register_null_phone_number));
		}else if(!isValidPhoneNumber(newPhoneNumber)) {
			showDialog(getString(R.string.register_illegal_phone_number));
		} else {
			verifyCode = codeEdit.getText().toString().trim();
			if (verifyCode.length() == 0) {
				showDialog(getString(R.string.register_null_verification_code));
			} else if (!NetUtils.isNetworkAvailable(this)) {
				showDialog(getString(R.string.check_network));
			} else {
				// An earlier change request is cancelled here, before the codeObtained check, so
				// it is dropped even when this attempt is refused.
				if (changeClient != null) changeClient.cancel();
				if (!codeObtained) {
					showDialog(getString(R.string.click_get_code));
				} else { 
					showLoadingMessage("正确修改手机号...");
					changingPhone = true;
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("code", verifyCode));
					// The password is read from the local account database and passed through
					// Utils.encodePassword before it is sent.
					params.add(new BasicNameValuePair("password", Utils.encodePassword(userInfo.getPassword(accountTable.getDatabase()))));
					params.add(new BasicNameValuePair("old_phone_number", userInfo.getPhoneNumber()));
					params.add(new BasicNameValuePair("new_phone_number", newPhoneNumber));
					params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
					changeClient = new NetClient(this, changePhoneUrl, new ChangePhoneResponseCallback(this),
						params);
				}	
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// resetTimer cancels the countdown; nulling transmitter makes isFinishedOrDestroyed report
		// true for anything still running.
		resetTimer();
		transmitter = null;
		if (dialog5 != null)
			dialog5.dismiss();
		if (getCodeClient != null)
			getCodeClient.cancel();
		if (changeClient != null)
			changeClient.cancel();
		if (params != null)
			params.clear();
		if (smsReceiver != null)
			unregisterReceiver(smsReceiver);
		if (accountTable != null) accountTable.close();
		params = null;
		super.onDestroy();
	}

}
