package com.lorviren.view.app.router;

import android.os.Bundle;

import com.app.view.R;
import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.ContentFilterParcel;
import com.lorviren.view.control.router.ContentFilterParcel.WebFilter;

/**
 * Content filter ('#', see ContentFilterParcel). The web filter's items are listed by WebFragment,
 * each with its on/off toggle; a toggle saves that filter at once.
 */
public class RouterContentFilterActivity2 extends RouterBaseActivity {
	ContentFilterParcel contentFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.router_content_filter_activity2;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		setTitleText(R.string.content_filter);
		loadSettings('#');
	}

	/** the web filter the router answered with, null before */
	public WebFilter getWebFilter() {
		if (contentFilter == null || contentFilter.filters.length == 0 || !(contentFilter.filters[0] instanceof WebFilter)) {
			return null;
		}
		return (WebFilter) contentFilter.filters[0];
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
	}
}
