package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A collage cell shaped by a mask bitmap: the photo shows where the mask is opaque, and touches
 * on its transparent parts go to the views beneath. In path mode the mask is not applied.
 */
public class PuzzleView extends ImageViewTouch {

    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap mask;

    private boolean pathMode;

    private int puzzleWidth;

    private int puzzleHeight;

    public PuzzleView(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** The collage's offset in its screen, as PuzzleActivity keeps it. */
    public void setPuzzleSize(int width, int height) {
        puzzleWidth = width;
        puzzleHeight = height;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    public void setPathMode(boolean pathMode) {
        this.pathMode = pathMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pathMode || mask == null) {
            super.onDraw(canvas);
            return;
        }
        final int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pathMode && mask != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && getWidth() > 0 && getHeight() > 0) {
            final int x = (int) (event.getX() * mask.getWidth() / getWidth());
            final int y = (int) (event.getY() * mask.getHeight() / getHeight());
            if (x < 0 || y < 0 || x >= mask.getWidth() || y >= mask.getHeight()
                    || (mask.getPixel(x, y) >>> 24) == 0) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
