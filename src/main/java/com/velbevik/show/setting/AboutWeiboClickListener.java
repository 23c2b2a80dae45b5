/*
 * Forwards a click on the about screen's weibo entry to the activity, which shows the weibo popup.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutWeiboClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutWeiboClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.showWeiboPopup();
    }

}
