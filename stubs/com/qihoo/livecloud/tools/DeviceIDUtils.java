// Stand-in for the device id helper of the 360 LiveCloud SDK (com.qihoo.livecloud.tools.
// DeviceIDUtils; not served by any registry): no IMEI is read; the device's ANDROID_ID stands for it.
package com.qihoo.livecloud.tools;

import android.content.Context;
import android.provider.Settings;

public class DeviceIDUtils {
    public static String getIMEI2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
