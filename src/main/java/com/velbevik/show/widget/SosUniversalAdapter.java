package com.velbevik.show.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Adapter of a SosUniversalListView: it tells the list how its pinned header stands for the first
 * visible row (0 hidden, 1 pinned at the top, 2 being pushed up by the next section) and fills the
 * header for that row. As the list's first scroll listener it moves the header on every scroll.
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    public static final int PINNED_HEADER_GONE = 0;

    public static final int PINNED_HEADER_VISIBLE = 1;

    public static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * The header state for the row at position.
     */
    public abstract int getPinnedHeaderState(int position);

    /**
     * Fills the header for the row at position, drawn with alpha (0-255).
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof SosUniversalListView) {
            ((SosUniversalListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
