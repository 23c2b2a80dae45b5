// Stand-in for the render view of the 360 LiveCloud SDK (com.qihoo.livecloud.view.TexturePlayView;
// not served by any registry): a TextureView that keeps the player id it renders for and whether
// rendering is paused; it draws nothing (there is no decoder).
package com.qihoo.livecloud.view;

import android.content.Context;
import android.view.TextureView;

public class TexturePlayView extends TextureView {
    private int handle;
    private boolean paused;

    public TexturePlayView(Context context) {
        super(context);
    }

    public void setHandle(int playerId) {
        handle = playerId;
    }

    public void on_play() {
        paused = false;
    }

    public void pauseSurface() {
        paused = true;
    }

    public void resumeSurface() {
        paused = false;
    }
}
