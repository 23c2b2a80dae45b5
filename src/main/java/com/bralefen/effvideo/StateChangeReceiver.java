/*
 * Routes each camera state broadcast by its action. A size change reapplies the ratio, a game
 * change updates the engine and the frame callbacks, a faceu change updates the effect, and a
 * scene change applies or clears the gift.
 */
package com.bralefen.effvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralefen.preferences.SPSettings;
import com.qihoo.preference.PreferencesManager;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * Applies the camera's state broadcasts to the preview: a new ratio, a game turned on or off, a
 * faceu sticker or a scene chosen.
 */
final class StateChangeReceiver extends BroadcastReceiver {
    private final LocalVideoFragment fragment;

    StateChangeReceiver(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("BROADCAST_ACTION_SIZE_CHANGED".equals(action)) {
            FragmentFilterListener.applyRatio(fragment);
        } else if (BeautyEngine.ACTION_GAME.equals(action)) {
            boolean on = BeautyEngine.getInstance().isGameOn();
            // The engine request follows the game state before the camera check, so it is set even
            // when there is no camera.
            BeautyEngine.getInstance().setRequest(2, on);
            if (fragment.cameraControl == null) {
                return;
            }
            if (on) {
                fragment.startPreviewCallback();
            } else if (!BeautyEngine.getInstance().needsFaceDetect()) {
                fragment.stopPreviewCallback();
            }
        } else if (BeautyEngine.ACTION_FACEU.equals(action)) {
            FaceItemBean item = BeautyEngine.getInstance().getFaceuItem();
            // No sticker is passed as off, with an empty id.
            fragment.onFaceuEffectChanged(item != null, item != null ? item.id : "", false, "");
            if (item != null && fragment.cameraControl != null) {
                fragment.startPreviewCallback();
            }
        } else if (BeautyEngine.ACTION_SCENE.equals(action)) {
            // A chosen scene plays from its path; no scene resets the effects.
            if (BeautyEngine.getInstance().getSceneItem() != null) {
                fragment.applyGift(BeautyEngine.getInstance().getScenePath(), 0);
            } else {
                fragment.resetEffects();
            }
        }
    }
}
