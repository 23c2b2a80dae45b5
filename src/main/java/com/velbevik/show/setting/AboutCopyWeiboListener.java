/*
 * Copies the weibo account string to the clipboard, closes the weibo popup, shows a confirmation
 * toast and then asks the activity to open the weibo app.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class AboutCopyWeiboListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutCopyWeiboListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        ClipboardManager cm = (ClipboardManager) aboutActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        cm.setText(aboutActivity.getString(R.string.about_weibo_num));
        // The popup is closed before the toast and the app switch, so it is not left open behind
        // the launched app.
        aboutActivity.weiboPopup.dismiss();
        Toast.makeText(aboutActivity,

                R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();

        aboutActivity.openWeiboApp();
    }

}
