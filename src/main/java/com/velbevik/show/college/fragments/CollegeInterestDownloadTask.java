/*
 * Fetches a string from the given URL with HttpUtils.get on a background thread, then passes it to
 * DownloadUtils.startDownload on the main thread as the path to download, with the flag set to
 * true.
 */
package com.velbevik.show.college.fragments;

import android.os.AsyncTask;

import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class CollegeInterestDownloadTask extends AsyncTask<Void, Void, String> {
    private final String url;
    final CollegeInterestFragment owner;

    CollegeInterestDownloadTask(CollegeInterestFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchHtml(params);
    }

    @Override
    protected void onPostExecute(String path) {
        downloadFile(path);
    }

    protected String fetchHtml(Void... params) {
        return HttpUtils.get(this.url);
    }

    protected void downloadFile(String path) {
        // Runs from onPostExecute, so the owner's activity is read after the fetch finishes rather
        // than when the task was created.
        DownloadUtils.startDownload(this.owner.getActivity(), path, true);
    }
}
