/*
 * Draws the rotating icon as usual and, while the dot is on, paints a red circle near its
 * top-right corner.
 */
package com.bralefen.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bralefen.views.CustomRotateView;

/**
 * A camera button icon that can show a red dot (something new behind it).
 */
public class DotImageView extends CustomRotateView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dotShown = false;

    public DotImageView(Context context) {
        this(context, null);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFF3B30);
    }

    /**
     * Redraws only when the state changes, so repeated calls with the same value do nothing.
     */
    public final void showDot(boolean show) {
        if (dotShown != show) {
            dotShown = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotShown) {
            // The radius is a twelfth of the width but at least 3 px, and the centre sits 1.5
            // radii in from the right and top edges; a width of 48 gives r 4 and a centre at (42,
            // 6).
            float r = Math.max(3f, getWidth() / 12f);
            canvas.drawCircle(getWidth() - r * 1.5f, r * 1.5f, r, dotPaint);
        }
    }
}
