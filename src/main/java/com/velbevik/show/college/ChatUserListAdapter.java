/*
 * Binds a list of ChatUserListMsgInfo to chat_list_item rows showing avatar, unread badge,
 * nickname, latest content, formatted time and a delete button. The list given to the constructor
 * is held by reference, so later changes to it appear after the adapter is notified. Avatars come
 * from the RemoteImageCache set through setRemoteImageCache. A row with no icon URL gets a default
 * image and asks the click listener to fetch the author's profile. Rows are recycled through a
 * ViewHolder stored as the view's tag.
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
import com.velbevik.show.server.data.ChatUserListMsgInfo;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.MD5Utils;

import java.util.List;

public class ChatUserListAdapter extends BaseAdapter {
    Context context;
    List<ChatUserListMsgInfo> items;
    private LayoutInflater inflater;
    private RemoteImageCache imageCache;
    OnChatUserListAdapterClickListener clickListener;

    public ChatUserListAdapter(Context context, List<ChatUserListMsgInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnAdapterClickListener(OnChatUserListAdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRemoteImageCache(RemoteImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChatUserListMsgInfo dataItem = items.get(i);
        if (dataItem == null) {
            return null;
        }

        ViewHolder holder;
        // findViewById runs only when a row is freshly inflated; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chat_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.author_icon);
            holder.newMsgNum = (TextView) convertView.findViewById(R.id.new_message_num);
            holder.name = (TextView) convertView.findViewById(R.id.author_name);
            holder.content = (EmojiconTextView) convertView.findViewById(R.id.last_content);
            holder.time = (TextView) convertView.findViewById(R.id.time_string);
            holder.deleteButton = convertView.findViewById(R.id.topic_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon view's tag records which URL this row currently stands for, since a recycled
        // view can still be loading another row's image.
        holder.icon.setTag(dataItem.getTargetIcon());
        loadIcon(i, viewGroup, dataItem.getTargetIcon(), holder.icon, dataItem.getTargetId());

        int newMsgCount = dataItem.getNewMsgCount();
        // Zero or negative hides the badge; 1 to 99 shows the number, and anything larger is
        // capped, e.g. 150 shows "99+".
        if (newMsgCount <= 0) {
            holder.newMsgNum.setVisibility(View.GONE);
        } else {
            holder.newMsgNum.setVisibility(View.VISIBLE);
            if (newMsgCount > 99) {
                holder.newMsgNum.setText("99+");
            } else {
                holder.newMsgNum.setText(newMsgCount+"");
            }
        }

        if (dataItem.getNickname() != null) {
            holder.name.setText(dataItem.getNickname());
        } else {
            // Clearing explicitly stops a recycled row from keeping the previous row's name; the
            // same applies to the content below.
            holder.name.setText(null);
        }

        if (dataItem.getLastestContent() != null) {
            holder.content.setText(dataItem.getLastestContent());
        } else {
            holder.content.setText(null);
        }

        holder.time.setText(DateUtils.formatTime(context, dataItem.getDate()));

        // A new listener is attached on each bind so it carries the current position, replacing
        // the one left on a recycled button.
        holder.deleteButton.setOnClickListener(new DeleteUserClickListener(this, i));

        return convertView;
    }

    /**
     * The order of checks matters: a null parent returns before touching the view, and an empty
     * URL requests the author's profile and sets the default image even when no cache has been
     * set.
     */
    private void loadIcon(int position, ViewGroup parent, String icon, ImageView iconView, String targetId) {
        if (parent == null) {
            return;
        }
        if (icon == null || icon.length() == 0) {
            if (clickListener != null) {
                clickListener.requestAuthorInfo(targetId);
            }
            iconView.setImageResource(R.drawable.touxiang_normal);
            return;
        }
        if (iconView == null || imageCache == null) {
            return;
        }

        // The cache id is the MD5 of the URL's bytes, so every row sharing one URL shares one
        // cached entry; an empty key skips loading.
        String key = MD5Utils.getMD5(icon.getBytes());
        if (key == null || key.length() == 0) {
            return;
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setId(key);
        imageInfo.setImageUrl(icon);
        imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
        imageInfo.setQuality(100);
        imageInfo.setSample(false);
        imageInfo.setPosition(position);
        // parent is cast to ListView, so this adapter must be attached to a ListView or a subclass
        // of it.
        imageInfo.setListener(new UserListImageLoadListener(this, (ListView) parent, iconView));

        // Whatever loadBitmap returns is shown immediately; a null result clears the icon.
        Bitmap face = imageCache.loadBitmap(imageInfo);
        iconView.setImageBitmap(face);
    }

    private class ViewHolder {
        ImageView icon;
        TextView newMsgNum;
        TextView name;
        EmojiconTextView content;
        TextView time;
        View deleteButton;
    }

    /**
     * Implemented by ChatUserListActivity: requestAuthorInfo fetches a missing profile, and
     * onSlideReset slides an opened row back.
     */
    public interface OnChatUserListAdapterClickListener {
        void requestAuthorInfo(String authorId);
        void onSlideReset();
    }
}
