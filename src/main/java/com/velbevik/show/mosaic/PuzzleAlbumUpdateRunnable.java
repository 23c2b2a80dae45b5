/*
 * Runnable that calls the album fragment's updateList each time it is run.
 */
package com.velbevik.show.mosaic;

class PuzzleAlbumUpdateRunnable implements Runnable {
    PuzzleAlbumUpdateRunnable(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateList();
    }

    final PuzzleAlbumFragment fragment;
}
