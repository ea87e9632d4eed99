package com.lorviren.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List of SlideView rows: a sideways drag on a row slides it, other touches are the list's own.
 * Sliding can be switched off (e.g. while the list is in edit mode).
 */
public class SlideListView extends ListView {
	private boolean slideEnabled = true;
	private SlideView touchedRow;

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideEnabled(boolean enabled) {
		slideEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchedRow = SlideView.rowAt(this, event);
		}
		if (slideEnabled && touchedRow != null) {
			if (touchedRow.handleListTouch(event)) {
				// the list lets go of the press it started, so no item click follows the slide
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
