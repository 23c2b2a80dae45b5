package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SectorProgressView extends View {
	private float startAngle;
	private RectF bounds;
	private Paint paint;
	float sweepAngle;
	ProgressListener listener;

	boolean animating = true;

	// The thread that currently owns the sweep; an older thread leaves its loop once replaced.
	private SweepTask task;

	private int color = -1;

	/**
	 * The attribute set only goes to View; color, start angle and sweep are fixed in code. The
	 * initial color -1 is opaque white.
	 */
	public SectorProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setColor(this.color);
	}

	// Advances the sweep by one step; stops and notifies the listener once it reaches 80.
	private void advance() {
		this.sweepAngle += 4.0F;
		if (this.sweepAngle >= 80.0F) {
			this.animating = false;
			if (this.listener != null) {
				this.listener.onFinished();
			}
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// The arc fills the area inside the padding. With width 100 and padding 10 on each side,
		// the rect spans 10 to 90.
		float horizontalPadding = getPaddingLeft() + getPaddingRight();
		float verticalPadding = getPaddingBottom() + getPaddingTop();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = -horizontalPadding + width + getPaddingLeft();
		float bottom = -verticalPadding + height + getPaddingTop();
		this.bounds = new RectF(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Angles start at 3 o'clock and run clockwise, so the 270 set in reset() is 12 o'clock.
		canvas.drawArc(this.bounds, this.startAngle, this.sweepAngle * 3.6F, true, this.paint);
	}

	public final void setColor(int color) {
		this.color = color;
		this.paint.setColor(this.color);
		invalidate();
		requestLayout();
	}

	/**
	 * The worker thread leaves its loop after its current sleep. The listener is not called.
	 */
	public final void stop() {
		this.animating = false;
	}
	
	public final void reset(){
		this.startAngle = 270F;
		invalidate();
		requestLayout();
	}
	
	/**
	 * Each call starts its own thread. That thread runs until animating turns false or a later
	 * call starts another one.
	 */
	public final void startProgress(){
		SweepTask next = new SweepTask();
		synchronized (this) {
			sweepAngle = 0;
			animating = true;
			task = next;
		}
		invalidate();
		requestLayout();
		next.start();
	}
	
	private class SweepTask extends Thread {
		@Override
		public void run() {
			while (animating) {
				synchronized (SectorProgressView.this) {
					if (task != this) break;
					advance();
				}
				postInvalidate();
				try {
					sleep(30);
				} catch (InterruptedException e) {}
			}
		}
	}

	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}
}
