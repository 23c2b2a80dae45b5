package com.bralefen.video.player;

import android.view.View;

/**
 * The play controls of a page: a tap on them pauses or resumes the surface the page shows.
 */
public class PlayerControls implements View.OnClickListener {
    private PlaybackSurface surface;

    public PlayerControls(View view) {
        view.setOnClickListener(this);
    }

    public final void setSurface(PlaybackSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onClick(View v) {
        if (surface != null) {
            surface.togglePlay();
        }
    }
}
