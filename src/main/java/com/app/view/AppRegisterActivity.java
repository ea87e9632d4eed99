/*
 * Registration screen: it collects a username, password, 11-digit phone number and SMS code, asks
 * the send-phone endpoint for a code, then posts the whole form to the set-userinfo endpoint.
 * requestVerificationCode and submitRegistration each validate input and check the network, then
 * hand a parameter list to a NetClient together with a response handler, which receives the
 * result. The flags codeSending, codeSent and registering are shared between these paths: they
 * block duplicate requests and hold back submission until a code has been requested. setupViews
 * and initListeners set up the countdown timer, the SMS receiver and the input filters once, and
 * onDestroy cancels and unregisters them.
 */
package com.app.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorviren.view.control.SMSReceiver;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册界面
 */
public class AppRegisterActivity extends BActivity {
	EditText accountEdit, pwdEdit, phoneEdit, codeEdit;
	TextView backTitleView, titleView, agreeText, timerText;
	CheckBox agreeCheckBox;
	Button callButton, getCodeButton, verifyButton;
	SMSReceiver smsReceiver;
	TelephonyManager telephonyManager;

	Handler handler;
	Timer countdownTimer;
	ArrayList<NameValuePair> params;
	/**
	 * registering blocks a second submit while one is in flight; codeSending blocks a second code
	 * request while the countdown runs; codeSent must be true before submitRegistration sends
	 * anything.
	 */
	boolean submitEnabled, registering, registerFinished, codeSending, codeSent;
	NetClient registerClient, codeClient;
	private ProgressDialog progressDialog;
	final short sendCodeType = 110, registerType = 113,
			userInfoType = 114;
	/**
	 * Both values fit in a byte, whose maximum is 127; the countdown starts from 60.
	 */
	byte countdownSeconds = 60, remainingSeconds = 0;
	String timerHint = "";
	// 验证码接口
	final String sendPhoneUrl = AppConfig.baseUrl + "app-json/"
			+ "app_send_phone_number";
	// 验证码注册接口
	final String setUserInfoUrl = AppConfig.baseUrl + "app-json/"
			+ "app_set_userinfo";

