/*
 * Reports a long press on an item to the adapter's loadMoreListener, when one is set.
 */
package com.velbevik.show.college;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ArticleSectionListAdapter adapter;

    ItemLongClickListener(ArticleSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onLongClick(View view) {
        if (this.adapter.loadMoreListener != null) {
            this.adapter.loadMoreListener.onContentLongClick();
        }
        // Returning true consumes the long press even with no listener, so Android does not also
        // deliver a normal click for it.
        return true;
    }
}
