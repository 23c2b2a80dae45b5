/*
 * Runnable whose only work is calling the album fragment's reloadImages, on whichever thread runs
 * it.
 */
package com.velbevik.show.mosaic;

class PuzzleAlbumFirstReloadRunnable implements Runnable {
    PuzzleAlbumFirstReloadRunnable(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadImages();
    }

    final PuzzleAlbumFragment fragment;
}
