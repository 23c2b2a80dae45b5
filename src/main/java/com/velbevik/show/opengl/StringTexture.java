/*
 * Renders one line of text into a bitmap sized to fit it, for BasicTexture to upload; the stroke
 * variant paints outlines only.
 */
package com.velbevik.show.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * One line of text as a texture: filled in a colour, or (with a stroke width) its outline only.
 */
public class StringTexture extends BasicTexture {

	private StringTexture(String text, TextPaint paint) {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Half the stroke reaches past the glyphs on each side, so the full stroke width is added:
		// text 40.3 px wide with stroke 2 gives ceil(42.3) = 43.
		int width = (int) Math.ceil(paint.measureText(text) + paint.getStrokeWidth());
		int height = metrics.bottom - metrics.top + (int) Math.ceil(paint.getStrokeWidth());
		// Empty text with no stroke measures 0 wide, which leaves no bitmap and a texture of size
		// 0.
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// metrics.top is negative, so -top puts the baseline where the tallest glyph just fits,
		// moved in by half the stroke.
		canvas.drawText(text, paint.getStrokeWidth() / 2, -metrics.top + paint.getStrokeWidth() / 2, paint);
		setBitmap(bitmap);
	}

	private static TextPaint paint(float textSize, int color) {
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(color);
		return paint;
	}

	public static StringTexture newInstance(String text, float textSize, int color) {
		return new StringTexture(text, paint(textSize, color));
	}

	public static StringTexture newInstance(String text, float textSize, int color, float strokeWidth) {
		TextPaint paint = paint(textSize, color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		return new StringTexture(text, paint);
	}
}
