/*
 * Opens the section's view URL through the adapter's openFeedbackWeb when tapped. The section is
 * bound at construction, so each row's listener opens that row's own URL.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class SectionUrlClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;

    SectionUrlClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionDetailInfo) {
        this.adapter = adapter;
        this.sectionInfo = sectionDetailInfo;
    }

    @Override
	public void onClick(View view) {
        this.adapter.openFeedbackWeb(this.sectionInfo.getViewurl());
    }
}
