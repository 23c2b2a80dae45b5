/*
 * Scrolls the probation list back to its first row when clicked, acting on the ListView inside the
 * pull-to-refresh wrapper, and logs an analytics event.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

class GoToTopClickListener implements View.OnClickListener {

    GoToTopClickListener(CollegeProbationActivity activity) {
        this.activity = activity;
    }

    final CollegeProbationActivity activity;

    @Override
    public void onClick(View v) {
        ListView listView = activity.refreshListView.getRefreshableView();
        listView.setSelection(0);
        MobclickAgent.onEvent(activity, "school_freeproduct_gototop");
    }
}
