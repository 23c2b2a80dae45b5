/*
 * Background thread that picks the profile icon URL, from the user account when logged in and from
 * Config otherwise. It caches the image under Common.SERVER_DIR, named by the URL's MD5, and posts
 * it to profileView. A null or empty URL restores the default icon, and an already cached file
 * skips the download.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UserIconLoader extends Thread {
    
    UserIconLoader(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        String iconUrl;
        if (UserConfig.getInstance().isLoggedIn()) {
            iconUrl = UserConfig.getInstance().getUserIcon();
        } else {
            iconUrl = Config.getInstance().getIconUrl();
        }
        // Null and empty URLs are handled the same way: ResetIconTask runs on the UI thread and
        // the thread ends.
        if (iconUrl == null || iconUrl.length() == 0) {
            activity.runOnUiThread(new ResetIconTask(this));
            return;
        }
        String name = MD5Utils.getMD5(iconUrl.getBytes());
        String filePath = Common.SERVER_DIR + "/" + name;
        File file = new File(filePath);
        // An existing file is reused as it is, so a changed image behind the same URL is not
        // fetched again.
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(iconUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                is = connection.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop. A count of 0 also
                // ends it.
                while (true) {
                    count = is.read(buffer);
                    if (count > 0) {
                        fos.write(buffer, 0, count);
                        
                    }
                    
                    if (count <= 0) {
                        break;
                    }
                }
                is.close();
                fos.close();
            } catch (Exception e) {
                // On any failure, each stream is closed in its own try block and any error from
                // closing is only logged. The file is then deleted so that a partial download is
                // not treated as cached.
                try { is.close(); } catch (Exception e2) { LogUtils.d(StartActivity.TAG, e2.getMessage()); }
                try { fos.close(); } catch (Exception e2) { LogUtils.d(StartActivity.TAG, e2.getMessage()); }
                file.delete();
            } 
        }
        // Decoding runs whether or not the download worked. A missing or unreadable file decodes
        // to null, so nothing is posted.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                activity.runOnUiThread(new SetIconBitmapTask(this, bitmap));
            }
        } catch (OutOfMemoryError error) {
            LogUtils.d(StartActivity.TAG, error.getMessage());
        }
    }
    
    final StartActivity activity;
}
