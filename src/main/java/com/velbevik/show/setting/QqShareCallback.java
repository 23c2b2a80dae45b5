/*
 * Answers a QQ share: only an error reacts, by showing the err_auth toast; completion and cancel
 * do nothing.
 */
package com.velbevik.show.setting;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareCallback implements IUiListener {
    final RecommendActivity activity;

    QqShareCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
        // runOnUiThread puts the toast on the main thread, whichever thread the SDK calls back on.
        activity.runOnUiThread(new ShareErrorRunnable(activity));
    }

    @Override
    public void onCancel() {
    }
}
