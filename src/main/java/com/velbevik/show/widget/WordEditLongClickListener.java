/*
 * A long press puts the landscape bar into word edit mode, and returning true consumes the press.
 */
package com.velbevik.show.widget;

import android.view.View;

class WordEditLongClickListener implements View.OnLongClickListener {
    final LandscapeBottomBar landscapeBar;

    WordEditLongClickListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public boolean onLongClick(View v) {
        this.landscapeBar.setWordEditMode(true);
        return true;
    }
}
