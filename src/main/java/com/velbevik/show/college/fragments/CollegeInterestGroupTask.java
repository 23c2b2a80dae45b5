/*
 * Passes a fetched group list to the interest fragment's showGroups, but only when the status is
 * 200, the code is 1 and the list has at least one item. Any other response is ignored, so the
 * groups already shown stay as they were.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.GroupInfo;
import com.velbevik.show.server.data.GroupListRes;

import java.util.List;

class CollegeInterestGroupTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeInterestFragment owner;

    CollegeInterestGroupTask(CollegeInterestFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.status == 200) {
            GroupListRes data = (GroupListRes) this.result;
            if (data != null && data.getCode() == 1) {
                List<GroupInfo> list = data.getList();
                if (list != null && !list.isEmpty()) {
                    this.owner.showGroups(list);
                }
            }
        }
    }
}
