/*
 * Forwards a long press on a comment, together with its id and the adapter's section id, to the
 * adapter's listener.
 */
package com.velbevik.show.college;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {
    private final String commentId;
    final SectionCommentAdapter adapter;

    CommentLongClickListener(SectionCommentAdapter sectionCommentAdapter, String commentId) {
        this.adapter = sectionCommentAdapter;
        this.commentId = commentId;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onCommentAdded(adapter.sectionId, commentId);
        }
        // Returns true in every case, so the long press is consumed and no click fires after it.
        return true;
    }
}
