package com.lorviren.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchedRow = row instanceof SlideView ? (SlideView) row : null;
		}
		if (slideEnabled && touchedRow != null) {
			MotionEvent rowEvent = MotionEvent.obtain(event);
			rowEvent.offsetLocation(-touchedRow.getLeft(), -touchedRow.getTop());
			boolean sliding = touchedRow.handleTouch(rowEvent);
			rowEvent.recycle();
			if (sliding) {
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
