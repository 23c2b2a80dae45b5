/*
 * Handles a tap on the album option of a SpreadWebView picture menu. If external storage is
 * present, it records action type 12 on the application object and opens AlbumActivity for a
 * result with request code 277, passing the view's original flag. It then hides the picture
 * options.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.utils.CommonUtils;

class AlbumClickListener implements View.OnClickListener {
    final SpreadWebView view;

    AlbumClickListener(SpreadWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without external storage this only warns; nothing is launched.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(view.context,
                    view.context.getString(R.string.err_no_sdcard));
            return;
        }
        MyApplication myApplication = (MyApplication) view.activity
                .getApplication();
        // The type is stored on the shared application object rather than in the intent, so it
        // persists beyond this click.
        myApplication.setActionType(12);
        Intent intent = new Intent(view.context, AlbumActivity.class);
        intent.putExtra("extra_promotion_upload_original",
                view.original);
        ((BaseActivity) view.context).startActivityForResult(intent,
                277);
        // The options close only after the launch call; on the no-storage path they stay open.
        view.hidePicOptions();
    }
}
