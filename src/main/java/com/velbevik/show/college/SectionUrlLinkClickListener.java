/*
 * Is bound to one section when created. A tap hands that section's view URL to the adapter's
 * openFeedbackWeb, so each link opens its own row's page.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class SectionUrlLinkClickListener implements View.OnClickListener {
    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo sectionInfo;

    SectionUrlLinkClickListener(ArticleSectionListAdapter adapter, SectionDetailInfo sectionDetailInfo) {
        this.adapter = adapter;
        this.sectionInfo = sectionDetailInfo;
    }

    @Override
	public void onClick(View view) {
        this.adapter.openFeedbackWeb(this.sectionInfo.getViewurl());
    }
}
