/*
 * Draws a circular progress ring on a canvas as a border ring, a track ring, an inner border ring
 * and a progress arc that starts at the top. All colors, widths, max, the text flag and the style
 * are read from XML attributes at construction. setProgress clamps the value and triggers a
 * redraw, and onDraw turns progress/max into the arc angle and an optional percent label.
 */
package com.bralefen.effvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.bralefen.camera.R;

/**
 * Custom round progress bar.
 */

public class RoundProgressBar extends View {

	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int borderColor;
	private float strokeWidth;
	private int max;
	private int progress;
	private boolean showText;
	private int style;
	public final static int STROKE = 0;
	public final static int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setAntiAlias(true);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// Attributes are read by index into the R.styleable.RoundProgressBar array, so these
		// indices must follow the order of that declaration.
		roundColor = mTypedArray.getColor(0, 0xFFFF0000);
		roundProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
		textColor = mTypedArray.getColor(3, 0xFF00FF00);
		strokeWidth = mTypedArray.getDimension(2, 5f);
		max = mTypedArray.getInteger(4, 100);
		showText = mTypedArray.getBoolean(5, true);
		style = mTypedArray.getInt(6, 0);
		textSize = mTypedArray.getDimension(9, 0f);
		roundWidth = mTypedArray.getDimension(8, 0);
		borderColor = mTypedArray.getColor(7, 0);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Geometry uses only the width, so the view is assumed square. For example, width 200,
		// roundWidth 4 and strokeWidth 10 give a centre of 100, an outer border radius of 98, a
		// track and arc radius of 86 and an inner border radius of 88.
		int centre = getWidth() / 2;
		float radius = (int) (centre - roundWidth / 2);
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		radius = (int) (centre - roundWidth - strokeWidth);
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		radius = (int) (centre - strokeWidth - roundWidth / 2);
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// The percent is truncated, so progress 30 with max 100 gives 30, and progress 1 with max
		// 610 gives 0, which hides the label.
		int percent = (int) (((float) progress / (float) max) * 100);

		float textWidth = paint.measureText(percent + "%");

		if (showText && percent != 0 && style == STROKE) {
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ textSize / 2, paint);
		}

		paint.setStrokeWidth(strokeWidth);
		paint.setColor(roundProgressColor);
		paint.setStrokeCap(Paint.Cap.ROUND);

		radius = (int) (centre - roundWidth - strokeWidth);
		arcRect.set(centre - radius, centre - radius, centre + radius, centre
				+ radius);
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// The sweep uses integer division, so with max 610 each 610 progress units add 360
			// degrees and progress 1 gives a sweep of 0.
			canvas.drawArc(arcRect, -90, 360 * progress / max, false, paint);
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			// At zero progress the FILL style draws nothing, because a zero-sweep wedge would
			// still draw its two radius lines to the centre.
			if (progress != 0)
				canvas.drawArc(arcRect, -90, 360 * progress / max, true, paint);
			break;
		}
		}
	}

	/**
	 * Reused on every draw so that onDraw does not allocate a new rectangle each frame.
	 */
	RectF arcRect = new RectF();

	/**
	 * Negative values throw, and values above max are clamped to max. A redraw is posted only when
	 * the value changes, and postInvalidate makes this callable from any thread.
	 */
	public final void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}

		if (progress <= max) {
			if (this.progress != progress) {
				this.progress = progress;
				postInvalidate();
			}
		}
	}

	public final void resetMax() {
		this.max = 610;
	}

	/**
	 * Neither color setter asks for a redraw, so a new color shows at the next draw.
	 */
	public final void setRingColor(final int ringColor) {
		this.roundColor = ringColor;
	}

	public final void setProgressColor(final int progressColor) {
		this.roundProgressColor = progressColor;
	}
}
