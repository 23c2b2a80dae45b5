/*
 * On click, selects the template shown by the preview fragment by passing its id to the owning
 * activity's selectTemplate.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedItemClickListener implements View.OnClickListener {
    PuzzleDownloadedItemClickListener(com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplatePreviewFragment templatePreviewFragment) {
        holder = templatePreviewFragment;
    }

    @Override
    public void onClick(View view) {
        holder.activity.selectTemplate(holder.template.getId());
    }

    final com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplatePreviewFragment holder;
}
