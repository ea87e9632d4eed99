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
		this.on = on;
		this.callback = callback;
		container.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.toggle_view, container, true);
		onView = (TextView) view.findViewById(R.id.on);
		offView = (TextView) view.findViewById(R.id.off);
		textFocus = context.getResources().getColor(R.color.toggle_text_focus);
		textBlur = context.getResources().getColor(R.color.toggle_text_blur);
		focusRes = R.drawable.bg_toggle_on;
		blurRes = R.drawable.bg_toggle_off;
		container.setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		on = !on;
		show();
		if (callback != null) {
			callback.onClick(on);
		}
	}

	/** The words of the on and the off half. */
	public void setTexts(String onText, String offText) {
		onView.setText(onText);
		offView.setText(offText);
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
