/*
 * Runs off the UI thread to decode a background image already cached on disk and hand it to the
 * start screen. The file name is the MD5 of the URL under Common.SERVER_DIR, so nothing is
 * downloaded here.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

class BackgroundImageLoader extends Thread {
    
    BackgroundImageLoader(StartActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public void run() {
        if (Config.getInstance().getBackgroundValid()) {
            String name = MD5Utils.getMD5(url.getBytes());
            String filePath = Common.SERVER_DIR + "/" + name;
            if (filePath == null || filePath.length() == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                // Views must be changed on the UI thread, so the fade is posted there. A missing
                // or unreadable file decodes to null and nothing is posted.
                activity.runOnUiThread(new BitmapFadeRunnable(this, bitmap));
            }
        }
    }
    
    final StartActivity activity;
    private final String url;
    
}
