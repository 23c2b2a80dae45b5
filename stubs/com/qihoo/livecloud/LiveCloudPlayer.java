// Stand-in for the player of the 360 LiveCloud SDK (com.qihoo.livecloud.LiveCloudPlayer; the SDK and
// its native decoder are not served by any registry): keeps the source, config and display it is
// given and hands the display its player id; it has no decoder, so it never plays and reports no
// duration or position.
package com.qihoo.livecloud;

import android.content.Context;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.tools.LiveCloudConfig;

import java.util.concurrent.atomic.AtomicInteger;

public class LiveCloudPlayer {
    private static final AtomicInteger ids = new AtomicInteger();

    private final int playerId = ids.incrementAndGet();
    private OnLiveCloudCallback callback;
    private LiveCloudConfig config;
    private String dataSource;
    private ILiveCloudDisplay display;
    private boolean inBackground;

    public LiveCloudPlayer(Context context) {
    }

    public void setOnLiveCloudCallback(OnLiveCloudCallback callback) {
        this.callback = callback;
    }

    public void setConfig(LiveCloudConfig config) {
        this.config = config;
    }

    public void setDataSource(String url, int type) {
        this.dataSource = url;
    }

    public void setDisplay(ILiveCloudDisplay display) {
        this.display = display;
        if (display != null) {
            display.setHandle(playerId);
        }
    }

    public void prepareAsync() {
    }

    public void start(int from) {
    }

    public void pause() {
    }

    public void stop(int flag) {
    }

    public void release() {
        display = null;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }
}
