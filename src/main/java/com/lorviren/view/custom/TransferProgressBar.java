package com.lorviren.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The progress bar of a transfer row (a recording's download). */
public class TransferProgressBar extends ProgressBar {
	public TransferProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
