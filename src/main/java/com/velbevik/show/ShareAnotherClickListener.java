/*
 * Click handler for taking another photo. Without an SD card it only shows a toast. Otherwise it
 * logs the event and returns result 514 to the caller.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

class ShareAnotherClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareAnotherClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(this.activity, this.activity.getString(R.string.err_no_sdcard));
            return;
        }
        MobclickAgent.onEvent(this.activity, "selfcapture_another");
        Intent intent = new Intent();
        // Only action types 1 and 11 add is_take_again = true; every other type returns the intent
        // with no extras.
        if ((this.activity.actionType == 1) || (this.activity.actionType == 11)) {
            intent.putExtra("is_take_again", true);
        }
        this.activity.setResult(514, intent);
        this.activity.finish();
    }
}
