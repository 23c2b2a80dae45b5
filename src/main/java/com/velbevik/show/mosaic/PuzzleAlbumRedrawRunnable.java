/*
 * Runnable that calls the album fragment's reloadImages on whichever thread runs it.
 */
package com.velbevik.show.mosaic;

class PuzzleAlbumRedrawRunnable implements Runnable {
    PuzzleAlbumRedrawRunnable(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadImages();
    }

    final PuzzleAlbumFragment fragment;
}
