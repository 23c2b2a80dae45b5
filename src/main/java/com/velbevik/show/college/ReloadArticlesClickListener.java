/*
 * Retries after a load error: it hides the error view, shows the loading state and requests page 1
 * again with the activity's current requestSort.
 */
package com.velbevik.show.college;

import android.view.View;

class ReloadArticlesClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    ReloadArticlesClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideLoadError();
        activity.showLoading();
        activity.loadArticles(1, activity.requestSort);
    }

}
