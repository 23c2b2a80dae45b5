package com.qihoo.videoeditor.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Scrolling by code, such as scrollToPosition, still works; only touch events that reach this view
 * are swallowed.
 */
public class ListBoxView extends RecyclerView {

    public ListBoxView(Context context) {
        super(context);
    }

    public ListBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Consumes every touch event so the list cannot be scrolled by the user
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

}
