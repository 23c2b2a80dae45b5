/*
 * Opens the frame template screen for a result when the landscape bar is not in edit mode; in edit
 * mode the click is ignored.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.FrameTemplateActivity;

class FrameTemplateOpenListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;

    FrameTemplateOpenListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public void onClick(View v) {
        if (!this.landscapeBar.editMode) {
            // The bar's context must be an Activity for the cast below, and the result comes back
            // to it under request code 311.
            Intent intent = new Intent(this.landscapeBar.context, FrameTemplateActivity.class);
            ((Activity) this.landscapeBar.context).startActivityForResult(intent, 311);
        }
    }
}
