/*
 * Handles the Weixin share click: without the WeChat app a toast asks for the install. Otherwise
 * shareToWeixin is called with the session scene, meaning a chat rather than the timeline.
 */
package com.velbevik.show.setting;

import android.view.View;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class WeixinShareListener implements View.OnClickListener {
    final RecommendActivity activity;

    WeixinShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
            return;
        }
        activity.shareToWeixin(SendMessageToWX.Req.WXSceneSession);
    }
}
