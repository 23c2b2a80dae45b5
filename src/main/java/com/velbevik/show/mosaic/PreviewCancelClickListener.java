package com.velbevik.show.mosaic;

import android.view.View;

/**
 * Cancel on a preview page: stops the download of the page's template.
 */
class PreviewCancelClickListener implements View.OnClickListener {

    final PuzzleTemplateActivity.TemplatePreviewFragment fragment;

    PreviewCancelClickListener(PuzzleTemplateActivity.TemplatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.templateItem.getDownloader() != null) {
            fragment.templateItem.getDownloader().cancel();
        }
    }
}
