/*
 * Carries one loaded bitmap and its position from the image callback to the handler, then passes
 * both to the holder's setImage when run.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;

class PuzzleAlbumImagePostRunnable implements Runnable {
    PuzzleAlbumImagePostRunnable(PuzzleAlbumImageCallback callback, Bitmap result, int tag) {
        this.callback = callback;
        image = result;
        position = tag;
    }

    @Override
    public void run() {
        callback.holder.setImage(image, position);
    }

    final PuzzleAlbumImageCallback callback;
    private final Bitmap image;
    private final int position;
}
