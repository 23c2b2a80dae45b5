/*
 * Forwards a tap on the bottom bar's reset control to the bar's feature listener as onReset, and
 * does nothing when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class BeautyBottomResetListener implements View.OnClickListener {
    final BeautyBottomBar bar;

    BeautyBottomResetListener(BeautyBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        if (bar.featureListener != null) {
            bar.featureListener.onReset();
        }
    }
}
