/*
 * Collects a four-part serial number, up to four characters per field, and sends it with the user
 * and family ids to the server to start binding. A shared input filter trims each entry to fit.
 * When a field fills, focus moves to the next field that still has room, wrapping from the last
 * field to the first. submitBind sets the verifying flag that drives the button background, and
 * refresh clears it. gotoNextStep hands the serial, family id and previous page class to
 * AppBindCCActivity1, and the back key returns to that previous page.
 */
package com.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydario.view.app.BaseActivity;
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

import org.apache.http.message.BasicNameValuePair;

public class AppBindCCActivity extends BaseActivity {
	Button verifyButton;
	TextView backTitle2, titleName2;
	
	NetClient verifyClient;
	Handler handler;
	
	boolean verifying;
	
	EditText sn2Edit, sn3Edit, sn4Edit, sn5Edit;
	
	final byte requestCodeNext = 110;
	
	byte pageState = 0;
	
	String familyId = "";
	String routerSn = "";
	
	/**
	 * Page opened on back. It defaults to ZZGX2, is replaced by the class named in the launching
	 * intent, and is forwarded to the next step.
	 */
	Class lastPageClass = ZZGX2.class;
	
	/**
	 * Index 0 to 3 of the focused serial field, as mapped in focusNextField. It keeps its old
	 * value when focus is on some other view.
	 */
	int focusIndex;
	View.OnClickListener clickListener2 = new BindCCClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the previous page from the intent before the base onCreate runs. A missing or
		// unknown class name keeps the default.
		cancelLockTimer();
		super.onCreate(savedInstanceState);

