package com.qihoo.videoeditor.observers;

import android.view.View;

/**
 * Told when a list view has fresh data from the network.
 */
public interface DataChangedListener {
    void onDataChanged(View view);
}
