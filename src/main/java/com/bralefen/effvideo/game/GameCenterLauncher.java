package com.bralefen.effvideo.game;

import android.view.View;

/**
 * Opens the camera's game center from its button.
 */
public interface GameCenterLauncher {
    void setListener(GameCenterListener listener);

    void open(View anchor);
}
