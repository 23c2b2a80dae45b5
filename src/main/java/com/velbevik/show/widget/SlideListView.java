/*
 * Adds a per-row horizontal swipe to ListView. On touch down it remembers the row under the
 * finger. Once a move is clearly horizontal, it cancels the list's own handling and scrolls that
 * row's content left. On release it snaps the row fully open or shut. Touching another row first
 * closes the open one. In NO_SLIDE_MODE, the default, every event goes straight to ListView.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left under a horizontal swipe to show what lies at their right end
 * (e.g. a delete button), up to that row's last child width. slideBack closes the open row.
 */
public class SlideListView extends ListView {

    public static final int NO_SLIDE_MODE = 0;

    public static final int DEFAULT_SLIDE_MODE = 1;

    private int slideMode = NO_SLIDE_MODE;

    private final int touchSlop;

    private float downX;

    private float downY;

    private View slidingRow;

    private boolean sliding;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    /** Closes the row that is slid open, if any. */
    public void slideBack() {
        if (slidingRow != null) {
            slidingRow.scrollTo(0, 0);
            slidingRow = null;
        }
        sliding = false;
    }

    /**
     * A row may slide as far as the width of its last child; a row that is not a ViewGroup, or has
     * fewer than two children, gets 0 and cannot open.
     */
    private int slideWidth(View row) {
        if (row instanceof android.view.ViewGroup && ((android.view.ViewGroup) row).getChildCount() > 1) {
            final android.view.ViewGroup group = (android.view.ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideMode == NO_SLIDE_MODE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                final int position = pointToPosition((int) downX, (int) downY);
                final View row = position == INVALID_POSITION ? null
                        : getChildAt(position - getFirstVisiblePosition());
                // Touching a different row, or empty space (row null), closes the row left open.
                if (slidingRow != null && slidingRow != row) {
                    slideBack();
                }
                slidingRow = row;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = downX - ev.getX();
                // The swipe starts only once horizontal travel passes the touch slop and exceeds
                // vertical travel, so ordinary vertical scrolling still reaches the list.
                if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    if (slidingRow != null) {
                        // A copy of this event, turned into CANCEL, ends the list's own handling
                        // of the gesture before the row takes it over.
                        final MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (sliding && slidingRow != null) {
                    final int max = slideWidth(slidingRow);
                    // dx is clamped to 0..max: with a 120 px last child, a 200 px drag to the left
                    // scrolls 120, and a drag to the right scrolls 0.
                    slidingRow.scrollTo((int) Math.max(0, Math.min(max, dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding && slidingRow != null) {
                    final int max = slideWidth(slidingRow);
                    // The row snaps open past half its slide width and shut otherwise: with max
                    // 120, scrollX 70 opens to 120 and scrollX 50 closes to 0.
                    slidingRow.scrollTo(slidingRow.getScrollX() > max / 2 ? max : 0, 0);
                    sliding = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
