/*
 * Copies the phone number string resource to the clipboard on click and confirms the copy with a
 * short toast.
 */
package com.velbevik.show.setting;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class AboutCopyPhoneListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutCopyPhoneListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        // The clipboard service is cast to the text-only ClipboardManager, whose setText replaces
        // the clipboard with plain text.
        final ClipboardManager cm = (ClipboardManager) aboutActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(aboutActivity.getString(R.string.about_phone_num));
        Toast.makeText(aboutActivity, R.string.about_copy_sucess, Toast.LENGTH_SHORT).show();
    }

}
