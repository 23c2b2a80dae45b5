/*
 * Drives the personal page's refresh indicator from the pull-to-refresh callbacks. While the list
 * is dragged at either end, the indicator replaces the title and turns with the drag progress
 * without animating. Once refresh starts, it animates from rotation zero. When refresh ends empty,
 * the title returns and the indicator is hidden and reset.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.widget.PullToRefreshBase;

class NoScrollRefreshListener implements PullToRefreshBase.OnNoScrollRefreshListener {

    NoScrollRefreshListener(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onRefreshFromTop(int progress) {
        activity.refreshProgress.setNeedAnimation(false);
        activity.refreshProgress.setVisibility(View.VISIBLE);
        activity.titleView.setVisibility(View.GONE);
        // progress is applied directly as the rotation value, with no scaling.
        activity.refreshProgress.setRotation(progress);
    }

    @Override
    public void onRefreshFromBottom(int progress) {
        activity.refreshProgress.setNeedAnimation(false);
        activity.refreshProgress.setVisibility(View.VISIBLE);
        activity.titleView.setVisibility(View.GONE);
        activity.refreshProgress.setRotation(progress);
    }

    @Override
    public void onRefreshTop() {
        activity.refreshProgress.setNeedAnimation(true);
        activity.refreshProgress.setVisibility(View.VISIBLE);
        activity.titleView.setVisibility(View.GONE);
        activity.refreshProgress.setRotation(0);
    }

    @Override
    public void onRefreshEmpty() {
        activity.refreshProgress.setNeedAnimation(false);
        activity.refreshProgress.setVisibility(View.GONE);
        activity.titleView.setVisibility(View.VISIBLE);
        activity.refreshProgress.setRotation(0);
    }

    @Override
    public void onScrollPosition(int position) {
        // Scrolling only rotates the indicator; its visibility and animation flag stay as the last
        // callback set them.
        activity.refreshProgress.setRotation(position);
    }
}
