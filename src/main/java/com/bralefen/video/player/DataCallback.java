/*
 * Makes the video a detail request returns the player's only page. It replaces the screen's items,
 * sets both positions to 0 and moves the pager there.
 */
package com.bralefen.video.player;

import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.net.ApiRequest;

import java.util.ArrayList;

/**
 * The one video a page_play_vid opens: it becomes the player's only page, played once shown.
 */
final class DataCallback implements ApiRequest.Listener<HomeItemBean> {
    private final PlayerActivity activity;

    DataCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HomeItemBean item) {
        // A null item or a closing screen leaves the pager as it was.
        if (item == null || activity.isFinishing()) {
            return;
        }
        ArrayList<HomeItemBean> items = new ArrayList<>();
        items.add(item);
        activity.homeItems = items;
        activity.pendingPosition = 0;
        activity.initialPosition = 0;
        activity.pagerAdapter.setItems(items, false);
        activity.binding.viewPager.setCurrentItem(0);
    }

    /**
     * Errors are ignored, so the pager keeps what it showed.
     */
    @Override
    public void onError(int errno, String errmsg) {
    }
}
