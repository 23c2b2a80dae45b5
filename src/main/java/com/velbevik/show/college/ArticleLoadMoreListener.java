/*
 * Forwards the list's last-item-visible event to CollegeArticleListActivity.loadMoreIfNeeded,
 * which decides whether another page is fetched.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class ArticleLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CollegeArticleListActivity activity;

    ArticleLoadMoreListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.loadMoreIfNeeded();
    }

}
