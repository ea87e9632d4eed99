/*
 * Binds each row of the accounts the user has authorised and provides a static row builder that
 * any BaseActivity can use. A row shows the item's detail as the head image URL and its title as
 * the name, hides the check box, and its info text cancels that authorisation when tapped.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of an account I have authorised: head image, user name and "取消授权", which cancels it.
 */
class ListCallback implements GenericAdapter.ItemBinder {
	final AthorizationActivity owner;

	ListCallback(AthorizationActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AuthorizatedItem item = owner.items.get(position);
		View row = row(owner, convertView, owner.imageLoader, owner.displayOptions, item.getDetail(), item.getTitle(),
				"取消授权");
		row.findViewById(R.id.checkbox).setVisibility(View.GONE);
		// A new listener is set on each bind, so a recycled row cancels the item it now shows, not
		// the one it was first built for.
		row.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.cancelAuthorization(item, true);
			}
		});
		return row;
	}

	/** A row of an account list (app_authorization_item, convertView when given): head image, name, info. */
	static View row(BaseActivity owner, View convertView, ImageLoader loader, DisplayImageOptions options,
			String headUrl, String name, String info) {
		// convertView is reused without checking its layout, so callers must only pass rows made
		// by this method.
		View row = convertView != null ? convertView
				: LayoutInflater.from(owner).inflate(R.layout.app_authorization_item, null);
		loader.displayImage(headUrl, (ImageView) row.findViewById(R.id.ic_head_icon), options);
		((TextView) row.findViewById(R.id.name)).setText(name);
		((TextView) row.findViewById(R.id.info)).setText(info);
		return row;
	}
}
