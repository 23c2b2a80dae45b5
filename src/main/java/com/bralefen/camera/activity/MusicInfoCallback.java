/*
 * Fills the main screen's category grid when the category list arrives.
 */
package com.bralefen.camera.activity;

import com.bralefen.camera.manager.MusicLoadListener;
import com.bralefen.camera.model.MusicCateListBean;

/** The music categories, shown above the songs. */
final class MusicInfoCallback implements MusicLoadListener<MusicCateListBean> {
    private final CameraMusicMainActivity activity;

    MusicInfoCallback(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(MusicCateListBean data) {
        activity.adapter.setCateData(data);
    }

    /**
     * On failure the grid keeps what it had. An empty grid gives the home list no header row, so
     * the songs show alone.
     */
    @Override
    public void onFailed() {
    }
}
