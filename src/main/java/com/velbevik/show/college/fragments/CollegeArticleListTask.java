package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.ArticleListRes;

import java.util.List;

class CollegeArticleListTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeArticleListFragment owner;

    CollegeArticleListTask(CollegeArticleListFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        boolean success = false;
        // Both the loading and pull-refresh indicators are cleared first, so every outcome ends
        // them, failure included.
        this.owner.hideLoading();
        if (this.owner.listView.isRefreshing()) {
            this.owner.listView.onRefreshComplete();
        }
        if (this.status == 200) {
            ArticleListRes data = (ArticleListRes) this.result;
            if (data != null && data.getCode() == 1) {
                success = true;
                this.owner.rule = data.getRule();
                List<ArticleInfo> articles = data.getList();
                int total = data.getTotalnum();
                if (articles != null && !articles.isEmpty()) {
                    int knownTotal = this.owner.selectedPosition;
                    if (this.owner.page == 1) {
                        this.owner.articles.clear();
                        // On page 1, selectedPosition takes the server total.
                        this.owner.selectedPosition = total;
                    }
                    this.owner.articles.addAll(articles);
                    this.owner.refreshAdapter();
                    if (this.owner.reloadPending) {
                        // Unread is the new total minus the stored total, floored at 0. For
                        // example, stored 40 and total 43 gives 3.
                        int unreadCount = total - knownTotal;
                        if (unreadCount <= 0) {
                            unreadCount = 0;
                        }
                        // reloadPending is cleared only when a non-empty list arrives.
                        this.owner.reloadPending = false;
                        if (this.owner.listener != null) {
                            this.owner.listener.onTip(unreadCount);
                            if (unreadCount > 0) {
                                this.owner.listener.onDismiss();
                            }
                        }
                    }
                }
            }
        }
        if (!success) {
            if (this.owner.page != 1) {
                CollegeArticleListFragment collegeArticleListFragment = this.owner;
                collegeArticleListFragment.page = collegeArticleListFragment.page - 1;
            }
            // The error view shows on any failure, page 1 included, after any rollback.
            this.owner.showLoadError();
        }
    }
}
