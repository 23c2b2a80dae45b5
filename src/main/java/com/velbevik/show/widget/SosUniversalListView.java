/*
 * List view that draws a header over the top of its rows and keeps it in step with scrolling. The
 * adapter must be a SosUniversalAdapter. For the first visible position it returns 0 to hide the
 * header, 1 to show it fixed at the top, or 2 to push it up, and it fills the header through
 * configurePinnedHeader. onMeasure and onLayout size and place the header, and updatePinnedHeader
 * sets its offset and alpha. dispatchDraw paints it after the rows, and touches over it are routed
 * to it.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that can draw a pinned header view at its top based on the
 * position of its first visible item. Requires an instance of
 * {@link SosUniversalAdapter} set with
 * {@link SosUniversalListView#setAdapter(ListAdapter)} and a header view set with
 * {@link SosUniversalListView#setPinnedHeaderView(View)}.
 * 
 */
public class SosUniversalListView extends ListView {

    public static final String             TAG                    = SosUniversalListView.class.getSimpleName();

    private View                          pinnedHeaderView;

    private int                            pinnedWidth;

    private int                            pinnedHeight;

    private SosUniversalAdapter            sosAdapter;

    /**
     * Whether the header is drawn and receives touches; only updatePinnedHeader changes it.
     */
    private boolean                        pinnedVisible;
    /**
     * Scroll listeners available to the internal forwarding listener; setAdapter installs the
     * adapter as the first one.
     */
    OnScrollListener                      scrollListener1;

    OnScrollListener                      scrollListener2;

    /**
     * default on scroll listener which forwards calls
     */
    private OnScrollListener              internalScrollListener = new ScrollForwardListener(this);

    public SosUniversalListView(Context context) {
        super(context);
    }

    public SosUniversalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SosUniversalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSosScrollListener1(OnScrollListener listener) {
        scrollListener1 = listener;
    }

    public void setSosScrollListener2(OnScrollListener listener) {
        scrollListener2 = listener;
    }

    /**
     * Sets the pinned header view.
     */
    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        // Disable vertical fading when the pinned header is present
        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // The layout request reruns onMeasure and onLayout, which measure and place the new
        // header.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // The header is never added as a child, so it is measured here with the list's own
            // specs.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            // Placed at the top-left at its measured size, then adjusted for the current first
            // visible position.
            pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    /**
     * Updates current section data view.
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedHeaderView != null) {
            // sosAdapter is used unchecked, so setAdapter must run before a header is set and laid
            // out.
            int section = sosAdapter.getPinnedHeaderState(firstVisibleItem);
            switch (section) {
            case 0:
                pinnedVisible = false;
                break;
            case 1:
                sosAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem,
                        255);
                // The header is laid out again only when it was shifted, which avoids repeated
                // layout calls.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
                }
                pinnedVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                // With no child yet, as in an empty list, pinnedVisible keeps its previous value.
                if (firstView != null) {
                    // When the first row's bottom is above the header's height, the header moves
                    // up by the difference and fades. Example: height 60 and bottom 45 give top
                    // -15 and alpha 255*45/60 = 191.
                    int bottom = firstView.getBottom();
                    int height = pinnedHeaderView.getHeight();
                    int alpha = 255;
                    int top = 0;
                    if (bottom < height) {
                        top = bottom - height;
                        alpha = 255 * (height + top) / height;
                    }
                    sosAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, alpha);
                    if (pinnedHeaderView.getTop() != top) {
                        pinnedHeaderView.layout(0, top, pinnedWidth, pinnedHeight + top);
                    }
                    pinnedVisible = true;
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedVisible) {
            // Drawn after the rows so it sits on top of them.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forward touch events over the pinned header view to it
        if (pinnedVisible && ev.getX() < pinnedWidth && ev.getY() < pinnedHeight) {
            // Lifting the finger requests a layout, which reruns updatePinnedHeader for whatever
            // the touch changed.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                requestLayout();
            }
            return pinnedHeaderView.dispatchTouchEvent(ev);
        }
        else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter, null included, is rejected with IllegalArgumentException.
        if (!(adapter instanceof SosUniversalAdapter)) {
            throw new IllegalArgumentException(
                    TAG + " must use adapter of type "
                            + SosUniversalAdapter.class.getSimpleName());
        }
        sosAdapter = (SosUniversalAdapter) adapter;
        // The list's scroll listener becomes the internal forwarder, and the adapter replaces any
        // listener set earlier with setSosScrollListener1.
        setOnScrollListener(internalScrollListener);
        setSosScrollListener1((SosUniversalAdapter) adapter);
        super.setAdapter(adapter);
    }

    /**
     * Returns the stored adapter; it is null before setAdapter.
     */
    @Override
    public SosUniversalAdapter getAdapter() {
        return sosAdapter;
    }

}
