/*
 * Forwards comment events from one section row to the adapter's loadMoreListener, doing nothing
 * while that listener is null.
 */
package com.velbevik.show.college;

class SectionCommentListener implements SectionCommentAdapter.OnAddSectionCommentListener {

    final ArticleSectionListAdapter adapter;
    private final int position;
    private final int replyIndex;

    SectionCommentListener(ArticleSectionListAdapter adapter, int position, int replyIndex) {
        this.adapter = adapter;
        this.position = position;
        this.replyIndex = replyIndex;
    }

    @Override
    public void onReplyAdded(int index, String comment, String replyTo, String replyPid) {
        if (adapter.loadMoreListener != null) {
            adapter.commentSectionIndex = position;
            adapter.loadMoreListener.onCommentSubmit(index, comment, replyTo, replyPid);
        }
    }

    @Override
    public void onCommentAdded(int position, String comment) {
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onCommentReply(replyIndex, comment);
        }
    }
}
