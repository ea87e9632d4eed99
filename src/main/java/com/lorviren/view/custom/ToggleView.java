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

	void show() {
		int focus = onView.getResources().getColor(R.color.toggle_text_focus);
		int blur = onView.getResources().getColor(R.color.toggle_text_blur);
		onView.setBackgroundResource(on ? R.drawable.bg_toggle_on : R.drawable.bg_toggle_off);
		offView.setBackgroundResource(on ? R.drawable.bg_toggle_off : R.drawable.bg_toggle_on);
		onView.setTextColor(on ? focus : blur);
		offView.setTextColor(on ? blur : focus);
	}
}
