/*
 * Passes a tap on item content to the adapter's loadMoreListener as onContentClick, and drops the
 * tap while no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

class ItemCallbackClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;

    ItemCallbackClickListener(ArticleSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (this.adapter.loadMoreListener != null) {
            this.adapter.loadMoreListener.onContentClick();
        }
    }
}
