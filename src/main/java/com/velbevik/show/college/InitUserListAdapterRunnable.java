/*
 * On the first run, creates and installs the ChatUserListAdapter and its RemoteImageCache, with
 * the activity wired as click listener. Each later run only notifies the existing adapter that
 * chatList changed.
 */
package com.velbevik.show.college;

import com.velbevik.show.Common;
import com.velbevik.show.cache.RemoteImageCache;

class InitUserListAdapterRunnable implements Runnable {

    final ChatUserListActivity activity;

    InitUserListAdapterRunnable(final ChatUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        } else {
            // Created once, so later runs keep the same adapter and image cache.
            activity.adapter = new ChatUserListAdapter(activity, activity.chatList);
            activity.imageCache = new RemoteImageCache(activity,
                    5, Common.SERVER_DIR,
                    10);
            activity.adapter.setRemoteImageCache(activity.imageCache);
            activity.adapter.setOnAdapterClickListener(activity);
            activity.listView.setAdapter(activity.adapter);
        }
    }

}
