/*
 * Copies the weixin account string to the clipboard, closes the weixin popup, confirms with a
 * toast and then opens the app through the activity's wxApi.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class AboutCopyWeixinListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutCopyWeixinListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        final ClipboardManager cm = (ClipboardManager) aboutActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(aboutActivity.getString(R.string.about_weixin_num));
        aboutActivity.weixinPopup.dismiss();
        Toast.makeText(aboutActivity, R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();
        // Runs last, after the copy, so the account text is already on the clipboard when the
        // other app comes up.
        aboutActivity.wxApi.openWXApp();
    }

}
