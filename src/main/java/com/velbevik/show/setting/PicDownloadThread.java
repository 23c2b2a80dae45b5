package com.velbevik.show.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the picture of a chat message. On the UI thread it goes into the adapter's cache under its
 * URL and the list is redrawn; a failed fetch leaves the cache as it was.
 */
class PicDownloadThread extends Thread {
    final ChatMsgViewAdapter adapter;
    private final String url;

    PicDownloadThread(ChatMsgViewAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.connect();
            in = conn.getInputStream();
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                adapter.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.bitmapCache.put(url, bitmap);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.d(ChatMsgViewAdapter.TAG, e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
