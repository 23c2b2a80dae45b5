package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The collage canvas: a RelativeLayout whose children are placed by margins, telling a listener
 * where it was laid out.
 */
public class PuzzleLayout extends RelativeLayout {

    public interface OnLayoutListener {
        void onLayout(boolean changed, int left, int top, int right, int bottom);
    }

    private OnLayoutListener onLayoutListener;

    public PuzzleLayout(Context context) {
        super(context);
    }

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        onLayoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (onLayoutListener != null) {
            onLayoutListener.onLayout(changed, l, t, r, b);
        }
    }
}
