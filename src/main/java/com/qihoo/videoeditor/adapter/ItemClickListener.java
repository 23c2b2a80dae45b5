package com.qihoo.videoeditor.adapter;

import android.view.View;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