	String verificationCode = "", phoneNumber = "";// verificationCode, 验证码；
													// phoneNumber, 手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turned off before the first pause, so BActivity.onPause never starts the lock-screen
		// timer for this screen.
		setLockScreenEnabled(false);
		setContentView(R.layout.app_register_activity);
		setupViews();
	}

	public void setupViews() {
		try {
			// If this fails, telephonyManager stays null and the call button does nothing, because
			// its handler checks for null.
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		backTitleView = (TextView) findViewById(R.id.back_title);// 返回按钮
		titleView = (TextView) findViewById(R.id.title_name);// 标题
		agreeText = (TextView) findViewById(R.id.tv_agree);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);

		verifyButton = (Button) findViewById(R.id.verify);// 注册按钮

		accountEdit = (EditText) findViewById(R.id.userName);// 用户编辑框
		pwdEdit = (EditText) findViewById(R.id.pwd);// 密码输入框
		phoneEdit = (EditText) findViewById(R.id.phone_number);// 手机号码
		codeEdit = (EditText) findViewById(R.id.verification_code);// 验证码
		timerText = (TextView) findViewById(R.id.timer);// 验证码倒计时
		getCodeButton = (Button) findViewById(R.id.get_code_btn);// 获取验证按钮
		callButton = (Button) findViewById(R.id.call_btn);// 拨打电话

		titleView.setText(Html.fromHtml(getString(R.string.register_label)));
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置数字
		((LinearLayout) findViewById(R.id.page_box))
				.setOnTouchListener(new HideKeyboardTouchListener(this));
		timerHint = getString(R.string.register_timer_hint);
		// registering is still false here, so the register button starts out enabled.
		updateCodeButton();
		initListeners();
	}

	/**
	 * A single listener instance serves all four buttons and dispatches on the view id.
	 */
	ClickHandler clickHandler = new ClickHandler();

	class ClickHandler implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_title:
				Utils.hideSoftInput(AppRegisterActivity.this);
				returnToLogin();
				break;
			case R.id.verify:// 注册按钮
				// While a registration request is in flight, a second tap only shows a wait
				// message.
				if (!registering) {
					Utils.hideSoftInput(AppRegisterActivity.this);
					submitRegistration();
				} else {
					showDialog("正在注册中，请稍候...");
				}
				break;
			case R.id.get_code_btn:// 获取验证码
				requestVerificationCode();
				break;
			case R.id.call_btn:// 拨打电话
				try {
					if (telephonyManager != null) {
						// 1 is TelephonyManager.SIM_STATE_ABSENT, so a phone with no SIM gets a
						// dialog instead of a call; ACTION_CALL dials at once and needs the
						// CALL_PHONE permission, and any exception is only logged.
						if (1 == telephonyManager.getSimState()) {
							showDialog(getString(R.string.verify_sim_exists));
						} else {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse(getString(R.string.phone_number)));
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resets the countdown UI and clears codeSending so the code button can be pressed again; the
	 * null check lets this run before any timer exists.
	 */
	public void cancelTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		codeSending = false;
		if (timerText.getVisibility() == View.VISIBLE) {
			timerText.setVisibility(View.GONE);
		}
		getCodeButton.setBackgroundResource(R.drawable.app_cancel_btn_selector2);
		getCodeButton.setClickable(true);
		// The timer text becomes "0" followed by the register_timer_hint string.
		remainingSeconds = 0;
		timerText
				.setText(new StringBuilder(String.valueOf(remainingSeconds))
						.append(timerHint).toString());
	}

	/**
	 * Calling cancelTimer first means at most one countdown Timer is alive; cancelTimer clears
	 * codeSending, so it is set again on the next line.
	 */
	public void startTimer() {
		cancelTimer();
		codeSending = true;
		countdownTimer = new Timer();// 验证码倒计时
		remainingSeconds = countdownSeconds;
		// The first tick comes after 200 ms and later ticks every 1000 ms, starting from
		// remainingSeconds = 60.
		countdownTimer.schedule(new CountdownTask(this), 200, 1000);// 倒计时定时器
	}

	public void initListeners() {
		// Listens for the SMS_RECEIVED broadcast; if registration fails the error is only logged,
		// and onDestroy guards the unregister call to match.
		smsReceiver = new SMSReceiver(new SmsCodeListener(this));// 短信内容接收的监听
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			registerReceiver(smsReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = new RegisterHandler(this);
		// Each setFilters call replaces any filters already on the field with this single filter.
		phoneEdit.setFilters(new InputFilter[] { new PhoneNumberFilter(this) });// 手机号码
		codeEdit.setFilters(new InputFilter[] { new CodeLengthFilter(this) });// 验证码

		// The password input class combined with HideReturnsTransformationMethod makes the field
		// behave as a password field while showing its characters in plain text.
		accountEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		accountEdit
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
		accountEdit.setFilters(new InputFilter[] { new UsernameFilter(this) });// 用户名
		pwdEdit.setFilters(new InputFilter[] { new PasswordFilter(this) });// 密码

		getCodeButton.setOnClickListener(clickHandler);
		backTitleView.setOnClickListener(clickHandler);
		verifyButton.setOnClickListener(clickHandler);
		callButton.setOnClickListener(clickHandler);

		// 设置我已阅读并同意使用条款和隐私政策为超链接
		SpannableString spanableInfo = new SpannableString("我已阅读并同意使用条款和隐私政策");
		// The string has 16 characters and span ends are exclusive, so indexes 7 to 16 link the
		// last nine characters, 使用条款和隐私政策, while 我已阅读并同意 stays plain.
		spanableInfo.setSpan(
				new URLSpan("http://www.terms.example/am_ios.html"), 7, 16,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreeText.setText(spanableInfo);
		// Without LinkMovementMethod, tapping the URLSpan would not open the link.
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 取消进度条
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 */
	public void showProgress() {
		// Dismissing first keeps repeated calls from stacking dialogs; the dialog is not
		// cancelable, so the back key cannot close it during registration.
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.registing));
		progressDialog.setIndeterminate(false);
		progressDialog.show();
	}

	/**
	 * Drives the register (verify) button from the registering flag: while registering it shows
	 * the pressed background and submitEnabled is false.
	 */
	public void updateCodeButton() {
		if (registering) {
			submitEnabled = false;
			verifyButton.setBackgroundResource(R.drawable.get_code_press);
		} else {
			submitEnabled = true;
			verifyButton.setBackgroundResource(R.drawable.app_sure_btn_selector);
		}
	}

	/**
	 * 请求验证码
	 */
	public void requestVerificationCode() {
		// Checks run in this order: phone empty, phone format, password empty, network; the first
		// failure shows a dialog and no request is sent.
		String phone = phoneEdit.getText().toString().trim();
		String accountName = accountEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		if (phone.length() == 0) {
			showDialog(getString(R.string.register_null_phone_number));
		} else if (!isFormatPhone(phone)) {
			showDialog(getString(R.string.register_illegal_phone_number));
		} else if (pwd.length() == 0) {
			showDialog(getString(R.string.user_pwd_hint));
		} else if (!NetUtils.isNetworkAvailable(this)) {
			showDialog(getString(R.string.network_not_available));
			// With no network, all request state is reset so the user can try again once
			// connected.
			registering = false;
			updateCodeButton();
			cancelTimer();
			dismissProgress();
		} else {
			// codeSending stays true for the whole countdown, so a tap during the countdown shows
			// a wait message instead of sending a new request.
			if (codeSending) {
				getCodeButton.setClickable(true);
				getCodeButton
						.setBackgroundResource(R.drawable.app_cancel_btn_selector2);
				showDialog("正在获取验证码，请稍候...");
			} else {
				getCodeButton.setClickable(false);
				codeSending = true;
				getCodeButton.setBackgroundResource(R.drawable.get_code_press);
				// Cancels the earlier code request so only one response handler is pending.
				if (codeClient != null) {
					codeClient.cancel();
				}
				Utils.hideSoftInput(this);
				// codeSent is cleared here, so submitRegistration refuses to go on until it
				// becomes true again after this request.
				codeSent = false;
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair(
						"phone_number", phone));
				codeClient = new NetClient(this, sendPhoneUrl,
						new GetCodeResponseHandler(this), params);
				// Traced: codeSending was set true above, startTimer calls cancelTimer, which sets
				// it false, and then startTimer sets it true again.
				startTimer();
			}
		}
	}

	public void returnToLogin() {
		Utils.openActivity(this, AppLoginActivity.class, Utils.ANIM_BACK);
		finish();
	}

	/**
	 * Compiled on every call and matches exactly eleven digits: "12345678901" passes, while
	 * "1234567890" (ten digits) and any string with '+' or spaces fail.
	 */
	public boolean isFormatPhone(String phoneNumber) {
		Pattern p = Pattern.compile("^\\d{11}$");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * 返回登录
	 */
	public void backToLogin() {
		Utils.openActivity(this, AppLoginActivity.class, Utils.ANIM_BACK);
		finish();
	}

	/**
	 * 提交注册
	 */
	public void submitRegistration() {
		// Stored in the field so that the later checks and the response handler use the same
		// trimmed value.
		phoneNumber = phoneEdit.getText().toString().trim();
		if (phoneNumber.length() == 0) {
			showDialog(getString(R.string.register_null_phone_number));
		} else if (!isFormatPhone(phoneNumber)) {
			showDialog(getString(R.string.register_illegal_phone_number));
		} else if (agreeCheckBox.isChecked()) {
			// A previous registration request is cancelled even if the new attempt then fails
			// validation.
			if (registerClient != null) {
				registerClient.cancel();
			}

			String name = accountEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString().trim();
			// An empty username falls back to the phone number: a blank name with phone
			// "12345678901" registers the username "12345678901".
			if (name.length() == 0) {
				name = phoneNumber;
			}
			if (pwd.length() == 0) {
				showDialog(getString(R.string.user_pwd_input_hint));
			} else if (codeSent == false) {
				showDialog(getString(R.string.click_get_code));
			} else {
				verificationCode = codeEdit.getText().toString().trim();
				if (verificationCode.length() == 0) {
					showDialog(getString(R.string.register_null_verification_code));
				} else if (!NetUtils.isNetworkAvailable(this)) {
					showDialog(getString(R.string.network_not_available));
					registering = false;
					codeSending = false;
					updateCodeButton();
					cancelTimer();
					dismissProgress();
				} else {
					// registering is cleared here only on network failure; after a request is
					// sent, it is cleared only by code outside this method.
					registering = true;
					updateCodeButton();
					// The password is sent after Utils.encodePassword, while
					// RegisterResponseHandler receives the raw password together with the name and
					// phone number.
					String pwdMd5 = Utils.encodePassword(pwd);
					showProgress();
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair(
							"phone_number", phoneNumber));
					params.add(new BasicNameValuePair(
							"username", name));
					params.add(new BasicNameValuePair(
							"password", pwdMd5));
					params.add(new BasicNameValuePair(
							"code",
							verificationCode));
					params.add(new BasicNameValuePair(
							"app_flag", "0"));
					registerClient = new NetClient(this, setUserInfoUrl,
							new RegisterResponseHandler(this, name, pwd,
									phoneNumber), params);
				}
			}
		} else {
			showDialog("请先阅读并同意使用条款和隐私政策");
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog, timer and dialog, then cancels both in-flight clients and
		// drops the handler before the base class tears down.
		dismissProgress();
		cancelTimer();
		if (commonDialog != null) {
			commonDialog.close();
		}
		if (registerClient != null) {
			registerClient.cancel();
		}
		if (codeClient != null) {
			codeClient.cancel();
		}
		handler = null;

		if (params != null) {
			params.clear();
		}

		if (smsReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that was never
				// registered, for example when registration in initListeners failed, so the call
				// is guarded.
				unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		params = null;
		super.onDestroy();
	}

}
