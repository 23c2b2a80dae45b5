/*
 * Handles a user-profile reply. When it has code 1 and a user, it saves that user's details on a
 * background thread and passes the user to the callback listener.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.GetUserProfileRes;

class UserProfileEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    UserProfileEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        GetUserProfileRes response = (GetUserProfileRes) o;
        AuthorInfo user = response != null ? response.getUser() : null;
        // A null response or a missing user is ignored whatever the code is.
        if (user != null && response.getCode() == 1) {
            // The save runs at the same time as the callback, so the listener cannot rely on the
            // row being updated yet.
            new SaveUserThread(this, user).start();
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onUserProfile(response.getUser());
            }
        }
    }
}
