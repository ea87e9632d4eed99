/*
 * Shows a form to add a camera or edit an existing one, then submits it to the server.
 * loadArguments reads an optional return-class name from the intent, plus a device handed over
 * through the application's data store under HCListActivity's class name. Finding that device
 * switches the screen to edit mode. initViews fills six labelled rows with defaults, overwrites
 * them from the device in edit mode, and wires clear buttons and input filters. onOperationClick
 * checks the fields in order, stopping at the first failure, then builds a NetClient with the
 * values and a SubmitCallback. onBackKey and onDestroy handle leaving the screen.
 */
package com.lorviren.view.app.hic;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.view.R;
import com.sydario.view.app.BaseActivity;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.InputeValidate;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加或修改摄像机
 */
public class HCAddDeviceActivity extends BaseActivity {
	/**
	 * Stays true unless loadArguments finds a handed-over device; when false the request also
	 * carries that device's id.
	 */
	boolean addMode = true;
	EditText nameEdit,ipEdit,portEdit,loginNameEdit,loginPwdEdit,channelNumEdit;
	RadioGroup frameRadioGroup;
	HCDevice device;
	/**
	 * Fully qualified class name that onBackKey opens; it may be null or empty.
	 */
	String backClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, because initViews reads device to set the title and prefill
		// the fields.
		loadArguments();
		setContentView(R.layout.layout_hc_add_device);
		initViews();
	}

	public void loadArguments(){
		Intent intent = this.getIntent();
		if(intent != null){
			backClass = intent.getStringExtra("back_class");
		}
		ZZGXApplication app = (ZZGXApplication)getApplication();
		if(app != null){
			Object param = app.getData(HCListActivity.class.getName());
			if(param != null){
				device = (HCDevice)param;
				addMode = false;//修改
			}
			// The handover key is cleared whether or not a device was found.
			app.removeData(HCListActivity.class.getName());
		}
	}
	@Override
	public void initViews() {
		super.initViews();
		// Removing the drawables turns the title-bar operation button into a plain text save
		// button.
		operationBtn.setCompoundDrawables(null, null, null, null);
		operationBtn.setText("保存");
		titleName.setText("添加室外摄像机");

		// Every row layout reuses the child ids label_name, txt_name and btn_del, so each lookup
		// is made inside its own row rather than on the activity.
		View layout = this.findViewById(R.id.layout_name);
		TextView labelName = (TextView)layout.findViewById(R.id.label_name);
		nameEdit = (EditText)layout.findViewById(R.id.txt_name);
		ImageView clearImg = (ImageView)layout.findViewById(R.id.btn_del);		
		labelName.setText("别名");
		nameEdit.setText("IPC0001");
		
		bindEditText(nameEdit, clearImg);
		
		layout = this.findViewById(R.id.layout_ip);
		labelName = (TextView)layout.findViewById(R.id.label_name);
		ipEdit = (EditText)layout.findViewById(R.id.txt_name);
		clearImg = (ImageView)layout.findViewById(R.id.btn_del);		
		labelName.setText("IP地址");
		ipEdit.setText("");
		// A phone keypad is shown instead of a full keyboard for IP entry.
		ipEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		bindEditText(ipEdit, clearImg);
		
		layout = this.findViewById(R.id.layout_port);
		labelName = (TextView)layout.findViewById(R.id.label_name);
		portEdit = (EditText)layout.findViewById(R.id.txt_name);
		clearImg = (ImageView)layout.findViewById(R.id.btn_del);		
		labelName.setText("端口号");
		portEdit.setText("8000");
		portEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		bindEditText(portEdit, clearImg);
		
		layout = this.findViewById(R.id.layout_loginName);
		labelName = (TextView)layout.findViewById(R.id.label_name);
		loginNameEdit = (EditText)layout.findViewById(R.id.txt_name);
		clearImg = (ImageView)layout.findViewById(R.id.btn_del);		
		labelName.setText("用户名");
		loginNameEdit.setText("admin");
		bindEditText(loginNameEdit, clearImg);
		
		layout = this.findViewById(R.id.layout_loginPwd);
		labelName = (TextView)layout.findViewById(R.id.label_name);
		loginPwdEdit = (EditText)layout.findViewById(R.id.txt_name);
		clearImg = (ImageView)layout.findViewById(R.id.btn_del);		
		labelName.setText("密码");
		loginPwdEdit.setText("12345");
		loginPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		bindEditText(loginPwdEdit, clearImg);
		
		layout = this.findViewById(R.id.layout_chanNum);
		labelName = (TextView)layout.findViewById(R.id.label_name);
		channelNumEdit = (EditText)layout.findViewById(R.id.txt_name);
		clearImg = (ImageView)layout.findViewById(R.id.btn_del);		
		labelName.setText("通道数");
		channelNumEdit.setText("4");
		channelNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		bindEditText(channelNumEdit, clearImg);
		
		frameRadioGroup = (RadioGroup)findViewById(R.id.layout_frame);
		// In edit mode the stored values replace the defaults; frameFlag 0 checks the main-stream
		// radio and any other value checks the sub-stream radio.
		if(device != null){
			titleName.setText("摄像机："+device.getName());
			nameEdit.setText(device.getName());
			ipEdit.setText(device.getIp());
			portEdit.setText(device.getPort()+"");
			loginNameEdit.setText(device.getLoginName());
			loginPwdEdit.setText(device.getLoginPwd());
			channelNumEdit.setText(device.getChannelNums()+"");	
			if(device.getFrameFlag() == 0){
				frameRadioGroup.check(R.id.radio_main_frame);
			}else{
				frameRadioGroup.check(R.id.radio_sub_frame);
			}
		}
		bindClicks();
	}
	
	/**
	 * Gives each field its own focus listener, text watcher and clear-button handler; each handler
	 * gets this activity and the field.
	 */
	public void bindEditText(EditText editText,ImageView clearImg){
		editText.setOnFocusChangeListener(new FocusChangeListener(this,editText,clearImg));	
		editText.addTextChangedListener(new TextChangeWatcher(this,editText,clearImg));
		clearImg.setOnClickListener(new ClearClickListener(this,editText));
	}
	
	@Override
	public void bindClicks() {
		super.bindClicks();
		bindDecorTouch();
		// setFilters replaces the field's filter array, so each of these fields keeps only the one
		// filter given here.
		ipEdit.setFilters(new InputFilter[]{new IpInputFilter(this)});
		portEdit.setFilters(new InputFilter[]{new PortInputFilter(this)});
		channelNumEdit.setFilters(new InputFilter[]{new ChannelNumFilter(this)});
	}

	
	/**
	 * Built once, when the instance is created, from AppConfig.baseUrl.
	 */
	final String submitUrl = AppConfig.baseUrl + "app-json/add_update_camera";
	NetClient netClient;
	
	/**
	 * Set to true just before the request is built; hasPendingSubmit reads it to block a second
	 * submission.
	 */
	boolean submitting;

	public boolean isFinishedOrGone() {
		return (this == null || this.isFinishing() );
	}
	
	/**
	 * Returns true and shows a toast while a submission is in progress, so the caller can stop.
	 */
	public boolean hasPendingSubmit(){
		if(submitting){
			showToast("还有未完成的任务，请稍候再试");
			return true;
		}
		return false;
	}
	@Override
	public void onOperationClick() {
		// Each failed check shows a dialog, focuses the bad field and returns before anything is
		// sent.
		String nameStr = nameEdit.getText().toString();//别名
		if(TextUtils.isEmpty(nameStr)){
			showDialog("请输入别名");
			nameEdit.requestFocus();
			return ;
		}        	        	        	        
		
		// The limit is on characters: 20 passes and 21 is rejected.
		if(nameStr.length() > 20){
			showDialog("别名长度不能超过20个字符");
			nameEdit.requestFocus();
			return ;
		}	
		
		String ipStr = ipEdit.getText().toString();
		if(TextUtils.isEmpty(ipStr)){
			showDialog("请输入IP地址");
			ipEdit.requestFocus();
			return ;
		}        		
		
		if(!InputeValidate.isIpAddress(ipStr)){
			showDialog("IP地址格式不正确");
			ipEdit.requestFocus();
			return ;
		}
		
		String portStr = portEdit.getText().toString();//端口
		if(TextUtils.isEmpty(portStr)){
			showDialog("请输入端口号");
			portEdit.requestFocus();
			return ;
		} 
		
		if(!InputeValidate.isNumber(portStr)){
			showDialog("端口号格式不正确");
			portEdit.requestFocus();
			return ;
		}
		
		String loginNameStr = loginNameEdit.getText().toString();//用户名
		if(TextUtils.isEmpty(loginNameStr)){
			showDialog("请输入用户名");
			loginNameEdit.requestFocus();
			return ;
		}        		
		
		if(loginNameStr.length() > 20){
			showDialog("用户名长度不能超过20个字符");
			loginNameEdit.requestFocus();
			return ;
		}	
		
		String pwdStr = loginPwdEdit.getText().toString();//密码
		if(TextUtils.isEmpty(pwdStr)){
			showDialog("请输入密码");
			loginPwdEdit.requestFocus();
			return ;
		}        		
		
		if(pwdStr.length() > 20){
			showDialog("密码长度不能超过20个字符");
			loginPwdEdit.requestFocus();
			return ;
		}			       
		
		String channelNumStr = channelNumEdit.getText().toString();//通道数
		if(TextUtils.isEmpty(channelNumStr)){
			showDialog("请输入通道数");
			channelNumEdit.requestFocus();
			return ;
		}        		
				
		if(!InputeValidate.isNumber(channelNumStr)){
			showDialog("通道数格式不正确，请输入整数");
			channelNumEdit.requestFocus();
			return ;
		}
		// Reached only after isNumber passes; "16" is accepted and "17" is rejected.
		if(Integer.parseInt(channelNumStr,10)>16){
			showDialog("通道数不能大于16，请重新输入");
			channelNumEdit.requestFocus();
			return ;
		}
		
		Utils.hideSoftInput(this);
		// Stays 0 unless the sub-stream radio is checked, including when no radio is checked; then
		// it becomes 1.
		int frameInt = 0;//主码流
		int frameIndex = frameRadioGroup.getCheckedRadioButtonId();			
		if(frameIndex == R.id.radio_sub_frame){
			frameInt = 1;
		}
		
		// The network is checked before submitting is set, so an offline attempt leaves the flag
		// false and can be retried.
		if (!NetUtils.isNetworkAvailable(this)) {
			showDialog(getString(R.string.check_network));
			return ;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(10);
		params.add(new BasicNameValuePair("user_id",UserInfo.userId+""));
		// The id parameter is what separates an update from an add in the request.
		if(!addMode){
			params.add(new BasicNameValuePair("id", device.getId()+""));
		}
		// The pending check comes after validation, so a repeat tap while submitting still runs
		// the checks before it is refused.
		if(hasPendingSubmit()){
			return ;
		}
		submitting = true;
		showDialog("正在提交...");
		params.add(new BasicNameValuePair("name", nameStr));
		// The device type is sent as the fixed value "1".
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("ip", ipStr));
		params.add(new BasicNameValuePair("port", portStr));
		params.add(new BasicNameValuePair("login_name", loginNameStr));
		params.add(new BasicNameValuePair("login_pwd", pwdStr));
		params.add(new BasicNameValuePair("channel_nums", channelNumStr));
		params.add(new BasicNameValuePair("frame_flag", frameInt+""));
		// The reference is kept so onDestroy can cancel it; the callback receives the values as
		// submitted.
		netClient = new NetClient(this,submitUrl, new SubmitCallback(this,nameStr,ipStr, portStr,loginNameStr, pwdStr, channelNumStr,frameInt),params);
	}

	@Override
	public void onBackKey() {
		// Resolves backClass by name. A null or empty name, or one that Class.forName cannot find,
		// falls back to HCMainActivity.
		Class<?> cls = null;
		if(!TextUtils.isEmpty(backClass)){
	        try {
	            cls = Class.forName(backClass);
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        }
		}
		if(cls == null){
			cls = HCMainActivity.class;
		}
		Utils.openActivity(this, cls, Utils.ANIM_BACK);
		// This screen is finished after the target activity is opened.
		finish();
	}

	@Override
	protected void onDestroy() {
		if (netClient != null) {
			// Cancels any outstanding request and drops the reference while the activity is being
			// destroyed.
			netClient.cancel();
			netClient = null;
		}
		super.onDestroy();
	}
}
