// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): setting a picture as the QQ avatar. The stand-in
// sends nothing: the listener hears that QQ is not installed.
package com.tencent.connect.avatar;

import android.app.Activity;
import android.net.Uri;

import com.tencent.connect.NotSent;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQAvatar {
    private final QQToken token;

    public QQAvatar(QQToken token) {
        this.token = token;
    }

    public void setAvatar(Activity activity, Uri picture, IUiListener listener, int exitAnim) {
        NotSent.report(listener);
    }
}
