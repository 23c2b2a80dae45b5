/*
 * On click, closes the activity hosting the album fragment, the same action as the back listener,
 * and relies on the fragment still being attached.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleAlbumFinishListener implements View.OnClickListener {
    PuzzleAlbumFinishListener(PuzzleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }

    final PuzzleAlbumFragment fragment;
}
