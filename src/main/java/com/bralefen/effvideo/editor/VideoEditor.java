package com.bralefen.effvideo.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralefen.base.BaseApplication;
import com.qihoo.videoeditor.activities.VideoClippingActivity;
import com.qihoo.videoeditor.configs.Constants;
import com.qihoo.videoeditor.configs.Features;

/**
 * The video app's door to the video editor (com.qihoo.videoeditor): the chain starts at the
 * clipping screen with the bundle's "video_file"; the edited clip comes back to the caller's
 * onActivityResult (request Constants.EDIT_VIDEO_REQUEST_CODE) as "video_path".
 */
public class VideoEditor {

    /** Whether the editor runs on this device (its model is not on the editor's blacklist). */
    public static boolean canEdit(Runnable caller) {
        return !Features.isDeviceNotSupport(BaseApplication.getContext(), null);
    }

    /** Opens the editor for the bundle's "video_file"; false when the bundle names no file. */
    public static boolean launch(Activity activity, Bundle arguments) {
        if (arguments == null || TextUtils.isEmpty(arguments.getString("video_file"))) {
            return false;
        }
        Intent intent = new Intent(activity, VideoClippingActivity.class);
        intent.putExtras(arguments);
        activity.startActivityForResult(intent, Constants.EDIT_VIDEO_REQUEST_CODE);
        return true;
    }
}
