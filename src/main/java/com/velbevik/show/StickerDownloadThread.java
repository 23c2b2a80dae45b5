/*
 * Downloads a sticker file for MakeupActivity on a worker thread and caches it under
 * Common.SERVER_DIR in a file named from the URL. A file already at that path is reported with no
 * network call. A new download is written to a ".tmp" file and renamed to the cache name only
 * after the whole body is read. Success posts the path to the UI thread, and any exception posts
 * StickerDownloadFailedRunnable.
 */
package com.velbevik.show;

import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StickerDownloadThread extends Thread {
    private final String url;
    private final String section;
    private final String key;
    private final String label;
    final MakeupActivity activity;

    StickerDownloadThread(MakeupActivity activity, String url,
                   String section, String key, String label) {
        this.activity = activity;
        this.url = url;
        this.section = section;
        this.key = key;
        this.label = label;
    }
    
    private void notifyFileReady(String filePath) {
        // A null or empty path returns without posting a callback.
        if (filePath != null && filePath.length() != 0) {
            this.activity.runOnUiThread(new StickerDownloadDoneRunnable(this, filePath, this.section, this.key, this.label));
        }
    }
    
    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        // The name comes from MD5Utils.getMD5 over the URL's bytes, so the same URL always maps to
        // the same cache file.
        String fileName = MD5Utils.getMD5(this.url.getBytes());
        String path = Common.SERVER_DIR + "/" + fileName;
        File file = new File(path);
        // Only the final name counts as cached; an existing .tmp file is truncated by the next
        // download.
        File tmpFile = new File(path + ".tmp");
        byte[] buffer;
        if (file.exists()) {
            notifyFileReady(path);
        } else {
            try {
                connection = (HttpURLConnection)new URL(this.url).openConnection();
                connection.connect();
                input = connection.getInputStream();
                output = new FileOutputStream(tmpFile);
                buffer = new byte[8192];
                int read;
                do {
                    read = input.read(buffer);
                    if (read > 0) {
                        output.write(buffer, 0, read);
                    }
                } while (read > 0);
                input.close();
                output.close();
                // A failed rename is thrown so it goes through the same cleanup and failure
                // callback as a network error.
                if (!tmpFile.renameTo(file)) {
                    throw new IOException("rename failed");
                }
                notifyFileReady(path);
            } catch (Exception e) {
                // Each close is guarded separately, so a stream still null from an early failure
                // does not skip deleting the temp file.
                try {
                    input.close();
                } catch (Exception e2) {
                }
                try {
                    output.close();
                } catch (Exception e3) {
                }
                // drop the partial download so it is fetched again next time
                tmpFile.delete();
                this.activity.runOnUiThread(new StickerDownloadFailedRunnable(this));
            }
        }
    }
}
