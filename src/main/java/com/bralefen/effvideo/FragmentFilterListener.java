/*
 * Maps the control layer's generic callbacks onto the camera fragment, mostly one call each. The
 * only one with logic is the aspect-ratio check, which is kept in the static applyRatio.
 */
package com.bralefen.effvideo;

import com.bralefen.interact.CallbackListener;
import com.bralefen.preferences.SPSettings;
import com.qihoo.preference.PreferencesManager;

/**
 * The camera screen's side of the control layer's CallbackListener.
 */
final class FragmentFilterListener implements CallbackListener {
    private final LocalVideoFragment fragment;

    FragmentFilterListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    /** Restarts the preview when the saved ratio differs from the one shown. */
    static void applyRatio(LocalVideoFragment fragment) {
        SPSettings settings = PreferencesManager.getSettings();
        // Nothing happens without saved settings, when the saved ratio already equals the static
        // ratioType, or before the GL view exists. For example, a saved 1 against a shown 1 does
        // nothing, while a saved 2 against a shown 1 restarts the preview.
        if (settings != null && settings.curr_size != LocalVideoFragment.ratioType && fragment.glView != null) {
            LocalVideoFragment.ratioType = settings.curr_size;
            LocalVideoFragment.restartPreview(fragment);
            LocalVideoFragment.applyRatioBackground(fragment);
        }
    }

    @Override
    public void onRefresh() {
        applyRatio(fragment);
    }

    @Override
    public void onFinish() {
        LocalVideoFragment.stopRecordingFrom(fragment);
    }

    @Override
    public boolean isReady() {
        return fragment.cameraControl != null && fragment.cameraControl.isOpened();
    }

    @Override
    public void onAction() {
        fragment.onSwitchCameraClick();
    }
}
