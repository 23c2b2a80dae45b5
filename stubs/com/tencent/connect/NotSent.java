// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): the one answer of every stand-in request: QQ is not
// installed, so the request was not sent.
package com.tencent.connect;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class NotSent {
    public static final int ERROR_NOT_INSTALLED = -6;

    private NotSent() {
    }

    public static void report(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed: not sent", null));
        }
    }
}
