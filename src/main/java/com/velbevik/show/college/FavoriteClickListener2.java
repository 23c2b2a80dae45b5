/*
 * Unfavorites a topic from the list: it notifies the adapter's click listener, sends a favorite
 * request with flag 0 for the topic's id and the current user, and then drops the row at once.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.MyTopicInfo;

class FavoriteClickListener2 implements View.OnClickListener {
    private final MyTopicInfo info;
    private final int position;
    final NewTopicAdapter adapter;

    FavoriteClickListener2(NewTopicAdapter newTopicAdapter, MyTopicInfo myTopicInfo, int position) {
        this.adapter = newTopicAdapter;
        this.info = myTopicInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onTopicClick();
        }

        DoFavoriteParam param = new DoFavoriteParam(adapter.context);
        param.setCid(info.getCid());
        param.setUserid(UserConfig.getInstance().getUserId());
        param.setFlag(0);
        // The adapter receives the request's result, but the row is removed here without waiting
        // for it.
        RPCClient.getInstance().doFavorite(param, adapter);
        // The position is fixed when the listener is built, so it must still index this topic when
        // the click arrives.
        adapter.topics.remove(position);
        adapter.notifyDataSetChanged();
    }
}
