/*
 * Marks the makeup first-use flag as done and opens the album picker for a result.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.photopicker.AlbumActivity;

class XiaokaAlbumListener implements View.OnClickListener {

    final XiaokaGuideActivity xiaokaGuideActivity;

    XiaokaAlbumListener(final XiaokaGuideActivity activity) {
        xiaokaGuideActivity = activity;
    }

    public void onClick(final View v) {
        // commit() writes the preference right away, so the guide does not come up again even if
        // the picker fails.
        xiaokaGuideActivity.prefs.edit().putBoolean("is_first_in_makeup", false).commit();

        Intent i = new Intent(xiaokaGuideActivity, AlbumActivity.class);
        // The guide activity gets request code 277 back when the album screen returns.
        xiaokaGuideActivity.startActivityForResult(i, 277);
    }

}
