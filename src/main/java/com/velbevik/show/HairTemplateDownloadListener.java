/*
 * HairDownloader callbacks, each moved onto the UI thread. Start shows the loading state. Success
 * and failure both drop the downloader reference and hide the loading view; then success prepares
 * the template and failure shows a toast.
 */
package com.velbevik.show;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.theards.HairDownloader;

/**
 * A promoted hair template's download: the loading view while it runs, then the template is
 * prepared, or a failure is shown.
 */
class HairTemplateDownloadListener implements HairDownloader.OnDownlaoderListener {
    final HairActivity activity;

    HairTemplateDownloadListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(HairTemplateInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setLoading(true);
            }
        });
    }

    /**
     * Progress is not shown; the loading view stays up until the download ends one way or the
     * other.
     */
    @Override
    public void onProgress(HairTemplateInfo info, int progress) {
    }

    @Override
    public void onSuccess(final HairTemplateInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is cleared first, so the tip button's cancel no longer reaches a
                // finished download.
                activity.downloader = null;
                activity.loadingView.setVisibility(View.GONE);
                activity.prepareTemplate(info);
            }
        });
    }

    @Override
    public void onFailure(HairTemplateInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.downloader = null;
                activity.loadingView.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
