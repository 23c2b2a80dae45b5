/*
 * Forwards pull-to-refresh callbacks from the list widget to the article list fragment's
 * handleRefresh, passing both flags through unchanged.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class ArticleListRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CollegeArticleListFragment fragment;

	ArticleListRefreshListener(CollegeArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(boolean fromHeader, boolean refresh) {
		this.fragment.handleRefresh(fromHeader, refresh);
	}
}
