/*
 * Selects the given scene item in the fragment's scene tab when that view exists, so it shows as
 * chosen; with no tab view it does nothing.
 */
package com.bralefen.effvideo;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * Shows the saved scene as chosen again.
 */
final class SceneRestoreRunnable implements Runnable {
    private final LocalVideoControlFragment fragment;
    private final FaceItemBean item;

    SceneRestoreRunnable(LocalVideoControlFragment fragment, FaceItemBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        if (fragment.getSceneTabView() != null) {
            fragment.getSceneTabView().select(item);
        }
    }
}
