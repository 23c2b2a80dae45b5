/*
 * Handles the favorite button on the section screen: signed-out users are sent to the login
 * screen, while signed-in users toggle the favorite state through the activity.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;

/**
 * @收藏点击监听器
 */
class FavoriteClickListener implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleSectionActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    FavoriteClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserConfig.getInstance().isLoggedIn()) {
            // The extras tell the login screen where the request came from and which cid to
            // favorite; the result returns to the activity under request code 2320.
            Intent intent = new Intent(activity, CollegeLoginActivity.class);
            intent.putExtra("register_from", "favorite-article");
            intent.putExtra("college_cid", activity.cid);
            activity.startActivityForResult(intent, 2320);
        } else {
            // 收藏/取消收藏
            activity.favoriteToggle(activity.favoritedState);
        }
    }
}
