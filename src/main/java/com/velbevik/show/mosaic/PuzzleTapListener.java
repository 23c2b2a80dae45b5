/*
 * Handles a single tap on a puzzle cell. It leaves remove mode, shows the guide on first entry,
 * and hides any leftover drag overlays. It then toggles the pop-up buttons, placing them relative
 * to the tapped cell.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.velbevik.show.view.ImageViewTouch;

class PuzzleTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    final PuzzleActivity activity;

    PuzzleTapListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap(int index) {
        if (activity.isRemoveMode) {
            activity.hideRemoveButtons();
        }
        // On first entry the tap only shows the guide and does nothing else.
        if (activity.isFirstIn) {
            activity.showGuide();
            activity.isFirstIn = false;
            return;
        }
        if (activity.foregroundImage.isShown() || activity.selectedImage.isShown()) {
            activity.foregroundImage.setVisibility(View.GONE);
            activity.selectedImage.setVisibility(View.GONE);
        }
        // Tapping the selected cell again while its buttons show hides them and clears the
        // selection.
        if (index == activity.selectedIndex && activity.popButtons.isShown()) {
            activity.selectedIndex = -1;
            activity.popButtons.setVisibility(View.GONE);
        } else if (index < 0 || index >= activity.puzzleViews.size() ||
                activity.puzzleViews.size() == 0) {
            // Do nothing.
        } else {
            activity.selectedIndex = index;
            // x = cell left + half its width (integer division) − 97·scale + puzzleWidth. Example:
            // left 0, width 200, scale 1 and puzzleWidth 20 give 23. y uses three quarters of the
            // height, −40·scale + puzzleHeight + 98·scale.
            final int x = (int) (activity.puzzleViews.get(index).getLeft() +
                    activity.puzzleViews.get(index).getWidth() / 2
                    - 97 * activity.scale + activity.puzzleWidth);
            final int y = (int) (activity.puzzleViews.get(index).getTop() +
                    activity.puzzleViews.get(index).getHeight() * 0.75
                    - 40 * activity.scale + activity.puzzleHeight + 98 * activity.scale);
            activity.setViewPosition(activity.popButtons, x, y);
            // 放最前
            activity.rootLayout.removeView(activity.popButtons);
            activity.rootLayout.addView(activity.popButtons);
            activity.popButtons.setVisibility(View.VISIBLE);
        }
    }

}
