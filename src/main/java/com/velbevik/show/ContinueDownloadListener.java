/*
 * Positive-button handler for the mobile-network prompt. It dismisses the dialog and turns off
 * Common.promptMobileNetwork, so later clicks download without asking. It then starts the download
 * for the held view holder.
 */
package com.velbevik.show;

import android.content.DialogInterface;

/**
 * 继续下载点击监听器
 *
 */
class ContinueDownloadListener implements DialogInterface.OnClickListener {
    private final HairTemplateActivity.PreviewViewHolder holder;
    final WordItemClickListener2 outer;

    ContinueDownloadListener(WordItemClickListener2 wordItemClickListener2,
                             HairTemplateActivity.PreviewViewHolder previewViewHolder) {
        this.outer = wordItemClickListener2;
        this.holder = previewViewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Common.promptMobileNetwork = false;
        outer.outer.prepareDownload(holder, outer.outer.model);
    }
}
