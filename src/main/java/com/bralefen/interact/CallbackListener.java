package com.bralefen.interact;

/**
 * What the camera's control layer tells the screen under it: a setting changed (refresh), the
 * faceu panel finished, the top bar's action (switch camera), and whether faceu can run.
 */
public interface CallbackListener {
    void onRefresh();

    void onFinish();

    boolean isReady();

    void onAction();
}
