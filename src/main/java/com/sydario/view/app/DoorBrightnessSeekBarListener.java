package com.sydario.view.app;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lorviren.view.model.table.Door;

/**
 * Writes seek bar progress into the curtain's state (its opening percentage, what the action
 * screen shows and sends) and mirrors it in a label.
 */
class DoorBrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SelectCurtainAction activity;
	private final Door door;
	private final TextView valueView;

	DoorBrightnessSeekBarListener(SelectCurtainAction activity, Door obj,TextView valueView) {
		this.activity = activity;
		door = obj;
		this.valueView = valueView;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Keeps the low 8 bits, stored as a signed byte; progress 200 is stored as -56.
		door.setState(progress);
		// The label shows the raw progress, not the stored byte.
		valueView.setText(progress + "");
	}

}
