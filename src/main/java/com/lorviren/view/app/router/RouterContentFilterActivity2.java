package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.ContentFilterParcel;
import com.lorviren.view.control.router.ContentFilterParcel.WebFilter;

/**
 * Content filter ('#', see ContentFilterParcel). The keyword filter is listed by KeyFragment and
 * saved with the save button; the web filter's items are for WebFragment, each with its on/off
 * toggle, a toggle saving that filter at once.
 */
public class RouterContentFilterActivity2 extends RouterBaseActivity {
	ContentFilterParcel contentFilter;
	KeyFragment keyFragment = new KeyFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_content_filter_activity2;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.content_filter);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_list, keyFragment).commit();
		getSupportFragmentManager().executePendingTransactions();
		bindClicks(R.id.save_btn);
		loadSettings('#');
	}

	/** the web filter the router answered with, null before */
	public WebFilter getWebFilter() {
		if (contentFilter == null || contentFilter.filters.length == 0 || !(contentFilter.filters[0] instanceof WebFilter)) {
			return null;
		}
		return (WebFilter) contentFilter.filters[0];
	}

	@Override
	public void onViewClick(View view) {
		if (view.getId() == R.id.add_btn) {
			if (!keyFragment.addKey()) {
				showMessage(getString(R.string.router_content_filter_key_content_not_null));
			}
		} else if (view.getId() == R.id.save_btn && contentFilter != null) {
			submitFilter(contentFilter);
		} else {
			super.onViewClick(view);
		}
	}

	public void submitFilter(ContentFilterParcel parcel) {
		showLoading();
		sendParcel(parcel);
	}

	@Override
	public void onParcelReceived(BaseParcel parcel) {
		if (!isAccepted(parcel, '#')) {
			return;
		}
		contentFilter = (ContentFilterParcel) parcel;
		keyFragment.show(contentFilter);
	}
}
