/*
 * Runs when the download is confirmed: the page selects the item, then its grid is refreshed so
 * the cells show the new choice and download state.
 */
package com.bralefen.effvideo.view;

import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * The download dialog's confirm: downloads and puts on the effect.
 */
final class FaceClickListener implements Runnable {
    private final LocalVideoChooseFaceLayout layout;
    private final int position;
    private final FaceItemBean item;

    FaceClickListener(LocalVideoChooseFaceLayout layout, int position, FaceItemBean item) {
        this.layout = layout;
        this.position = position;
        this.item = item;
    }

    @Override
    public void run() {
        layout.selectFace(item);
        layout.adapter.notifyDataSetChanged();
    }
}
