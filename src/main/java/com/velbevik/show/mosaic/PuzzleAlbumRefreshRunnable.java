/*
 * Runnable that calls the album fragment's refreshList on whichever thread executes it.
 */
package com.velbevik.show.mosaic;

class PuzzleAlbumRefreshRunnable implements Runnable {
    PuzzleAlbumRefreshRunnable(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshList();
    }

    final PuzzleAlbumFragment fragment;

}
