/*
 * Passes the id of the fragment's template to the owning activity's onTemplateSelected when the
 * delete control is clicked.
 */
package com.velbevik.show;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FrameDownloadedActivity.PreviewFragment fragment;

    DeleteClickListener(FrameDownloadedActivity.PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.onTemplateSelected(fragment.templateInfo.getId());
    }
}
