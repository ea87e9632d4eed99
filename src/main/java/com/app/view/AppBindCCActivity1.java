/*
 * Second binding step: collects a parent's phone number and a verification code, then sends them
 * with the serial, family id and user id to bind the family. It reads the family id, serial and
 * previous page from the intent that AppBindCCActivity sends. requestVerifyCode asks the server
 * for a code, moves verifyState from 0 to 1, clears codeVerified and starts a 60-second countdown
 * on a java.util.Timer. submitBind acts by stage: stage 0 prompts, stage 1 does nothing, and stage
 * 2 sends the bind only when codeVerified is true. The back key returns to lastPageClass.
 */
package com.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.unlockscreen.LockScreenActivity;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

public class AppBindCCActivity1 extends BActivity {
	Button bindButton, getCodeButton, callButton;
	TextView backTitle, titleName;
	TextView titleText;
	TextView regetCodeText;
	EditText phoneEdit, codeEdit;
	
	NetClient checkClient;
	NetClient bindClient;
	
	boolean callEnabled;
	
	/**
	 * Cleared on every code request, and must be true before the bind request is sent.
	 */
	boolean codeVerified;

	
	Timer countdownTimer;
	TelephonyManager telephonyManager;
	
	final byte codeCheckRequest = 112;
	final byte codeBackRequest = 111;
	final byte codeCallRequest = 113;
	
	/**
	 * Stage of the flow: 0 before any code request, 1 after one, 2 allows binding, 3 after a bind
	 * attempt; see submitBind.
	 */
	byte verifyState = 0;
	
	/**
	 * Countdown values fit in a byte, since 60 is below its maximum of 127.
	 */
	byte secondsLeft = 0;
	byte totalSeconds = 60;
	
	String timerHint = "";
	String familyId = "";
	String routerSn = "";
	
	Class lastPageClass = ZZGX2.class;
	Handler timerHandler;
	
	/**
	 * pressed selects the bind button's pressed background.
	 */
	boolean pressed, hasPendingRequest;
	
	View.OnClickListener clickListener = new BindPageClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the family id, serial and previous page before the base onCreate runs. A missing
		// extra leaves familyId or routerSn null rather than empty.
		cancelLockTimer();
		super.onCreate(savedInstanceState);
		
		this.setLockScreenEnabled(false);
		
