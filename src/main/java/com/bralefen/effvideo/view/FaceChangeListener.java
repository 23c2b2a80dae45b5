package com.bralefen.effvideo.view;

import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * Told by an effect page what happened to its effects.
 */
public interface FaceChangeListener {
    void onFaceSelected(LocalVideoChooseFaceLayout layout, FaceItemBean face);

    void onDownloadStateChanged(LocalVideoChooseFaceLayout layout, FaceItemBean face);

    void onDownloadFinished(FaceItemBean face);
}
