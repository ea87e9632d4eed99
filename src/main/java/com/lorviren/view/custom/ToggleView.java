package com.lorviren.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;

/**
 * A two-state switch drawn into the given container: an "on" and an "off" half, the current one
 * highlighted. A tap switches it and tells the callback the new state.
 */
public class ToggleView implements View.OnClickListener {
	final TextView onView, offView;
	final ToggleCallback callback;
	boolean on;
	int textFocus, textBlur, focusRes, blurRes;

	public ToggleView(Context context, LinearLayout container, boolean on, int mode, ToggleCallback callback) {
		this(inflate(context, container), on, callback);
		container.setOnClickListener(this);
	}

	/** the form for a list row that holds the two halves itself (ids on and off): a tap on either switches */
	public ToggleView(Context context, View row, boolean on, int mode, ToggleCallback callback) {
		this(row, on, callback);
		onView.setOnClickListener(this);
		offView.setOnClickListener(this);
	}

	private ToggleView(View view, boolean on, ToggleCallback callback) {
		this.on = on;
		this.callback = callback;
		onView = (TextView) view.findViewById(R.id.on);
		offView = (TextView) view.findViewById(R.id.off);
		textFocus = view.getResources().getColor(R.color.toggle_text_focus);
		textBlur = view.getResources().getColor(R.color.toggle_text_blur);
		focusRes = R.drawable.bg_toggle_on;
		blurRes = R.drawable.bg_toggle_off;
		show();
	}

	private static View inflate(Context context, LinearLayout container) {
		container.removeAllViews();
		return LayoutInflater.from(context).inflate(R.layout.toggle_view, container, true);
	}

	/** the words on the on and off halves */
	public void setLabels(String onLabel, String offLabel) {
		onView.setText(onLabel);
		offView.setText(offLabel);
	}

	@Override
	public void onClick(View v) {
		on = !on;
		show();
		if (callback != null) {
			callback.onClick(on);
		}
	}

	/** The text colours and the background resources of the chosen and the other half. */
	public void setColors(int textFocus, int textBlur, int focusRes, int blurRes) {
		this.textFocus = textFocus;
		this.textBlur = textBlur;
		this.focusRes = focusRes;
		this.blurRes = blurRes;
		show();
	}

	void show() {
		onView.setBackgroundResource(on ? focusRes : blurRes);
		offView.setBackgroundResource(on ? blurRes : focusRes);
		onView.setTextColor(on ? textFocus : textBlur);
		offView.setTextColor(on ? textBlur : textFocus);
	}
}
