package com.bralefen.video.player;

import android.databinding.Observable;

/**
 * When the play state of a page's video changes, the page shows it.
 */
final class VideoPropertyCallback extends Observable.OnPropertyChangedCallback {
    private final PlayerFragment fragment;

    VideoPropertyCallback(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        if (fragment.viewModel != null) {
            fragment.viewModel.refresh();
        }
    }
}
