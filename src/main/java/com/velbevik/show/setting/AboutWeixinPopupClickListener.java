/*
 * Closes the activity's weixin popup when the bound view is clicked; weixinPopup must be non-null
 * whenever this can fire.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutWeixinPopupClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutWeixinPopupClickListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        aboutActivity.weixinPopup.dismiss();
    }

}
