package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.widget.HairColorBar;

/**
 * The colour panel: its action closes it; a colour is given to the applied hair, which is put on
 * the picture again in that colour (over the makeup style when one is applied).
 */
class HairColorBarClickListener implements HairColorBar.OnClickListener {
    final HairActivity activity;

    HairColorBarClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorBarAction() {
        if (activity.isEditIdle()) {
            activity.closeColorPanel();
        }
    }

    @Override
    public void onColorSelected(HairGroup.HairColor hairColor, int index) {
        if (activity.templateInfo == null || activity.isBusy || hairColor == null) {
            return;
        }
        activity.templateInfo.setColor(hairColor.color);
        if (activity.style != null) {
            activity.applyEngineStyle(activity.templateInfo, activity.originalBitmap, activity.style, false);
        } else {
            activity.editedBitmap = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            activity.applyTemplate(activity.templateInfo, false);
        }
    }
}
