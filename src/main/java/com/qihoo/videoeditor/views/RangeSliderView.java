package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line with five stops; the thumb snaps to the stop nearest to the touch and the listener gets
 * the stop's index (0 to 4).
 */
public class RangeSliderView extends View {

    public interface OnSlideListener {
        void onSlide(int index);
    }

    private static final int COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndex = 0;
    private OnSlideListener mListener;

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4);
    }

    public void setInitialIndex(int index) {
        mIndex = Math.max(0, Math.min(COUNT - 1, index));
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float stopX(int i) {
        float r = radius();
        return r + i * (getWidth() - 2 * r) / (COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(stopX(0), y, stopX(COUNT - 1), y, mPaint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(stopX(i), y, radius() / 3, mPaint);
        }
        mPaint.setColor(Color.rgb(0xFF, 0x3D, 0x7F));
        canvas.drawCircle(stopX(mIndex), y, radius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            float step = (getWidth() - 2 * radius()) / (COUNT - 1);
            int index = step <= 0 ? mIndex : Math.round((event.getX() - radius()) / step);
            setInitialIndex(index);
            if (mListener != null) {
                mListener.onSlide(mIndex);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
