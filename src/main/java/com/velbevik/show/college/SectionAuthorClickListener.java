/*
 * Click handler that passes the section author's user id to the adapter's onFeedbackOpen; nothing
 * happens while the adapter has no loadMoreListener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class SectionAuthorClickListener implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;

    SectionAuthorClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionInfo) {
        this.adapter = adapter;
        this.sectionInfo = sectionInfo;
    }

    @Override
    public void onClick(View view) {
        if (adapter.loadMoreListener != null) {
            // getAuthor() must return non-null here, or the click throws.
            adapter.loadMoreListener.onFeedbackOpen(sectionInfo.getAuthor().getUserid());
        }
    }
}
