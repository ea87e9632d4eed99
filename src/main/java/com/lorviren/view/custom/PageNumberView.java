/*
 * Draws a row of page dots centred in the view; setPages and setCurrentPage store the numbers and
 * redraw.
 */
package com.lorviren.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page, the current page's dot filled.
 */
public class PageNumberView extends View {
	private int pageCount;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageNumberView(Context context) {
		super(context);
	}

	public PageNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPages(int pageCount, int current) {
		this.pageCount = pageCount;
		this.currentPage = current;
		invalidate();
	}

	public void setCurrentPage(int current) {
		this.currentPage = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A pageCount of zero or below draws nothing, and a currentPage outside 0..pageCount-1
		// leaves every dot grey.
		if (pageCount < 1) {
			return;
		}
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		// This centres the row of dots. For example, height 40 gives radius 10 and gap 40; with
		// width 200 and 3 pages, start is 60, so the centres fall at 60, 100 and 140.
		float start = (getWidth() - gap * (pageCount - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0xbd, 0xbd, 0xbd));
			canvas.drawCircle(start + gap * i, y, radius, paint);
		}
	}
}
