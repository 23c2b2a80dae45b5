/*
 * Hides a CollegeAddMakeupNewLayout at once and opens DetectActivity for model number 2, with
 * request code 258 and a slide-in-bottom, slide-out-top transition. Action type 7 is recorded on
 * the application first, and the intent carries the add-makeup and makeup-for-model flags.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;

class NewCollegeModelTwoClickListener implements View.OnClickListener {
    final CollegeAddMakeupNewLayout layout;

    NewCollegeModelTwoClickListener(CollegeAddMakeupNewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hideNow();
        ((MyApplication) layout.context.getApplicationContext())
                .setActionType(7);
        Intent openAlbumIntent = new Intent(layout.context,
                DetectActivity.class);
        openAlbumIntent.putExtra("extra_is_from_addmakeup", true);
        openAlbumIntent.putExtra("extra_college_makeup_for_model",
                true);
        // The model number is the only extra that differs from the zero and one listeners, which
        // send 0 and 1.
        openAlbumIntent.putExtra("extra_college_model_num", 2);
        ((BaseActivity) layout.context).startActivityForResult(openAlbumIntent,
                258);
        ((Activity) layout.context).overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_top);
    }
}
