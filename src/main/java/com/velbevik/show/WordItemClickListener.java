/*
 * Handles a tap on a word template item. A template already recorded locally is selected at once.
 * Otherwise, when a network is available, the template is downloaded, after a confirm dialog if
 * the prompt flag is set and Wi-Fi is off.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.utils.CommonUtils;

class WordItemClickListener implements View.OnClickListener {

    private final GetWordItemInfo info;
    /*package*/ final WordTemplateActivity.WordItemAdapter adapter;

    /*package*/ WordItemClickListener(WordTemplateActivity.WordItemAdapter adapter, GetWordItemInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View v) {
        if (Common.hasWordRecord(adapter.context, info.getId())) {
            adapter.activity.selectTemplate(info.getId());
        } else {
            if (!CommonUtils.isNetworkAvailable(adapter.context)) {
                // Without a network the tap only shows a toast and makes no download attempt.
                CommonUtils.showToast(adapter.context, adapter.context.getString(R.string.network_error));
            } else {
                // The tapped view's tag must be a ThumbViewHolder, or the cast throws.
                final HairTemplateActivity.ThumbViewHolder holder = (HairTemplateActivity.ThumbViewHolder) v.getTag();
                // Continue runs WordItemConfirmListener with the same holder and item; cancel uses
                // CancelDialogListener2.
                if (Common.promptMobileNetwork && !CommonUtils.isWifiConnected(adapter.context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                    builder.setMessage(R.string.check_mobile);
                    builder.setPositiveButton(R.string.continuance, new WordItemConfirmListener(this, holder, info));
                    builder.setNegativeButton(R.string.cancel, new CancelDialogListener2(this));
                    builder.create().show();
                } else {
                    adapter.activity.bindThumbAndDownload(holder, info);
                }
            }
        }
    }
}
