/*
 * Adapts rows for a list of chat conversations, laid out by chat_list_item, each with an avatar,
 * an unread count, a name, the last message and a time. getView recycles rows: it inflates and
 * stores the child views in a ChatListViewHolder tag only when convertView is null, and otherwise
 * reads the holder back. Avatars load as in ChatAdapter: an ImageInfo keyed by the MD5 hash of the
 * icon URL goes to the RemoteImageCache given through setRemoteImageCache, with a
 * ChatListImageLoadListener for the list.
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

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.utils.MD5Utils;

public class ChatListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private RemoteImageCache imageCache;
    public ChatListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRemoteImageCache(RemoteImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public int getCount() {
        return 0;
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListViewHolder holder = null;
        // The tag is set only on rows inflated here, so the cast below holds only for convertViews
        // that came from this adapter.
        if(convertView == null) {
            holder = new ChatListViewHolder();
            convertView = inflater.inflate(R.layout.chat_list_item, null);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.author_icon);
            holder.unreadView = (TextView)convertView.findViewById(R.id.new_message_num);
            holder.nameView = (TextView)convertView.findViewById(R.id.author_name);
            holder.lastContentView = (EmojiconTextView)convertView.findViewById(R.id.last_content);
            holder.timeView = (TextView)convertView.findViewById(R.id.time_string);

            convertView.setTag(holder);
        } else {
            holder = (ChatListViewHolder)convertView.getTag();
        }

        return convertView;
    }

    /**
     * Returns early on a null parent, an empty URL or an empty hash, leaving the view's image
     * untouched. parent must be a ListView for the cast to hold.
     */
    private void loadAvatar(int position, ViewGroup parent, String iconUrl, ImageView view) {
        if(parent == null) {
            return;
        }
        if(iconUrl == null || iconUrl.length() == 0) {
            return;
        }
        if(view != null && imageCache != null) {
            String idHash = MD5Utils.getMD5(iconUrl.getBytes());
            if(idHash == null || idHash.length() == 0) {
                return;
            }
            ImageInfo info = new ImageInfo();
            info.setId(idHash);
            info.setImageUrl(iconUrl);
            info.setFormat(Bitmap.CompressFormat.JPEG);
            info.setQuality(100);
            info.setSample(false);
            info.setPosition(position);
            ListView listView = (ListView)parent;
            info.setListener(new ChatListImageLoadListener(this, listView, view));

            Bitmap bitmap = imageCache.loadBitmap(info);
            view.setImageBitmap(bitmap);
        }
    }
    /**
     * holder class for chat items
     */
    private class ChatListViewHolder {
        ImageView avatarView;
        TextView unreadView;
        TextView nameView;
        EmojiconTextView lastContentView;
        TextView timeView;
    }
}
