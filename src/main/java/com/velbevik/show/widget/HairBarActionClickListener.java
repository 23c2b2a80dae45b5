/*
 * Forwards a click to the bottom bar's listener as a more request, but only when a listener is set
 * and remove mode is off.
 */
package com.velbevik.show.widget;

import android.view.View;

class HairBarActionClickListener implements View.OnClickListener {

    final HairBottomBar bottomBar;

    HairBarActionClickListener(HairBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View v) {
        if (bottomBar.clickListener != null && !bottomBar.removeMode)
            bottomBar.clickListener.onMoreClick();
    }
}
