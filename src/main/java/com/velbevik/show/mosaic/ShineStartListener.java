package com.velbevik.show.mosaic;

import android.view.View;

/**
 * The button of a preview page: a downloaded template is used at once, another one is
 * downloaded (the page's holder, kept in the button's tag, shows the progress).
 */
class ShineStartListener implements View.OnClickListener {

    final PuzzleTemplateActivity.TemplatePreviewFragment fragment;

    ShineStartListener(PuzzleTemplateActivity.TemplatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final PuzzleTemplateActivity activity = (PuzzleTemplateActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isTemplateDownloaded(fragment.templateItem.getId())) {
            fragment.openTemplateAt(fragment.templateItem.getId());
        } else if (!fragment.templateItem.isDownloading()) {
            fragment.bindPreviewHolder((PuzzleTemplateActivity.PreviewViewHolder) v.getTag(),
                    fragment.templateItem);
        }
    }
}
