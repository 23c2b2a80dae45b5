/*
 * Opens a camera from a CollegeAddMakeupLayout once external storage is confirmed. The layout is
 * hidden at once. CameraFixActivity opens with request code 263 when the first-camera flag and the
 * fix check both hold; otherwise ArcCamera opens with request code 261. Both routes build the same
 * extras from activityCode and action and apply the slide-in-bottom, slide-out-top transition.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.arcsoft.camera365.ArcCamera;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class CollegeCameraClickListener implements View.OnClickListener {
    final CollegeAddMakeupLayout layout;

    CollegeCameraClickListener(CollegeAddMakeupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Without external storage this only warns; nothing is launched.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(layout.context,
                    layout.context.getString(R.string.err_no_sdcard));
            return;
        }
        // The layout hides without animation before either activity starts; on the no-storage path
        // it stays shown.
        layout.hideNow();
        // CameraFixActivity is opened only when both conditions are true; if either is false, the
        // camera opens directly.
        if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixNeeded()) {
            Intent openCameraIntent = new Intent(layout.context, CameraFixActivity.class);
            // activityCode 0 adds only the add-makeup flag. A value of 1 adds the model path,
            // album path, tag and tag index. Any other value leaves these extras out.
            if (layout.activityCode == 0) {
                openCameraIntent.putExtra("extra_is_from_addmakeup",
                        true);
            } else if (layout.activityCode == 1) {
                openCameraIntent.putExtra("extra_trymakeup_filename", layout.modelPath);
                openCameraIntent.putExtra("extra_college_mid", layout.albumPath);
                openCameraIntent.putExtra("college_cid", layout.tag);
                openCameraIntent.putExtra("extra_college_gid", layout.tagIndex);
                // Action 1 and action 2 both set action type 7. Only action 2 also sends cropWidth
                // and cropHeight as the hair template id and color index.
                if (layout.action == 1) {
                    MyApplication myApplication = (MyApplication) layout.context.getApplicationContext();
                    myApplication.setActionType(7);
                    openCameraIntent.putExtra("extra_is_from_trymakeup",
                            true);
                } else if (layout.action == 2) {
                    MyApplication myApplication = (MyApplication) layout.context.getApplicationContext();
                    myApplication.setActionType(7);
                    openCameraIntent.putExtra("extra_is_from_tryhair",
                            true);
                    openCameraIntent.putExtra("extra_hair_template_id",
                            layout.cropWidth);
                    openCameraIntent.putExtra("extra_hair_template_color_index",
                            layout.cropHeight);
                }
            }
            ((BaseActivity) layout.context).startActivityForResult(
                    openCameraIntent, 263);
            ((Activity) layout.context).overridePendingTransition(R.anim.slide_in_bottom,
                    R.anim.slide_out_top);
        } else {
            // The direct route also passes the auto-save setting read from Config.
            Intent openCameraIntent = new Intent(layout.context, ArcCamera.class);
            openCameraIntent.putExtra("need_auto_save", Config.getInstance()
                    .isAutoSave());
            // These are the same extras as on the fix route, built again for this intent.
            if (layout.activityCode == 0) {
                openCameraIntent.putExtra("extra_is_from_addmakeup",
                        true);
            } else if (layout.activityCode == 1) {
                openCameraIntent.putExtra("extra_trymakeup_filename", layout.modelPath);
                openCameraIntent.putExtra("extra_college_mid", layout.albumPath);
                openCameraIntent.putExtra("college_cid", layout.tag);
                openCameraIntent.putExtra("extra_college_gid", layout.tagIndex);
                // On this route, setting type 7 here changes the action_type value that is read
                // below.
                if (layout.action == 1) {
                    MyApplication myApplication = (MyApplication) layout.context.getApplicationContext();
                    myApplication.setActionType(7);
                    openCameraIntent.putExtra("extra_is_from_trymakeup",
                            true);
                } else if (layout.action == 2) {
                    MyApplication myApplication = (MyApplication) layout.context.getApplicationContext();
                    myApplication.setActionType(7);
                    openCameraIntent.putExtra("extra_is_from_tryhair",
                            true);
                    openCameraIntent.putExtra("extra_hair_template_id",
                            layout.cropWidth);
                    openCameraIntent.putExtra("extra_hair_template_color_index",
                            layout.cropHeight);
                }
            }
            // Read after the branch above may set type 7, so a try-on opens the camera as one.
            // Only this path sends action_type.
            openCameraIntent.putExtra("action_type", ((MyApplication) ((Activity)
                    layout.context).getApplication()).getActionType());
            ((BaseActivity) layout.context).startActivityForResult(
                    openCameraIntent, 261);
            ((Activity) layout.context).overridePendingTransition(R.anim.slide_in_bottom,
                    R.anim.slide_out_top);
        }
    }
}
