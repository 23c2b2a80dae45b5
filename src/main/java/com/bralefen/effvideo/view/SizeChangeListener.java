package com.bralefen.effvideo.view;

/**
 * Told the preview ratio chosen in LocalVideoSwitchSizeView.
 */
public interface SizeChangeListener {
    void onSizeSwitched(int size);
}
