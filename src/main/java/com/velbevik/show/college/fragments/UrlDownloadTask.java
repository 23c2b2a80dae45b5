/*
 * Fetches the text at a given URL with HttpUtils.get on AsyncTask's background thread.
 * onPostExecute then runs on the main thread and passes that text, the fragment's activity and
 * true to DownloadUtils.startDownload.
 */
package com.velbevik.show.college.fragments;

import android.os.AsyncTask;

import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class UrlDownloadTask extends AsyncTask<Void, Void, String> {
    private final String url;
    final CollegeLectureFragment fragment;

    UrlDownloadTask(CollegeLectureFragment collegeLectureFragment, String url) {
        this.fragment = collegeLectureFragment;
        this.url = url;
    }

    protected String doInBackground(Void... params) {
        return HttpUtils.get(this.url);
    }

    protected void onPostExecute(String result) {
        DownloadUtils.startDownload(this.fragment.getActivity(), result, true);
    }
}
