/*
 * Passes Umeng download progress to the about screen: start shows the download popup at 0%, each
 * update sets the text and the bar, and end dismisses the popup and clears the field.
 */
package com.velbevik.show.setting;

import android.view.Gravity;

import com.umeng.update.UmengDownloadListener;

class AboutDownloadListener implements UmengDownloadListener {

    final AboutActivity aboutActivity;

    AboutDownloadListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void OnDownloadStart() {
        // Each view field is null-checked, so callbacks that arrive with no popup open, or after
        // it was closed, do nothing.
        if (aboutActivity.downloadPopup != null) {
            aboutActivity.downloadPopup.showAtLocation(aboutActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            // In PopupWindow.update, -1 for width and height keeps the current size while the
            // popup moves to the top-left corner.
            aboutActivity.downloadPopup.update(0, 0, -1, -1);
        }
        if (aboutActivity.downloadProgressText != null) {
            aboutActivity.downloadProgressText.setText("0%");
        }
    }

    public void OnDownloadUpdate(final int progress) {
        if (aboutActivity.downloadProgressText != null) {
            // For example, progress 42 shows "42%", and the bar gets the same raw value.
            aboutActivity.downloadProgressText.setText(progress + "%");
        }
        if (aboutActivity.downloadProgressBar != null) {
            aboutActivity.downloadProgressBar.setProgress(progress);
        }
    }

    public void OnDownloadEnd(final int result, final String file) {
        if (aboutActivity.downloadPopup != null) {
            aboutActivity.downloadPopup.dismiss();
            // Nulling the field makes later update callbacks skip the popup and lets the activity
            // build a new one.
            aboutActivity.downloadPopup = null;
        }
    }

}
