package com.bralefen.video.player;

/**
 * After a video was removed, plays the page that now is the current one.
 */
final class DelayedRemoveTask implements Runnable {
    private final PlayerActivity activity;

    DelayedRemoveTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.currentPage < activity.pagerAdapter.getCount()) {
            activity.playVideo(activity.currentPage, -1);
        }
    }
}
