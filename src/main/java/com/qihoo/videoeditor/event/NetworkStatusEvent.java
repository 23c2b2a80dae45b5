package com.qihoo.videoeditor.event;

import com.qihoo.videoeditor.core.ErrorType;

/**
 * A tool could not get or use its resources; the editor tells the user.
 */
public class NetworkStatusEvent {
    private final ErrorType mStatus;

    public NetworkStatusEvent(ErrorType status) {
        mStatus = status;
    }

    public ErrorType getStatus() {
        return mStatus;
    }
}
