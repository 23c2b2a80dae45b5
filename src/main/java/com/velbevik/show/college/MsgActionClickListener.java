/*
 * Click handler for one chat message's action view. It reports that message's id to the adapter's
 * click listener as a resend request, and does nothing when no listener is set.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.ChatMsgInfo;

class MsgActionClickListener implements View.OnClickListener {
    
    final ChatAdapter adapter;
    private final ChatMsgInfo info;
    MsgActionClickListener(final ChatAdapter adapter, final ChatMsgInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onResendClicked(info.getMsgid());
        }
    }

}
