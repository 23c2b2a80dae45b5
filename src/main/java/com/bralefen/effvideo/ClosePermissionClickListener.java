package com.bralefen.effvideo;

import android.view.View;

/**
 * The camera permission dialog's close button.
 */
final class ClosePermissionClickListener implements View.OnClickListener {
    private final LocalVideoFragment fragment;

    ClosePermissionClickListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionDialog.dismiss();
    }
}
