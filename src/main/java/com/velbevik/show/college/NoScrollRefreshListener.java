package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * Swaps the title text for the loading view while the list is pulled, and drives the pull
 * progress.
 */
class NoScrollRefreshListener implements PullToRefreshBase.OnNoScrollRefreshListener {

    NoScrollRefreshListener(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onRefreshFromTop(int progress) {
        // While dragging, the loader follows the pull progress without animating. onRefreshTop
        // animates it and resets progress to 0.
        activity.loadingView.setNeedAnimation(false);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.titleText.setVisibility(View.GONE);
        activity.updatePullProgress(progress);
    }

    @Override
    public void onRefreshFromBottom(int progress) {
        activity.loadingView.setNeedAnimation(false);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.titleText.setVisibility(View.GONE);
        activity.updatePullProgress(progress);
    }

    @Override
    public void onRefreshTop() {
        activity.loadingView.setNeedAnimation(true);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.titleText.setVisibility(View.GONE);
        activity.updatePullProgress(0);
    }

    @Override
    public void onRefreshEmpty() {
        // When the pull ends with nothing to refresh, the title comes back and the progress resets
        // to 0.
        activity.loadingView.setNeedAnimation(false);
        activity.loadingView.setVisibility(View.GONE);
        activity.titleText.setVisibility(View.VISIBLE);
        activity.updatePullProgress(0);
    }

    @Override
    public void onScrollPosition(int position) {
        activity.updatePullProgress(position);
    }
}
