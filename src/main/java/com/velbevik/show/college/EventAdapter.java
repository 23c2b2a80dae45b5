/*
 * Builds the notice rows over the MessageInfo list that EventActivity owns and fills, so getCount
 * and getView always reflect that list as it stands. Each row is filled from scratch, because a
 * recycled view may still carry the avatar, text or click listeners of an earlier notice. Avatars
 * come from the RemoteImageCache given through setRemoteImageCache. Without that cache, a row
 * keeps the default avatar.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

/**
 * Rows of the notice list: the author's avatar and name (both open the author's page), the time,
 * the notice text, the topic title and a mark for new notices.
 */
class EventAdapter extends BaseAdapter {

    final Context context;
    private final LayoutInflater inflater;
    /**
     * The list object shared with EventActivity. This adapter only reads from it.
     */
    private final List<MessageInfo> messages;
    private RemoteImageCache imageCache;

    EventAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    void setRemoteImageCache(RemoteImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they identify a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a scrolled-off row when one is given and inflates a new one only otherwise.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.college_event_item, parent, false);
        MessageInfo info = messages.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.author_icon);
        TextView name = (TextView) view.findViewById(R.id.author_name);
        // Resets to the default avatar before loading, so a reused row never keeps the previous
        // author's picture.
        icon.setImageResource(R.drawable.touxiang_normal);
        if (info.getAuthor() != null) {
            name.setText(info.getAuthor().getNickname());
            // A single listener bound to this notice serves both the avatar and the name.
            EventAuthorClickListener authorClick = new EventAuthorClickListener(this, info);
            icon.setOnClickListener(authorClick);
            name.setOnClickListener(authorClick);
            loadImage(position, parent, info.getAuthor().getIcon(), icon);
        } else {
            // Clears the name and both listeners, so a reused row neither shows nor opens an
            // earlier row's author.
            name.setText("");
            icon.setOnClickListener(null);
            name.setOnClickListener(null);
        }
        ((TextView) view.findViewById(R.id.time_string)).setText(DateUtils.formatDate(context, info.getAdddate()));
        ((TextView) view.findViewById(R.id.content)).setText(info.getContent());
        ((TextView) view.findViewById(R.id.title_text)).setText(info.getTitle());
        // Set on every call in both directions, so a reused row drops the mark when its new notice
        // is not new.
        view.findViewById(R.id.new_tag).setVisibility(info.isNew() ? View.VISIBLE : View.GONE);
        return view;
    }

    private void loadImage(int position, ViewGroup parent, String url, ImageView imageView) {
        // The tag is set even when loading is skipped below, so it always names this row's current
        // url and not that of the row the view showed before.
        imageView.setTag(url);
        // Loading is skipped without a cache, for a null or empty url, or when the parent is not a
        // ListView, because the listener below needs that ListView.
        if (imageCache == null || url == null || url.length() == 0 || !(parent instanceof ListView)) {
            return;
        }
        ImageInfo info = new ImageInfo();
        // The cache id is the MD5 of the url bytes, so the same url always maps to the same cache
        // entry.
        info.setId(MD5Utils.getMD5(url.getBytes()));
        info.setImageUrl(url);
        info.setFormat(Bitmap.CompressFormat.JPEG);
        info.setQuality(100);
        info.setSample(false);
        info.setPosition(position);
        info.setListener(new EventImageCacheListener(this, (ListView) parent, imageView));
        // When loadBitmap returns null, the default avatar set in getView stays in place.
        Bitmap bitmap = imageCache.loadBitmap(info);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
