/*
 * Downloads an image for MakeupActivity on a worker thread and caches it under Common.SERVER_DIR
 * in a file named from the URL. If the cache file already exists, it is decoded with no network
 * call. Otherwise the response body is streamed straight into that file and then decoded. The
 * bitmap is posted to the UI thread in BitmapDownloadDoneRunnable, and any error or undecodable
 * data posts BitmapDownloadFailedRunnable.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class BitmapDownloadThread extends Thread {
    private final String url;
    private final String section;
    private final String key;
    private final String label;
    final MakeupActivity activity;

    BitmapDownloadThread(MakeupActivity activity, String url, String section, String key, String label) {
        this.activity = activity;
        this.url = url;
        this.section = section;
        this.key = key;
        this.label = label;
    }
    
    /**
     * Decoding runs here on the worker thread. If decodeFile returns null, the cached file is
     * deleted and the failure is posted.
     */
    private void notifyBitmapReady(String filePath) {
        // A null or empty path returns without posting any callback.
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            this.activity.runOnUiThread(new BitmapDownloadDoneRunnable(this, bitmap, this.section, this.key, this.label));
        } else {
            new File(filePath).delete();
            this.activity.runOnUiThread(new BitmapDownloadFailedRunnable(this));
        }
    }
    
    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        // The cache name comes from MD5Utils.getMD5 over the URL's bytes in the platform default
        // charset, so each later request for the same URL checks the same path.
        String fileName = MD5Utils.getMD5(this.url.getBytes());
        String path = Common.SERVER_DIR + "/" + fileName;
        File file = new File(path);
        byte[] buffer;
        if (file.exists()) {
            notifyBitmapReady(path);
        } else {
            try {
                connection = (HttpURLConnection)new URL(this.url).openConnection();
                connection.connect();
                input = connection.getInputStream();
                output = new FileOutputStream(file);
                // Copies in 8 KB chunks and stops at the first read that returns a count of zero
                // or less, which is -1 at end of stream.
                buffer = new byte[8192];
                int read;
                do {
                    read = input.read(buffer);
                    if (read > 0) {
                        output.write(buffer, 0, read);
                    }
                } while (read > 0);
                // Both streams are closed before decoding, so the whole body is on disk when
                // decodeFile reads it.
                input.close();
                output.close();
                notifyBitmapReady(path);
            } catch (Exception e) {
                // Each close has its own try, so a stream that is still null (the failure came
                // before it opened) or a close error cannot skip the delete and the failure
                // callback.
                try {
                    input.close();
                } catch (Exception e2) {
                }
                try {
                    output.close();
                } catch (Exception e3) {
                }
                // drop the partial download so it is fetched again next time
                file.delete();
                this.activity.runOnUiThread(new BitmapDownloadFailedRunnable(this));
            }
        }
    }
}
