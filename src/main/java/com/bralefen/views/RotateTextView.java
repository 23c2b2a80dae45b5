/*
 * Text view drawn rotated about its centre. setTextRotation stores 360 minus the requested angle,
 * and onDraw rotates the canvas by it before normal text drawing.
 */
package com.bralefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class RotateTextView extends AppCompatTextView {

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * The initial value of -1 means no rotation, and onDraw rotates only by positive values.
     */
    private int degrees = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        if (degrees > 0)
            canvas.rotate(degrees, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }

    public final void setTextRotation(int degrees) {
        // Examples: 90 gives 270; 0 gives 360, a full turn; -90 gives 360 - (-90) = 450, because
        // Java's % keeps the sign.
        int angle = 360 - degrees % 360;
        if (angle != this.degrees) {
            this.degrees = angle;
            // A redraw is requested only when the view is visible.
            if (getVisibility() == View.VISIBLE)
                invalidate();
        }
    }

}
