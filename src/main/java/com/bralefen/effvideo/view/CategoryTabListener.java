package com.bralefen.effvideo.view;

import android.view.View;

/**
 * Told by the faceu and scene tab views when their choice is cleared or a page's data changed.
 */
public interface CategoryTabListener {
    void onSceneReset();

    void onStickerReset();

    void onChildDataChanged(View childView);
}
