/*
 * IUiListener that ignores every outcome (completion, error and cancel), for callers that must
 * supply a listener but need no result.
 */
package com.velbevik.show;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class EmptyUiListener implements IUiListener {
    final MakeupActivity activity;

    EmptyUiListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }
}
