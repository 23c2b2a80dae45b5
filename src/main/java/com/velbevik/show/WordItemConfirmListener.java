/*
 * Positive-button handler for a word item. It dismisses the dialog and turns off the
 * mobile-network prompt for later downloads. It then has the adapter's activity bind the thumbnail
 * and download the item described by info.
 */
package com.velbevik.show;

import android.content.DialogInterface;

import com.velbevik.show.server.data.GetWordItemInfo;

/**
 * 文字模板点击“确定”监听器
 *
 */
class WordItemConfirmListener implements DialogInterface.OnClickListener {
    private final HairTemplateActivity.ThumbViewHolder viewHolder;
    private final GetWordItemInfo info;
    final WordItemClickListener outer;

    WordItemConfirmListener(WordItemClickListener wordItemClickListener,
                            HairTemplateActivity.ThumbViewHolder viewHolder,
                            GetWordItemInfo info) {
        this.outer = wordItemClickListener;

        // The view holder and item info are captured when the dialog is built and used unchanged
        // on confirm.
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Common.promptMobileNetwork = false;
        outer.adapter.activity.bindThumbAndDownload(viewHolder, info);
    }
}
