/*
 * Click handler for a section's more-comments control: unless the section says it has no more
 * comments, it records the row on the adapter and calls onImageClick with the section id and
 * comment count.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.Section;

class SectionMoreCommentClickListener implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    private final Section section;
    private final int position;
    private final String sectionId;
    private final int commentCount;

    SectionMoreCommentClickListener(ArticleSectionListAdapter adapter, Section section,
                                    int position, String sectionId, int commentCount) {
        this.adapter = adapter;
        this.section = section;
        this.position = position;
        this.sectionId = sectionId;
        this.commentCount = commentCount;
    }

    @Override
    public void onClick(View view) {
        // Once the section is flagged as having no more comments, taps return before touching the
        // adapter.
        if (section.isNoMoreComment()) {
            return;
        }
        if (adapter.loadMoreListener != null) {
            // loadMoreSectionIndex is only set when a listener exists, so it keeps its old value
            // otherwise.
            adapter.loadMoreSectionIndex = position;
            adapter.loadMoreListener.onImageClick(sectionId, commentCount);
        }
    }
}
