/*
 * Applies a followed-topics response to the owning fragment as a Runnable. It first ends any
 * running refresh animation, then on status 200 with code 1 replaces the topics on page 1 or
 * appends them on later pages and refreshes the adapter. Any other outcome on a later page steps
 * the page counter back by one.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class CollegeFollowTopicTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeFollowTopicFragment owner;

    CollegeFollowTopicTask(CollegeFollowTopicFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.topicListView.isRefreshing()) {
            this.owner.topicListView.onRefreshComplete();
        }
        boolean success = false;
        if (this.status == 200) {
            MyTopicsRes data = (MyTopicsRes) this.result;
            if (data != null && data.getCode() == 1) {
                success = true;
                List<MyTopicInfo> follows = data.getList();
                // A code-1 reply with a null or empty list still counts as success, so the page
                // stays as it is and the adapter is not refreshed.
                if (follows != null && !follows.isEmpty()) {
                    if (this.owner.page == 1) {
                        this.owner.topics.clear();
                    }
                    this.owner.topics.addAll(follows);
                    this.owner.refreshAdapter();
                }
            }
        }
        // Example: a failed load of page 4 sets page to 3, while a failure on page 1 leaves it at
        // 1.
        if (!success && this.owner.page != 1) {
            CollegeFollowTopicFragment collegeFollowTopicFragment = this.owner;
            collegeFollowTopicFragment.page = collegeFollowTopicFragment.page - 1;
        }
    }
}
