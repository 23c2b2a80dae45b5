/*
 * Applies an article-list response to CollegeArticleListActivity. It ends the loading and
 * pull-to-refresh states, then merges the returned articles into the activity's list. When a
 * refresh was pending, it also shows how many new articles arrived. Page 1 replaces the list and
 * resets the known total, while later pages append. Any failure rolls the page counter back and
 * shows the load error.
 */
package com.velbevik.show.college;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.ArticleListRes;

import java.util.List;

class ArticleListResponseRunnable implements Runnable {

    final CollegeArticleListActivity activity;
    private final int code;
    private final Object result;
    
    ArticleListResponseRunnable(final CollegeArticleListActivity activity,
            final int code, final Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        activity.hideLoading();
        
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        
        // Success needs code 200 and a response code of 1; an empty list still counts as success,
        // so no error is shown for it.
        boolean success = false;
        
        if (code == 200) {
            ArticleListRes res = (ArticleListRes) result;
            if (res != null && res.getCode() == 1) {
                success = true;
                List<ArticleInfo> list = res.getList();
                int count = res.getTotalnum();
                
                activity.cid = res.getRule().getCid();
                activity.ctype = res.getRule().getCtype();

                if (list != null && !list.isEmpty()) {
                    // Read before the page-1 reset so the increment is measured against the
                    // previous total, e.g. a known 40 and a new total of 45 give a tip of 5.
                    int knownTotal = activity.totalCount;
                    if (activity.currentPage == 1) {
                        activity.articles.clear();
                        activity.totalCount = count;
                    }

                    activity.articles.addAll(list);
                    activity.updateAdapterSort();

                    if (activity.pendingRefresh && activity.updateTipView != null) {
                        int increment = count - knownTotal;
                        // A total that shrank or stayed the same clamps to 0, and then no tip is
                        // shown.
                        if (increment <= 0) {
                            increment = 0;
                        }

                        activity.pendingRefresh = false;
                        if (increment > 0) {
                            activity.updateTipView.setText(String.format(activity.getResources()
                                    .getString(R.string.refresh_tip), increment));
                            activity.handler.removeMessages(1);
                            activity.handler.sendEmptyMessage(1);
                        }
                    }
                }                
            }
        }
        
        if (!success) {
            // Stepping the page back lets the next load-more request the same page again; page 1
            // is never decremented.
            if (activity.currentPage != 1) {
                activity.currentPage--;
            }
            activity.showLoadError();
        }
        
    }

}
