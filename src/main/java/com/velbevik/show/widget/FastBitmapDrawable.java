/*
 * Wraps one bitmap, fixed at construction, and draws it unscaled from the top-left of its bounds,
 * so the bitmap is never stretched to fit them. Alpha and colour filter live on one Paint, and
 * each change invalidates the drawable. Size queries report the bitmap's pixel size, or -1 when
 * there is no bitmap.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws its bitmap at its bounds' top left corner without scaling by density; the
 * owning view's matrix does any scaling. The bitmap stays reachable through getBitmap.
 */
public class FastBitmapDrawable extends Drawable {

    private final Bitmap bitmap;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing, because drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, getBounds().left, getBounds().top, paint);
        }
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap holds, so the drawable is never treated as
        // covering what lies beneath it.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        return getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return getIntrinsicHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
