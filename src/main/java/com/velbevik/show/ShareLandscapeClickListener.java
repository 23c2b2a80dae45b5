/*
 * Click handler that stores tempBitmap in the application's temp cache. Only when that succeeds
 * does it log pintu_gotolandscape for action type 5, return result 537 and close the screen.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareLandscapeClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareLandscapeClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyApplication app = (MyApplication)this.activity.getApplication();
        Bitmap bitmap = this.activity.tempBitmap;

        if (app.setTempCache(bitmap)) {
            if (this.activity.actionType == 5) {
                MobclickAgent.onEvent(this.activity, "pintu_gotolandscape");
            }

            Intent intent = new Intent();

            this.activity.setResult(537, intent);
            this.activity.finish();
        }
    }
}
