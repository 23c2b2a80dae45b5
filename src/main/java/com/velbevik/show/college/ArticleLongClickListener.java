/*
 * Forwards a long press on one article row, at a position fixed when the listener is built, to the
 * adapter's listener.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleLongClickListener implements View.OnLongClickListener {
    private final int position;
    final ArticleSectionListAdapter adapter;

    ArticleLongClickListener(ArticleSectionListAdapter articleSectionListAdapter, int position) {
        this.adapter = articleSectionListAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onItemLongClick(position);
        }
        // Returns true even when no listener is set, so the press is consumed and no ordinary
        // click follows it.
        return true;
    }
}
