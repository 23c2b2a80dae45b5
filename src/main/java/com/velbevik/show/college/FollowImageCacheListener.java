/*
 * Sets a loaded bitmap on a follow-list row's ImageView only if the row is still near the screen
 * and still shows the same image.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class FollowImageCacheListener extends ImageCacheListener {

	final FollowAdapter adapter;
	private final ListView listView;
	private final ImageView imageView;

	FollowImageCacheListener(FollowAdapter adapter, ListView listView,
			ImageView imageView) {
		this.adapter = adapter;
		this.listView = listView;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(ImageInfo info, Bitmap bitmap) {
		int startPosition = listView.getFirstVisiblePosition();
		int endPosition = listView.getLastVisiblePosition();

		// One extra row on either side of the visible range is accepted, so with first 0 and last
		// 6, positions -1 to 7 pass.
		if (info.getPosition() >= startPosition - 1
				&& info.getPosition() <= endPosition + 1) {
			// The view's tag holds the URL it last asked for, so a recycled view carrying a newer
			// tag is left alone.
			if (null != imageView && imageView.getTag() != null
					&& ((String) imageView.getTag()).equals(info.getImageUrl())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
};
