package com.bralefen.effect.data;

/**
 * Asked to reload a tab.
 */
public interface FaceActionListener {
    void onRefresh();
}
