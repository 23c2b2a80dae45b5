/*
 * Closes the activity's weibo popup when the bound view is clicked; weiboPopup must be non-null
 * whenever this can fire.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutWeiboPopupClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutWeiboPopupClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.weiboPopup.dismiss();
    }

}
