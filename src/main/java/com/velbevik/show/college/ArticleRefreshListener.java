/*
 * Passes the pull-to-refresh flags fromStart and firstTimeRefresh unchanged to
 * CollegeArticleListActivity.handleLoadResult, which performs the reload.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class ArticleRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CollegeArticleListActivity activity;

    ArticleRefreshListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean fromStart, boolean firstTimeRefresh) {
        activity.handleLoadResult(fromStart, firstTimeRefresh);
    }

}
