/*
 * Reports a content tap to the adapter's loadMoreListener through onContentClick. Taps made while
 * that listener is null are ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class ItemCallbackClickListener2 implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;

    ItemCallbackClickListener2(ArticleSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (this.adapter.loadMoreListener != null) {
            this.adapter.loadMoreListener.onContentClick();
        }
    }
}
