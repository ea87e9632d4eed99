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
		this.on = on;
		this.callback = callback;
		container.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.toggle_view, container, true);
		onView = (TextView) view.findViewById(R.id.on);
		offView = (TextView) view.findViewById(R.id.off);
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

	void show() {
		int focus = onView.getResources().getColor(R.color.toggle_text_focus);
		int blur = onView.getResources().getColor(R.color.toggle_text_blur);
		onView.setBackgroundResource(on ? R.drawable.bg_toggle_on : R.drawable.bg_toggle_off);
		offView.setBackgroundResource(on ? R.drawable.bg_toggle_off : R.drawable.bg_toggle_on);
		onView.setTextColor(on ? focus : blur);
		offView.setTextColor(on ? blur : focus);
	}
}
