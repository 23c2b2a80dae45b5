/*
 * Click handler for a word-template preview item. A template already recorded locally is applied
 * at once. Otherwise a network is required, and on mobile data the user may be asked first before
 * the fragment's prepareDownload is called.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;

/**
 * 文字模板预览模式点击监听器
 *
 */
class WordItemClickListener2 implements View.OnClickListener {
    final WordTemplateActivity.WordTemplateFragment outer;

    WordItemClickListener2(WordTemplateActivity.WordTemplateFragment wordTemplateFragment) {
        this.outer = wordTemplateFragment;
    }

    @Override
    public void onClick(View view) {
        // When Common.hasWordRecord is true for this id, the item is applied at once with no network
        // check or download.
        if (Common.hasWordRecord(outer.activity, outer.model.getId())) {
            outer.activity.selectTemplate(outer.model.getId());
        } else if (!CommonUtils.isNetworkAvailable(outer
                .getActivity())) {
            CommonUtils.showToast(
                    outer
                            .getActivity(),
                    outer.getString(R.string.network_error));
        } else {
            // The clicked view's tag must be a PreviewViewHolder, which is passed on to the
            // download.
            HairTemplateActivity.PreviewViewHolder viewHolder = (HairTemplateActivity.PreviewViewHolder) view
                    .getTag();
            // The prompt appears only while Common.promptMobileNetwork is still true and Wi-Fi is
            // not connected. Choosing continue clears the flag, while cancel leaves it set.
            if (Common.promptMobileNetwork
                    && !CommonUtils
                    .isWifiConnected(outer
                            .getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        outer
                                .getActivity());
                builder.setMessage(R.string.check_mobile);
                builder.setPositiveButton(R.string.continuance,
                        new ContinueDownloadListener(this,viewHolder));
                builder.setNegativeButton(R.string.cancel,
                        new CancelDownloadListener(this));
                builder.create().show();
            } else {
                outer.prepareDownload(viewHolder, outer.model);
            }

        }
    }
}
