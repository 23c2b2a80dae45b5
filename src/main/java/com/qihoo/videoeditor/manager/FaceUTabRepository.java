/*
 * Loads the FaceU categories of one kind from the camera API on a worker thread and hands them to
 * a callback. Each load first passes out a copy of the last list kept for that kind, then posts
 * the new list to the main thread, or the kept copy if loading failed. A freshly parsed list
 * replaces the kept one. get fetches a URL, checks the MD5 at the start of the reply and returns
 * what follows it; FaceItemRepository fetches its lists through it too.
 */
package com.qihoo.videoeditor.manager;

import android.os.Handler;
import android.os.Looper;

import com.brimevel.network.CameraApi;
import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.data.FaceUTabCategory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The FaceU tabs (categories) of a kind, from the camera API's category list; the last list is
 * kept and handed out first.
 */
public class FaceUTabRepository {

    /**
     * cached is called at once on the caller's thread, then success or failed on the main thread;
     * every list given is a copy, and cached and failed get null when nothing has been kept for
     * the kind.
     */
    public interface FaceUTabLoadCallback {
        void cached(List<FaceUTabCategory> selectedList);

        void success(List<FaceUTabCategory> categories, boolean success);

        void failed(List<FaceUTabCategory> categories);
    }

    private static final FaceUTabRepository sInstance = new FaceUTabRepository();
    /**
     * Synchronized because the worker thread writes it while the main thread reads it.
     */
    private final Map<FaceUCategoryType, List<FaceUTabCategory>> mCache = Collections.synchronizedMap(new HashMap<FaceUCategoryType, List<FaceUTabCategory>>());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static FaceUTabRepository getInstance() {
        return sInstance;
    }

    public void loadTabs(final FaceUCategoryType type, final FaceUTabLoadCallback callback) {
        callback.cached(copy(mCache.get(type)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FaceUTabCategory> tabs = null;
                try {
                    // Network, status, MD5 and JSON errors all land in the catch and leave tabs
                    // null, so the kept list is only ever replaced by a parsed one.
                    tabs = parse(get(CameraApi.FACEU_CATEGORY + "?cat=" + type.getCat()));
                    mCache.put(type, tabs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied so the callback gets its own list, apart from the kept one.
                final List<FaceUTabCategory> result = copy(tabs);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // The flag passed here is always true.
                            callback.success(result, true);
                        } else {
                            // Hands out the last good list for the kind, or null if none was ever
                            // loaded.
                            callback.failed(copy(mCache.get(type)));
                        }
                    }
                });
            }
        }).start();
    }

    private static List<FaceUTabCategory> copy(List<FaceUTabCategory> list) {
        return list == null ? null : new ArrayList<FaceUTabCategory>(list);
    }

    /** A JSON object whose "data" array holds the categories (cid, title, show_img, focus_img). */
    public static List<FaceUTabCategory> parse(String json) throws Exception {
        JSONArray data = new JSONObject(json).getJSONArray("data");
        List<FaceUTabCategory> list = new ArrayList<FaceUTabCategory>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            FaceUTabCategory tab = new FaceUTabCategory();
            // optString does not throw on a missing field, so a category with gaps still loads; a
            // missing data array throws from getJSONArray instead.
            tab.setCid(o.optString("cid"));
            tab.setTitle(o.optString("title"));
            tab.setShowImg(o.optString("show_img"));
            tab.setFocusImg(o.optString("focus_img"));
            list.add(tab);
        }
        return list;
    }

    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each to connect and to read, so a stalled server ends in an exception for
        // the caller.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole body is read into memory before the check.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The camera API's reply starts with the MD5 of the payload that follows it, as
            // BaseCameraRequest reads it.
            String s = out.toString("UTF-8");
            // Example: a 40-character reply leaves an 8-character payload whose MD5 must equal the
            // first 32 characters; replies shorter than 32 fail.
            if (s.length() < 32 || !s.substring(0, 32).equals(com.brimevel.usersdk.utils.Utils.MD5Encode(s.substring(32)))) {
                throw new Exception("reply fails its MD5 check");
            }
            return s.substring(32);
        } finally {
            // Runs on every path, including the non-200 and failed-check throws.
            conn.disconnect();
        }
    }
}
