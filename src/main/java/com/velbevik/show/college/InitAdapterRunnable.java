/*
 * Binds ChatActivity's message list to its ListView. The first run builds a ChatAdapter with both
 * avatar URLs, a RemoteImageCache and the activity as click listener. It then installs the adapter
 * and scrolls to the latest message. Later runs only refresh the existing adapter.
 */
package com.velbevik.show.college;

import com.velbevik.show.Common;
import com.velbevik.show.cache.RemoteImageCache;

class InitAdapterRunnable implements Runnable {
    
    final ChatActivity activity;
    private final boolean refreshList;
    InitAdapterRunnable(final ChatActivity activity, final boolean refreshList) {
        this.activity = activity;
        this.refreshList = refreshList;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
            // Scrolling after a refresh happens only when requested, so a plain data update keeps
            // the current scroll position.
            if (refreshList) {
                activity.scrollToLatest();
            }
        } else {
            activity.adapter = new ChatAdapter(activity, activity.messages);
            activity.imageCache = new RemoteImageCache(activity,
                    5, Common.SERVER_DIR,
                    10);
            activity.adapter.setAvatarUrls(activity.userIcon, activity.targetIcon);
            activity.adapter.setRemoteImageCache(activity.imageCache);
            activity.adapter.setOnAdapterClickListener(activity);
            activity.listView.getRefreshableView().setAdapter(activity.adapter);
            activity.scrollToLatest();
        }
    }

}
