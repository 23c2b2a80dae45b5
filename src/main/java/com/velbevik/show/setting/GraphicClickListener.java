package com.velbevik.show.setting;

import android.view.View;

/**
 * Opens the link of a picture message (link or card) through the chat screen.
 */
class GraphicClickListener implements View.OnClickListener {
    final ChatMsgViewAdapter adapter;
    private final int mType;
    private final String url;
    private final String title;

    GraphicClickListener(ChatMsgViewAdapter adapter, int mType, String url, String title) {
        this.adapter = adapter;
        this.mType = mType;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (adapter.replyListener != null) {
            adapter.replyListener.openLink(url, title);
        }
    }
}
