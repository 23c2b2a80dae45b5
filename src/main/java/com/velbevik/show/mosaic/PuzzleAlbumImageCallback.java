/*
 * Receives bitmaps from the folder image loader and reposts each one with its tag through the
 * fragment's handler, so AlbumViewHolder.setImage runs on the handler's looper rather than on the
 * loader's calling thread.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;

import com.velbevik.show.photopicker.FolderImageLoader;

class PuzzleAlbumImageCallback implements FolderImageLoader.LoadedCallback {
    PuzzleAlbumImageCallback(PuzzleAlbumFragment.AlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap result, int tag) {
        holder.fragment.handler.post(new PuzzleAlbumImagePostRunnable(this, result, tag));
    }

    final PuzzleAlbumFragment.AlbumViewHolder holder;
}
