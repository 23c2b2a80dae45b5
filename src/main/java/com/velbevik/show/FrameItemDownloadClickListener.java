/*
 * Handles a tap on a frame's download control in the grid by checking three cases in order: a
 * stored frame record means the frame is applied by id, no network shows a toast, and otherwise
 * the item goes to bindThumbDownload unless it is already downloading.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.HairTemplateActivity.ThumbViewHolder;
import com.velbevik.show.utils.CommonUtils;

/**
 * Uses a downloaded frame, or starts downloading it (with a network).
 */
class FrameItemDownloadClickListener implements View.OnClickListener {
    final FrameTemplateActivity.FrameItemAdapter adapter;
    private final GetWordItemInfo info;

    FrameItemDownloadClickListener(FrameTemplateActivity.FrameItemAdapter adapter, GetWordItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        FrameTemplateActivity activity = (FrameTemplateActivity) adapter.mContext;
        if (Common.hasFrameRecord(activity, info.getId())) {
            activity.applyTemplate(info.getId());
        } else if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.network_error));
        } else if (!info.isDownloading()) {
            // The tapped view's tag must hold the cell's ThumbViewHolder, or this cast fails.
            activity.bindThumbDownload((ThumbViewHolder) v.getTag(), info);
        }
    }
}
