/*
 * Background thread that decodes the cached new-hair icon and passes it, together with the current
 * show flag, to ShowNewHairIconTask on the UI thread. The file name is the MD5 of the icon URL
 * under Common.SERVER_DIR.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.utils.MD5Utils;

class NewHairIconLoader extends Thread {
    NewHairIconLoader(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The show flag is captured here and carried to the task, so the UI thread acts on the
        // value read at this point.
        boolean showNewHairIcon = Config.getInstance().getIsShowNewHairIcon();
        String newHairIconUrl = Config.getInstance().getNewHairIconUrl();
        // A null URL ends the thread and nothing is posted.
        if (newHairIconUrl == null) {
            return;
        }
        String name = MD5Utils.getMD5(newHairIconUrl.getBytes());
        String filePath = Common.SERVER_DIR + "/" + name;
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            activity.runOnUiThread(new ShowNewHairIconTask(this, showNewHairIcon, bitmap));
        }
    }
    
    final StartActivity activity;
}
