/*
 * Broadcast receiver that passes each received intent, together with its fragment, to the static
 * PuzzleAlbumFragment.onBroadcastReceived, so the fragment does the handling.
 */
package com.velbevik.show.mosaic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PuzzleAlbumReceiver extends BroadcastReceiver {
    PuzzleAlbumReceiver(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PuzzleAlbumFragment.onBroadcastReceived(fragment, intent);
    }

    final PuzzleAlbumFragment fragment;
}
