package com.bralefen.effect;

import com.qihoo.videoeditor.data.FaceItemBean;

import java.util.List;

/**
 * Receives the effects of a tab.
 */
public interface FaceDataCallback {
    void onData(List<FaceItemBean> items);
}
