package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.view.BActivity;
import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.SettingsParcel;

/**
 * Base of the router screens: shows the layout that the subclass names in layoutId, then
 * initViews. Requests go to the router through the controller session (sendParcel) and its answers
 * come back to onParcelReceived.
 */
public class RouterBaseActivity extends BActivity {
	protected int layoutId;
	protected RouterViewClickListener clickListener = new RouterViewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		bindClicks(R.id.back_title);
		initViews();
	}

	/** hands clicks on these views (those the layout has) to onViewClick */
	public void bindClicks(int... viewIds) {
		for (int id : viewIds) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(clickListener);
			}
		}
	}

	public void onListItemClick(int position) {
	}

	public void onViewClick(View view) {
		if (view.getId() == R.id.back_title) {
			goBackToHome();
		}
	}

	/** the title bar's text */
	public void setTitleText(int stringId) {
		setText(R.id.title_text, getString(stringId));
	}

	public void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}

	/** the trimmed text of a field */
	public String getInput(int viewId) {
		return ((TextView) findViewById(viewId)).getText().toString().trim();
	}

	/** saves settings of one kind (see SettingsParcel) */
	public void saveSettings(char cmdType, String... values) {
		showLoading();
		sendParcel(new SettingsParcel(cmdType, values));
	}

	/**
	 * The answer to a request of this screen: false (and a message) when the router refused it.
	 */
	public boolean isAccepted(BaseParcel parcel, char cmdType) {
		if (parcel.getCmdType() != cmdType) {
			return false;
		}
		if (parcel.resultCode != 0) {
			showMessage(getString(R.string.save_faild));
			return false;
		}
		return true;
	}

	public void initViews() {
	}

	public void setupViews() {
	}

	public void goBackToHome() {
		finish();
	}

	@Override
	public void onBackKey() {
		goBackToHome();
	}

	public void showMessage(String message) {
		showDialog(message);
	}

	public void hideProgressDialog() {
		dismissLoading();
	}

	/** Asks for the settings of one kind: a request with no body (see SettingsParcel). */
	public void loadSettings(char cmdType) {
		showLoading();
		sendParcel(new BaseParcel(cmdType));
	}

	@Override
	public void onParcel(BaseParcel parcel) {
		if (parcel != null) {
			hideProgressDialog();
		}
		super.onParcel(parcel);
	}

	/** The router answers only after its admin login: offers the login screen. */
	public void promptRouterLogin() {
		showConfirmDialog("请先登录路由器", true, true, new RouterLoginCallback(this));
	}
}
