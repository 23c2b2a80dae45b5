/*
 * Decides whether the current device model is on an unsupported-device list, using the stored list
 * when one exists.
 */
package com.qihoo.videoeditor.configs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.core.BlacklistFetchTask;
import com.qihoo.videoeditor.observers.IFeaturesCallback;
import com.velbevik.show.server.ServerConfig;

/**
 * 功能设置类
 */
public final class Features {

    /**
     * Returns true only when Build.MODEL exactly matches one entry, so the comparison is
     * case-sensitive. The stored blacklist, split on semicolons, replaces the built-in resource
     * array whenever it is non-empty. For example, a stored value of "A;B" is checked as the two
     * models A and B.
     */
    public static boolean isDeviceNotSupport(Context context, IFeaturesCallback featuresCallback) {
        boolean isDeviceNotSupport = false;
        // A background fetch starts only when a callback is given; the check below reads only what
        // is already saved in preferences, not the result of this fetch.
        if(featuresCallback != null){
            BlacklistFetchTask blacklistFetchTask = new BlacklistFetchTask(context, featuresCallback);
            blacklistFetchTask.execute(BLACKLIST_URL);
        }
        String[] rawData = context.getResources().getStringArray(R.array.not_support_devices);
        PrefKeys prefKeys = PrefKeys.getKeys(context);
        if(prefKeys.containsKey(PrefKeys.KEY_BLACKLIST)){
            String data = prefKeys.getValue(PrefKeys.KEY_BLACKLIST);
            // An empty stored value falls back to the resource list instead of giving an empty
            // list.
            if(!TextUtils.isEmpty(data)){
                rawData = data.split(";");
            }
        }

        for (String model : rawData) {
            if (TextUtils.equals(model, Build.MODEL)) {
                isDeviceNotSupport = true;
                break;
            }
        }

        return isDeviceNotSupport;
    }

    /**
     * Address of the blacklist file, built by ServerConfig from a relative path.
     */
    private final static String BLACKLIST_URL = ServerConfig.url("androidblacklist/blacklist.config");

}
