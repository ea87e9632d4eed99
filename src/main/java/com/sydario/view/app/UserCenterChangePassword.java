/*
 * Changes the signed-in user's password. initViews finds the three password fields, title and sure
 * button, then onReady attaches a PasswordFilter to each field and sets the click listeners, and
 * bindClicks creates the handler. Tapping sure hides the keyboard and runs submit. submit checks
 * the three inputs in a fixed order and, once they pass, sends the user id with the encoded old
 * and new passwords to the password endpoint. Every prompt goes through dialog4, which onDestroy
 * dismisses along with cancelling the request.
 */
package com.sydario.view.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.HideKeyboardTouchListener;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.custom.DialogCallback;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 * 
 */
public class UserCenterChangePassword extends BaseActivity implements View.OnClickListener {
    DbHelper userTable;
    UserInfo userInfo;
//    网络请求
    final String url = AppConfig.baseUrl + "app-json/app_uc_update_password";
    NetClient netClient;
    ArrayList<NameValuePair> params;
    Handler handler;
//    提示
    CommonDialog dialog4;
    EditText oldPwdEdit, newPwdEdit,verifyPwdEdit;
	TextView backTitle4,titleName4;
	Button sureButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initData() {
		setContentView(R.layout.app_user_center_change_password);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		oldPwdEdit = (EditText) findViewById(R.id.et_old_password);
		newPwdEdit = (EditText) findViewById(R.id.et_new_password);
		verifyPwdEdit = (EditText) findViewById(R.id. et_verify_password);
		titleName4 = (TextView) findViewById(R.id.title_name);
		backTitle4 = (TextView) findViewById(R.id.back_title);
		sureButton=(Button)findViewById(R.id.sure);
		((LinearLayout) findViewById(R.id.page_box)).setOnTouchListener(new HideKeyboardTouchListener(this));
		onReady();
		bindClicks();
	}
	@Override
	public void onReady() {
		super.onReady();
		userInfo = new UserInfo(this);
		userTable = new DbHelper(this);
		dialog4 = new CommonDialog();
		
		sureButton.setVisibility(View.VISIBLE);
		String title = getString(R.string.modify_password);
		// Html.fromHtml lets the title string resource carry markup.
		titleName4.setText(Html.fromHtml(title));
		sureButton.setOnClickListener(this);
		backTitle4.setOnClickListener(this);
		oldPwdEdit.setFilters(new InputFilter[] { new PasswordFilter() });
		newPwdEdit.setFilters(new InputFilter[] { new PasswordFilter() });
		verifyPwdEdit.setFilters(new InputFilter[] { new PasswordFilter() });
	}
	
	@Override
	public void bindClicks() {
		super.bindClicks();
        handler = new PasswordHandler(this);
	}
	/**
	 * 数据接口提交到服务器
	 */
	public void submit() {
//		获取输入
		String oldPwd = oldPwdEdit.getText().toString().trim();
		// All three inputs are trimmed, so text of only spaces counts as empty below.
		String newPwd= newPwdEdit.getText().toString().trim();
		// The checks below stop at the first failure, in this order: any empty field, old equal to
		// new, old equal to the confirmation, then new differing from the confirmation. With old
		// "abc", new "xyz" and confirmation "abc", the old-versus-confirmation message shows, not
		// the mismatch message.
		String verifyPwd = verifyPwdEdit.getText().toString().trim();
//		检查输入
		if (oldPwd == null || oldPwd.length() == 0 ) {
            showDialog(getString(R.string.userPwd_null_msg));
		} else if (newPwd == null || newPwd.length() == 0) {
            showDialog(getString(R.string.userPwd_null_msg));
		} else if (verifyPwd == null || verifyPwd.length() == 0) {
            showDialog(getString(R.string.userPwd_null_msg));
		} else if (oldPwd.equals(newPwd)) {
            showDialog(getString(R.string.old_pwd_and_new_pwd_not_mather));
		} else if (oldPwd.equals(verifyPwd)) {
            showDialog(getString(R.string.old_pwd_and_vefy_pwd_not_mather));
		} else if (!newPwd.equals(verifyPwd)) {
            showDialog(getString(R.string.userPwd_no_matcher));
		} else {
			// Cancels an earlier request still running, so only the newest one stays outstanding.
			if (netClient != null) netClient.cancel();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
			// Only the old and new passwords are sent, each passed through Utils.encodePassword.
			// The confirmation serves only the local check.
			params.add(new BasicNameValuePair("old_password", Utils.encodePassword(oldPwd)));
			params.add(new BasicNameValuePair("new_password", Utils.encodePassword(newPwd)));
			netClient = new NetClient(this, url,new PasswordCallback(this) , params);
		}
	}
	/**
	 * 显示提示框
	 * @param prompt
	 */
	public void showDialog(String prompt) {
		dialog4.show(this, prompt);
	}
	/**
	 * Together with showDialog above and showConfirmDialog below, this routes every prompt through
	 * dialog4, so onDestroy's dismiss covers all of them.
	 */
	@Override
	public void showCustomDialog(String message, DialogCallback callback) {
		dialog4.showWithCallback(this, message, callback);
	}
	@Override
	public void showConfirmDialog(String message, boolean positiveVisible,
			boolean negativeVisible, DialogCallback callback) {
		dialog4.showConfirm(this, message, positiveVisible, negativeVisible, callback);
	}
	
	/**
	 * Hides the keyboard, opens UserCenterActivity with the back animation and finishes this
	 * screen.
	 */
	public void onBackKey(){
        super.onBackKey();
        Utils.hideSoftInput(this);
		Utils.openActivity(this, UserCenterActivity.class, Utils.ANIM_BACK);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 密码过滤，限制最多16位并拒绝非法字符
	 *
	 */
	private class PasswordFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String s = source.toString();
			String str = dest.toString();
			// This is the length the field keeps once the range dstart..dend is replaced. With 16
			// characters and 2 selected, len is 14, so typing over a selection still works.
			int len = str.length() - (dend - dstart);
			// At 16 or more remaining characters nothing more fits, so the insertion becomes
			// empty.
			if (len >= 16) {
				return "";
			} else {
				// An insertion that InputeValidate rejects is dropped whole rather than trimmed.
				if (InputeValidate.isInvalid(s)){
                    s = "";
				}else {
					if ((len + s.length()) > 16) {
						// Cuts from the end until the total is 16. With 14 characters, nothing
						// selected, and "abcd" pasted, len is 14, so "abcd" shrinks to "abc" and
						// then to "ab", and "ab" is kept.
						while ((len + s.length()) > 16) {
							s = s.substring(0, s.length() - 1);
						}
					} 
				}
			}
			return s;
		}
	}

	/**
	 * userInfo is released without a null check, so this relies on onReady having run.
	 */
	@Override
	protected void onDestroy() {
		if (dialog4 != null) {
			dialog4.dismiss();
		}
		if (netClient != null) {
			netClient.cancel();
		}
		if (params != null) {
			params.clear();
		}
		if (userTable != null) {
			userTable.close();
		}
		params = null;
		userInfo.release();
		userInfo = null;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
            onBackKey();
			break;
			
		case R.id.sure:
			Utils.hideSoftInput(this);
			submit();
			break;
		}
	}


}
