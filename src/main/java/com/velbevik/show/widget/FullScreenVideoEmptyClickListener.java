/*
 * Its onClick is empty, so a view given this listener becomes clickable and swallows taps without
 * acting.
 */
package com.velbevik.show.widget;

import android.view.View;

class FullScreenVideoEmptyClickListener implements android.view.View.OnClickListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoEmptyClickListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onClick(View view) {
    }
}
