/*
 * Collects a further page of search results. The kind 2 loading flag is raised at construction and
 * lowered on either answer.
 */
package com.bralefen.camera.activity;

import com.bralefen.camera.manager.MusicLoadListener;
import com.bralefen.camera.model.MusicListBean;

/** A further page of songs, appended to the list. */
final class SearchMoreResultCallback implements MusicLoadListener<MusicListBean> {
    private final CameraMusicSearchActivity activity;

    SearchMoreResultCallback(CameraMusicSearchActivity activity) {
        this.activity = activity;
        // The flag is raised before the request is sent, so SearchScrollListener asks for no
        // overlapping page.
        activity.setLoadingState(true, 2);
    }

    @Override
    public void onLoaded(MusicListBean data) {
        activity.setLoadingState(false, 2);
        activity.adapter.addData(data);
    }

    @Override
    public void onFailed() {
        activity.setLoadingState(false, 2);
    }
}
