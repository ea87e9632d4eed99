/*
 * Draws nine rings in a square centred in the view and turns one touch gesture into a string of
 * cell digits. Touch events go through cellAt, which hits a cell within a third of the cell size
 * of its centre, and addCell, which appends to pattern and marks selected; onDraw paints rings,
 * dots and a path through the digits in order. The pattern stays shown after the finger lifts,
 * until clearPattern or the next touch-down.
 */
package com.lorviren.view.unlockscreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.view.R;

/**
 * 3 x 3 gesture grid. A finger drawn across the dots joins them; when the finger lifts, the
 * joined dots (numbered 0-8 row by row) go to the listener as a string such as "0125".
 */
public class LockPatternView extends View {

	/**
	 * onPatternStart fires on every touch-down; onPatternDetected fires on lift, and only with a
	 * non-empty pattern.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternDetected(String pattern);
	}

	private static final int NORMAL_COLOR = Color.rgb(0xb0, 0xbe, 0xc5);
	private static final int WRONG_COLOR = Color.rgb(0xe5, 0x39, 0x35);

	private final boolean square;
	private final int lineColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * selected and pattern change together, so a digit is in pattern exactly when its cell is
	 * selected and no cell repeats.
	 */
	private final boolean[] selected = new boolean[9];
	private final StringBuilder pattern = new StringBuilder();
	private OnPatternListener listener;
	private boolean wrong;
	private boolean drawing;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		String aspect = a.getString(R.styleable.LockPatternView_aspect);
		a.recycle();
		// A missing aspect attribute counts as square; any other value keeps the measured size
		// unchanged.
		square = aspect == null || "square".equals(aspect);
		lineColor = context.getResources().getColor(R.color.unlock_line_color);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	/** Shows the drawn dots in the error colour until the next drawing starts. */
	public void setWrong() {
		wrong = true;
		invalidate();
	}

	public void clearPattern() {
		for (int i = 0; i < 9; i++) {
			selected[i] = false;
		}
		pattern.setLength(0);
		wrong = false;
		drawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (square) {
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			// When one side measures zero, the larger side is used, so 400 x 0 becomes 400 x 400
			// rather than an empty view.
			if (size == 0) {
				size = Math.max(getMeasuredWidth(), getMeasuredHeight());
			}
			setMeasuredDimension(size, size);
		}
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int cell) {
		// The grid is the largest square that fits, centred along the longer side: in a 300 x 450
		// view a cell is 100, the rows start 75 down, and cell 4 is centred at (150, 225).
		return (getWidth() - cellSize() * 3) / 2f + cellSize() * (cell % 3 + 0.5f);
	}

	private float centerY(int cell) {
		return (getHeight() - cellSize() * 3) / 2f + cellSize() * (cell / 3 + 0.5f);
	}

	private int cellAt(float x, float y) {
		float radius = cellSize() / 3f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	private void addCell(int cell) {
		if (cell < 0 || selected[cell]) {
			return;
		}
		// A dot lying exactly between the last one and this one is joined on the way.
		if (pattern.length() > 0) {
			int last = pattern.charAt(pattern.length() - 1) - '0';
			// Even row and column sums mean the midpoint is itself a cell: 0 to 8 passes 4, 0 to 2
			// passes 1, while 0 to 1 and 0 to 5 pass none.
			if ((last % 3 + cell % 3) % 2 == 0 && (last / 3 + cell / 3) % 2 == 0) {
				int middle = (last / 3 + cell / 3) / 2 * 3 + (last % 3 + cell % 3) / 2;
				if (!selected[middle]) {
					selected[middle] = true;
					pattern.append(middle);
				}
			}
		}
		selected[cell] = true;
		pattern.append(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view passes events on and leaves its drawing as it is.
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touch-down starts a fresh pattern, dropping the previous one and its error
				// colour.
				clearPattern();
				drawing = true;
				addCell(cellAt(touchX, touchY));
				if (listener != null) {
					listener.onPatternStart();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				addCell(cellAt(touchX, touchY));
				break;
			case MotionEvent.ACTION_UP:
				addCell(cellAt(touchX, touchY));
				drawing = false;
				if (pattern.length() > 0 && listener != null) {
					listener.onPatternDetected(pattern.toString());
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				break;
		}
		invalidate();
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = cellSize();
		int color = wrong ? WRONG_COLOR : lineColor;
		paint.setStyle(Paint.Style.STROKE);
		// All sizes scale with the cell: the ring radius size/3 equals the hit radius, the dot is
		// size/10 and the line size/12.
		paint.setStrokeWidth(size / 30f);
		for (int i = 0; i < 9; i++) {
			paint.setColor(selected[i] ? color : NORMAL_COLOR);
			canvas.drawCircle(centerX(i), centerY(i), size / 3f, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 9; i++) {
			paint.setColor(selected[i] ? color : NORMAL_COLOR);
			canvas.drawCircle(centerX(i), centerY(i), size / 10f, paint);
		}
		if (pattern.length() > 0) {
			path.reset();
			for (int i = 0; i < pattern.length(); i++) {
				int cell = pattern.charAt(i) - '0';
				if (i == 0) {
					path.moveTo(centerX(cell), centerY(cell));
				} else {
					path.lineTo(centerX(cell), centerY(cell));
				}
			}
			if (drawing) {
				path.lineTo(touchX, touchY);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(size / 12f);
			paint.setColor(color);
			canvas.drawPath(path, paint);
		}
	}
}
