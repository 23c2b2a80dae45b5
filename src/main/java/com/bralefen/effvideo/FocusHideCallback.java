/*
 * On message 1, hides the focus box image and clears the fragment's focusVisible flag.
 */
package com.bralefen.effvideo;
import android.os.Handler;
import android.os.Message;

/**
 * Hides the focus box (message 1).
 */
final class FocusHideCallback implements Handler.Callback {
    private final LocalVideoControlFragment fragment;

    FocusHideCallback(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && fragment.duijiaoImage != null) {
            fragment.duijiaoImage.setVisibility(android.view.View.GONE);
            fragment.focusVisible = false;
            // Returns true only when it handled the message. Other codes, or a missing image,
            // return false, so the Handler's own handleMessage runs.
            return true;
        }
        return false;
    }
}
