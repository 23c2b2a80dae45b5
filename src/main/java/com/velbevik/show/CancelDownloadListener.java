/*
 * Negative-button handler for the mobile-network prompt. It only dismisses the dialog, so no
 * download starts and the prompt flag stays set.
 */
package com.velbevik.show;

import android.content.DialogInterface;

/**
 * 取消继续下载点击监听器
 *
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {
    final WordItemClickListener2 outer;

    CancelDownloadListener(WordItemClickListener2 wordItemClickListener2) {
        this.outer = wordItemClickListener2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
