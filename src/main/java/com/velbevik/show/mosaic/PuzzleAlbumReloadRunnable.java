/*
 * Runnable that calls the album fragment's reloadImages when a handler or thread executes it.
 */
package com.velbevik.show.mosaic;

class PuzzleAlbumReloadRunnable implements Runnable {
    PuzzleAlbumReloadRunnable(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadImages();
    }

    final PuzzleAlbumFragment fragment;
}
