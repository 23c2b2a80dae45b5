package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture (the cover) with a progress line running round its border, clockwise from the top
 * left corner; progress is in percent.
 */
public class SquareProgressBar extends FrameLayout {
    private final ImageView mImage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double mProgress;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Line width in dp. */
    public void setWidth(int widthDp) {
        mPaint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        int pad = (int) mPaint.getStrokeWidth();
        mImage.setPadding(pad, pad, pad, pad);
        invalidate();
    }

    public void setProgress(double progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    public void setImageSize(int width, int height) {
        LayoutParams lp = (LayoutParams) mImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImage.setLayoutParams(lp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        Path border = new Path();
        border.moveTo(half, half);
        border.lineTo(getWidth() - half, half);
        border.lineTo(getWidth() - half, getHeight() - half);
        border.lineTo(half, getHeight() - half);
        border.close();
        PathMeasure measure = new PathMeasure(border, false);
        Path done = new Path();
        measure.getSegment(0, (float) (measure.getLength() * mProgress / 100), done, true);
        canvas.drawPath(done, mPaint);
    }
}
