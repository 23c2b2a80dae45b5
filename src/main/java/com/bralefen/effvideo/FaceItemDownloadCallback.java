/*
 * Waits for one pushed effect to download. On success it applies the item, with its resource type,
 * to the camera fragment and closes the loading dialog. On failure it only closes the dialog.
 */
package com.bralefen.effvideo;

import com.bralefen.res.face.DownloadListener;
import com.bralefen.res.face.ResourceType;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * Puts on a pushed effect once it is downloaded.
 */
final class FaceItemDownloadCallback implements DownloadListener {
    private final LocalVideoFragment fragment;
    private final FaceItemBean bean;
    private final ResourceType type;

    FaceItemDownloadCallback(LocalVideoFragment fragment, FaceItemBean bean, ResourceType type) {
        this.fragment = fragment;
        this.bean = bean;
        this.type = type;
    }

    @Override
    public void onSuccess(String path) {
        // The effect is applied only while the loading dialog is still showing; if the dialog was
        // already closed, the finished download is not applied.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            LocalVideoFragment.applyItem(fragment, type, bean);
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailed() {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }
}
