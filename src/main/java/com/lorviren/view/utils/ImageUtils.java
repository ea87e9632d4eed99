package com.lorviren.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap scaling and rounding for the user's head image.
 */
public class ImageUtils {

	/** The bitmap scaled to width x height; null stays null. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** A copy with corners rounded by the given radius in pixels; null stays null. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** The centre square of the bitmap cut to a circle; null stays null. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/** A grey copy of the drawable (the original keeps its colours). */
	public static Drawable toGray(Drawable drawable) {
		Drawable gray = drawable.getConstantState().newDrawable().mutate();
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		gray.setColorFilter(new ColorMatrixColorFilter(matrix));
		gray.setBounds(0, 0, gray.getMinimumWidth(), gray.getMinimumHeight());
		return gray;
	}

	/** Width and height of a drawable resource, as it is drawn on this screen. */
	public static int[] getDrawableSize(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		return new int[] { drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() };
	}
}
