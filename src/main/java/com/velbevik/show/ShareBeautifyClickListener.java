/*
 * Click handler that hands the share image to the beautify step. It stores tempBitmap in the
 * application's temp cache. Only if that succeeds does it log an event for action type 1 or 8,
 * return result 515 and close.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareBeautifyClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareBeautifyClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyApplication app = (MyApplication)this.activity.getApplication();
        Bitmap bitmap = this.activity.tempBitmap;

        // When setTempCache returns false, the click does nothing and the screen stays open.
        if (app.setTempCache(bitmap)) {
            if (this.activity.actionType == 1) {
                MobclickAgent.onEvent(this.activity, "selfcapture_gotobeauty");
            } else if (this.activity.actionType == 8) {
                MobclickAgent.onEvent(this.activity, "hair_gotobeauty");
            }
            Intent intent = new Intent();

            this.activity.setResult(515, intent);
            this.activity.finish();
        }
    }
}
