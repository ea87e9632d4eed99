package com.lorviren.view.custom.smarthome;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Bottom popup holding an operation menu: the layout is inflated into contentView; a touch outside
 * closes it.
 */
public class OperationPopup extends PopupWindow {
	public View contentView;

	public OperationPopup(Activity activity, int layoutRes, int listViewId) {
		super(LayoutInflater.from(activity).inflate(layoutRes, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		contentView = getContentView();
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	/** Lets a popup holding an input field take the keyboard. */
	public void initView() {
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
