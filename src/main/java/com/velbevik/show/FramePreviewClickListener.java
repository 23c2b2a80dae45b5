/*
 * Handles the preview page's button with the same ordered checks as the grid's download control,
 * but reads the item from the fragment: a stored frame is applied, no network gives a toast, and
 * an idle item is passed to hideFailedView.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.HairTemplateActivity.PreviewViewHolder;
import com.velbevik.show.utils.CommonUtils;

/**
 * The preview page's button: uses a downloaded frame, or downloads it (again).
 */
class FramePreviewClickListener implements View.OnClickListener {
    final FrameTemplateActivity.PreviewFragment fragment;

    FramePreviewClickListener(FrameTemplateActivity.PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FrameTemplateActivity activity = (FrameTemplateActivity) fragment.getActivity();
        // The fragment may no longer be attached when the click arrives, leaving no activity to
        // act on.
        if (activity == null) {
            return;
        }
        if (Common.hasFrameRecord(activity, fragment.info.getId())) {
            activity.applyTemplate(fragment.info.getId());
        } else if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.network_error));
        } else if (!fragment.info.isDownloading()) {
            // The button's tag must hold the page's PreviewViewHolder for this cast.
            fragment.hideFailedView((PreviewViewHolder) v.getTag(), fragment.info);
        }
    }
}
