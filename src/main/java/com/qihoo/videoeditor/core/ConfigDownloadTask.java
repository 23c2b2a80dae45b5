/*
 * Loads the sticker list from the first given address in the background and reports it to the
 * observer on the main thread. The body is fetched by get, parsed, and only then written to the
 * cache file. A failure in the fetch records NetworkInvalid, and one in parsing or saving records
 * DataCorrupted. onPostExecute passes that recorded error when the list is null.
 */
package com.qihoo.videoeditor.core;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.videoeditor.data.ConfigData;
import com.qihoo.videoeditor.observers.IConfigDownloadObserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches the sticker list, keeps it for use without network and hands it to the observer; on
 * failure the observer learns why (no answer: NetworkInvalid; unreadable answer: DataCorrupted).
 */
public class ConfigDownloadTask extends AsyncTask<String, Void, List<ConfigData>> {
    private final Context mContext;
    private final IConfigDownloadObserver mObserver;
    /**
     * Set only on the background failure paths and read in onPostExecute, which AsyncTask runs
     * after doInBackground has finished.
     */
    private ErrorType mError;

    public ConfigDownloadTask(Context context, IConfigDownloadObserver observer) {
        mContext = context.getApplicationContext();
        mObserver = observer;
    }

    @Override
    protected List<ConfigData> doInBackground(String... urls) {
        String json;
        try {
            json = get(urls[0]);
        } catch (Exception e) {
            mError = ErrorType.NetworkInvalid;
            return null;
        }
        try {
            // Parsing before saving means an answer that is not a valid list never replaces the
            // cached copy.
            List<ConfigData> list = StickerConfigCache.parseConfigs(json);
            StickerConfigCache.saveConfigs(StickerConfigCache.getConfigCachePath(mContext), json);
            return list;
        } catch (Exception e) {
            mError = ErrorType.DataCorrupted;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<ConfigData> list) {
        if (mObserver == null) {
            return;
        }
        if (list != null) {
            mObserver.onGetConfigSuccess(list);
        } else {
            mObserver.onGetConfigFailed(mError);
        }
    }

    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // A non-200 status is turned into an exception so the caller treats it like any other
            // fetch failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
