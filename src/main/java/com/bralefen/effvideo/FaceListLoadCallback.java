/*
 * Once the resource list has loaded, tries again to apply the pushed effect message to the camera
 * fragment, and closes the loading dialog when that try fails.
 */
package com.bralefen.effvideo;

import com.bralefen.camera.push.FaceItemPushMessage;
import com.bralefen.res.face.ResourceLoadListener;
import com.bralefen.res.face.ResourceType;
import com.qihoo.videoeditor.data.FaceItemBean;

import java.util.List;

/**
 * Looks for a pushed effect again once the resource list is loaded.
 */
final class FaceListLoadCallback implements ResourceLoadListener {
    private final LocalVideoFragment fragment;
    private final FaceItemPushMessage message;
    private final ResourceType type;
    private final String folderId;

    FaceListLoadCallback(LocalVideoFragment fragment, FaceItemPushMessage message, ResourceType type, String folderId) {
        this.fragment = fragment;
        this.message = message;
        this.type = type;
        this.folderId = folderId;
    }

    @Override
    public void onLoaded(List<FaceItemBean> items) {
        // The loaded list is not read here; the lookup goes through the message. The dialog is
        // dismissed only when tryApplyFaceItem returns false; on true it is left showing.
        if (!LocalVideoFragment.tryApplyFaceItem(fragment, message) && fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
    }
}
