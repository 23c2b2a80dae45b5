/*
 * Turns a tap on a comment into a reply request for the adapter's listener, passing along the
 * comment's text and author.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.CommentInfo;

class CommentClickListener implements View.OnClickListener {
    final SectionCommentAdapter adapter;
    private final CommentInfo comment;
    private final String sectionId;

    CommentClickListener(SectionCommentAdapter sectionCommentAdapter, CommentInfo commentInfo, String sectionId) {
        this.adapter = sectionCommentAdapter;
        this.comment = commentInfo;
        this.sectionId = sectionId;
    }

    @Override
    public void onClick(View view) {
        // A tap on a comment by the signed-in user does nothing. Otherwise the listener gets the
        // adapter's section id, this row's id, the comment text and the author's nickname.
        if (!comment.getAuthor().getUserid().equals(UserConfig.getInstance().getUserId())
                && adapter.listener != null) {
            adapter.listener.onReplyAdded(adapter.sectionId, sectionId, comment.getContent(), comment.getAuthor().getNickname());
        }
    }
}
