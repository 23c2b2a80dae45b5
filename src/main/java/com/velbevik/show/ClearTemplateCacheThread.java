/*
 * Background thread, started with the launch activity, that removes cached template list files
 * from the server directory.
 */
package com.velbevik.show;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

class ClearTemplateCacheThread extends Thread {

    final LaunchActivity activity;

    ClearTemplateCacheThread(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        /* 删除模板列表缓存文件 */
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // The default of true makes the first run delete the cached list. The flag is cleared only
        // when the file existed, so while the file is absent it stays set and is checked again
        // next run.
        boolean shouldDelete = sp.getBoolean("should_delete_template_cache", true);
        if (shouldDelete) {
            File file = new File(Common.SERVER_DIR + "/templateJson");
            if (file.isFile() && file.exists()) {
                file.delete();
                sp.edit().putBoolean("should_delete_template_cache", false).commit();
            }
        }
        // The hair template cache has no flag and is deleted on every run where it is present.
        File file = new File(Common.SERVER_DIR + "/hairTemplateJson");
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

}
