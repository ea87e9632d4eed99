/*
 * Screen for editing the user's signature text, capped at 50 characters. initData sets the layout
 * and calls initViews, which finds the views and then runs onReady, loading the current user's
 * notes into the editor and showing how many characters remain, and bindClicks, creating the
 * handler. The confirm button validates the text and posts it with the user id to the update URL;
 * onDestroy cancels the request and releases the database, dialog and user record.
 */
package com.sydario.view.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改用户个人中心的个性签名界面
 *
 */
public class UserCenterSignatureActivity extends BaseActivity implements View.OnClickListener {
	TextView backText, titleText, countText;
	Button sureButton;
	EditText signatureEdit;
	//公共
	UserInfo userInfo;
	DbHelper accountTable;
	CommonDialog dialog6;
	Handler handler;
	//网络访问参数
	NetClient saveClient;
	ArrayList<NameValuePair> params;
	public static final String updateUrl = (AppConfig.baseUrl + "app-json/app_update_userinfo");
	int maxLength = 50, currentLength;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initData() {
		super.initData();
		setContentView(R.layout.app_user_center_signature);
		initViews();
	}
	
	@Override
	public void initViews() {
		super.initViews();	
		backText=(TextView)this.findViewById(R.id.back_title);
		titleText=(TextView)this.findViewById(R.id.title_name);
		countText = (TextView) findViewById(R.id.tv_number);
		sureButton = (Button)this.findViewById(R.id.sure);
		signatureEdit = (EditText)this.findViewById(R.id.et_user_center_change_signature);
		LinearLayout pageBox = (LinearLayout)findViewById(R.id.page_box);
		pageBox.setOnTouchListener(new HideKeyboardTouchListener(this));
		
		onReady();
		bindClicks();
	}


	@Override
	public void onReady() {
		super.onReady();
		userInfo = new UserInfo(this);
		accountTable = new DbHelper(this);
		sureButton.setVisibility(View.VISIBLE);
		backText.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		dialog6 = new CommonDialog();
		userInfo.loadUser(accountTable.currentUserId());
		titleText.setText(getString(R.string.user_center_personal_introduction));
		signatureEdit.setText(userInfo.getNotes());
		currentLength = signatureEdit.getText().toString().length();
		// 50 minus the current length, e.g. 12 characters shows 38; concatenating with an empty
		// string makes it text, since setText with an int would be read as a resource id.
		countText.setText(50 - currentLength + "");
		// The watcher is attached after the initial text is set, so loading the saved notes does
		// not go through it.
		signatureEdit.addTextChangedListener(new SignatureLengthWatcher(this));
	}
		
	@Override
	public void bindClicks() {
			super.bindClicks();
			// The handler is nulled in onDestroy, which isHandlerReleased treats as released.
			handler = new SignatureHandler(this);
		}
	
	/**
	 * 信息提示框
	 * @param message 提示信息
	 */
	@Override
	public void showDialog(String message) {
		dialog6.showMessage(this, message);
	}
	
	@Override
	public void showCustomDialog(String message, DialogCallback callback) {
		dialog6.showWithCallback(this, message, callback);
	}
	
	@Override
	public void showConfirmDialog(String message, boolean confirmVisible, boolean cancelVisible, DialogCallback callback) {
		dialog6.showConfirm(this, message, confirmVisible, cancelVisible, callback);
	}
	
	@Override
	public void onBackKey() {
		super.onBackKey();
		// The keyboard is hidden before returning to UserCenterActivity and finishing.
		Utils.hideSoftInput(this);
		Utils.openActivity(this, UserCenterActivity.class, Utils.ANIM_BACK);
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same path as the title back button; true stops the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
			return true;
		} else return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_title: {
				onBackKey();
				break;
			}
			case R.id.sure: {
				Utils.hideSoftInput(this);
				submitSignature();
				break;
			}
		}
	}
	
	/**
	 * True once onDestroy has nulled handler or the activity is finishing.
	 */
	public boolean isHandlerReleased() {
		return (handler == null || isFinishing());
	}
	
	/**
	 * 更新用户个性签名
	 */
	private void submitSignature() {
		// Rejects more than 50 characters first, then empty text, then no network; a 51-character
		// signature gets the too-long dialog.
		String signature = signatureEdit.getText().toString();
		if(signatureEdit.getText().length() > 50){
			showDialog(getString(R.string.surpass_signature_number));
		}  else if (TextUtils.isEmpty(signature)) {
			showDialog(getString(R.string.dialog));
		}  else {
			if (!NetUtils.isNetworkAvailable(this)) {
				showDialog(getString(R.string.check_network));
			} else {
				showLoadingMessage("正在保存...");
				BasicNameValuePair nameValuePair = new BasicNameValuePair("notes", signature);
				// The id sent is the static UserInfo.userId, alongside the raw notes text.
				BasicNameValuePair idNameValuePair = new BasicNameValuePair("id", String.valueOf(UserInfo.userId));
				ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
				paramList.add(nameValuePair);
				paramList.add(idNameValuePair);
				Log.debug("===params===="+ paramList);
				// saveClient is kept so onDestroy can cancel the request.
				saveClient = new NetClient(this, updateUrl, new SaveSignatureResponseCallback(this), paramList);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Nulling handler first makes isHandlerReleased true for any later callback.
		handler = null;
		if (accountTable != null) accountTable.close();
		if (saveClient != null) saveClient.cancel();
		if (params != null) params.clear();
		if (dialog6 != null) dialog6.dismiss();
		params = null;
		userInfo.close();
		userInfo = null;
		super.onDestroy();
	}

}
