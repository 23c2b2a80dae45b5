package com.bralefen.res.face;

import com.qihoo.videoeditor.data.FaceItemBean;

import java.util.List;

/**
 * Told when ResourceListLoader has read a resource list (an empty list when there is none).
 */
public interface ResourceLoadListener {
    void onLoaded(List<FaceItemBean> items);
}
