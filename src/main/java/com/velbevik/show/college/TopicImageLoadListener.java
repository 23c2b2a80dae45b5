/*
 * Delivers a loaded bitmap to a topic row's image view, but only if that row is still on screen
 * and the view still expects this image.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class TopicImageLoadListener extends ImageCacheListener {
    private final ListView listView;
    private final ImageView imageView;
    final NewTopicAdapter adapter;

    TopicImageLoadListener(NewTopicAdapter newTopicAdapter, ListView listView, ImageView imageView) {
        this.adapter = newTopicAdapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        // The visible range is read when the bitmap arrives, not when the load began.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // Only set the bitmap if the row is still near the visible range and the view still expects this url
        if (imageInfo.getPosition() >= first - 1 && imageInfo.getPosition() <= last + 1) {
            if (imageView != null) {
                if (imageView.getTag() == null) {
                    return;
                }
                // List rows reuse their views, so a view whose tag now holds a different URL is
                // left untouched. A null tag ends the method.
                if (((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
