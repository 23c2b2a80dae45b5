/*
 * Delegates every click on its view to CollegeArticleListActivity.openDetail, without checking
 * which view was clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class ArticleViewClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    ArticleViewClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDetail();
    }

}
