/*
 * Screen where the user enters a controller serial as four groups, browses earlier test records
 * and starts a test. initViews wires the inputs and creates JSSTestManager with its callbacks.
 * onReady then prefills the fields from the latest notes and starts loading records, and loading
 * ends in updateList, which shows the list or a hint. submitSerial validates each group, passes
 * the joined serial to the manager and starts a NetClient check. onCheckSuccess logs in through
 * the SocketManager singleton, and onNetStatus turns the socket's reports into dialogs or moves on
 * to ZZGX2. The checking flag stops a second submit while a check or login is under way.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.AppLoginActivity;
import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.control.SocketManager;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.NetUtils;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/***
 * 选择测试中控机页面
 * 
 */
public class JSS_Select_CC extends BaseActivity {

	// 列表控件
	ListView listView;

	/**
	 * The adapter is created once in onExit and then only refreshed with setData.
	 */
	GenericAdapter<JSSTest> testAdapter;

	/**
	 * onExit replaces null with an empty list before use.
	 */
	ArrayList<JSSTest> tests;

	/**
	 * These are the four groups of the serial, joined with '-' in submitSerial.
	 */
	EditText ccInput0, ccInput1, ccInput2, ccInput3;
	Button clearButton, sureButton;

	/**
	 * Both are cancelled on network loss and in onDestroy.
	 */
	NetClient netClient, checkClient;

	/**
	 * Created in bindClicks and cleared in onDestroy.
	 */
	Handler handler;

	// 加载数据标示
	boolean listLoaded, pending, checking, navigated;

	// 测试记录管理对象
	JSSTestManager testManager;

	/**
	 * Created on the first remark edit, then reused until onDestroy releases it.
	 */
	InputDialog remarkDialog;
	// 当前焦点在哪里
	int focusIndex;

	SocketManager socketClient;
	// 状态码
	final int statusCodeA = 100, statusCodeB = 101, statusCodeC = 102,
			statusCodeD = 103;

	// 定义选中状态
	int selectedIndex = -1;
	/**
	 * 测试启动回调
	 */
	public JSSTestManager.JSSTestCallback serialListener = new JSSTestCallbackMessenger(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initData() {
		// 默认隐藏输入法，弹出时调整布局大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The layout must be set before initViews, because initViews looks up the views.
		setContentView(R.layout.app_jss_select_cc_view);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("选择测试中控机");
		operationBtn.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.listView);
		ccInput0 = (EditText) findViewById(R.id.cc_0);

		ccInput1 = (EditText) findViewById(R.id.cc_1);

		ccInput2 = (EditText) findViewById(R.id.cc_2);

		ccInput3 = (EditText) findViewById(R.id.cc_3);

		clearButton = (Button) findViewById(R.id.clear_btn);

		sureButton = (Button) findViewById(R.id.sure);

		// The manager must exist before onReady runs, because onReady reads its latest notes and
		// refreshes it.
		testManager = new JSSTestManager(this, new JSSTestLoadCallback(this),
				serialListener);

		bindClicks();
		onReady();

		// socket对象
		socketClient = SocketManager.getInstance();
		socketClient.setAutoReconnect(false);
	}

	@Override
	public void onReady() {
		/** 获取最后一次输入的值 */
		String lastValue = testManager.getLatestNotes();
		// The saved notes are split on '-', one part per field. For example, "1A2B-3C4D-5E6F-7A8B"
		// fills the four fields in order.
		if (!TextUtils.isEmpty(lastValue)) {
			String[] tempString = lastValue.split("-");
			if (tempString != null) {
				if (tempString[0] != null)
					ccInput0.setText(tempString[0]);
				if (tempString[1] != null)
					ccInput1.setText(tempString[1]);
				if (tempString[2] != null)
					ccInput2.setText(tempString[2]);
				if (tempString[3] != null)
					ccInput3.setText(tempString[3]);
			}

		}

		// Loading starts even when there was nothing to prefill.
		onLoginAction();
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		// A reload only happens while listLoaded is false.
		if (!listLoaded) {
			onLoginAction();
		}
	}

	@Override
	public void onNetworkLost(Context context, Intent intent) {

		// Both requests are cancelled and checking is reset, so the sure button works again once
		// the network is back.
		showDialog(getString(R.string.network_not_available));
		if (netClient != null) {
			netClient.cancel();
		}
		if (checkClient != null) {
			checkClient.cancel();
		}
		checking = false;
		dismissLoading();
		return;
	}

