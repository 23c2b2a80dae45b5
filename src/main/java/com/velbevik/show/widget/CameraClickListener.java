/*
 * Handles a tap on the camera option of a SpreadWebView picture menu. If external storage is
 * present, it records action type 12 on the application object and picks one of two camera routes.
 * It hides the picture options after the launch.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class CameraClickListener implements View.OnClickListener {
    final SpreadWebView view;

    CameraClickListener(SpreadWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without external storage this only warns; nothing is launched.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(view.context,
                    view.context.getString(R.string.err_no_sdcard));
            return;
        }
        MyApplication myApplication = (MyApplication) view.activity
                .getApplication();
        // This is set before either route starts, so both routes share the same type.
        myApplication.setActionType(12);
        // CameraFixActivity opens with request code 263 only when the first-camera flag and the
        // fix check both hold.
        if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixNeeded()) {
            Intent openCameraIntent = new Intent(view.context,
                    CameraFixActivity.class);
            openCameraIntent.putExtra(
                    "extra_is_from_promotion_upload", true);
            ((BaseActivity) view.context).startActivityForResult(
                    openCameraIntent, 263);
        } else {
            // The direct route uses request code 261 and is the only route that passes the
            // auto-save setting and the view's original flag.
            Intent openCameraIntent = new Intent(view.context, ArcCamera.class);
            openCameraIntent.putExtra("need_auto_save", Config.getInstance()
                    .isAutoSave());
            openCameraIntent.putExtra(
                    "extra_is_from_promotion_upload", true);
            openCameraIntent.putExtra(
                    "extra_promotion_upload_original",
                    view.original);
            ((BaseActivity) view.context).startActivityForResult(
                    openCameraIntent, 261);
        }
        // This is skipped on the no-storage path, where the options stay open.
        view.hidePicOptions();
    }
}
