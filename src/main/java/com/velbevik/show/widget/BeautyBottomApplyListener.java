/*
 * Forwards a tap on the bottom bar's apply control to the bar's feature listener as onConfirm, and
 * does nothing when no listener is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class BeautyBottomApplyListener implements View.OnClickListener {
    final BeautyBottomBar bar;

    BeautyBottomApplyListener(BeautyBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        if (bar.featureListener != null) {
            bar.featureListener.onConfirm();
        }
    }
}
