package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.CommonUtils;

class CameraFixIssueClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

    CameraFixIssueClickListener(CameraFixActivity cameraFixActivity) {
        activity = cameraFixActivity;
    }

    @Override
    public void onClick(View view) {
        if(!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showNetworkSettings(activity, 12);
            return;
        } else {
            // WebActivity receives need_post false, the page url and a localized title; this
            // activity finishes right after starting it with request code 279.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("need_post", false);
            intent.putExtra("url", "http://res.photo-app.example/res/questions/android/index.htm");
            intent.putExtra("title", activity.getString(R.string.custom_issue));
            activity.startActivityForResult(intent, 279);
            activity.finish();
            return;
        }
    }
}
