/*
 * Dismisses a one-time tip. On click it stores false for the tip's preference key, then removes
 * the tip view from the activity's root layout.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class DismissTipClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    private final View view;

    DismissTipClickListener(PuzzleActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.prefs.edit().putBoolean("puzzle_template_first_in", false).commit();
        activity.rootLayout.removeView(view);
    }

}
