/*
 * Builds the beautified image for level index on a background thread. It copies the original
 * bitmap and chooses one of three paths. With unusedFlag set, the face pipeline runs: skin, lips,
 * freckles, face shape and eyes. Without it, only the skin is smoothed. isOfficialPackage picks
 * between the PhotoEngine calls and the alternative engine. When done, the result is saved for the
 * level, the current filter is reapplied, and the activity handler gets message 3.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.SkinSoft;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.jni.PhotoEngine;

class SkinBeautifyThread extends Thread {
    final FaceBeautifyActivity activity;
    /**
     * Must be a valid index into every LEVEL_* array of FaceBeautifyActivity used here.
     */
    private final int index;

    SkinBeautifyThread(FaceBeautifyActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // With no original bitmap the thread does nothing and sends no message.
        if (activity.originalBitmap != null) {
            // Each run starts from a fresh mutable copy, so levels never stack on earlier results.
            activity.filteredBitmap = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // unusedFlag holds the face-detect result set in FaceDetectResultTask.
            if (activity.unusedFlag) {
                if (Common.isOfficialPackage(activity)) {
                    PhotoEngine.FastSoftSkin(activity.filteredBitmap, null, PhotoEngine
                            .GetColorMap(activity, new int[]{512, 512, 2048}),
                            activity.getRegionPoints(0), 5,
                            activity.getRegionPoints(1), 1,
                            FaceBeautifyActivity.LEVEL_SIZES[index],
                            FaceBeautifyActivity.LEVEL_RADII_A[index],
                            FaceBeautifyActivity.LEVEL_RADII_B[index]);
                    PhotoEngine.LipsRosy(activity.filteredBitmap,
                            activity.getRegionPoints(3), 20);
                    PhotoEngine
                            .Defreckle(activity.filteredBitmap, activity.getDefrecklePoints());
                    // faceType[0] == 1 scales face-lift and eye radii by the level; other values
                    // use fixed bases.
                    if (activity.faceType[0] == 1) {
                        PhotoEngine.Facelift(activity.filteredBitmap,
                                activity.getRegionPoints(2),
                                (int) (activity.imageScale * FaceBeautifyActivity
                                        .LEVEL_RADII_C[index]), activity.faceType[0], 0.0f,
                                0.0f);
                        PhotoEngine.BigEye(activity.filteredBitmap,
                                activity.getRegionPoints(1),
                                15,
                                (int) (FaceBeautifyActivity.LEVEL_RADII_D[index] * activity.imageScale * 14.0f / 100.0f));
                    } else {
                        PhotoEngine.Facelift(activity.filteredBitmap,
                                activity.getRegionPoints(2),
                                (int) (activity.imageScale * 20.0f), activity.faceType[0], 0.0f,
                                0.0f);
                        PhotoEngine.BigEye(activity.filteredBitmap,
                                activity.getRegionPoints(1),
                                15, (int) (25.0f * activity.imageScale * 14.0f / 100.0f));
                    }
                } else {
                    Style style = new Style(activity, 0, 0, 0,
                            FaceBeautifyActivity.LEVEL_LABEL_IDS[index], false);
                    style.a();
                    Engine.getInstance().a(activity.filteredBitmap, 0, false, style);
                    SkinSoft.Soft_Focus(null, FaceBeautifyActivity.LEVEL_ALPHAS[index], 3, 100);
                }
            } else if (Common.isOfficialPackage(activity)) {
                // Without detected landmarks only skin smoothing runs. The argument after the
                // second region is 0 here but 1 in the face path.
                PhotoEngine.FastSoftSkin(activity.filteredBitmap, null, PhotoEngine
                        .GetColorMap(activity, new int[]{512, 512, 2048}),
                        activity.getRegionPoints(0), 5,
                        activity.getRegionPoints(1), 0,
                        FaceBeautifyActivity.LEVEL_SIZES[index],
                        FaceBeautifyActivity.LEVEL_RADII_A[index],
                        FaceBeautifyActivity.LEVEL_RADII_B[index]);
            } else {
                SkinSoft.Skin_Soft(activity.filteredBitmap,
                        FaceBeautifyActivity.LEVEL_SCALES_A[index],
                        FaceBeautifyActivity.LEVEL_SCALES_B[index],
                        FaceBeautifyActivity.LEVEL_SIGMAS_A[index],
                        FaceBeautifyActivity.LEVEL_SIGMAS_B[index],
                        FaceBeautifyActivity.LEVEL_ALPHAS[index]);
            }

            // The result is saved for the level before the filter is applied, so later level
            // changes reuse it.
            activity.saveFilterImage(index);
            activity.applyEffectFilter(activity.currentFilter);
            // Message 3 tells the activity handler that processing has finished.
            activity.handler.sendEmptyMessage(3);
        }
    }
}
