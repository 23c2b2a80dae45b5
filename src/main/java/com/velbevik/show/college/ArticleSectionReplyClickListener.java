/*
 * Click handler for a reply control in the section list: it stores the tapped row on the shared
 * adapter, then calls the adapter's onCommentSubmit with only the reply index and null text
 * fields.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleSectionReplyClickListener implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    private final int position;
    private final int replyIndex;

    ArticleSectionReplyClickListener(ArticleSectionListAdapter adapter, int position, int replyIndex) {
        this.adapter = adapter;
        this.position = position;
        this.replyIndex = replyIndex;
    }

    @Override
    public void onClick(View view) {
        adapter.commentSectionIndex = position;
        adapter.loadMoreListener.onCommentSubmit(replyIndex, null, null, null);
    }
}
