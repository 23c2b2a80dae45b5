/*
 * Marks the saved faceu sticker as selected again in the control fragment's faceu tab view.
 */
package com.bralefen.effvideo;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * Shows the saved faceu sticker as chosen again.
 */
final class FaceuRestoreRunnable implements Runnable {
    private final LocalVideoControlFragment fragment;
    private final FaceItemBean item;

    FaceuRestoreRunnable(LocalVideoControlFragment fragment, FaceItemBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        // Before the tab view exists this does nothing, and the item is not selected.
        if (fragment.getFaceuTabView() != null) {
            fragment.getFaceuTabView().select(item);
        }
    }
}
