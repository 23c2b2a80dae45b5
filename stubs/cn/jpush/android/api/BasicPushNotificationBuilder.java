// Stand-in for the JPush SDK (cn.jpush.android.api): how a pushed notification would be shown. The
// stand-in delivers no push, so it only keeps the settings.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
