/*
 * Opens DetectActivity from a CollegeAddMakeupLayout, with no storage check. The extras are the
 * same activityCode-based and action-based ones the other college listeners build, and the
 * makeupforxiaoka flag is always added. The layout is hidden at once and the activity starts for a
 * result with request code 258, with a slide transition.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;

class CollegeDetectClickListener implements View.OnClickListener {
    final CollegeAddMakeupLayout layout;

    CollegeDetectClickListener(CollegeAddMakeupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Hiding happens first, without animation, and nothing here can stop the launch afterward.
        layout.hideNow();
        Intent openAlbumIntent = new Intent(layout.context, DetectActivity.class);
        // activityCode 0 adds only the add-makeup flag. A value of 1 adds the model path, album
        // path, tag and tag index, plus try-on extras for action 1 or 2. Other values add nothing
        // here.
        if (layout.activityCode == 0) {
            openAlbumIntent.putExtra("extra_is_from_addmakeup",
                    true);
        } else if (layout.activityCode == 1) {
            openAlbumIntent.putExtra("extra_trymakeup_filename", layout.modelPath);
            openAlbumIntent.putExtra("extra_college_mid", layout.albumPath);
            openAlbumIntent.putExtra("college_cid", layout.tag);
            openAlbumIntent.putExtra("extra_college_gid", layout.tagIndex);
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
        // This flag is added after the branch, so it is present for every activityCode.
        openAlbumIntent.putExtra("makeupforxiaoka", true);
        ((BaseActivity) layout.context).startActivityForResult(openAlbumIntent,
                258);
        ((Activity) layout.context).overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_top);
    }
}
