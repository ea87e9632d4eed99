/*
 * Shows the signed-in user's profile and sends each tap either to an image picker or to an edit
 * screen, finishing itself whenever an edit screen is started. initData sets the layout and then
 * initViews, which loads UserInfo from the DbHelper database and fills the texts and the round
 * head image. A picked image goes through onActivityResult, which scales it, keeps its PNG bytes
 * in headData and starts a NetClient upload. onResponse later writes those same bytes to the local
 * head file, so headData must still hold them when the reply arrives. onResume applies a phone
 * number left in the application by the phone screen, and onDestroy cancels any upload and closes
 * the database.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.UserInfo;
import com.lorviren.view.utils.ImageUtils;
import com.lorviren.view.utils.JSON;
import com.lorviren.view.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用户中心：头像、昵称和个性签名，以及打开各修改页面的行。子页面返回时重新打开本页，所以打开子页面时本页结束。
 * 换头像：选一张图片，缩放后上传到云服务器；成功后存为本机头像文件，记下新地址，并以本页的名字留下
 * "head_ico"（本机文件路径），主页显示它。
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, NetClient.NetResponseCallback {
	/**
	 * Request code given to startActivityForResult for the image picker; onActivityResult ignores
	 * results carrying any other code.
	 */
	static final int PICK_HEAD = 1;
	/**
	 * Built once per instance from AppConfig.baseUrl, so a baseUrl changed after this screen is
	 * created is not seen by its upload.
	 */
	final String headUrl = AppConfig.baseUrl + "app-json/app_update_head_ico";
	UserInfo userInfo;
	DbHelper userTable;
	ImageView headImage;
	TextView nameText, signatureText, ageText, familyNameText, phoneText;
	NetClient headClient;
	/**
	 * PNG bytes of the last scaled pick, set before the upload starts and written to the local
	 * head file only when the reply reports success.
	 */
	byte[] headData;

	@Override
	public void initData() {
		super.initData();
		// The layout must be set before initViews, whose findViewById lookups need it.
		setContentView(R.layout.app_user_center);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		headImage = (ImageView) findViewById(R.id.head_icon_imageView);
		nameText = (TextView) findViewById(R.id.tv_user_center_name);
		signatureText = (TextView) findViewById(R.id.tv_user_center_introduction);
		ageText = (TextView) findViewById(R.id.tv_user_center_age);
		familyNameText = (TextView) findViewById(R.id.tv_user_center_family_name);
		phoneText = (TextView) findViewById(R.id.tv_user_center_phone_number);
		// Every row listed here sends its tap to onClick, where a row matched by no case falls to
		// the default, the family member screen.
		int[] rows = { R.id.rl_user_head_icon, R.id.rl_user_center_age, R.id.rl_user_family_name,
				R.id.rl_user_introduction, R.id.rl_user_password, R.id.rl_user_phone_number, R.id.rl_user_family_members };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
		titleName.setText(R.string.user_center);
		userInfo = new UserInfo(this);
		userTable = new DbHelper(this);
		// The profile is read from the database before any text below is filled from it.
		userInfo.load(userTable.getDatabase());
		// The name comes from the static UserInfo.userName, not from the instance loaded above.
		nameText.setText(UserInfo.userName);
		signatureText.setText(userInfo.getNotes());
		// The int age is turned into a string first, since TextView.setText(int) would read it as
		// a resource id.
		ageText.setText(String.valueOf(userInfo.getAge()));
		familyNameText.setText(userInfo.getFamilyName());
		phoneText.setText(userInfo.getPhoneNumber());
		// decodeFile returns null when no head file exists yet, and showHead then keeps the
		// layout's default picture.
		showHead(BitmapFactory.decodeFile(UserInfo.getHeadPath(this, UserInfo.userId)));
		bindClicks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZZGXApplication application = (ZZGXApplication) getApplication();
		// The phone screen leaves its result under its own class name; the entry is removed after
		// use so the number is applied only once.
		Intent phone = application.getSavedIntent(UserCenterPhoneNumber.class.getName());
		if (phone != null) {
			phoneText.setText(phone.getStringExtra("pnumber"));
			application.removeSavedIntent(UserCenterPhoneNumber.class.getName());
		}
	}

	/**
	 * Does nothing for a null bitmap, so a missing or undecodable file leaves the current picture
	 * in place.
	 */
	void showHead(Bitmap head) {
		if (head != null) {
			headImage.setImageBitmap(ImageUtils.toRoundBitmap(head));
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by the edit cases; the picker case builds its own intent and returns before the
		// start and finish below.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_user_head_icon:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_HEAD);
			return;
		case R.id.rl_user_center_age:
			intent.setClass(this, UserCenterChangeActivity.class);
			// change_which selects what UserCenterChangeActivity edits: 1 for age here, 4 for the
			// family name below.
			intent.putExtra("change_which", 1);
			intent.putExtra("chgTitle", getString(R.string.user_center_age));
			break;
		case R.id.rl_user_family_name:
			intent.setClass(this, UserCenterChangeActivity.class);
			intent.putExtra("change_which", 4);
			intent.putExtra("chgTitle", getString(R.string.user_center_family_name));
			break;
		case R.id.rl_user_introduction:
			intent.setClass(this, UserCenterSignatureActivity.class);
			break;
		case R.id.rl_user_password:
			intent.setClass(this, UserCenterChangePassword.class);
			break;
		case R.id.rl_user_phone_number:
			intent.setClass(this, UserCenterPhoneNumber.class);
			break;
		// Of the rows bound in initViews, only the family members row reaches this default.
		default:
			intent.setClass(this, UserCenterFamilyMember.class);
			break;
		}
		Utils.startIntent(this, intent, Utils.ANIM_FORWARD);
		finish();
	}

	/** The picked picture, scaled to the head size, is sent to the cloud server as a PNG in Base64. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A different request, a cancelled pick or an empty result returns quietly, with no
		// dialog.
		if (requestCode != PICK_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Bitmap picked = null;
		// Any failure to open or decode the picked content leaves picked null, which is reported
		// below as a failed change.
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			picked = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (picked == null) {
			showDialog(getString(R.string.change_faild));
			return;
		}
		// The home page's head width in pixels is used for both sides of the scaled image.
		int size = getResources().getDimensionPixelSize(R.dimen.mainpage_userhead_w);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The quality value 100 has no effect for PNG, which is lossless.
		ImageUtils.zoomBitmap(picked, size, size).compress(Bitmap.CompressFormat.PNG, 100, png);
		headData = png.toByteArray();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", String.valueOf(UserInfo.userId)));
		// NO_WRAP keeps the Base64 text free of line breaks inside the form value.
		params.add(new BasicNameValuePair("head_ico", Base64.encodeToString(headData, Base64.NO_WRAP)));
		// The loading indicator shown here is dismissed in onResponse, and the client is kept so
		// onDestroy can cancel it.
		showLoading();
		headClient = new NetClient(this, headUrl, this, params);
	}

	/** Upload reply: on status 1 the new head is kept on this phone with its address, and left for the home screens. */
	@Override
	public void onResponse(int status, String body) {
		dismissLoading();
		// Success needs both the call status and the reply's own status field to be 1; otherwise
		// the reply is not parsed.
		JSONObject reply = status == 1 ? JSON.parse(body) : null;
		if (JSON.getInt(reply, "status") != 1) {
			showDialog(getString(R.string.change_faild));
			return;
		}
		String path = UserInfo.getHeadPath(this, UserInfo.userId);
		// The head file is written from the uploaded bytes, not downloaded; a write failure is
		// only logged, and the rest of the success path still runs.
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(headData);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The address returned by the server is stored in the user_head_ico column.
		userInfo.update("user_head_ico", JSON.getString(reply, "head_ico"));
		// The head is redrawn from the file just written before its path is handed on.
		showHead(BitmapFactory.decodeFile(path));
		Intent head = new Intent();
		head.putExtra("head_ico", path);
		((ZZGXApplication) getApplication()).putIntent(UserCenterActivity.class.getName(), head);
	}

	@Override
	public void onBackKey() {
		super.onBackKey();
		finish();
	}

	@Override
	protected void onDestroy() {
		// headClient is still null if no upload was ever started.
		if (headClient != null) {
			headClient.cancel();
		}
		// These close what initViews opened, so onDestroy relies on initViews having run.
		userTable.close();
		userInfo.release();
		super.onDestroy();
	}
}