		initViews();
	}
	
	public void cancelLockTimer() {
		Intent intent = this.getIntent();
		if (intent != null) {
			familyId = intent.getStringExtra("family_id");
			routerSn = intent.getStringExtra("router_sn");
			String className = intent.getStringExtra("last_page_class");
			if (!TextUtils.isEmpty(className)) { 
				try {
					lastPageClass = Class.forName(className);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	public void initViews() {
		this.setContentView(R.layout.app_bind_cc_activity1);
		
		telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		
		bindButton = (Button)findViewById(R.id.bind);
		backTitle = (TextView)findViewById(R.id.back_title);
		titleName = (TextView)findViewById(R.id.title_name);
		
		titleText = (TextView)findViewById(R.id.title);
		getCodeButton = (Button)findViewById(R.id.get_code_btn);
		callButton = (Button)findViewById(R.id.call_btn);
		regetCodeText = (TextView)findViewById(R.id.reget_code_btn);
		
		titleName.setText(Html.fromHtml(getString(R.string.bind_family2)));

		timerHint = getString(R.string.register_timer_hint);
		LinearLayout bkgBox = (LinearLayout)findViewById(R.id.page_box);

		bkgBox.setOnTouchListener(new BindPageTouchListener(this));
		
		phoneEdit = (EditText)findViewById(R.id.phone_number);
		codeEdit = (EditText)findViewById(R.id.code);

		// Only digits can be typed into the code field.
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// pressed is still false here, so the bind button starts with its normal background.
		this.updateButtonBackground();
		setupExtras();
		setListeners();

		Log.record(getApplicationContext(), AppBindCCActivity1.class.getName(), "绑定家庭界面", "进入绑定家庭界面", null);
	}
	
	public void setupExtras() {
		
	}

	public void returnToMain() {
		final UserInfo userInfo = new UserInfo(this);
		final DbHelper dbHelper = new DbHelper(this);
		ZZGXApplication application = (ZZGXApplication) getApplication();
		Intent notifyLogout = new Intent();
		notifyLogout.putExtra("is_from_login_page", false);
		application.putIntent(AppLoginActivity.class.getName(), notifyLogout);

		// Lock enabled with gesture state -1 sends the user through the lock screen to ZZGX2, as
		// on the serial page.
		if (application.isLockEnabled() && UserInfo.getGestureLockState() == -1) {
			Intent intent = new Intent();
			intent.putExtra("is_request_connet_socket", true);
			intent.putExtra("is_from_login_page", false);
			intent.putExtra("action_mode", 1);
			intent.putExtra("classname", ZZGX2.class.getName());
			intent.setClass(this, LockScreenActivity.class);
			this.startActivity(intent);
			userInfo.release();
			dbHelper.close();
			finish();
		} else {
			userInfo.setLoggedIn(true);
			ZZGXApplication.init(this);
			
			// In the direct branch ZZGX2 becomes the target and onBackKey is reused. It opens
			// ZZGX2 with the forward transition because that name contains "ZZGX2".
			lastPageClass = ZZGX2.class;
			
			this.onBackKey();
			userInfo.release();
			dbHelper.close();
		}
	}
	public void setListeners() {
		// The handler is created here, and onDestroy clears it.
		timerHandler = new BindPageHandler(this);
		// Each field gets its own filter object, built with this activity.
		phoneEdit.setFilters(new InputFilter[]{new PhoneNumberFilter2(this)});
		codeEdit.setFilters(new InputFilter[]{new CodeInputFilter(this)});
		
		backTitle.setOnClickListener(clickListener);
		
		bindButton.setOnClickListener(clickListener);
		
		getCodeButton.setOnClickListener(clickListener);
		callButton.setOnClickListener(clickListener);
		
	}
	public void updateButtonBackground() {
		if (pressed) {
			bindButton.setBackgroundResource(R.drawable.get_code_press);
		} else {
			bindButton.setBackgroundResource(R.drawable.app_sure_btn_selector);
		}
	}
	
	public void resetCountdown() {
		if (countdownTimer != null)
			countdownTimer.cancel();
		
		// Hides the resend text, makes the get-code button clickable again and shows 0 seconds.
		if (regetCodeText.getVisibility() == View.VISIBLE) {
			regetCodeText.setVisibility(View.GONE);
		}
		getCodeButton.setBackgroundResource(R.drawable.app_cancel_btn_selector2);
		getCodeButton.setClickable(true);
		secondsLeft = 0;
		regetCodeText.setText(secondsLeft + timerHint);
	}
	public void startCountdown() {
		// Resetting first keeps at most one countdown timer alive. A new Timer is made each time
		// because a cancelled java.util.Timer can't schedule more tasks.
		resetCountdown();
		countdownTimer = new Timer();
		secondsLeft = totalSeconds;
		// The first tick runs after 200 ms and later ones every second on the timer's own thread,
		// counting from 60.
		countdownTimer.schedule(new CountdownTask2(this),
					200,
					1000);
	}
	
	public void handleBackKey() {
		Utils.hideSoftInput(this);
		onBackKey();
	}
	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), AppBindCCActivity1.class.getName(), "绑定家庭界面", "退出绑定家庭界面", null);
		// Going back to ZZGX2, or to any class whose name contains that text, uses the forward
		// transition; other pages use the back one.
		if (lastPageClass.getName().indexOf("ZZGX2") > -1) {
			Utils.openActivity(this, lastPageClass, Utils.ANIM_FORWARD);
		} else {
			Utils.openActivity(this, lastPageClass, Utils.ANIM_BACK);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and goes through handleBackKey, which hides the keyboard before
			// navigating.
			this.handleBackKey();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onDestroy() {
		if (checkClient != null)
			checkClient.cancel();
		checkClient = null;
		
		if (bindClient != null)
			bindClient.cancel();
		bindClient = null;
		
		if (commonDialog != null)
			commonDialog.dismiss();
		// Along with cancelling both network requests, the handler is cleared and then the
		// countdown is stopped.
		timerHandler = null;
		resetCountdown();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public void requestVerifyCode() {
		String number = phoneEdit.getText().toString().trim();
		// An empty number and a malformed one each get their own dialog, and no request is sent.
		if (number.length() == 0) {
			showDialog(getString(R.string.register_null_phone_number));
		} else if (!InputeValidate.isPhoneNumber(number)) {
			showDialog(getString(R.string.register_illegal_phone_number));
		} else {
			// Only stage 0 advances; later stages stay as they are on a repeat request.
			if (verifyState == 0) {
				verifyState = 1;
			}
			
			// Cancels an earlier code request so only the latest one is pending.
			if (checkClient != null) {
				checkClient.cancel();
			}
			Utils.hideSoftInput(this);

			String url = AppConfig.baseUrl + "app-json/appv2_checkphone_familyid";
			// A new code request voids any earlier verification, and the code field is disabled as
			// the countdown starts.
			codeVerified = false;
			
			startCountdown();
			codeEdit.setEnabled(false);
			
			Log.record(getApplicationContext(), AppBindCCActivity1.class.getName(), "绑定家庭界面", "请求获取验证码", "家长手机号：" + number + ";family_id:" + familyId);
			
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("phone_number", number));
			params.add(new BasicNameValuePair("family_id", familyId));
			params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
			
			Log.debug("=====family_id====" + familyId + "=======number===" + number);
			
			// Kept in checkClient so a repeat request or onDestroy can cancel it.
			checkClient = new NetClient(this, url, new CheckPhoneCallback(this), params);
		}
	}
	public void submitBind() {
		
		String number = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		// Before any code request, the dialog asks for the phone number or, if one is typed, for a
		// code request.
		if (verifyState == 0) {
			if (number.length() == 0) {
				showDialog(getString(R.string.register_null_phone_number));
			} else {
				showDialog(getString(R.string.click_get_code));
			}
		} else if (verifyState == 1) {
			// While a code request is under way, taps are ignored.
			return;
		} else if (verifyState == 2) {

			if (number.length() == 0) {
				showDialog(getString(R.string.register_null_phone_number));
			} else if (code.length() == 0) {
				showDialog(getString(R.string.register_null_verification_code));
			} else {
				// Set before codeVerified is checked, so from here on any later call matches no
				// branch and does nothing.
				verifyState = 3;
				
				if (bindClient != null)
					bindClient.cancel();
				
				// Without a verified code only the dialog shows. With one, the button shows as
				// pressed and phone, code, serial, family id and user id are sent.
				if (!codeVerified) {
					showDialog(getString(R.string.click_get_code));
				} else {
					pressed = true;
					updateButtonBackground();
					Log.record(getApplicationContext(), AppBindCCActivity1.class.getName(), "绑定家庭界面", "开始绑定家庭", "家长手机号：" + number + ";family_id:" + familyId + ";验证码：" + code + ";中控序列号：" + routerSn + ";user_id:" + UserInfo.userId);
					String url = AppConfig.baseUrl + "app-json/appv2_set_userfamily";
					
					ArrayList params = new ArrayList();
					params.add(new BasicNameValuePair("phone_number", number));
					params.add(new BasicNameValuePair("code", code));
					params.add(new BasicNameValuePair("sn", routerSn));
					params.add(new BasicNameValuePair("family_id", familyId));
					params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
					
					Log.debug("==bind_family_client=params==" + params);
					
					bindClient = new NetClient(this, url, new BindFamilyCallback(this), params);
				}
			}
		}
	}
}
