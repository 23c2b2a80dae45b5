/*
 * Content observer tied to the album fragment, with its onChange callbacks delivered through the
 * handler given to the constructor.
 */
package com.velbevik.show.mosaic;

import android.database.ContentObserver;
import android.os.Handler;

class PuzzleAlbumObserver extends ContentObserver {
    PuzzleAlbumObserver(PuzzleAlbumFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
    }

    final PuzzleAlbumFragment fragment;
}
