/*
 * Handles the QQ share click: it checks that the QQ app is installed, saves the share icon, and
 * shares only when that save succeeds.
 */
package com.velbevik.show.setting;

import android.view.View;
import com.velbevik.show.R;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class QqShareListener implements View.OnClickListener {
    final RecommendActivity activity;

    QqShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the QQ package is not installed, a toast asks for the install and nothing is saved or
        // shared.
        if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_qq_qzone_install));
            return;
        }
        if (activity.trySaveIcon()) {
            activity.shareToQQ3();
        }
    }
}
