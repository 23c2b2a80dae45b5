// Stand-in for the JPush SDK (cn.jpush.android.api): a notification look with the app's own layout
// (layout, icon, title and text ids). Only kept: the stand-in delivers no push.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
    public int layoutIconDrawable;

    final int layout;
    final int iconId;
    final int titleId;
    final int textId;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        super(context);
        this.layout = layout;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }
}
