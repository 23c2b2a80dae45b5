/*
 * Background thread that decodes the cached icon for the current recommend entry and posts it to
 * RecommendIconShowTask on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

class RecommendIconLoader extends Thread {
    RecommendIconLoader(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // recommendLoadCount must index into recommendList. The file is named by the MD5 of the
        // icon URL under Common.SERVER_DIR, and a missing or unreadable file decodes to null, so
        // nothing is posted.
        String name = MD5Utils.getMD5(activity.recommendList.get(activity.recommendLoadCount).getIcon().getBytes());
        String filePath = Common.SERVER_DIR + "/" + name;
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            activity.runOnUiThread(new RecommendIconShowTask(this, bitmap));
        }
    }
    
    final StartActivity activity;
}
