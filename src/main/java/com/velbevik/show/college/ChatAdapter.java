/*
 * Turns a list of ChatMsgInfo into chat rows: own messages get the right-hand layout and the
 * peer's get the left-hand one, chosen by message direction. getView inflates a new row per call
 * and shows a time header when shouldShowTime allows. It loads avatars through the
 * RemoteImageCache and, for own messages, maps the send state to a spinner or a fail icon. The
 * constructor keeps the list as given, so getCount and getView see the caller's later additions.
 * The OnAdapterClickListener is asked for missing avatars, and MsgActionClickListener is attached
 * to each fail icon with its message.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * Ten minutes in milliseconds (600000). Consecutive messages at least this far apart get a
     * time header.
     */
    public static final int TIME_GAP = 10 * 60 * 1000;
    private List<ChatMsgInfo> messages;
    private LayoutInflater inflater;
    private Context context;
    private RemoteImageCache imageCache;
    /**
     * getView fills each URL from the first message that carries one and keeps it for later rows
     * until setAvatarUrls replaces it.
     */
    private String selfIconUrl;
    private String peerIconUrl;
    OnAdapterClickListener clickListener;

    public ChatAdapter(Context context, List<ChatMsgInfo> items) {
        this.context = context;
        messages = items;
        inflater = LayoutInflater.from(context);
    }

    public void setAvatarUrls(String self, String peer) {
        selfIconUrl = self;
        peerIconUrl = peer;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        clickListener = listener;
    }

    public void setRemoteImageCache(RemoteImageCache cache) {
        imageCache = cache;
    }

    @Override
    public int getCount() {
        if(messages != null && !messages.isEmpty()) {
            return messages.size();
        } else {
            return 0;
        }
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
    public int getItemViewType(int position) {
        // Direction doubles as the view type, so it has to be 0 or 1 to fit the 2 that
        // getViewTypeCount reports; ViewType holds those values.
        return messages.get(position).getDirection();
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfViewHolder holder_self = null;
        PeerViewHolder holder_peer = null;
        View view = null;
        ChatMsgInfo info = messages.get(position);
        String content = info.getMsg();
        int itemType = getItemViewType(position);
        // A non-empty URL set earlier is not replaced here, even if this message carries a
        // different icon.
        if(selfIconUrl == null || selfIconUrl.isEmpty()) {
            selfIconUrl = info.getUserIcon();
        }
        if(peerIconUrl == null || peerIconUrl.isEmpty()) {
            peerIconUrl = info.getTargetIcon();
        }

        // A new holder and row are inflated on every call and convertView is not reused, so
        // nothing carries over between rows.
        if(itemType == ViewType.TYPE_SELF) {
            holder_self = new SelfViewHolder();
            view = inflater.inflate(R.layout.user_chat_item_right, null);
            holder_self.failView = (ImageView)view.findViewById(R.id.send_fail);
            holder_self.progressView = (ProgressBar)view.findViewById(R.id.sending);
            holder_self.timeView = (TextView)view.findViewById(R.id.send_time);
            holder_self.contentView = (EmojiconTextView)view.findViewById(R.id.chat_content);
            holder_self.avatarView = (ImageView)view.findViewById(R.id.user_head);
        } else {
            holder_peer = new PeerViewHolder();
            view = inflater.inflate(R.layout.user_chat_item_left, null);
            holder_peer.timeView = (TextView)view.findViewById(R.id.send_time);
            holder_peer.contentView = (EmojiconTextView)view.findViewById(R.id.chat_content);
            holder_peer.avatarView = (ImageView)view.findViewById(R.id.user_head);
        }

        if(itemType == ViewType.TYPE_SELF) {
            holder_self.contentView.setText(content);
            if(selfIconUrl != null && selfIconUrl.length() != 0) {
                // The view is tagged with the URL before the load starts, and a load is requested
                // only when a URL is known.
                holder_self.avatarView.setTag(selfIconUrl);
                loadAvatar(position, parent, selfIconUrl, holder_self.avatarView, info.getUserId());
            }
            if(shouldShowTime(position)) {
                holder_self.timeView.setVisibility(View.VISIBLE);
                String timeString = DateUtils.formatTime(context, info.getTimestamp());
                // A null or empty formatted string hides the header even when shouldShowTime asked
                // for it.
                if(timeString != null && timeString.length() != 0) {
                    holder_self.timeView.setText(timeString);
                } else {
                    holder_self.timeView.setVisibility(View.GONE);
                }
            } else {
                holder_self.timeView.setVisibility(View.GONE);
            }
        } else {
            holder_peer.contentView.setText(content);
            if(peerIconUrl != null && peerIconUrl.length() != 0) {
                holder_peer.avatarView.setTag(peerIconUrl);
                loadAvatar(position, parent, peerIconUrl, holder_peer.avatarView, info.getTargetId());
            }
            if(shouldShowTime(position)) {
                holder_peer.timeView.setVisibility(View.VISIBLE);
                String timeString = DateUtils.formatTime(context, info.getTimestamp());
                if(timeString != null && timeString.length() != 0) {
                    holder_peer.timeView.setText(timeString);
                } else {
                    holder_peer.timeView.setVisibility(View.GONE);
                }
            } else {
                holder_peer.timeView.setVisibility(View.GONE);
            }
        }

        if(itemType == ViewType.TYPE_SELF) {
            if(holder_self.progressView != null && holder_self.failView != null) {
                // 100 shows the spinner, 102 the fail icon and 101 neither. Any other value leaves
                // both as the layout inflated them.
                if(info.getSendState() == 100) {
                    holder_self.failView.setVisibility(View.GONE);
                    holder_self.progressView.setVisibility(View.VISIBLE);
                } else if(info.getSendState() == 102) {
                    holder_self.progressView.setVisibility(View.GONE);
                    holder_self.failView.setVisibility(View.VISIBLE);
                } else if(info.getSendState() == 101) {
                    holder_self.progressView.setVisibility(View.GONE);
                    holder_self.failView.setVisibility(View.GONE);
                }
                // Attached for every own message whatever its state, with that message passed in.
                holder_self.failView.setOnClickListener(new MsgActionClickListener(this, info));
            }
        }

        return view;
    }

    /**
     * Caches by the MD5 hash of the URL bytes, so equal URLs share one entry. parent must be a
     * ListView, since it is cast and handed to ChatImageLoadListener with the target view. An
     * empty URL instead asks the listener for the user's info and shows the default avatar, though
     * getView only calls this with a non-empty URL.
     */
    private void loadAvatar(int position, ViewGroup parent, String iconUrl, ImageView view, String targetId) {
        if(parent == null) {
            return;
        }
        if(iconUrl == null || iconUrl.length() == 0) {
            if(clickListener != null) {
                clickListener.onUserInfoRequested(targetId);
            }
            view.setImageResource(R.drawable.touxiang_normal);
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
            info.setListener(new ChatImageLoadListener(this, listView, view));

            Bitmap bitmap = imageCache.loadBitmap(info);
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The first row always shows the time. Other rows compare with the previous message, and abs
     * makes out-of-order timestamps count too. Example: a 600000 ms gap equals TIME_GAP, so the
     * header shows, while 599999 ms does not.
     */
    private boolean shouldShowTime(int position) {
        boolean result = false;
        if(position == 0) {
            result = true;
        } else {
            long last = messages.get(position-1).getTimestamp();
            long now = messages.get(position).getTimestamp();
            if(Math.abs(now - last) >= TIME_GAP) {
                result = true;
            }
        }
        return result;
    }
    /**
     * holder class for chat items
     */
    private class SelfViewHolder {
        public EmojiconTextView contentView;
        public TextView timeView;
        public ProgressBar progressView;
        public ImageView failView;
        public ImageView avatarView;
    }
    private class PeerViewHolder {
        public EmojiconTextView contentView;
        public TextView timeView;
        public ImageView avatarView;
    }

    public interface ViewType {
        int TYPE_SELF = 0;
        int TYPE_PEER = 1;
    }

    /**
     * interface for send_fail button's clicking and missing avatar requests
     *
     */
    public interface OnAdapterClickListener {
        void onResendClicked(String msgId);
        void onUserInfoRequested(String userId);
    }
}
