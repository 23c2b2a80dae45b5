/*
 * Dispatches messages for the album fragment on the handler's looper. A what of 1 carries an item
 * index in arg1 and goes to onLocationResolved, as PuzzleLocationThread sends it; 17 triggers
 * updateViews, and other codes are dropped.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;

class PuzzleAlbumHandler extends Handler {
    PuzzleAlbumHandler(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PuzzleAlbumFragment.onLocationResolved(fragment, msg.arg1);
                break;
            case 17:
                fragment.updateViews();
                break;
        }
    }

    final PuzzleAlbumFragment fragment;

}
