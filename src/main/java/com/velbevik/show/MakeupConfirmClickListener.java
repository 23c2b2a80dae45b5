/*
 * Confirm button of the makeup screen. It saves the result as an icon and hands back its path in
 * one of two ways.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.college.CollegeConfirmActivity;
import com.velbevik.show.utils.FileUtils;

class MakeupConfirmClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupConfirmClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Same JUtils.isUnavailable(true) check as saving: when it holds, nothing is confirmed.
        if (JUtils.isUnavailable(true)) {
            Common.showSdCardCannotSaveDialog(activity);
            return;
        }
        // Without the extra, or with it false, the screen runs the plain flow below. It saves the
        // icon and returns result code 521 with the path.
        boolean forModel = activity.getIntent().getBooleanExtra("extra_college_makeup_for_model", false);
        if (forModel) {
            // With a null makeupData the model flow does nothing at all. With makeupData but no
            // makeup, it only shows a toast and stays on this screen.
            if (activity.makeupData != null) {
                if (!activity.makeupData.hasMakeup()) {
                    Toast.makeText(activity, R.string.no_makeups, Toast.LENGTH_LONG).show();
                } else {
                    activity.progressView.setVisibility(View.VISIBLE);
                    String iconSavePath = activity.saveClothIcon(activity.resultBitmap);
                    /* 追加到妆容信息 */
                    FileUtils.appendToFile(Common.ADD_MAKEUP_PATH, activity.makeupData.getParam());
                    /* 显示结果视图 */
                    activity.progressView.setVisibility(View.GONE);
                    Intent intent = new Intent(activity, CollegeConfirmActivity.class);
                    intent.putExtra("extra_college_icon_path", iconSavePath);
                    // Request code 2321 identifies the confirm screen's reply when this activity's
                    // result callback receives it.
                    activity.startActivityForResult(intent, 2321);
                }
            }
        } else {
            // The icon path is put under the same extra key used for the confirm screen, so both
            // flows deliver it the same way.
            activity.progressView.setVisibility(View.VISIBLE);
            String iconSavePath = activity.saveClothIcon(activity.resultBitmap);
            activity.progressView.setVisibility(View.GONE);
            Intent data = new Intent();
            data.putExtra("extra_college_icon_path", iconSavePath);
            activity.setResult(521, data);
            activity.finish();
        }
    }
}
