package com.lorviren.view.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.view.R;

/**
 * A list row that slides left to uncover the part of its content with id "holder" (the row's
 * delete button). The content is laid out as wide as the row plus that part.
 */
public class SlideView extends ViewGroup {

	public interface SlideListener {
		/** type 1: sliding started; 2: the row is open; 0: it closed again. */
		void onSlideStart(View view, int type);
	}

	private View content;
	private SlideListener listener;
	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean sliding;

	public SlideView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		removeAllViews();
		content = view;
		addView(view);
	}

	public void setOnSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/** Closes the row. */
	public void shrink() {
		scrollTo(0, 0);
		if (listener != null) {
			listener.onSlideStart(this, 0);
		}
	}

	/** The label in the row's "holder" part (its delete button), null when there is none. */
	public View getActionView() {
		View holder = content == null ? null : content.findViewById(R.id.holder);
		return holder instanceof ViewGroup && ((ViewGroup) holder).getChildCount() > 0
				? ((ViewGroup) holder).getChildAt(0) : null;
	}

	/** The SlideView row of the list under the event, null when there is none. */
	public static SlideView rowAt(ListView list, MotionEvent event) {
		int position = list.pointToPosition((int) event.getX(), (int) event.getY());
		View row = position == ListView.INVALID_POSITION ? null : list.getChildAt(position - list.getFirstVisiblePosition());
		return row instanceof SlideView ? (SlideView) row : null;
	}

	/** A touch of the list holding this row, passed on to it; true while the row is sliding. */
	public boolean handleListTouch(MotionEvent listEvent) {
		MotionEvent rowEvent = MotionEvent.obtain(listEvent);
		rowEvent.offsetLocation(-getLeft(), -getTop());
		boolean sliding = handleTouch(rowEvent);
		rowEvent.recycle();
		return sliding;
	}

	private int holderWidth() {
		View holder = content == null ? null : content.findViewById(R.id.holder);
		if (holder == null) {
			return 0;
		}
		int width = holder.getLayoutParams() != null ? holder.getLayoutParams().width : 0;
		return width > 0 ? width : holder.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width + holderWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = content.getMeasuredHeight();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null) {
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		}
	}

	/**
	 * Touch events of this row, passed on by its SlideListView. Returns true while the row is
	 * sliding, i.e. while the events are taken from the list.
	 */
	boolean handleTouch(MotionEvent event) {
		int max = holderWidth();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = event.getY();
				sliding = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!sliding) {
					float dx = Math.abs(event.getX() - downX);
					if (dx <= touchSlop || dx <= Math.abs(event.getY() - downY)) {
						return false;
					}
					sliding = true;
					if (listener != null) {
						listener.onSlideStart(this, 1);
					}
				}
				int x = (int) (getScrollX() + lastX - event.getX());
				scrollTo(Math.max(0, Math.min(max, x)), 0);
				lastX = event.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!sliding) {
					return false;
				}
				sliding = false;
				if (getScrollX() > max / 2) {
					scrollTo(max, 0);
					if (listener != null) {
						listener.onSlideStart(this, 2);
					}
				} else {
					shrink();
				}
				return true;
		}
		return sliding;
	}
}
