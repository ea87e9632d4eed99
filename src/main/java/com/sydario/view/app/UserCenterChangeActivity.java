/*
 * Lets the user edit one profile value, age or family signature, and save it to the server. The
 * mode comes from the "change_which" intent extra. initData sets the layout and calls initViews,
 * which finds the views, runs onReady to load the stored UserInfo and fill the input, then calls
 * bindClicks. Tapping sure hides the keyboard and runs submit, which validates the text, builds a
 * two-pair parameter list and url for the mode, and hands them to requestUpdate. Back, from the
 * title or the key, opens UserCenterActivity and finishes this screen.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.HideKeyboardTouchListener;
import com.app.view.R;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCenterChangeActivity extends BaseActivity implements View.OnClickListener {
//    当前用户信息
    UserInfo userInfo;
    DbHelper userTable;
//    网络请求
	String url = null;
	/**
	 * Kept so onDestroy can cancel a request still running. The url above stays null until submit
	 * picks the endpoint for the mode, and requestUpdate reads it afterwards.
	 */
	NetClient netClient;
	ArrayList<NameValuePair> params;
//    当前修改类型 ,1 年龄，4家庭签名
	int changeWhich;
	Handler handler;
	public static final String USER_AGE_KEY="KEY_USER_AGE";
    private String title;
    TextWatcher textWatcher = new ChangeTextWatcher(this);
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		setContentView(R.layout.app_user_center_common);
		initViews();
	}

	TextView backTitle3,titleName3,infoText;
	Button sureButton;
	EditText contentEdit;
	ImageView icon;

	@Override
	public void initViews() {
		super.initViews();
		backTitle3 = (TextView) findViewById(R.id.back_title);
		titleName3 = (TextView) findViewById(R.id.title_name);
		infoText = (TextView) findViewById(R.id.user_tv_info);
		sureButton=(Button)findViewById(R.id.sure);
		contentEdit=(EditText)findViewById(R.id.et_user_center_change_content);
		icon=(ImageView)findViewById(R.id.user_center_common_ico);
		// onReady uses the views found above, so it must run after these lookups.
		onReady();
		bindClicks();
	}
	
	public void onReady(){
		// The stored profile is loaded from userTable's database before the mode branches below
		// read age and family name from it.
		userInfo = new UserInfo(this);
		userTable = new DbHelper(this);
		commonDialog = new CommonDialog();
		
		sureButton.setVisibility(View.VISIBLE);
		backTitle3.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		icon.setOnClickListener(this);
		//获取用户信息
		userInfo.load(userTable.getDatabase());
		Intent intent = getIntent();
		if (intent != null) {
		    // A missing extra falls back to 1, the age mode. With no intent at all, changeWhich
		    // stays 0, neither branch below runs, and the layout's own title and text remain.
		    changeWhich=intent.getIntExtra("change_which",1);
			title=intent.getStringExtra("chgTitle");
		}
		((LinearLayout) findViewById(R.id.page_box)).setOnTouchListener(new HideKeyboardTouchListener(this));
//       根据修改类型初始化输入框和标题
		if (changeWhich == 1) {//设置年龄
			contentEdit.setText(userInfo.getAge()+"");
			contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			//过滤输入内容
            contentEdit.setFilters(new InputFilter[] { new AgeInputFilter(this)
            });
			titleName3.setText(getString(R.string.modify)+title);
		} else if (changeWhich == 4) {//家庭签名
			contentEdit.setText(userInfo.getFamilyName());
			titleName3.setText(getString(R.string.modify)+title);;
			infoText.setText(getString(R.string.example_name));
		}
		// Added after the initial setText, so filling in the stored value does not reach the
		// watcher.
		contentEdit.addTextChangedListener(textWatcher);
	}
	
	public void bindClicks(){
		super.bindClicks();
		handler = new ChangeHandler(this);
	}

	public void onBackKey(){
		super.onBackKey();
		Utils.hideSoftInput(this);
		Utils.openActivity(this, UserCenterActivity.class, Utils.ANIM_BACK);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it goes only through onBackKey and its return
		// to UserCenterActivity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackKey();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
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
		case R.id.user_center_common_ico:
			contentEdit.setText("");
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		String content = contentEdit.getText().toString();
//		检查输入项
		if(TextUtils.isEmpty(content)){
            showDialog(getString(R.string.dialog));
		}else{
			BasicNameValuePair param1 = null;
			BasicNameValuePair param2 = null;
			switch (changeWhich) {
			case 1:
				int in = Integer.parseInt(content);
				// Accepts 0 through 300 inclusive: "300" goes on, while "301" shows the error
				// dialog and nothing is sent.
				if (in < 0 || in > 300) {
		            showDialog(getString(R.string.error_dialog));
					return;
				}
				param1 = new BasicNameValuePair("age", String.valueOf(in));
				// The age endpoint takes the user id under "id", while the signature endpoint
				// below expects "user_id".
				param2 = new BasicNameValuePair("id", String.valueOf(UserInfo.userId));
				url=AppConfig.baseUrl + "app-json/app_update_userinfo";
				break;
			case 4:// 家庭签名，最多50个字符
				// Length counts chars, so exactly 50 is accepted and 51 is refused.
				if (content.length() > 50) {
		            showDialog(getString(R.string.surpass_signature_number));
					return;
				}
				param1 = new BasicNameValuePair("family_name", content);
				param2 = new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId));
				url=AppConfig.baseUrl + "app-json/app_update_familyName";
				break;
			default:
				break;
			}
			
			// 发送网络修改请求
			params=new ArrayList<NameValuePair>();
			params.add(param1);
			params.add(param2);
			Log.debug("===params===="+params);
			requestUpdate(params);
		}
		
	}
	/**
	 * 发送修改请求到应用服务器
	 */
	public void requestUpdate(ArrayList<NameValuePair> param) {
		// Without a network only the dialog appears, and no loading message or request is started.
		if (NetUtils.isNetworkAvailable(this)) {
            showLoadingMessage("正在保存...");
			// The endpoint, parameters and a ChangeCallback go to a new NetClient, and the field
			// keeps it for cancellation.
			netClient = new NetClient(this, url,new ChangeCallback(this) , param);
		} else {
            showDialog(getString(R.string.check_network));
		}
	}

	@Override
	protected void onDestroy() {
		if (userTable != null)
			userTable.close();
		if (netClient != null)
			netClient.cancel();
		if (params != null)
			params.clear();
		
		if(commonDialog!=null)
			commonDialog.dismiss();
		
		params=null;
		// userInfo is released without a null check, so this relies on onReady having run.
		userInfo.release();
		userInfo=null;
			
		super.onDestroy();
	}

}
