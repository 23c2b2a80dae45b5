package com.bralefen.effvideo;
import com.bralefen.interact.manager.FaceuManager;

/**
 * The end of a gift's faceu session: back presses go on as usual.
 */
final class FaceuManagerCallback implements FaceuManager.Listener {
    private final LocalVideoControlFragment fragment;

    FaceuManagerCallback(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.hasFilterSession = false;
    }
}
