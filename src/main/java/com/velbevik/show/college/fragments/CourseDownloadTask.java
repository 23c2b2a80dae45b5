/*
 * Fetches the text at a course's URL with HttpUtils.get on AsyncTask's background thread.
 * onPostExecute then runs on the main thread and passes that text, the fragment's activity and
 * true to DownloadUtils.startDownload.
 */
package com.velbevik.show.college.fragments;

import android.os.AsyncTask;

import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.HttpUtils;

class CourseDownloadTask extends AsyncTask<Void, Void, String> {
    private final CourseInfo courseInfo;
    final CollegeLectureFragment fragment;

    CourseDownloadTask(CollegeLectureFragment collegeLectureFragment, CourseInfo courseInfo) {
        this.fragment = collegeLectureFragment;
        this.courseInfo = courseInfo;
    }

    protected String doInBackground(Void... params) {
        return HttpUtils.get(this.courseInfo.getUrl());
    }

    protected void onPostExecute(String result) {
        DownloadUtils.startDownload(this.fragment.getActivity(), result, true);
    }
}
