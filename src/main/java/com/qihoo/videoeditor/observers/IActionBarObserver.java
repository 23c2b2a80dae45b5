package com.qihoo.videoeditor.observers;

import android.view.View;

/**
 * Gets the clicks of an action bar's buttons (the tapped view: ly_back or ly_done).
 */
public interface IActionBarObserver {
    void onActionBarClick(View v);
}
