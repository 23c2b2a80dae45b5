/*
 * The category screen's adapter listener: a downloaded song goes to selectMusic, which puts it in
 * the result and finishes the screen. Category clicks are ignored here.
 */
package com.bralefen.camera.activity;

import com.bralefen.camera.adapter.MusicAdapterListener;
import com.bralefen.camera.model.MusicItemBean;

/** A downloaded song goes back to the caller. */
final class CateMusicListener implements MusicAdapterListener {
    private final CameraMusicCateActivity activity;

    CateMusicListener(CameraMusicCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicSelected(MusicItemBean item, String path) {
        activity.selectMusic(item, path);
    }

    @Override
    public void onCateClick(String cateId, String cateName) {
    }
}
