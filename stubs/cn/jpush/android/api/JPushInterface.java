// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface, this old API is not served by any
// registry): it registers nothing with any push service and delivers nothing. Alias and tags are sent
// nowhere, so no result comes back to the callback.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    private static final Map<Integer, BasicPushNotificationBuilder> builders =
            new HashMap<Integer, BasicPushNotificationBuilder>();
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }
}
