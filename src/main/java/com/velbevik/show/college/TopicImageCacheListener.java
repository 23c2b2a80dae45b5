/*
 * Image-cache callback for the topic list that sets a loaded bitmap on its ImageView only while
 * the image's row is on screen or next to it and the view still carries the same url tag.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class TopicImageCacheListener extends ImageCacheListener {

    final TopicAdapter adapter;
    private final ListView listView;
    private final ImageView imageView;

    TopicImageCacheListener(TopicAdapter adapter, ListView listView, ImageView imageView) {
        this.adapter = adapter;
        this.listView = listView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo info, Bitmap bp) {
        final int firstPos = listView.getFirstVisiblePosition();
        final int lastPos = listView.getLastVisiblePosition();
        // The window reaches one row past each edge: with first 4 and last 9 visible, positions 3
        // to 10 pass and 2 or 11 are dropped.
        if (info.getPosition() >= firstPos - 1
                && info.getPosition() <= lastPos + 1) {
            // Rows reuse views, so the tag must still equal the loaded url; a view rebound to
            // another image keeps its own picture.
            if (imageView != null
                    && imageView.getTag() != null
                    && ((String) imageView.getTag()).equals(info
                            .getImageUrl())) {
                imageView.setImageBitmap(bp);
            }
        }
    }
}