		initViews();
		this.setLockScreenEnabled(false);
		
	}
	

	public void cancelLockTimer() {
		Intent intent = this.getIntent();
		if (intent != null) {
			String className = intent.getStringExtra("last_page_class");
			Log.debug("get_last_page======className=========" + className);
			
			if (!TextUtils.isEmpty(className)) { 
				try {
					// On ClassNotFoundException the trace is printed and lastPageClass keeps its
					// earlier value.
					lastPageClass = Class.forName(className);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.app_bind_cc_activity);
		verifyButton = (Button)findViewById(R.id.verify);

		backTitle2 = (TextView)findViewById(R.id.back_title);
		titleName2 = (TextView)findViewById(R.id.title_name);
		
		titleName2.setText(getString(R.string.bind_cc));

		sn2Edit = (EditText)findViewById(R.id.router_sn2);
		sn3Edit = (EditText)findViewById(R.id.router_sn3);
		sn4Edit = (EditText)findViewById(R.id.router_sn4);
		sn5Edit = (EditText)findViewById(R.id.router_sn5);
		
		LinearLayout box = (LinearLayout)findViewById(R.id.page_box);
		
		box.setOnTouchListener(new BindHideKeyboardTouchListener(this));
		
		Intent intent = this.getIntent();
		if (intent != null) {
			// getStringExtra gives null when the extra is absent. submitBind overwrites this with
			// the joined serial before it is forwarded.
			routerSn = intent.getStringExtra("router_sn");
		}
		
		onReady();
		bindClicks();
		
		Log.record(getApplicationContext(), AppBindCCActivity.class.getName(), "绑定中控机界面", "进入绑定中控机界面", null);
	}

	@Override
	public void onReady() {
		// The password input type is paired with HideReturnsTransformationMethod, so the
		// characters stay visible instead of being masked; the same is done for all four fields.
		sn2Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		sn2Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
		sn3Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		sn3Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
		sn4Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		sn4Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
		sn5Edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		sn5Edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
		// One filter instance serves all four fields. It uses only its call arguments and moves
		// focus through the activity.
		InputFilter inputFilter = new SnInputFilter();
		sn2Edit.setFilters(new InputFilter[]{inputFilter});//将过滤器设置进去
		
		sn3Edit.setFilters(new InputFilter[]{inputFilter});//将过滤器设置进去
		sn4Edit.setFilters(new InputFilter[]{inputFilter});//将过滤器设置进去
		sn5Edit.setFilters(new InputFilter[]{inputFilter});//将过滤器设置进去
	}
	
	public class SnInputFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Starting from an empty result means any branch that doesn't set cs rejects the typed
			// text. A deletion arrives with an empty source and returns here, and the replaced
			// range is still removed, since an empty replacement is what a deletion asks for.
			CharSequence cs = "";
			String text = source.toString().trim();
			if (text == null || text.trim().length() == 0)
				return cs;

			String current = dest.toString().trim();
			
			// Characters left in the field once the replaced range is removed. Example: field "12"
			// with nothing selected gives dLen 2.
			int dLen = current.trim().length() - (dend - dstart);
			int sLen = text.trim().length();
			
			// The field is already full, so the input is dropped and focus moves on. Typing "E"
			// into "ABCD" inserts nothing.
			if (dLen >= 4) {
				focusNextField();
			} else {
				// joined only feeds the debug log.
				String joined = text + current;
				Log.debug("st2===================" + joined + "======InputeValidate.isNumber(str2)=====" + InputeValidate.isNumber(joined));
				
				if (!InputeValidate.isAllowedChars(text))
					return cs;

				// cut the input so the field holds at most 4 characters
				int l = dLen + sLen;
				
				// Drops characters from the end of the input until it fits. Example: dLen 2 and
				// input "345" give l 5, so the input becomes "34" and l becomes 4.
				while(l > 4) {
					text = text.substring(0, text.length() - 1);
					l = text.length() + dLen;
				}
				// The field now holds exactly four characters, so in the example above "34" is
				// inserted and focus jumps to the next field.
				if (l >= 4)
					focusNextField();
				cs = text;
			}

			return cs;
		}
	}
	
	public void focusNextField() {
		try {
			// getCurrentFocus can return null; the resulting exception is caught below and focus
			// stays where it is.
			int viewId = getCurrentFocus().getId();
			switch (viewId) {
			case R.id.router_sn2:
				focusIndex = 0;
				break;
			case R.id.router_sn3:
				focusIndex = 1;
				break;
			case R.id.router_sn4:
				focusIndex = 2;
				break;
			case R.id.router_sn5:
				focusIndex = 3;
				break;
			}
			// Wraps around, so the last field hands off to the first.
			int next = (focusIndex + 1) % 4;
			requestFocusAt(next, 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void requestFocusAt(int pos, int count) {
		Log.debug("==request_focus_pos===" + pos + "===count=====" + count);
		
		// count is how many fields were checked. After four full fields the search stops without
		// moving focus, which ends the recursion.
		if (count >= 4) {
			return;
		}
		EditText focus_test = null;
		switch (pos) {
		case 0:
			focus_test = sn2Edit;
			break;
		case 1:
			focus_test = sn3Edit;
			break;
		case 2:
			focus_test = sn4Edit;
			break;
		case 3:
			focus_test = sn5Edit;
			break;
		}
		
		// Full fields are skipped by recursing to the next position. Example: starting at 1 with
		// the second and third fields full and the fourth holding "12", the calls go (1,0), (2,1),
		// (3,2), and focus lands on the fourth field.
		if (focus_test != null) {
			if (focus_test.getText().toString().trim().length() < 4) {
				focus_test.requestFocus();
				Log.debug("focus_test.getText().toString().length()====" + focus_test.getText().toString().length());
				// Places the cursor after the existing text; an empty field keeps the default
				// cursor.
				if (focus_test.getText().toString().trim().length() > 0)
					focus_test.setSelection(focus_test.getText().toString().length());
				Utils.showSoftInput(this, focus_test);
			} else {
				requestFocusAt((pos + 1) % 4, count + 1);
			}
		}
	}
	
	public void returnToMain() {
		final UserInfo userInfo = new UserInfo(this);
		final DbHelper dbHelper = new DbHelper(this);
		ZZGXApplication application = (ZZGXApplication) getApplication();
		Intent notifyLogout = new Intent();
		notifyLogout.putExtra("is_from_login_page", false);
		// Stores an intent for AppLoginActivity in the application under that class's name, marked
		// as not coming from the login page.
		application.putIntent(AppLoginActivity.class.getName(), notifyLogout);

		// With the app lock enabled and a gesture lock state of -1, the lock screen opens and is
		// told to continue to ZZGX2. Otherwise the user is marked logged in and ZZGX2 opens
		// directly. Both branches release the UserInfo, close the DbHelper and finish this page.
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
			
			Utils.openActivity(this, ZZGX2.class, Utils.ANIM_FORWARD);
			this.finish();
			userInfo.release();
			dbHelper.close();
		}
	}

	
	
	@Override
	public void bindClicks() {
		// The handler exists only once initViews has run, and onDestroy clears it.
		handler = new BindHandler(this);
		
		// One listener serves both the back title and the verify button.
		backTitle2.setOnClickListener(clickListener2);
		
		verifyButton.setOnClickListener(clickListener2);
	}
	
	public void submitBind() {
		Log.debug("===================verify=========================");
		String router_sn1 = sn2Edit.getText().toString().trim();
		String router_sn2 = sn3Edit.getText().toString().trim();
		String router_sn3 = sn4Edit.getText().toString().trim();
		String router_sn4 = sn5Edit.getText().toString().trim();
		
		// Parts are checked in order, and the first invalid one shows the shared error dialog.
		// Nothing is sent until all four pass.
		if (InputeValidate.isInvalid(router_sn1)) {
			showDialog(getString(R.string.bind_cc_number_input_err));
		} else if (InputeValidate.isInvalid(router_sn2)) {
			showDialog(getString(R.string.bind_cc_number_input_err));
		} else if (InputeValidate.isInvalid(router_sn3)) {
			showDialog(getString(R.string.bind_cc_number_input_err));
		} else if (InputeValidate.isInvalid(router_sn4)) {
			showDialog(getString(R.string.bind_cc_number_input_err));
		} else {
			// Example: parts "1234", "5678", "9012" and "3456" join to "1234-5678-9012-3456".
			String number = router_sn1 + "-" + router_sn2 + "-" + router_sn3 + "-" + router_sn4;
			// verifying keeps the button on its pressed background until refresh clears it.
			verifying = true;
			updateButtonBackground();
			
			Log.record(getApplicationContext(), AppBindCCActivity.class.getName(), "绑定中控机界面", "开始绑定中控机", "user_id:" + UserInfo.userId + ";sn:" + number + ";family_id:" + UserInfo.familyId);
			String url = AppConfig.baseUrl + "app-json/app_get_familyid_by_ccsn_userid";
			
			showLoadingMessage("正在绑定...");
			
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("user_id", UserInfo.userId + ""));
			params.add(new BasicNameValuePair("sn", number));
			params.add(new BasicNameValuePair("family_id", UserInfo.familyId + ""));
			
			Log.debug("===params==" + params);
			
			// Saved before the request so gotoNextStep forwards the joined serial.
			routerSn = number;
			// The client is kept so onDestroy can cancel it, and the callback receives the joined
			// serial.
			verifyClient = new NetClient(this, url, new BindCcCallback(this, number), params);
		}
	}
	
	/**
	 * After a failed bind the serial can be sent again.
	 */
	public void refresh() {
		verifying = false;
		updateButtonBackground();
	}
	
	public void updateButtonBackground() {
		if (verifying) {
			verifyButton.setBackgroundResource(R.drawable.get_code_press);
		} else {
			verifyButton.setBackgroundResource(R.drawable.app_sure_btn_selector);
		}
	}
	
	public void gotoNextStep() {
		Log.debug("==goto_next_step===user_id===" + UserInfo.userId);
		Intent intent = new Intent();
		// These three extras are what AppBindCCActivity1 reads when it starts.
		intent.putExtra("router_sn", routerSn);
		intent.putExtra("family_id", familyId);
		intent.putExtra("last_page_class", lastPageClass.getName());
		intent.setClass(this, AppBindCCActivity1.class);
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels any pending bind request, then drops the handler and dismisses the dialog before
		// the activity goes away.
		if (verifyClient != null)
			verifyClient.cancel();
		verifyClient = null;
		handler = null;
		if (commonDialog != null)
			commonDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), AppBindCCActivity.class.getName(), "绑定中控机界面", "退出绑定中控机界面", null);
		Utils.hideSoftInput(this);
		// Returns with the back transition to the page named by the launching intent, or to ZZGX2
		// by default.
		Utils.openActivity(this, lastPageClass, Utils.ANIM_BACK);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so only onBackKey's navigation runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
