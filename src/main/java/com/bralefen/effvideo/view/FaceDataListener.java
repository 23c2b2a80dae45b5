/*
 * Passes each loaded effect list to its page, but drops the list once the page is marked detached,
 * so a late load leaves that page alone.
 */
package com.bralefen.effvideo.view;

import com.bralefen.effect.FaceDataCallback;
import com.qihoo.videoeditor.data.FaceItemBean;

import java.util.List;

/**
 * Shows the effects loaded for an effect page.
 */
final class FaceDataListener implements FaceDataCallback {
    private final LocalVideoChooseFaceLayout layout;

    FaceDataListener(LocalVideoChooseFaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onData(List<FaceItemBean> items) {
        if (!layout.detached) {
            layout.updateFaceList(items);
        }
    }
}
