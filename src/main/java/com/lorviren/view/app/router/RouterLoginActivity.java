package com.lorviren.view.app.router;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.BActivity;
import com.app.view.R;
import com.lorviren.view.control.router.BaseMessage;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.LoginParcel;
import com.lorviren.view.custom.CommonDialog;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.Utils;
import com.lorviren.view.control.net.RouterNetClient;

public class RouterLoginActivity extends BActivity {
	
	private ImageButton delUserButton, delPwdButton;
	private TextView backTitle, titleName;
	Button loginBtn;
	private Button registerBtn;
	private CheckBox rememberCheck;
	private TextView nameHint,pwdHint;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog alertDialog;
	private Handler handler;
	private RouterNetClient connManager;
	boolean pending = false;
	EditText userNameInput,pwdInput;
	ProgressDialog progressDialog;
	LinearLayout pageBox;
	
	String accountName,password;
	private CommonDialog commonDialog3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.authority_login2);
		commonDialog3 = new CommonDialog();
		
		cancelLockTimer();
	}

	public void cancelLockTimer() {
		backTitle = (TextView)this.findViewById(R.id.back_title);
		titleName = (TextView)findViewById(R.id.title_name);
		nameHint =  (TextView)findViewById(R.id.input_hint_0);
		pwdHint  =  (TextView)findViewById(R.id.input_hint_1);
		
		nameHint.setText(getString(R.string.router_name_hint));
		pwdHint.setText(getString(R.string.msg_router_pwd_hint));
		userNameInput = (EditText)this.findViewById(R.id.userName);
		pwdInput = (EditText)findViewById(R.id.pwd);
		rememberCheck = (CheckBox)findViewById(R.id.remember);
		registerBtn = (Button)findViewById(R.id.registerBtn);
		loginBtn = (Button)findViewById(R.id.loginBtn);
		delUserButton = (ImageButton)findViewById(R.id.del_0);
		delPwdButton  = (ImageButton)findViewById(R.id.del_1);
		
		pageBox = (LinearLayout)findViewById(R.id.page_box);
		
		connManager = RouterNetClient.getInstance(this);
		titleName.setText(getString(R.string.manage_router_login_title));
		registerBtn.setText(getString(R.string.cancel));
		
		userNameInput.setText("");
		pwdInput.setText("");
		
		if (userNameInput.getText().toString().length() != 0) {
			delUserButton.setVisibility(View.VISIBLE);
		}
		if (pwdInput.getText().toString().length() != 0) {
			delPwdButton.setVisibility(View.VISIBLE);
		}
		//限制用户名长度31
		userNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(31) });
		
		//限制密码长度15
		pwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		handler = new Handler() {
			public void handleMessage(Message msg) {
				
				if(progressDialog != null)
	         		   progressDialog.dismiss();
				switch(msg.what) {
				
				
					case 0:
						showDialog(getString(R.string.lock_error));
					
				}
			}
		};
		bindListeners();
	}

	public void bindListeners() {
		userNameInput.setTag(0);
		pwdInput.setTag(1);
		userNameInput.addTextChangedListener(new TextChangeWatcher(userNameInput));
		pwdInput.addTextChangedListener(new TextChangeWatcher(pwdInput));
		backTitle.setOnClickListener(clickListener);
		loginBtn.setOnClickListener(clickListener);
		registerBtn.setOnClickListener(clickListener);
		pageBox.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View view) {
				Utils.hideSoftInput(RouterLoginActivity.this);
			}
			
		});
		delUserButton.setOnClickListener(clickListener);
		delPwdButton.setOnClickListener(clickListener);
	}
	
	
	class TextChangeWatcher implements TextWatcher {
		
		View watchedView;
		
		public TextChangeWatcher(View view) {
			this.watchedView = view;
		}
		
		public void afterTextChanged(Editable s) {
			
			TextView view = (TextView)watchedView;
			String inputValue = s.toString();
			int index = Integer.valueOf(view.getTag().toString());
			if (inputValue == null || inputValue.length() == 0) {
				if (index == 0) {
					delUserButton.setVisibility(View.GONE);
				} else if (index == 1) {
					delPwdButton.setVisibility(View.GONE);
				}
			} else {
				if (index == 0) {
					delUserButton.setVisibility(View.VISIBLE);
				} else if (index == 1) {
					delPwdButton.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	/**
	 * 登陆
	 */
	public void login(){
		Utils.hideSoftInput(RouterLoginActivity.this);
		accountName = userNameInput.getText().toString().trim();
		password = pwdInput.getText().toString().trim();
		boolean remember = rememberCheck.isChecked();
		if(accountName == null || accountName.length() == 0){
			showDialog(getString(R.string.userName_null_msg));
		}else if (accountName.getBytes().length > 31) {
			showDialog(getString(R.string.router_manager_username_overflow));
		} else if (!InputeValidate.isValidInput(accountName)) {
			showDialog("您输入的账号不符合要求，请不要输入'.'、''、';'字符");
		} else if(password == null || password.length() == 0){
			showDialog(getString(R.string.userPwd_null_msg));
		}else if (password.getBytes().length > 15) {
			showDialog(getString(R.string.router_manager_userpwd_overflow));
		} else if (!InputeValidate.isValidInput(password)) {
			showDialog("您输入的密码不符合要求，请不要输入'.'、''、';'字符");
		} else {
			
			if(progressDialog == null){
				progressDialog =  new ProgressDialog(RouterLoginActivity.this);
			}
			
			progressDialog.setMessage("Login..");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			
			progressDialog.show();
			
			connManager.setRouterName(accountName);
			connManager.setRemember(remember);
			if(connManager.isRemember()){
				connManager.setRouterPwd(password);
			}
			// 1 = login request
			LoginParcel parcel = new LoginParcel('\u0001');
			parcel.setName(accountName);
			parcel.setPassword(password);
			sendParcel(parcel);
			
		}
	}
	
	private  View.OnClickListener clickListener = new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_title:
				onBackKey();
				break;
			case R.id.loginBtn:
				login();
				break;
			case R.id.registerBtn:
				onBackKey();
				break;
			case R.id.del_0:
				userNameInput.setText("");
				break;
			case R.id.del_1:
				pwdInput.setText("");
				break;
			default:
				break;
			}
			
		}
	};

	@Override
	public void onBackKey() {
		Utils.hideSoftInput(RouterLoginActivity.this);
		Utils.openActivity(this, RouterManageAccoutActivity.class, Utils.ANIM_BACK);
		this.finish();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			 onBackKey();
			 return true;
		 }else{
			 return super.onKeyDown(keyCode, event);
		 }
	 }
	 
	 @Override
	public void showDialog(String msg) {
		 commonDialog3.show(this, msg);
	 }
	 
	 @Override
	 protected void onDestroy() {
		 if(commonDialog3 != null )
			 commonDialog3.dismiss();
		 super.onDestroy();
	 }


	@Override
	public void onParcelReceived(BaseParcel parcel) {
		// 2 = login feedback
		if(parcel.getCmdType() == '\u0002'){
			
			 if(progressDialog != null)
        		 progressDialog.dismiss();
			
			int result =  parcel.resultCode;
			switch (result) {
			case 0:
				showDialog("登录成功");
				Utils.openActivity(RouterLoginActivity.this, RouterManagerActivity.class, Utils.ANIM_BACK);
				this.finish();
				
				break;
			case 1:
				showDialog("登录失败，因为用户名不正确");
				break;
			case 2:
				showDialog("登录失败，因为密码不正确");
				break;
			default:
				showDialog("登录失败");
				break;
			}
		}
		
	}


	//系统信息接收器
	class SystemMessageReceiver extends BroadcastReceiver {
	
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals("com.lorviren.view.action_system_message")) {
					try{
						if(progressDialog != null)
							progressDialog.dismiss();
						BaseMessage systemMessage = intent.getParcelableExtra("system_message");
						if(systemMessage.getStatus() == 1){
							Utils.openActivity(RouterLoginActivity.this, RouterManagerActivity.class, Utils.ANIM_BACK);
						}
							
						showDialog(systemMessage.getMessage());
					}catch(Exception e){}
				}
			
			}
	
	}
	

}
