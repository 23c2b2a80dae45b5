/*
 * Opens the word template screen for a result unless the landscape bar is in edit mode, where the
 * click is ignored.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.WordTemplateActivity;

class WordTemplateOpenListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;

    WordTemplateOpenListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public void onClick(View v) {
        if (!this.landscapeBar.editMode) {
            // The context must be an Activity for the cast, and request code 297 identifies the
            // result.
            Intent intent = new Intent(this.landscapeBar.context, WordTemplateActivity.class);
            ((Activity) this.landscapeBar.context).startActivityForResult(intent, 297);
        }
    }
}
