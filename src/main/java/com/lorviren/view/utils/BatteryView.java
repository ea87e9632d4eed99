/*
 * Draws a horizontal battery: a body outline, a terminal nub on the right, and a fill whose width
 * follows the level.
 */
package com.lorviren.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A battery drawn as an outline filled to its level (0-10): green, red at 2 and below. */
public class BatteryView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int level;

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLevel(int level) {
		// Out-of-range values are clamped, so 15 draws full and -3 draws empty.
		this.level = Math.max(0, Math.min(10, level));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), cap = w / 10;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF616161);
		canvas.drawRect(1, 1, w - cap, h - 1, paint);
		canvas.drawRect(w - cap, h / 3, w - 1, h * 2 / 3, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(level <= 2 ? 0xFFD32F2F : 0xFF43A047);
		// The fill sits 3 px inside the body; at width 100 the nub is 10 wide, and level 5 fills
		// (100 - 10 - 6) * 5 / 10 = 42 px.
		canvas.drawRect(3, 3, 3 + (w - cap - 6) * level / 10, h - 3, paint);
	}
}
