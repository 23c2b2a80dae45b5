/*
 * Click handler bound to one SectionDetailInfo row: a click reports that row's author, with a
 * second argument of 0, to the adapter's loadMoreListener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.SectionDetailInfo;

class AuthorClickListener2 implements View.OnClickListener {

    final ArticleSectionListAdapter adapter;
    private final SectionDetailInfo info; 
    AuthorClickListener2(final ArticleSectionListAdapter adapter,
            final SectionDetailInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click is ignored.
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onAuthorClick(info.getAuthor(), 0);
        }
    }

}
