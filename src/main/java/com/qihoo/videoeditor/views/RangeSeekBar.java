package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A track with two handles (the right one can be hidden) that picks a range of values between the
 * rules' min and max. The handles sit centred on the ends of the track, so the track is inset by
 * half a handle on each side.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        /**
         * left/right are values between min and max, indexLeft/indexRight the same positions as
         * fractions (0..1) of the track; mode is 0 when the left handle moved, 1 for the right.
         */
        void onRangeChanged(RangeSeekBar view, float left, float right, float indexLeft, float indexRight, int mode);

        void onRangeStopped(RangeSeekBar view);
    }

    public interface OnViewCreatedListener {
        /** Once the size is known: handle width, top and bottom padding, and track length in px. */
        void OnViewCreated(int handleWidth, int paddingTop, int paddingBottom, int trackWidth);
    }

    private static final int NONE = -1;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private Bitmap mLeftHandle;
    private Bitmap mRightHandle;
    private boolean mRightVisible = true;
    private float mMin = 0;
    private float mMax = 1;
    private float mReserve = 0;
    private int mCells = 1;
    private float mLeftFraction = 0;
    private float mRightFraction = 1;
    private int mDragging = NONE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener mRangeListener;
    private OnViewCreatedListener mCreatedListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    public void setSeekBarResIdLeft(int resId) {
        mLeftHandle = BitmapFactory.decodeResource(getResources(), resId);
        requestLayout();
    }

    public void setSeekBarResIdRight(int resId) {
        mRightHandle = BitmapFactory.decodeResource(getResources(), resId);
        requestLayout();
    }

    public void setRightSeekBarVisible(boolean visible) {
        mRightVisible = visible;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mRangeListener = listener;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        mCreatedListener = listener;
    }

    /**
     * The values the handles stand for: min at the left end, max at the right end; reserve is the
     * smallest distance (in values) kept between the two handles; cells the number of ruler cells.
     */
    public void setRules(float min, float max, float reserve, int cells) {
        mMin = min;
        mMax = max > min ? max : min + 1;
        mReserve = reserve;
        mCells = cells;
    }

    /** Puts the handles at these values (between min and max); listeners are not called. */
    public void setValue(float left, float right) {
        mLeftFraction = clamp((left - mMin) / (mMax - mMin));
        mRightFraction = clamp((right - mMin) / (mMax - mMin));
        if (mLeftFraction > mRightFraction) {
            mLeftFraction = mRightFraction;
        }
        invalidate();
    }

    private int handleWidth() {
        Bitmap b = mLeftHandle != null ? mLeftHandle : mRightHandle;
        return b != null ? b.getWidth() : 0;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - handleWidth());
    }

    private static float clamp(float f) {
        return f < 0 ? 0 : (f > 1 ? 1 : f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCreatedListener != null) {
            mCreatedListener.OnViewCreated(handleWidth(), getPaddingTop(), getPaddingBottom(), (int) trackWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = handleWidth() / 2f;
        float left = half + mLeftFraction * trackWidth();
        float right = half + mRightFraction * trackWidth();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (mRightVisible) {
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        if (mLeftHandle != null) {
            canvas.drawBitmap(mLeftHandle, left - half, top, null);
        }
        if (mRightVisible && mRightHandle != null) {
            canvas.drawBitmap(mRightHandle, right - half, top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float half = handleWidth() / 2f;
        float fraction = clamp((event.getX() - half) / trackWidth());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mRightVisible && Math.abs(fraction - mRightFraction) < Math.abs(fraction - mLeftFraction)) {
                    mDragging = RIGHT;
                } else {
                    mDragging = LEFT;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(fraction);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != NONE) {
                    mDragging = NONE;
                    if (mRangeListener != null) {
                        mRangeListener.onRangeStopped(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float fraction) {
        float gap = mRightVisible ? mReserve / (mMax - mMin) : 0;
        if (mDragging == LEFT) {
            mLeftFraction = mRightVisible ? Math.min(fraction, mRightFraction - gap) : fraction;
            mLeftFraction = clamp(mLeftFraction);
        } else if (mDragging == RIGHT) {
            mRightFraction = clamp(Math.max(fraction, mLeftFraction + gap));
        } else {
            return;
        }
        invalidate();
        if (mRangeListener != null) {
            mRangeListener.onRangeChanged(this, mMin + mLeftFraction * (mMax - mMin),
                    mMin + mRightFraction * (mMax - mMin), mLeftFraction, mRightFraction, mDragging);
        }
    }
}
