/*
 * Named thread whose body is the album fragment's loadAlbums, keeping that work off the thread
 * that starts it.
 */
package com.velbevik.show.mosaic;

class PuzzleAlbumLoaderThread extends Thread {
    PuzzleAlbumLoaderThread(PuzzleAlbumFragment fragment, String threadName) {
        super(threadName);
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadAlbums();
    }

    final PuzzleAlbumFragment fragment;
}
