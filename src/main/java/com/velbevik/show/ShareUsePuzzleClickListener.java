/*
 * Click handler that sends the current image to the puzzle step. It needs an SD card and a true
 * result from prepareImageForShare. Then it stores imagePath in the application, returns result
 * 517 and closes.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

class ShareUsePuzzleClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareUsePuzzleClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.hasSdcard() == false) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_no_sdcard));
        } else if (activity.prepareImageForShare()){
            MyApplication application = (MyApplication)activity.getApplication();
            application.setPathForPuzzle(activity.imagePath);
            activity.setResult(517);
            activity.finish();
        }
    }
}
