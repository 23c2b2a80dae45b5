/*
 * Forwards a tap on an author to the adapter's loadMoreListener with 0 in place of a section id,
 * unlike AuthorClickListener. The tap is dropped while no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class AuthorUserClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;

    AuthorUserClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionDetailInfo) {
        this.adapter = adapter;
        this.sectionInfo = sectionDetailInfo;
    }

    public void onClick(View view) {
        if (this.adapter.loadMoreListener != null) {
            this.adapter.loadMoreListener.onAuthorClick(this.sectionInfo.getAuthor(), 0);
        }
    }
}
