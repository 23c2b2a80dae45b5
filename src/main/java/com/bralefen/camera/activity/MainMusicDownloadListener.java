/*
 * Ties the adapter's download steps to the main screen: the touch-holding mask shows while a song
 * downloads and goes away when the download ends.
 */
package com.bralefen.camera.activity;

import android.widget.Toast;

import com.bralefen.camera.adapter.MusicDownloadListener;
import com.bralefen.camera.model.MusicItemBean;
import com.velbevik.show.R;

/** The screen is held while a song downloads; a failed download is told. */
final class MainMusicDownloadListener implements MusicDownloadListener {
    private final CameraMusicMainActivity activity;

    MainMusicDownloadListener(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(MusicItemBean item) {
        activity.showDownloading(true);
    }

    @Override
    public void onDownloadEnd(MusicItemBean item, String path) {
        // The mask comes down on every outcome, success or failure, so the screen never stays
        // blocked.
        activity.showDownloading(false);
        // A null path is how the adapter reports failure: a non-200 reply, an exception while
        // fetching, or a failed rename of the part file.
        if (path == null) {
            Toast.makeText(activity, R.string.music_tip_network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
