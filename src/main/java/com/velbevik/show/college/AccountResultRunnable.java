/*
 * Applies the outcome of an account request to the personal page. It first ends any
 * pull-to-refresh. It then either stores the returned account data or falls back to local data.
 * Every path ends with updateViews, so the page redraws whatever state was chosen.
 */
package com.velbevik.show.college;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.AccountRes;

class AccountResultRunnable implements Runnable {

    private final int code;
    private final Object result;

    AccountResultRunnable(CollegePersonalActivity activity, int code, Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    final CollegePersonalActivity activity;

    @Override
    public void run() {
        // Refresh is ended before the outcome is checked, so the spinner stops on success and
        // failure alike.
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        if (code == 200) {
            AccountRes accountRes = (AccountRes) result;
            if (accountRes != null) {
                activity.accountRes = accountRes;
                // On the user's own page, the score is copied into the cached user info and saved;
                // nothing besides updateViews is rebound on this branch.
                if (activity.isMine) {
                    if (activity.userInfo != null) {
                        activity.userInfo.setTotalPoints(accountRes.getMyScore());
                        UserConfig.getInstance().saveUserInfo(activity.userInfo);
                    }
                } else if (activity.firstLoad) {
                    activity.firstLoad = false;
                    activity.bindAccountInfo();
                } else if (activity.topicAdapter != null) {
                    CollegePersonalActivity.loadTopics(activity, 1, activity.flag);
                }
                activity.updateViews();
            } else {
                activity.getLocalData();
                activity.bindAccountInfo();
                activity.updateViews();
            }
        } else {
            activity.getLocalData();
            activity.bindAccountInfo();
            activity.updateViews();
        }
    }
}
