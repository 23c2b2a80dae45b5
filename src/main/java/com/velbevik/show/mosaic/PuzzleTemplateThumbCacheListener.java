/*
 * Handles an image-cache success for a template grid thumbnail. The bitmap is shown only if the
 * view's String tag still equals the loaded URL. When popView exists and is shown, the bitmap also
 * goes to the item's own onSuccess.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.server.data.GetTemplateItemInfo;

class PuzzleTemplateThumbCacheListener extends ImageCacheListener {
	final PuzzleTemplateActivity.TemplateGridAdapter adapter;
	
	private final ImageView imageView;
	private final GetTemplateItemInfo item;

	PuzzleTemplateThumbCacheListener(PuzzleTemplateActivity.TemplateGridAdapter gridAdapter, ImageView imageView,
			GetTemplateItemInfo item) {
		adapter = gridAdapter;
		this.imageView = imageView;
		this.item = item;
	}

	@Override
	public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
		if ((this.imageView != null) && (this.imageView.getTag() != null)
				&& (((String) this.imageView.getTag()).equals(imageInfo
						.getImageUrl()))) {
			this.imageView.setImageBitmap(bitmap);
			// isShown() is true only while the view and all its ancestors are visible and
			// attached, so a removed popView gets no update.
			if ((adapter.activity.popView != null)
					&& (adapter.activity.popView.isShown()))
				this.item.onSuccess(this.item, bitmap);
		}
	}
}
