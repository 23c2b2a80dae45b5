package com.bralefen.video.player;

import android.databinding.ObservableInt;

import com.bralefen.video.model.HomeItemBean;

/**
 * One page of the player: the video of a list item (its id, address and size), what the page
 * shows of it (author, praise count, title, cover), its play state and the fragment showing it.
 */
public class VideoInfo {

    public String vid;
    public String dataId;
    public String url;
    public int width;
    public int height;
    public String author;
    public String avatar;
    public String title;
    public String cover;
    public int praise;
    /** Opened from a user's detail page: the author's page is the one behind the player. */
    public boolean isDetailBack;
    /** PlayerController.STATE_*; the page follows it. */
    public final ObservableInt playInfo = new ObservableInt(PlayerController.STATE_IDLE);
    public PlayerFragment playerFragment;

    public static VideoInfo from(HomeItemBean item, boolean isStorage) {
        VideoInfo info = new VideoInfo();
        info.vid = item.vid;
        info.dataId = item.dataId != null && !item.dataId.isEmpty() ? item.dataId : item.vid;
        info.url = item.url;
        info.width = item.width;
        info.height = item.height;
        info.author = item.name;
        info.avatar = item.avatar;
        info.title = item.title;
        info.cover = item.cover;
        info.praise = item.praises;
        info.isDetailBack = isStorage;
        return info;
    }
}
