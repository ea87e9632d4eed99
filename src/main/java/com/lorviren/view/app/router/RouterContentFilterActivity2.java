package com.lorviren.view.app.router;

import android.os.Bundle;
import android.view.View;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.ContentFilterParcel;
import com.lorviren.view.control.router.ContentFilterParcel.WebFilter;

/**
 * Content filter ('#', see ContentFilterParcel), two tabs: the web filter's items listed by
 * WebFragment, each with its on/off toggle, a toggle saving that filter at once; the keyword filter
 * listed by KeyFragment and saved with the save button.
 */
public class RouterContentFilterActivity2 extends RouterBaseActivity {
	ContentFilterParcel contentFilter;
	WebFragment webFragment = new WebFragment();
	KeyFragment keyFragment = new KeyFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_content_filter_activity2;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.content_filter);
		getSupportFragmentManager().beginTransaction().add(R.id.layout_list, webFragment)
				.add(R.id.layout_list, keyFragment).commit();
		getSupportFragmentManager().executePendingTransactions();
		bindClicks(R.id.txt_web_filter, R.id.txt_key_filter, R.id.save_btn);
		showTab(R.id.txt_web_filter);
		loadSettings('#');
	}

	/** shows the web filter's page or the keyword filter's, by the tab's id */
	void showTab(int tabId) {
		boolean web = tabId == R.id.txt_web_filter;
		getSupportFragmentManager().beginTransaction().show(web ? webFragment : keyFragment)
				.hide(web ? keyFragment : webFragment).commit();
		findViewById(R.id.txt_web_filter).setBackgroundResource(web ? R.drawable.corners_bg_green : R.drawable.corners_bg_gray);
		findViewById(R.id.txt_key_filter).setBackgroundResource(web ? R.drawable.corners_bg_gray : R.drawable.corners_bg_green);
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
		if (view.getId() == R.id.txt_web_filter || view.getId() == R.id.txt_key_filter) {
			showTab(view.getId());
		} else if (view.getId() == R.id.add_btn) {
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
		if (webFragment.listView != null) {
			webFragment.refresh();
		}
	}
}
