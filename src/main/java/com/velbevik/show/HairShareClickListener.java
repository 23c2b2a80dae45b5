/*
 * Drops the makeup style, hides the remove-makeup button and applies the current template again,
 * starting from a fresh copy of the original picture.
 */
package com.velbevik.show;

import android.view.View;

/**
 * The remove-makeup button drops the template's makeup style and applies its hair alone again.
 */
class HairShareClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairShareClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isEditIdle() || activity.isBusy || activity.templateInfo == null) {
            return;
        }
        // With style null, HairTemplateApplyThread later takes the applyTemplate branch and skips
        // the makeup step.
        activity.style = null;
        activity.removeMakeupButton.setVisibility(View.GONE);
        // editedBitmap no longer holds the made-up picture before the hair is applied again.
        activity.editedBitmap = activity.originalBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        activity.applyTemplate(activity.templateInfo, false);
    }
}
