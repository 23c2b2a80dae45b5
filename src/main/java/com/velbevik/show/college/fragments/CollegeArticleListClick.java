/*
 * Click handler that retries the owning article list: it hides the load-error view, shows loading,
 * then reloads page 1 with the fragment's current sort.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class CollegeArticleListClick implements View.OnClickListener {
    final CollegeArticleListFragment owner;

    CollegeArticleListClick(CollegeArticleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideLoadError();
        this.owner.showLoading();
        this.owner.loadArticles(1, this.owner.sort);
    }
}
