// Stand-in for the display type of the 360 LiveCloud SDK (com.qihoo.livecloud.play.callback.
// ILiveCloudDisplay; not served by any registry): the view a LiveCloudPlayer renders into.
package com.qihoo.livecloud.play.callback;

public interface ILiveCloudDisplay {
    void setHandle(int playerId);

    void stopRender();

    void startRender();
}
