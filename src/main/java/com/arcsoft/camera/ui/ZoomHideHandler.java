/*
 * Hides the zoom bar when a message with what 0 arrives; ZoomSeekbar posts that message with a
 * delay from hide. Other messages are ignored.
 */
package com.arcsoft.camera.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ZoomHideHandler extends Handler {
    final ZoomSeekbar zoomBar;

    /**
     * The handler is built without a Looper argument, so it uses the looper of the thread that
     * creates the ZoomSeekbar.
     */
    ZoomHideHandler(ZoomSeekbar zoomBar) {
        this.zoomBar = zoomBar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                zoomBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
