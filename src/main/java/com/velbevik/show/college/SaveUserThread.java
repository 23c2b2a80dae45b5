/*
 * Updates the stored nickname and icon for a chat partner on its own thread, keyed by the current
 * user's id and the partner's id.
 */
package com.velbevik.show.college;

import com.velbevik.show.UserConfig;
import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.AuthorInfo;

class SaveUserThread extends Thread {
    final UserProfileEventHandler listener;
    private final AuthorInfo author;

    SaveUserThread(UserProfileEventHandler userProfileEventHandler, AuthorInfo authorInfo) {
        this.listener = userProfileEventHandler;
        this.author = authorInfo;
    }

    @Override
    public void run() {
        // The user id is read when the thread runs, not when it is built.
        ChatDataHelper.updateTargetInfo(this.listener.socketConfig.context.getContentResolver(), UserConfig.getInstance().getUserId(), this.author.getUserid(), this.author.getNickname(), this.author.getIcon());
    }
}
