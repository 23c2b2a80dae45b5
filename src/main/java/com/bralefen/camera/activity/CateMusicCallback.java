package com.bralefen.camera.activity;

import com.bralefen.camera.manager.MusicLoadListener;
import com.bralefen.camera.model.MusicListBean;

/** The first page of songs: shown, or the tip when there is none (no data / no network). */
final class CateMusicCallback implements MusicLoadListener<MusicListBean> {
    private final CameraMusicCateActivity activity;

    CateMusicCallback(CameraMusicCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(MusicListBean data) {
        activity.setLoadingState(false, 1);
        activity.adapter.setData(data);
        activity.updateEmptyState(activity.adapter.hasData() ? 0 : 2);
    }

    @Override
    public void onFailed() {
        activity.setLoadingState(false, 1);
        activity.updateEmptyState(activity.adapter.hasData() ? 0 : 1);
    }
}
