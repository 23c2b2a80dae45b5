package com.velbevik.show;

import android.view.View;

/**
 * The preview page's "use" button: returns its word template to the caller.
 */
class UseTemplateClickListener implements View.OnClickListener {
    final WordDownloadedActivity.PreviewFragment fragment;

    UseTemplateClickListener(WordDownloadedActivity.PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((WordDownloadedActivity) fragment.getActivity()).selectTemplate(fragment.template.getId());
    }
}
