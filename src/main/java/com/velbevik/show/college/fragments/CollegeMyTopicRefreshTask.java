/*
 * Applies a my-topics response to the partial topic fragment as a Runnable. It first ends any
 * running refresh animation, then on status 200 with code 1 replaces the topics on page 1 or
 * appends them on later pages and notifies the adapter. Any other outcome on a later page steps
 * the counter back.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class CollegeMyTopicRefreshTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeMyTopicParticalFragment owner;

    CollegeMyTopicRefreshTask(CollegeMyTopicParticalFragment owner, int status, Object result) {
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
                // A code-1 reply with a null or empty list is still a success: the page is kept
                // and the adapter is not notified.
                if (topics != null && !topics.isEmpty()) {
                    if (this.owner.page == 1) {
                        this.owner.topics.clear();
                    }
                    this.owner.topics.addAll(topics);
                    this.owner.notifyAdapter();
                }
            }
        }
        // A failed page load rolls the page counter back so it can be retried
        if (!success && this.owner.page != 1) {
            // Example: a failed page 2 sets page to 1; a failure on page 1 leaves it unchanged.
            CollegeMyTopicParticalFragment ollegeMyTopicParticalFragment = this.owner;
            ollegeMyTopicParticalFragment.page = ollegeMyTopicParticalFragment.page - 1;
        }
    }
}
