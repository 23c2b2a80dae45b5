/*
 * Merges one page of the user's topics into the personal page's list on the UI thread. Page 1
 * replaces the list and later pages append to it; either way the adapter is told the data changed.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class MyTopicsResultRunnable implements Runnable {

    private final int code;
    private final Object result;

    MyTopicsResultRunnable(CollegePersonalActivity activity, int code, Object result) {
        this.activity = activity;
        this.code = code;
        this.result = result;
    }

    final CollegePersonalActivity activity;


    @Override
    public void run() {
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        //请求失败时回退页码
        boolean load = false;
        if (code == 200) {
            MyTopicsRes topicsRes = (MyTopicsRes) result;
            if (topicsRes != null && topicsRes.getCode() == 1) {
                List<MyTopicInfo> list = topicsRes.getList();
                // A successful response with a null list still counts as loaded. The page number
                // stays where it is, and the adapter is refreshed with the list unchanged.
                if (list != null) {
                    if (activity.page == 1) {
                        activity.topics.clear();
                    }
                    activity.topics.addAll(list);
                    activity.notifyTopicsChanged();
                    load = true;
                } else {
                    activity.notifyTopicsChanged();
                    load = true;
                }
            }
        }
        // Example: if page was 3 and the request failed, page goes back to 2. Page 1 is never
        // lowered below 1.
        if (!load) {
            if (activity.page != 1) {
                activity.page--;
            }
        }
    }
}
