/*
 * Forwards a tap on a section's author to the adapter's loadMoreListener, passing the author
 * together with that section's id. The section is fixed at construction, and the tap does nothing
 * while no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class AuthorClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;

    AuthorClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionDetailInfo) {
        this.adapter = adapter;
        this.sectionInfo = sectionDetailInfo;
    }

    public void onClick(View view) {
        if (this.adapter.loadMoreListener != null) {
            this.adapter.loadMoreListener.onAuthorClick(this.sectionInfo.getAuthor(), this.sectionInfo.getSectionid());
        }
    }
}
