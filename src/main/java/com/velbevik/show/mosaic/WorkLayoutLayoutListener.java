package com.velbevik.show.mosaic;

import com.velbevik.show.view.PuzzleLayout;

/**
 * Keeps the work layout's offset inside the root layout (puzzleWidth, puzzleHeight), which the tap
 * listener adds when it places the pop-up buttons over a cell.
 */
class WorkLayoutLayoutListener implements PuzzleLayout.OnLayoutListener {

    private final PuzzleActivity activity;

    WorkLayoutLayoutListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        activity.puzzleWidth = left;
        activity.puzzleHeight = top;
    }
}
