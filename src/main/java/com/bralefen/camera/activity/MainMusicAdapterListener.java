/*
 * Routes taps from the main screen's music list: a ready song is answered to the caller, and a
 * category tap opens that category's list screen.
 */
package com.bralefen.camera.activity;

import com.bralefen.camera.adapter.MusicAdapterListener;
import com.bralefen.camera.model.MusicItemBean;

/** A downloaded song goes back to the caller; a category opens its own list. */
final class MainMusicAdapterListener implements MusicAdapterListener {
    private final CameraMusicMainActivity activity;

    MainMusicAdapterListener(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicSelected(MusicItemBean item, String path) {
        activity.selectMusic(item, path);
    }

    @Override
    public void onCateClick(String cateId, String cateName) {
        // The search box's keyboard is closed first, so it does not stay over the category screen
        // that opens next.
        activity.hideKeyboard();
        // The screen's startFrom is passed on, so the category screen can answer with the same
        // origin.
        CameraMusicCateActivity.start(activity, cateId, cateName, activity.startFrom);
    }
}
