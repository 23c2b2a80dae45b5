/*
 * Its onClick does nothing, so a view given this listener becomes clickable and takes taps without
 * any further action.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoBlankClickListener implements View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoBlankClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
    }
}
