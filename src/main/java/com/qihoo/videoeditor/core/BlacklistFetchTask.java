/*
 * Downloads the text at the first given address on a background thread. On an HTTP 200 answer it
 * stores the text trimmed under the blacklist key and saves the preferences. Any other status or
 * any exception yields false and leaves the stored value as it was. Only a successful store leads
 * onPostExecute, on the main thread, to pass the callback the result of
 * Features.isDeviceNotSupport.
 */
package com.qihoo.videoeditor.core;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.videoeditor.configs.Features;
import com.qihoo.videoeditor.configs.PrefKeys;
import com.qihoo.videoeditor.observers.IFeaturesCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the list of device models the editor does not run on (models separated by ";") and
 * stores it under PrefKeys.KEY_BLACKLIST, where Features.isDeviceNotSupport reads it.
 */
public class BlacklistFetchTask extends AsyncTask<String, Void, Boolean> {
    private final Context mContext;
    private final IFeaturesCallback mCallback;

    public BlacklistFetchTask(Context context, IFeaturesCallback callback) {
        // Only the application context is kept, so the running task does not hold on to the
        // context it was created with.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            PrefKeys keys = PrefKeys.getKeys(mContext);
            keys.setValue(PrefKeys.KEY_BLACKLIST, out.toString("UTF-8").trim());
            keys.save();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean stored) {
        // doInBackground returns true or false on every path, never null, so unboxing here cannot
        // fail.
        if (stored && mCallback != null) {
            mCallback.onFeaturesUpdated(Features.isDeviceNotSupport(mContext, null));
        }
    }
}
