/*
 * Marks the makeup first-use flag as done and opens the detect screen in its makeup mode for a
 * result.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.DetectActivity;

class XiaokaMakeupListener implements View.OnClickListener {

    final XiaokaGuideActivity xiaokaGuideActivity;

    XiaokaMakeupListener(final XiaokaGuideActivity activity) {
        xiaokaGuideActivity = activity;
    }

    public void onClick(final View v) {
        // commit() writes the preference right away, before the detect screen starts.
        xiaokaGuideActivity.prefs.edit().putBoolean("is_first_in_makeup", false).commit();

        Intent i = new Intent(xiaokaGuideActivity, DetectActivity.class);
        // The boolean extra "makeupforxiaoka" is read by the detect screen; the key must match
        // there.
        i.putExtra("makeupforxiaoka", true);
        // The guide activity gets request code 258 back when the detect screen returns.
        xiaokaGuideActivity.startActivityForResult(i, 258);
    }

}
