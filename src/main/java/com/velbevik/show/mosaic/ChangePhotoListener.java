package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.photopicker.AlbumActivity;

/**
 * "Change photo" on the pop-up: opens the album for one photo; the chosen file comes back under
 * request code 265 and replaces the photo of the selected cell.
 */
class ChangePhotoListener implements View.OnClickListener {

    private final PuzzleActivity activity;

    ChangePhotoListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popButtons.setVisibility(View.GONE);
        final Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("is_from_puzzle", true);
        activity.startActivityForResult(intent, 265);
    }
}
