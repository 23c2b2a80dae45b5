package com.bralefen.effvideo;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The camera permission dialog's allow button: opens the app's settings page.
 */
final class AllowPermissionClickListener implements View.OnClickListener {
    private final LocalVideoFragment fragment;

    AllowPermissionClickListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.permissionDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", v.getContext().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
