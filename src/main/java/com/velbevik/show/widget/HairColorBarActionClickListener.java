/*
 * Forwards a click on the color bar's action view to its action listener, and does nothing when no
 * listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class HairColorBarActionClickListener implements View.OnClickListener {

    final HairColorBar colorBar;

    HairColorBarActionClickListener(HairColorBar colorBar) {
        this.colorBar = colorBar;
    }

    @Override
    public void onClick(View v) {
        if (colorBar.actionListener != null)
            colorBar.actionListener.onColorBarAction();
    }
}
