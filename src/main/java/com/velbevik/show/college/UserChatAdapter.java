/*
 * List adapter for chat rows with two declared row types, left and right. It reports no rows,
 * always gives the right-hand type, and builds rows from user_chat_item_right. A RemoteImageCache
 * set from outside serves image loads, and UserChatImageCacheListener carries the results back to
 * the rows.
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
import com.velbevik.show.utils.MD5Utils;

public class UserChatAdapter extends BaseAdapter {

	public interface ViewType {
		int TYPE_LEFT = 0;
		int TYPE_RIGHT = 1;
	}

	private Context context;
	private LayoutInflater inflater;
	private RemoteImageCache imageCache;

	public UserChatAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
	public int getItemViewType(int position) {
		// Every position maps to TYPE_RIGHT, which is 1. That value stays below the
		// getViewTypeCount() of 2, as ListView requires of view types.
		return ViewType.TYPE_RIGHT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserChatViewHolder viewHolder;
		View view = convertView;
		// A row is inflated once and its holder is stored as the view's tag. A recycled
		// convertView gets its holder back from that tag instead of looking up the views again.
		if (convertView == null) {
			viewHolder = new UserChatViewHolder();

			view = inflater.inflate(R.layout.user_chat_item_right, null);
			viewHolder.sendTimeView = (TextView) view
					.findViewById(R.id.send_time);
			viewHolder.chatContentView = (TextView) view
					.findViewById(R.id.chat_content);
			viewHolder.userHeadView = (ImageView) view
					.findViewById(R.id.user_head);
			view.setTag(viewHolder);

		} else {
			viewHolder = (UserChatViewHolder) view.getTag();

		}
		return view;
	}

	private class UserChatViewHolder {
		public boolean enabled = true;

		public TextView sendTimeView;

		public TextView chatContentView;

		public ImageView userHeadView;
	}

	/**
	 * Builds a cache request for url keyed by the MD5 of its bytes, stored as JPEG at quality 100
	 * without sampling and tagged with the row position. A null parent, empty URL, missing view or
	 * cache, or empty digest leaves the image unchanged. The parent must be a ListView.
	 */
	private void loadImage(int position, ViewGroup parent, String url,
                           ImageView imageView) {
		if (null == parent) {
			return;
		}

		if (url == null || url.length() == 0) {
			return;
		}

		if (null == imageView || null == imageCache) {
			return;
		}

		String id = MD5Utils.getMD5(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}

		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(url);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setPosition(position);

		imageInfo.setListener(new UserChatImageCacheListener(this,
				(ListView) parent, imageView));

		// The bitmap returned at once is shown immediately; later results arrive through the
		// listener.
		Bitmap bitmap = imageCache.loadBitmap(imageInfo);
		imageView.setImageBitmap(bitmap);
	}
}
