/*
 * Reads the activity's selectedIndex, photoBitmaps and puzzleViews, which share one index per
 * cell. It stores the rotated copy in both places, so later reads of photoBitmaps see the turned
 * photo.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

/**
 * "Rotate" on the pop-up: turns the photo of the selected cell by 90 degrees clockwise.
 */
class RotatePhotoListener implements View.OnClickListener {

    private final PuzzleActivity activity;

    RotatePhotoListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int index = activity.selectedIndex;
        // Both lists are checked because their lengths can differ; a negative index or an empty
        // slot leaves everything unchanged.
        if (index < 0 || index >= activity.puzzleViews.size()
                || index >= activity.photoBitmaps.length || activity.photoBitmaps[index] == null) {
            return;
        }
        final Bitmap source = activity.photoBitmaps[index];
        final Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Rotating by 90 swaps the sides, so a 300x400 photo becomes 400x300.
        final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
        activity.photoBitmaps[index] = rotated;
        activity.puzzleViews.get(index).setImageBitmap(rotated);
    }
}
