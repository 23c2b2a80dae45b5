/*
 * Applies a personal-topics response to the personal fragment as a Runnable. It first ends any
 * running refresh animation. On status 200 with code 1 it replaces the topics on page 1 or appends
 * them on later pages. Any other outcome on a later page steps the page counter back.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class CollegePersonalTopicsTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegePersonalFragment owner;

    CollegePersonalTopicsTask(CollegePersonalFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.listView.isRefreshing()) {
            this.owner.listView.onRefreshComplete();
        }
        boolean success = false;
        if (this.status == 200) {
            MyTopicsRes data = (MyTopicsRes) this.result;
            if (data != null && data.getCode() == 1) {
                success = true;
                List<MyTopicInfo> topics = data.getList();
                // Unlike the other topic tasks, an empty list still clears the topics on page 1,
                // so an empty first page empties the list.
                if (topics != null) {
                    if (this.owner.page == 1) {
                        this.owner.topics.clear();
                    }
                    this.owner.topics.addAll(topics);
                }
            }
            // The adapter is refreshed on every 200 status, even when the code is not 1 and no
            // topics changed.
            this.owner.refreshAdapter();
        }
        // Example: a failed page 3 sets page to 2; a failure on page 1 leaves it at 1.
        if (!success && this.owner.page != 1) {
            CollegePersonalFragment collegePersonalFragment = this.owner;
            collegePersonalFragment.page = collegePersonalFragment.page - 1;
        }
    }
}
