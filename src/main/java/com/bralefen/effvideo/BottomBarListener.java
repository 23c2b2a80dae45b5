package com.bralefen.effvideo;

/**
 * Told when a panel of the camera's control layer covers the bottom bar and when it is gone.
 */
interface BottomBarListener {
    void onPanelOpened();

    void onPanelClosed();

    /** The camera's look (light or dark) changed: the main screen's tabs follow it. */
    void refreshTabColors();

    /** The camera needs a signed-in user: the main screen opens the sign-in screen. */
    void requestLogin();
}
