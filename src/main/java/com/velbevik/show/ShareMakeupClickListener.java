/*
 * Click handler that caches tempBitmap in the application. Only if caching succeeds does it log
 * makeup_gotohair, return result 533 and close; otherwise nothing happens.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShareMakeupClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareMakeupClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyApplication app = (MyApplication)this.activity.getApplication();
        Bitmap bitmap = this.activity.tempBitmap;

        if (app.setTempCache(bitmap)) {
            MobclickAgent.onEvent(this.activity, "makeup_gotohair");
            Intent intent = new Intent();

            this.activity.setResult(533, intent);
            this.activity.finish();
        }
    }
}
