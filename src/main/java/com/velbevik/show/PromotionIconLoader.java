/*
 * Background thread that decodes the cached icon of the current promotion entry and hands it to
 * PromotionIconShowTask on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

class PromotionIconLoader extends Thread {
    PromotionIconLoader(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The entry is read at functionLoadCount, so that index must lie inside functionList. The
        // file name is the MD5 of the icon URL under Common.SERVER_DIR.
        String name = MD5Utils.getMD5(activity.functionList.get(activity.functionLoadCount).getIcon().getBytes());
        String filePath = Common.SERVER_DIR + "/" + name;
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            activity.runOnUiThread(new PromotionIconShowTask(this, bitmap));
        }
    }
    
    final StartActivity activity;
}
