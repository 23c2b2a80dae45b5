/*
 * Opens the article writing screen from the list activity and waits for its result under request
 * code 2326.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

/**
 * @写文章点击监听器
 */
class WriteArticleClickListener2 implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    WriteArticleClickListener2(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CollegeWriteArticleActivity.class);
        intent.putExtra("write_article_from", "initiative");
        // A gid of 0 in bar mode is sent as 1; in all other cases the activity's own gid is
        // passed, including 0 outside bar mode.
        if (activity.collegeGid == 0 && activity.isShowBarMode) {
            intent.putExtra("extra_college_gid", 1);
        } else {
            intent.putExtra("extra_college_gid", activity.collegeGid);
        }
        intent.putExtra("extra_college_add_article", true);
        activity.startActivityForResult(intent, 2326);
    }
}
