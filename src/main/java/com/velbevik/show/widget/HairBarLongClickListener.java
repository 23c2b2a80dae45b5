/*
 * A long press puts the hair bottom bar into remove mode; returning true consumes the press, so no
 * ordinary click fires.
 */
package com.velbevik.show.widget;

import android.view.View;

class HairBarLongClickListener implements View.OnLongClickListener {

    final HairBottomBar bottomBar;

    HairBarLongClickListener(HairBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public boolean onLongClick(View v) {
        bottomBar.enterRemoveMode();
        return true;
    }
}
