/*
 * Forwards the list's last-item-visible callback to the article list fragment, whose
 * loadMoreIfNeeded decides whether another page is fetched.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegeArticleListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CollegeArticleListFragment owner;

    CollegeArticleListLoadMoreListener(CollegeArticleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLastItemVisible() {
        this.owner.loadMoreIfNeeded();
    }
}