	/**
	 * This uses the page status area, unlike showLoadingMessage, which is used during connecting.
	 */
	public void showLoading2() {
		pageInfoLayout.setVisibility(View.VISIBLE);
		pageStatusInfo.setText("正在加载数据...");
		pageStatusInfoBtn.setVisibility(View.GONE);
	}

	public void hideLoading() {
		pageInfoLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoginAction() {
		showLoading2();
		testManager.refresh();
	}

	@Override
	public void bindClicks() {
		setupEmptyHook();

		// All four fields share one filter instance.
		CcSnInputFilter ccSnNumberFilter = new CcSnInputFilter(this);

		ccInput0.setFilters(new InputFilter[] { ccSnNumberFilter });

		ccInput1.setFilters(new InputFilter[] { ccSnNumberFilter });
		ccInput2.setFilters(new InputFilter[] { ccSnNumberFilter });
		ccInput3.setFilters(new InputFilter[] { ccSnNumberFilter });

		handler = new CcSelectHandler(this);
		backTitle.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
	}

	/***
	 * 焦点跳转到下一个未填满的输入框
	 */

	public void focusNextField() {
		// Finds the focused field and moves to the next field that is not yet full, wrapping from
		// the last field to the first. Example: with focus in cc_1, cc_2 full and cc_3 short,
		// focus goes to cc_3. If focus is elsewhere, focusIndex keeps its old value. Any
		// exception, such as no focused view, is only printed.
		try {
			switch (getCurrentFocus().getId()) {
			case R.id.cc_0:
				focusIndex = 0;
				break;
			case R.id.cc_1:
				focusIndex = 1;
				break;
			case R.id.cc_2:
				focusIndex = 2;
				break;
			case R.id.cc_3:
				focusIndex = 3;
				break;
			}
			focusField((focusIndex + 1) % 4, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 根据已有焦点跳转并弹出软键盘
	 * 
	 * @param index
	 *            当前的下个输入框的位置
	 * @param flag
	 *            防止数组超出边界，当其等于4时停止下遍历。
	 **/
	public void focusField(int index, int flag) {
		// flag counts the fields already tried. After four full fields the recursion stops and
		// focus stays where it is.
		if (flag < 4) {

			EditText focus_test = null;

			switch (index) {
			case 0:
				focus_test = ccInput0;
				break;
			case 1:
				focus_test = ccInput1;
				break;
			case 2:
				focus_test = ccInput2;
				break;
			case 3:
				focus_test = ccInput3;
				break;
			}
			if (focus_test != null) {
				// A field counts as full once its trimmed text has at least 4 characters.
				if (focus_test.getText().toString().trim().length() < 4) {

					focus_test.requestFocus();

					Log.debug("focus_test.getText().toString().length()===="
							+ focus_test.getText().toString().length());

					// The cursor is put at the end so typing continues the group.
					focus_test
							.setSelection(focus_test.getText().toString()
									.length());
					Utils.showSoftInput(this, focus_test);
				} else {
					focusField((index + 1) % 4, flag + 1);
				}
			}
		}

	}

	public void setupEmptyHook() {

	}

	/** 列表数据已加载 */
	public void updateList() {
		// onExit then rebuilds the list or shows the empty hint.
		hideLoading();
		onExit();
	}

	public void refreshList() {
		// Does nothing before the first onExit has created the adapter.
		if (testAdapter != null) {
			testAdapter.notifyDataSetChanged();
		}
	}

	public void showLoadError(String msg) {
		hideLoading();
		showStatus(msg);
	}

	public void showMessage(String msg) {
		showDialog(msg);
	}

	/** 中控机校验通过后登录中控 */
	public void onCheckSuccess() {
		showLoadingMessage("正在连接中控...");
		connectSocket();
	}

	/** 修改该行的备注 */
	public void changeItem(int position) {
		onStatusCode(position);
	}

	/** 再次测试该中控机 */
	public void startTest(String sn) {
		// If sn does not split into exactly four parts, the fields keep their text, and
		// submitSerial validates that text instead.
		String[] parts = sn.split("-");
		if (parts.length == 4) {
			ccInput0.setText(parts[0]);
			ccInput1.setText(parts[1]);
			ccInput2.setText(parts[2]);
			ccInput3.setText(parts[3]);
		}
		submitSerial();
	}

	public void connectSocket() {
		// The login result comes back through onNetStatus.
		socketClient.login(UserInfo.userId, UserInfo.loginPassword);
	}

	@Override
	public void onExit() {
		// An empty list hides the ListView and shows a hint. The adapter and its click and
		// long-click listeners are set up only once.
		if (tests == null) {
			tests = new ArrayList<JSSTest>(0);
		}
		if (tests.size() == 0) {
			listView.setVisibility(View.GONE);
			showStatus("没有测试记录，马上输入中控机序列号测试吧！");
		} else {
			listView.setVisibility(View.VISIBLE);
			hideStatus();
		}
		Log.debug("====size===" + tests.size() + "===mListAdapter==" + testAdapter);
		// 更新数据
		if (null == testAdapter) {

			testAdapter = new GenericAdapter<JSSTest>(this, tests,
					new JssItemAdapter(this));
			listView.setAdapter(testAdapter);
			listView.setOnItemClickListener(new SelectItemClick(this));
			listView.setOnItemLongClickListener(new SelectItemLongClick(this));
		} else {

			testAdapter.setData(tests);
		}

	};

	@Override
	public void onStatusCode(int position) {

		// 备注
		if (null != tests) {
			// position is used as an index into tests, so it must be a valid position in the
			// list.
			final JSSTest temp = tests.get(position);// 按下的项
			if (null != temp) {
				// Any open dialog is dismissed first so it does not stay behind the remark input.
				dismissDialog();
				// 备注
				if (null == remarkDialog) {
					// The dialog is built once. Each later call only refills it with this row's
					// remark and row object.
					remarkDialog = new InputDialog(this, // 备注
							"修改备注",
							"请输入备注", "备注不能为空", null, 255,
							new JssResultCallback(this));
				}

				// 修改备注
				remarkDialog.showInput(temp.getRemark(), temp);
			}
		}
	}

	public void checkBindSn(String cc_sn) {

		// When offline, no request is made, and checking is cleared so the user can retry.
		if (!NetUtils.isNetworkAvailable(this)) {
			checking = false;
			dismissLoading();
			showConfirmDialog("连接中控失败，因为当前网络不可用", false, false, null);
		} else {

			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(
					2);
			params.add(new BasicNameValuePair("user_id", new StringBuilder(
					String.valueOf(UserInfo.userId)).toString()));
			params.add(new BasicNameValuePair("cc_sn", cc_sn));
			Log.debug("==on_check==params===" + params);
			showLoadingMessage("正在连接中控...");
			// checking is set before the request, so a second tap on sure only shows a wait
			// message. RouterCheckCallback also receives the serial.
			checking = true;
			checkClient = new NetClient(this, AppConfig.baseUrl
					+ "app-json/check_hasbind_by_ccsn", new RouterCheckCallback(
					this, cc_sn), params);
		}

	}

	public boolean isValidSerial(String nums) {
		// Matches exactly four hex digits in either case. For example, "0a1F" matches, while "0a1"
		// and "0a1G" do not.
		Pattern pattern = Pattern.compile("^[A-Fa-f0-9]{4}$");
		Matcher matcher = pattern.matcher(nums);
		return matcher.matches();
	}

	public void submitSerial() {
		// 隐藏软键盘
		Utils.hideSoftInput(this);
		String input0, input1, input2, input3, ccSida;
		input0 = ccInput0.getText().toString();
		input1 = ccInput1.getText().toString();
		input2 = ccInput2.getText().toString();
		input3 = ccInput3.getText().toString();
		ccSida = new StringBuilder(String.valueOf(input0)).append("-")
				.append(input1).append("-").append(input2).append("-")
				.append(input3).toString();
		// All four fields empty join to "---". A partly filled serial skips this check and fails
		// the group checks instead.
		if (ccSida.equals("---")) {
			showDialog("中控机序列号不能为空");
		} else if (!isValidSerial(input0)) {
			showDialog("您输入的中控机序列号不符合要求，请重新输入");
		} else if (!isValidSerial(input1)) {
			showDialog("您输入的中控机序列号不符合要求，请重新输入");
		} else if (!isValidSerial(input2)) {
			showDialog("您输入的中控机序列号不符合要求，请重新输入");
		} else if (!isValidSerial(input3)) {
			showDialog("您输入的中控机序列号不符合要求，请重新输入");
		} else {

			// The manager receives the serial before the bind check starts.
			testManager.countTestsByCcSn(ccSida);
			checkBindSn(ccSida);

		}
	}

	@Override
	public void onViewClick(View view) {
		super.onViewClick(view);
		switch (view.getId()) {
		case R.id.sure:
			// Stops a second submit while a check or login is still running.
			if (checking) {
				showLoadingMessage("连接中控的任务尚未完成，请稍候...");
				return;
			}
			submitSerial();
			break;
		case R.id.clear_btn:
			// 隐藏软键盘
			Utils.hideSoftInput(this);
			ccInput0.setText("");
			ccInput1.setText("");
			ccInput2.setText("");
			ccInput3.setText("");
			break;
		}
	}

	/**
	 * 返回事件
	 */
	@Override
	public void onBackKey() {
		// Back always returns to the login screen and closes this one.
		Utils.openActivity(this, AppLoginActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pending requests and the remark dialog are released here so no callback reaches a
		// destroyed screen.
		if (null != testManager) {

			testManager.release();

		}
		if (netClient != null) {
			netClient.cancel();
		}
		if (checkClient != null) {
			checkClient.cancel();
		}
		if (remarkDialog != null) {
			remarkDialog.release();
			remarkDialog = null;
		}
		handler = null;
		super.onDestroy();

	};

	@Override
	public void onNetStatus(int status_id, int status) {
		// status_id 区分状态类型，status 为该类型下的具体状态
		System.out.println("socket on_status_change =_status_type==" + status_id
				+ ";_status=" + status);
		// status_id picks the kind of report. 6000 shows a network dialog. 2000 is the login
		// group: any status other than 2000 ends loading, 2006 and 2003 show dialogs, and every
		// other status opens ZZGX2. 1000 with 1002, and any 5000, show the connect-failed dialog.
		if (status_id == 6000) {
			// 当前网络不可用
			showConfirmDialog("登录失败，因为网络不可用", false, false, null);

			checking = false;
		} else if (status_id == 2000) {// 登录状态
			if (status != 2000) {
				dismissLoading();
				checking = false;
			}
			if (status == 2000) {// 正在登陆
				System.out.println("socket 正在登录");
			} else if (status == 2006) {// 已经登录
				System.out.println("socket 该账号已经登录");
				showConfirmDialog(getString(R.string.has_login), false, false,
						null);

			} else if (status == 2003) {// 登陆超时
				System.out.println("socket 登录超时");
				showConfirmDialog("登录失败，因为连接中控超时", false, false, null);
			} else {
				// The application is reset and the intent is stored under AppLoginActivity's name
				// before ZZGX2 starts. navigated records that this screen moved forward.
				ZZGXApplication.init(this);
				Intent intent = new Intent();
				intent.putExtra("is_from_login_page", true);

				intent.setClass(this, ZZGX2.class);
				ZZGXApplication application = (ZZGXApplication) getApplication();
				if (application != null) {
					application.reset();
					application.putIntent(
							AppLoginActivity.class.getName(), intent);
				}

				startActivity(intent);
				navigated = true;
				finish();
			}
		} else if (status_id == 1000) {

			if (status == 1002) {
				dismissLoading();
				checking = false;
				showConfirmDialog("登录失败，因为连接中控失败", false, false, null);

			}

		} else if (status_id == 5000) {
			dismissLoading();
			checking = false;
			showConfirmDialog("登录失败，因为连接中控失败", false, false, null);
		}
	}

	/**
	 * Plain holder of a serial's index, flag, status, remark and date.
	 */
	class CcInfo {
		int index;
		// 加载类型标示
		int flag;
		// 中控序列号
		String sn;
		// 加载状态标示
		int status;
		// 备注字段
		String remark;
		// 日期
		String date;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

	}

	/**
	 * Holds the views of one test record row.
	 */
	class JssItemViewHolder {
		TextView snView;// 序列号
		TextView remarkView;// 备注
		TextView dateView;// 时间
		TextView countView;

		TextView numberView;// 计数
		LinearLayout contentLayout;// 内容
		RelativeLayout leftLayout;
		RelativeLayout rightLayout;
		TextView statusView;// 状态
		TextView nameView;
	}

}
