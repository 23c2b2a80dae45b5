/*
 * Removes one conversation from the chat user list. It resets any slid-open row, deletes the
 * stored chat-list entry, then drops the item and refreshes the adapter.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.database.ChatDataHelper;

class DeleteUserClickListener implements View.OnClickListener {

    final ChatUserListAdapter adapter;
    private final int position;
    DeleteUserClickListener(final ChatUserListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onSlideReset();
        // Both ids are read before remove, because removing first would shift a different item
        // into this position.
        ChatDataHelper.deleteChatListEntry(adapter.context.getContentResolver(),
                adapter.items.get(position).getUserId(),
                adapter.items.get(position).getTargetId());
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }

}
