/*
 * Opens AlbumActivity from a CollegeAddMakeupLayout once external storage is confirmed. The
 * layout's activityCode and action fields decide which extras go into the intent. The layout is
 * hidden at once, the album starts for a result with request code 277, and a slide-in-bottom,
 * slide-out-top transition is applied.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.utils.CommonUtils;

class CollegeAlbumClickListener implements View.OnClickListener {
    final CollegeAddMakeupLayout layout;

    CollegeAlbumClickListener(CollegeAddMakeupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Without external storage this only warns; nothing is launched.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(layout.context,
                    layout.context.getString(R.string.err_no_sdcard));
            return;
        }
        // The layout hides without animation before the launch; on the no-storage path it stays
        // shown.
        layout.hideNow();
        Intent openAlbumIntent = new Intent(layout.context, AlbumActivity.class);
        // activityCode 0 adds only the add-makeup flag. A value of 1 adds the model path, album
        // path, tag and tag index. Any other value leaves the intent with no extras.
        if (layout.activityCode == 0) {
            openAlbumIntent.putExtra("extra_is_from_addmakeup", true);
        } else if (layout.activityCode == 1) {
            openAlbumIntent.putExtra("extra_trymakeup_filename", layout.modelPath);
            openAlbumIntent.putExtra("extra_college_mid", layout.albumPath);
            openAlbumIntent.putExtra("college_cid", layout.tag);
            openAlbumIntent.putExtra("extra_college_gid", layout.tagIndex);
            // Action 1 and action 2 both set action type 7 on the application. Action 2 also sends
            // cropWidth and cropHeight as the hair template id and color index. Other action
            // values add nothing more.
            if (layout.action == 1) {
                MyApplication myApplication = (MyApplication) layout.context.getApplicationContext();
                myApplication.setActionType(7);
                openAlbumIntent.putExtra("extra_is_from_trymakeup", true);
            } else if (layout.action == 2) {
                MyApplication myApplication = (MyApplication) layout.context.getApplicationContext();
                myApplication.setActionType(7);
                openAlbumIntent.putExtra("extra_is_from_tryhair", true);
                openAlbumIntent.putExtra("extra_hair_template_id", layout.cropWidth);
                openAlbumIntent.putExtra("extra_hair_template_color_index", layout.cropHeight);
            }
        }
        ((BaseActivity) layout.context).startActivityForResult(openAlbumIntent,
                277);
        ((Activity) layout.context).overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_top);
    }
}
