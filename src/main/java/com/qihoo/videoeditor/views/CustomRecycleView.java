package com.qihoo.videoeditor.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The FaceU tab titles' list: a RecyclerView that keeps the touch while it scrolls sideways inside
 * the pager.
 */
public class CustomRecycleView extends RecyclerView {

    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so that the item at position sits in the middle of the list. */
    public void smoothToCenter(int position) {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        View child = lm.findViewByPosition(position);
        if (child == null) {
            smoothScrollToPosition(position);
            return;
        }
        int center = (child.getLeft() + child.getRight()) / 2;
        smoothScrollBy(center - getWidth() / 2, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }
}
