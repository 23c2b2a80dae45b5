/*
 * Each click copies the account text and confirms with a toast, then tries to start a Weibo
 * client. If no client can be started, the copy and the toast have still happened.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.sina.weibo.sdk.api.ApiUtils;
import com.velbevik.show.R;

/**
 * Copies the official Weibo account, as the about screen does, and opens the Weibo client when one is installed.
 */
class OfficialWeiboListener implements View.OnClickListener {
    final SettingActivity activity;

    OfficialWeiboListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the older android.text ClipboardManager, whose setText stores plain text only.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(activity.getString(R.string.about_weibo_num));
        Toast.makeText(activity, R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();
        ApiUtils.WeiboInfo info = ApiUtils.a(activity);
        // A null info or an empty a field ends the click after the copy; otherwise a is passed as
        // the package name to launch.
        if (info != null && !TextUtils.isEmpty(info.a)) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(info.a);
            // getLaunchIntentForPackage returns null when that package has no launchable activity,
            // and in that case nothing is started.
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
