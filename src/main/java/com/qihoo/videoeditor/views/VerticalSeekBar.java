/*
 * Makes the support-library seek bar vertical by swapping width and height for the base class,
 * then rotating the canvas a quarter turn before drawing. Touch input sets progress from Y, with
 * the top at max.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class sees swapped sizes, so it lays out its track along this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating -90 and shifting by the height maps horizontal drawing onto the vertical view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        String log = String.valueOf(getHeight());
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: max 100, height 400 and a touch at y=100 give 100 - 25 = 75 progress.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                String log = String.valueOf(getProgress());
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                String log1 = String.valueOf(getWidth());
                String log2 = String.valueOf(getHeight());
                break;
            default:
                break;
        }
        return true;
    }
}
