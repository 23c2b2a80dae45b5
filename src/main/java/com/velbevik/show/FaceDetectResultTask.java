/*
 * Finishes loading a photo for beautification. It runs when the decoded bitmap is ready, stores it
 * as the original, and shows it. It then runs face detection and records its outcome both in
 * analytics and in unusedFlag. SkinBeautifyThread later uses that flag to choose between the full
 * face pipeline and skin smoothing only.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class FaceDetectResultTask implements Runnable {
    final FaceBeautifyImageLoadListener owner;
    private final Bitmap bitmap;

    FaceDetectResultTask(FaceBeautifyImageLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap means decoding failed: the user gets a toast and the screen closes.
        if (bitmap == null) {
            owner.activity.progressLayout.setVisibility(View.GONE);
            CommonUtils.showToast(owner.activity, owner.activity.getString(R.string.face_detect_open_failed));
            owner.activity.finish();
        } else {
            owner.activity.originalBitmap = bitmap;
            // Without a filter, filteredBitmap is a mutable ARGB_8888 copy, so later edits never
            // touch the original. It also becomes the displayed face bitmap.
            if (!owner.activity.filterEnabled) {
                owner.activity.filteredBitmap = owner.activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                owner.activity.faceBitmap = owner.activity.filteredBitmap;
            }
            owner.activity.faceView.setFaceBitmap(owner.activity.originalBitmap);
            owner.activity.faceView.setVisibility(View.VISIBLE);

            // detectFace's result decides the analytics event name and whether beautifying starts
            // here.
            owner.activity.unusedFlag = owner.activity.detectFace();
            MobclickAgent
                    .onEvent(owner.activity, owner.activity.unusedFlag ? "selfcapture_fdsuccess" : "selfcapture_fdfailed");
            // Only a failed detection hides the progress layout and starts beautifyWithMode(1)
            // from this task.
            if (!owner.activity.unusedFlag) {
                owner.activity.progressLayout.setVisibility(View.GONE);
                owner.activity.beautifyWithMode(1);
            }
        }
    }
}
