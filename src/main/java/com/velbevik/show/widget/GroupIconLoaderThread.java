/*
 * Loads the cached icons of five groups from local files and hands each decoded bitmap to the
 * scroll view's handler, where a small Runnable applies it. The groups are handled in turn and
 * independently: 202, 203 and 206 go to the first, second and third icon updaters, and 205 and 204
 * go to the two preview setters. An invalid group, a null icon string, a missing file or a failed
 * decode skips only that group.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.utils.MD5Utils;

class GroupIconLoaderThread extends Thread {
    final GroupHorizontalScrollView groupScrollView;

    GroupIconLoaderThread(GroupHorizontalScrollView groupHorizontalScrollView) {
        groupScrollView = groupHorizontalScrollView;
    }

    @Override
    public void run() {
        if(Config.getInstance().getGroupIconValid(202)) {
            String icon = Config.getInstance().getGroupIcon(202);
            if(icon != null) {
                // The file path is Common.SERVER_DIR, then "/", then the MD5 of the icon string's
                // bytes in the platform default charset.
                String path = (new StringBuilder(String.valueOf(Common.SERVER_DIR))).append("/").append(MD5Utils.getMD5(icon.getBytes())).toString();
                if(path != null && path.length() != 0)
                {
                    // Decoding runs on this thread, and only the finished bitmap is passed to the
                    // handler, so the ImageView is set on the handler's thread.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if(bitmap != null)
                    {
                        groupScrollView.handler.post(new GroupIconFirstUpdater(this, bitmap));
                    }
                }
            }
        }

        // Group 203 is the id GroupScrollSchoolMakeupListener opens, and its icon goes to
        // makeupIcon.
        if(Config.getInstance().getGroupIconValid(203)) {
            String icon = Config.getInstance().getGroupIcon(203);
            String path = icon == null ? null : (new StringBuilder(String.valueOf(Common.SERVER_DIR))).append("/").append(MD5Utils.getMD5(icon.getBytes())).toString();
            if(path != null && path.length() != 0)
            {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if(bitmap != null)
                {
                    groupScrollView.handler.post(new GroupIconSecondUpdater(this, bitmap));
                }
            }
        }

        // Group 206, the id the hair listener opens, fills hairIcon through GroupIconThirdUpdater.
        if(Config.getInstance().getGroupIconValid(206)) {
            String icon = Config.getInstance().getGroupIcon(206);
            String path = icon == null ? null : (new StringBuilder(String.valueOf(Common.SERVER_DIR))).append("/").append(MD5Utils.getMD5(icon.getBytes())).toString();
            if(path != null && path.length() != 0)
            {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if(bitmap != null)
                {
                    groupScrollView.handler.post(new GroupIconThirdUpdater(this, bitmap));
                }
            }
        }

        // Group 205 is the id the body listener opens.
        if(Config.getInstance().getGroupIconValid(205)) {
            String icon = Config.getInstance().getGroupIcon(205);
            String path = icon == null ? null : (new StringBuilder(String.valueOf(Common.SERVER_DIR))).append("/").append(MD5Utils.getMD5(icon.getBytes())).toString();
            if(path != null && path.length() != 0)
            {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if(bitmap != null)
                {
                    groupScrollView.handler.post(new PreviewImageSetter(this, bitmap));
                }
            }
        }

        // Group 204 is the id the skin listener opens.
        if(Config.getInstance().getGroupIconValid(204)) {
            String icon = Config.getInstance().getGroupIcon(204);
            String path = icon == null ? null : (new StringBuilder(String.valueOf(Common.SERVER_DIR))).append("/").append(MD5Utils.getMD5(icon.getBytes())).toString();
            if(path != null && path.length() != 0)
            {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if(bitmap != null)
                {
                    groupScrollView.handler.post(new SecondPreviewImageSetter(this, bitmap));
                }
            }
        }
    }
}
