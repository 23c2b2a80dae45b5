package com.bralefen.camera.activity;

import com.bralefen.camera.manager.MusicLoadListener;
import com.bralefen.camera.model.MusicCateListBean;

/** The categories again on return to the screen: the grid shows the fresh list. */
final class MusicRefreshCallback implements MusicLoadListener<MusicCateListBean> {
    private final CameraMusicMainActivity activity;

    MusicRefreshCallback(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(MusicCateListBean data) {
        activity.adapter.setCateData(data);
    }

    @Override
    public void onFailed() {
    }
}
