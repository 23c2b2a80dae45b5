/*
 * Launches CollegeWriteArticleActivity to write a new article in the current group gid. The launch
 * is marked with the source value initiative, and the result is awaited under request code 2326.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

class WriteArticleClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    WriteArticleClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CollegeWriteArticleActivity.class);
        intent.putExtra("write_article_from", "initiative");
        intent.putExtra("extra_college_gid", activity.gid);
        // This extra marks the launch as adding an article rather than editing one.
        intent.putExtra("extra_college_add_article", true);
        activity.startActivityForResult(intent, 2326);
    }

}
