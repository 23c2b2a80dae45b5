/*
 * Forwards a click on the about screen's weixin entry to the activity, which shows the weixin
 * popup.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutWeixinClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutWeixinClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.showWeixinPopup();
    }

}
