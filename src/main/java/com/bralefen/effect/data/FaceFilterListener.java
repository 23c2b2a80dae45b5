package com.bralefen.effect.data;

import com.bralefen.effvideo.model.TabCategory;
import com.bralefen.res.face.ResourceType;

/**
 * Told whether a tab has nothing to show.
 */
public interface FaceFilterListener {
    void onEmptyChanged(ResourceType source, TabCategory category, boolean empty);
}
