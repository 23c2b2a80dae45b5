/*
 * Opens a ChatActivity for the tapped conversation. It passes the item's nickname, target id and
 * target icon, plus a flag marking the launch as coming from the user list, and waits for a result
 * under request code 2341.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velbevik.show.server.data.ChatUserListMsgInfo;

class UserListItemClickListener implements AdapterView.OnItemClickListener {

    final ChatUserListActivity activity;

    UserListItemClickListener(final ChatUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Set before startActivityForResult, which pauses this activity, so the flag is already in
        // place when that pause happens.
        activity.ignoreNextPause = true;
        // The tapped position indexes chatList directly, so the list must match the rows the
        // adapter shows.
        ChatUserListMsgInfo item = activity.chatList.get(position);
        Intent intent = new Intent();
        intent.setClass(activity, ChatActivity.class);
        intent.putExtra("college_nick_name",
                item.getNickname());
        intent.putExtra("college_targetid", item.getTargetId());
        intent.putExtra("college_target_icon",
                item.getTargetIcon());
        intent.putExtra("extra_is_from_chat_user_list", true);
        activity.startActivityForResult(intent, 2341);
    }

}
