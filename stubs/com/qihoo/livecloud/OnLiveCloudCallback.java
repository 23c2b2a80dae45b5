// Stand-in for the player callback type of the 360 LiveCloud SDK (com.qihoo.livecloud.
// OnLiveCloudCallback; not served by any registry): what the player reports (player id, event, extra).
package com.qihoo.livecloud;

public interface OnLiveCloudCallback {
    void onCallback(int playerId, int what, int extra);
}
