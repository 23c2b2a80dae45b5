/*
 * Author-name click handler that passes the section author's user id to the adapter's
 * onFeedbackOpen; nothing happens while the adapter has no loadMoreListener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class SectionAuthorNameClickListener implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;

    SectionAuthorNameClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionInfo) {
        this.adapter = adapter;
        this.sectionInfo = sectionInfo;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadMoreListener != null) {
            // getAuthor() must return non-null here, or the click throws.
            adapter.loadMoreListener.onFeedbackOpen(sectionInfo.getAuthor().getUserid());
        }
    }
}
