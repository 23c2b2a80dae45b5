package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;

/**
 * The engine has put the hair on the picture: it becomes the edited picture and the template the
 * current one, marked as used.
 */
class HairProcessListener implements Engine.OnProcessListener {
    final HairActivity activity;
    private final HairTemplateInfo info;
    private final boolean isSync;

    HairProcessListener(HairActivity activity, HairTemplateInfo info, boolean isSync) {
        this.activity = activity;
        this.info = info;
        this.isSync = isSync;
    }

    @Override
    public void onProcessed(final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    // the hair's own points are kept so a later move starts from them
                    if (info.getPoints() != null) {
                        Engine.getInstance().setHairPoints(bitmap, info.getPoints());
                    }
                    activity.editedBitmap = bitmap;
                    activity.templateInfo = info;
                    activity.faceView.setFaceBitmap(bitmap);
                    activity.showEditLayout();
                    MKDataHelper.setHairTemplateUsed(activity.getContentResolver(), info.getId(), true);
                }
                activity.isBusy = false;
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
